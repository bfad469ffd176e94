package item;

import android.view.ViewGroup;

import app.viewmodel.IdentifiedEvent;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.ActionButtonHolder;

import net.selrovia.medicamentos.R;

/**
 * A link button that fires its event.
 */
public class LinkSectionItem implements ItemBinder<IdentifiedEvent> {

    @Override
    public BindableHolder<IdentifiedEvent> createHolder(ViewGroup parent) {
        return new ActionButtonHolder(ItemBinder.inflate(parent, R.layout.item_button));
    }
}
