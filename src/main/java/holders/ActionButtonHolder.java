/*
 * Binds an IdentifiedEvent to a button. The event's id becomes the button label, and a click calls
 * the event's dispatch.
 */
package holders;

import android.view.View;
import android.widget.Button;

import app.viewmodel.IdentifiedEvent;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class ActionButtonHolder extends BindableHolder<IdentifiedEvent> {
    private final Button button;

    public ActionButtonHolder(View itemView) {
        super(itemView);

        button = itemView.findViewById(R.id.button);
    }

    /**
     * A new listener is set on every bind and replaces the one from the previous item, so a
     * recycled row dispatches only its current event.
     */
    private void bindClick(final IdentifiedEvent item) {
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.dispatch();
            }
        });
    }

    @Override
    public void bind(IdentifiedEvent item) {
        button.setText(item.getId());

        bindClick(item);
    }
}
