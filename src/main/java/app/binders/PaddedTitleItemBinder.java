/*
 * Creates PaddedTitleHolder rows from item_title for String titles, passing the same padding value
 * to every holder it creates.
 */
package app.binders;

import android.view.ViewGroup;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.PaddedTitleHolder;

import net.selrovia.medicamentos.R;

/**
 * A text title indented on the left by a dimension resource.
 */
public class PaddedTitleItemBinder implements ItemBinder<String> {

    private final int padding;

    public PaddedTitleItemBinder(int padding) {
        this.padding = padding;
    }

    @Override
    public BindableHolder<String> createHolder(ViewGroup parent) {
        return new PaddedTitleHolder(ItemBinder.inflate(parent, R.layout.item_title), padding);
    }
}
