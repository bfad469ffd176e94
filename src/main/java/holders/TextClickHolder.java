/*
 * Shows a ToastMessage's text in a row and, on tap, asks the message to emit itself.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.ToastMessage;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class TextClickHolder extends BindableHolder<ToastMessage> {
    private final TextView textView;

    public TextClickHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.text_view);
    }

    /**
     * A new listener is set on every bind, so a recycled row emits only the message it currently
     * shows.
     */
    private void bindClick(final ToastMessage item) {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.emitMessage();
            }
        });
    }

    private void bindText(ToastMessage item) {
        textView.setText(item.getTexto());
    }

    @Override
    public void bind(ToastMessage item) {
        bindText(item);
        bindClick(item);
    }
}
