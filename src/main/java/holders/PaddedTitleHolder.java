/*
 * Works like the resource-title holder but takes the title as a string. The left indent comes from
 * a dimension resource id passed to the constructor.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.selrovia.medicamentos.R;

public class PaddedTitleHolder extends BindableHolder<String> {
    private final TextView titleView;

    private final Context context;
    private final int padding;

    public PaddedTitleHolder(View itemView, int padding) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);

        this.padding = padding;
        context = itemView.getContext();
    }

    @Override
    public void bind(String title) {
        titleView.setText(title);
        // Top, right and bottom padding are reset to zero on each bind, which overrides any
        // padding from the layout.
        titleView.setPadding((int) context.getResources().getDimension(padding), 0, 0, 0);
    }
}
