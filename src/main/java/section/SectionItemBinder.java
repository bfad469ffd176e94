/*
 * Shows each IdentifiedEvent through a ButtonHolder on a newly inflated item_button layout; the
 * holder does the binding.
 */
package section;

import android.view.ViewGroup;

import app.viewmodel.IdentifiedEvent;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.ButtonHolder;

import net.selrovia.medicamentos.R;

/**
 * A settings entry, a button that fires the entry's event.
 */
public class SectionItemBinder implements ItemBinder<IdentifiedEvent> {

    @Override
    public BindableHolder<IdentifiedEvent> createHolder(ViewGroup parent) {
        return new ButtonHolder(ItemBinder.inflate(parent, R.layout.item_button));
    }
}
