/*
 * Creates TitleDescriptionHolder rows from item_title_description for NovidadeItem values; the
 * adapter using it binds each holder with its item.
 */
package app.binders;

import android.view.ViewGroup;

import app.viewmodel.NovidadeItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.TitleDescriptionHolder;

import net.selrovia.medicamentos.R;

/**
 * A news row: title and description.
 */
public class NovidadeItemBinder implements ItemBinder<NovidadeItem> {

    @Override
    public BindableHolder<NovidadeItem> createHolder(ViewGroup parent) {
        return new TitleDescriptionHolder(ItemBinder.inflate(parent, R.layout.item_title_description));
    }
}
