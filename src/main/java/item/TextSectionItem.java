/*
 * Turns String items into about-page rows by inflating the item_sobre_text layout and handing it
 * to an AboutHolder for each new row.
 */
package item;

import android.view.ViewGroup;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.AboutHolder;

import net.selrovia.medicamentos.R;

/**
 * The text of an about page.
 */
public class TextSectionItem implements ItemBinder<String> {

    @Override
    public BindableHolder<String> createHolder(ViewGroup parent) {
        return new AboutHolder(ItemBinder.inflate(parent, R.layout.item_sobre_text));
    }
}
