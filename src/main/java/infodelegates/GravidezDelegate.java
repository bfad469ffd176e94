/*
 * Turns GravidezInfo items into list rows by inflating the item_gravidez layout and handing it to
 * a GravidezViewHolder for each new row.
 */
package infodelegates;

import android.view.ViewGroup;

import app.viewmodel.GravidezInfo;

import adapters.ItemBinder;

import holders.BindableHolder;

import ui.viewholder.GravidezViewHolder;

import net.selrovia.medicamentos.R;

/**
 * Pregnancy information: warning, risk categories and complements.
 */
public class GravidezDelegate implements ItemBinder<GravidezInfo> {

    @Override
    public BindableHolder<GravidezInfo> createHolder(ViewGroup parent) {
        return new GravidezViewHolder(ItemBinder.inflate(parent, R.layout.item_gravidez));
    }
}
