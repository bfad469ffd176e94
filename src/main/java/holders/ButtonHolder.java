/*
 * Binds an IdentifiedEvent to a button. It labels the button with the event's id when there is one
 * and calls dispatch on click.
 */
package holders;

import android.view.View;
import android.widget.Button;

import app.viewmodel.IdentifiedEvent;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class ButtonHolder extends BindableHolder<IdentifiedEvent> {
    private final Button button;

    public ButtonHolder(View view) {
        super(view);

        button = view.findViewById(R.id.button);
    }

    /**
     * Set on each bind, so the listener always captures the current item and replaces the old one.
     */
    private void bindClick(final IdentifiedEvent item) {
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                item.dispatch();
            }
        });
    }

    @Override
    public void bind(IdentifiedEvent item) {
        // An item without an id leaves the button without a label.
        if (item.hasId()) {
            button.setText(item.getId());
        } else {
            // Clearing the text here keeps a recycled button from showing the previous item's
            // label.
            button.setText(null);
        }

        bindClick(item);
    }
}
