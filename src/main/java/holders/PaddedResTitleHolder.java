/*
 * Sets a title from a string resource id and indents it on the left by a dimension resource given
 * at construction.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.selrovia.medicamentos.R;

public class PaddedResTitleHolder extends BindableHolder<Integer> {
    private final TextView titleView;

    private final Context context;
    private final int padding;

    public PaddedResTitleHolder(View itemView, int padding) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);

        this.padding = padding;
        context = itemView.getContext();
    }

    @Override
    public void bind(Integer titleRes) {
        titleView.setText(titleRes);
        // padding is a dimension resource id, not pixels. getDimension turns it into pixels and
        // the cast drops the fraction, so 12.75 becomes 12. The other sides are set to zero.
        titleView.setPadding((int) context.getResources().getDimension(padding), 0, 0, 0);
    }
}
