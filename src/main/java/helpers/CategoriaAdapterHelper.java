/*
 * Turns CategoriaRisco items into list rows by inflating the item_risco layout and handing it to a
 * RiscoViewHolder for each new row.
 */
package helpers;

import android.view.ViewGroup;

import adapters.ItemBinder;

import holders.BindableHolder;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.CategoriaRisco;

import ui.viewholder.RiscoViewHolder;

/**
 * A pregnancy risk category row.
 */
public class CategoriaAdapterHelper implements ItemBinder<CategoriaRisco> {

    @Override
    public BindableHolder<CategoriaRisco> createHolder(ViewGroup parent) {
        return new RiscoViewHolder(ItemBinder.inflate(parent, R.layout.item_risco));
    }
}
