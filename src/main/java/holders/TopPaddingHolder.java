/*
 * Acts as a spacer row whose top padding is a dimension resource id, turned into pixels on each
 * bind, with the other sides set to zero.
 */
package holders;

import android.content.Context;
import android.view.View;

public class TopPaddingHolder extends BindableHolder<Integer> {
    private final Context context;

    public TopPaddingHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
    }

    @Override
    public void bind(Integer paddingRes) {
        itemView.setPadding(0, (int) context.getResources().getDimension(paddingRes), 0, 0);
    }
}
