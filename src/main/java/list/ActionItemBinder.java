/*
 * Turns IdentifiedEvent items into button rows by inflating the item_button layout and handing it
 * to an ActionButtonHolder for each new row.
 */
package list;

import android.view.ViewGroup;

import app.viewmodel.IdentifiedEvent;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.ActionButtonHolder;

import net.selrovia.medicamentos.R;

/**
 * An action or link button that fires its event.
 */
public class ActionItemBinder implements ItemBinder<IdentifiedEvent> {

    @Override
    public BindableHolder<IdentifiedEvent> createHolder(ViewGroup parent) {
        return new ActionButtonHolder(ItemBinder.inflate(parent, R.layout.item_button));
    }
}
