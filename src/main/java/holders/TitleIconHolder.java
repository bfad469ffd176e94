/*
 * Shows a title and an icon, both given as resource ids by a ResourceItem. bind stores the item
 * first because the helpers read it from the field. No click listener is set here.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.ResourceItem;

import net.selrovia.medicamentos.R;

public class TitleIconHolder extends BindableHolder<ResourceItem> {
    private final TextView titleView;
    private final ImageView iconView;

    private ResourceItem item;

    public TitleIconHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);
        iconView = itemView.findViewById(R.id.icon_image_view);
    }

    private void bindIcon() {
        iconView.setImageResource(item.getIconRes());
    }

    private void bindTitle() {
        titleView.setText(item.getTitleRes());
    }

    @Override
    public void bind(ResourceItem item) {
        this.item = item;

        bindTitle();
        bindIcon();
    }
}
