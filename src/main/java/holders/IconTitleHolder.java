/*
 * Shows a Suggestion as an optional icon, with a spoken description, and an optional title, and
 * calls select on the suggestion when the row is tapped. The click listener is attached once in
 * the constructor and reads the item field, so bind only stores the new suggestion and refreshes
 * the views. Until the first bind, a tap does nothing.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.Suggestion;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class IconTitleHolder extends BindableHolder<Suggestion> {
    private final ImageView iconView;
    private final TextView titleView;

    private Suggestion item;
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (item != null)
                item.select();
        }
    };

    public IconTitleHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.icon_image_view);
        titleView = itemView.findViewById(R.id.title_text_view);

        bindClick();
    }

    private void bindIcon() {
        if (item.hasImage()) {
            iconView.setImageResource(item.getImageRes());
            // getImageDescription is used as a string resource id, so the icon's spoken
            // description comes from the same item as the image.
            iconView.setContentDescription(itemView.getContext().getString(item.getImageDescription()));
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Hiding without clearing leaves the old image and description in place, but out of
            // sight.
            iconView.setVisibility(View.GONE);
        }
    }

    private void bindClick() {
        itemView.setOnClickListener(clickListener);
    }

    private void bindTitle() {
        if (item.hasName()) {
            titleView.setText(item.getName());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Suggestion item) {
        this.item = item;

        bindTitle();
        bindIcon();
    }
}
