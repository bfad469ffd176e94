/*
 * Shows a NovidadeItem as a title and a description, each hidden when null, and publishes the item
 * when the row is tapped. bind passes the item's strings to helpers that set the text and
 * visibility, then replaces the row's click listener so it refers to the current item.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.NovidadeItem;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class TitleDescriptionHolder extends BindableHolder<NovidadeItem> {
    private final TextView titleView;
    private final TextView descriptionView;

    public TitleDescriptionHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);
        descriptionView = itemView.findViewById(R.id.descricao_text_view);
    }

    private void bindClick(final NovidadeItem item) {
        // Each bind creates a new listener that captures this item and replaces the previous one
        // on the row.
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.publishNovidade();
            }
        });
    }

    private void bindDescription(String description) {
        // A null value hides the view without clearing it, and the stale text is never shown while
        // the view is gone.
        if (description != null) {
            descriptionView.setText(description);
        }

        descriptionView.setVisibility(description != null ? View.VISIBLE : View.GONE);
    }

    private void bindTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }

        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(NovidadeItem item) {
        // Title and description come from getTitulo and getDescricao, and each is checked for
        // null separately.
        bindTitle(item.getTitulo());
        bindDescription(item.getDescricao());

        bindClick(item);
    }
}
