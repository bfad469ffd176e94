/*
 * Creates DetailHolder rows from item_detail for DetailItem values; the adapter using it binds
 * each created holder with its item.
 */
package app.binders;

import android.view.ViewGroup;

import app.viewmodel.DetailItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.DetailHolder;

import net.selrovia.medicamentos.R;

/**
 * One line of a presentation: title, content and message.
 */
public class ApresentacaoItemBinder implements ItemBinder<DetailItem> {

    @Override
    public BindableHolder<DetailItem> createHolder(ViewGroup parent) {
        return new DetailHolder(ItemBinder.inflate(parent, R.layout.item_detail));
    }
}
