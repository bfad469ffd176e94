/*
 * Binds a ResourceItem through a TitleIconHolder built on a freshly inflated item_icon_title
 * layout, one holder per call.
 */
package sections;

import android.view.ViewGroup;

import app.viewmodel.ResourceItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.TitleIconHolder;

import net.selrovia.medicamentos.R;

/**
 * A message with its icon, shown when there is nothing to list.
 */
public class EmptyMessageSection implements ItemBinder<ResourceItem> {

    @Override
    public BindableHolder<ResourceItem> createHolder(ViewGroup parent) {
        return new TitleIconHolder(ItemBinder.inflate(parent, R.layout.item_icon_title));
    }
}
