/*
 * Shows a Choice's label and selects the choice on tap. The one listener is attached in the
 * constructor and reads the item field, so bind just swaps that field.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.Choice;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class TextItemHolder extends BindableHolder<Choice> {
    private final TextView textView;

    private Choice item;
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Covers taps that arrive before the first bind, when no choice is stored yet.
            if (item != null)
                item.select();
        }
    };

    public TextItemHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.text_view);

        itemView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(Choice item) {
        this.item = item;

        textView.setText(item.getLabel());
    }
}
