/*
 * Turns RegistroInfo items into list rows by inflating the item_registro layout and handing it to
 * a RegistroViewHolder for each new row.
 */
package infodelegates;

import android.view.ViewGroup;

import app.viewmodel.RegistroInfo;

import adapters.ItemBinder;

import holders.BindableHolder;

import ui.viewholder.RegistroViewHolder;

import net.selrovia.medicamentos.R;

/**
 * A medicine's registration: name, type, approval date and prescription.
 */
public class RegistroDelegate implements ItemBinder<RegistroInfo> {

    @Override
    public BindableHolder<RegistroInfo> createHolder(ViewGroup parent) {
        return new RegistroViewHolder(ItemBinder.inflate(parent, R.layout.item_registro));
    }
}
