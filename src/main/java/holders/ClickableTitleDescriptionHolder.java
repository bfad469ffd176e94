/*
 * Shows a ClickableItem as a title and a description, and calls select on the item when the row is
 * tapped. bind reads both strings from the item and passes them to helpers that set the text and
 * visibility, then replaces the row's click listener.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.ClickableItem;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class ClickableTitleDescriptionHolder extends BindableHolder<ClickableItem> {
    private final TextView titleView;
    private final TextView descriptionView;

    public ClickableTitleDescriptionHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);
        descriptionView = itemView.findViewById(R.id.descricao_text_view);
    }

    private void bindClick(final ClickableItem item) {
        // The listener goes on the whole row, not on a child view, and a new one replaces the
        // previous item's listener on each bind.
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.select();
            }
        });
    }

    private void bindDescription(String description) {
        // A null description only hides the view. The old text stays, but it is never seen while
        // the view is gone.
        if (description != null) {
            descriptionView.setText(description);
        }

        descriptionView.setVisibility(description != null ? View.VISIBLE : View.GONE);
    }

    private void bindTitle(String title) {
        // Same rule as the description: null hides the title without clearing its text.
        if (title != null) {
            titleView.setText(title);
        }

        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(ClickableItem item) {
        bindTitle(item.getTitle());
        bindDescription(item.getDescription());

        bindClick(item);
    }
}
