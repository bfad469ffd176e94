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
        // Content shows when there is a start label, an end value, or both.
        contentView.setVisibility(!item.hasStartLabel() && !item.hasEndValue() ? View.GONE : View.VISIBLE);

        // With both present, the end value is a string resource used as a format, and the start
        // label is its argument.
        if (item.hasEndValue() && item.hasStartLabel()) {
            String texto = itemView.getContext().getResources().getString(item.getEndValue(), item.getStartLabel());
            contentView.setText(texto);
        } else if (item.hasEndValue()) {
            contentView.setText(item.getEndValue());
        } else if (item.hasStartLabel()) {
            contentView.setText(item.getStartLabel());
        }
    }

    private void bindMessage(DetailItem item) {
        // The message hides when there is no end label. Its old text is not cleared, but it stays
        // hidden.
        messageView.setVisibility(item.hasEndLabel() ? View.VISIBLE : View.GONE);

        if (item.hasEndLabel()) {
            messageView.setText(item.getEndLabel());
        }
    }

    private void bindTitle(DetailItem item) {
        titleView.setVisibility(item.hasStartValue() ? View.VISIBLE : View.GONE);

        if (item.hasStartValue()) {
            titleView.setText(item.getStartValue());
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
