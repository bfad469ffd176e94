/*
 * Binds an Integer string resource id; each holder is made on a freshly inflated item_title layout
 * and given item_list_base_inset as its padding dimension.
 */
package section;

import android.view.ViewGroup;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.PaddedResTitleHolder;

import net.selrovia.medicamentos.R;

/**
 * A section title given as a string resource, indented like the list items.
 */
public class SectionHeaderBinder implements ItemBinder<Integer> {

    @Override
    public BindableHolder<Integer> createHolder(ViewGroup parent) {
        return new PaddedResTitleHolder(ItemBinder.inflate(parent, R.layout.item_title), R.dimen.item_list_base_inset);
    }
}
