/*
 * Binds one page indicator. Its enabled state comes from the item, its spoken label names the
 * page, and a tap selects that page.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.viewmodel.IndicatorItem;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class PageIndicatorHolder extends BindableHolder<IndicatorItem> {
    private final Context context;

    private final ImageView indicatorView;

    public PageIndicatorHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        indicatorView = itemView.findViewById(R.id.indicator_image_view);
    }

    /**
     * A new listener per bind replaces the old one, so a recycled indicator selects its current
     * item.
     */
    private void bindClick(final IndicatorItem item) {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.select();
            }
        });
    }

    @Override
    public void bind(IndicatorItem item) {
        indicatorView.setEnabled(item.isEnabled());
        // The index is zero-based, so it is shifted by one for the label: index 0 is read as page
        // 1.
        indicatorView.setContentDescription(context.getString(R.string.pagina_x, item.getIndex() + 1));

        bindClick(item);
    }
}
