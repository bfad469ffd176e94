package holders;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.DetailItem;

import net.selrovia.medicamentos.R;

public class DetailHolder extends BindableHolder<DetailItem> {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView messageView;

    public DetailHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_text_view);
        contentView = itemView.findViewById(R.id.conteudo_text_view);
        messageView = itemView.findViewById(R.id.message_text_view);
    }


    private void bindContent(DetailItem item) {
        // Content shows when there is content, a contentRes, or both.
        contentView.setVisibility(!item.hasContent() && !item.hasContentRes() ? View.GONE : View.VISIBLE);

        // With both present, contentRes is a string resource used as a format, and the content
        // is its argument.
        if (item.hasContentRes() && item.hasContent()) {
            String texto = itemView.getContext().getResources().getString(item.getContentRes(), item.getContent());
            contentView.setText(texto);
        } else if (item.hasContentRes()) {
            contentView.setText(item.getContentRes());
        } else if (item.hasContent()) {
            contentView.setText(item.getContent());
        }
    }

    private void bindMessage(DetailItem item) {
        // The message hides when there is no message. Its old text is not cleared, but it stays
        // hidden.
        messageView.setVisibility(item.hasMessage() ? View.VISIBLE : View.GONE);

        if (item.hasMessage()) {
            messageView.setText(item.getMessage());
        }
    }

    private void bindTitle(DetailItem item) {
        titleView.setVisibility(item.hasTitleRes() ? View.VISIBLE : View.GONE);

        if (item.hasTitleRes()) {
            titleView.setText(item.getTitleRes());
        }
    }

    @Override
    public void bind(DetailItem item) {
        // Each helper sets its own visibility, so the order of these calls does not change the
        // result.
        bindTitle(item);
        bindContent(item);
        bindMessage(item);
    }
}
