/*
 * Turns OpcoesItem items into list rows by inflating the item_popup layout and handing it to a
 * PopupViewHolder for each new row.
 */
package infodelegates;

import android.view.ViewGroup;

import app.viewmodel.OpcoesItem;

import adapters.ItemBinder;

import holders.BindableHolder;

import ui.viewholder.PopupViewHolder;

import net.selrovia.medicamentos.R;

/**
 * A title whose icon opens the list of its options.
 */
public class OpcoesDelegate implements ItemBinder<OpcoesItem> {

    @Override
    public BindableHolder<OpcoesItem> createHolder(ViewGroup parent) {
        return new PopupViewHolder(ItemBinder.inflate(parent, R.layout.item_popup));
    }
}
