/*
 * Creates the holder for a MedicamentoItem by inflating the medicine row layout into a
 * MedicineHolder.
 */
package delegates;

import android.view.ViewGroup;

import app.viewmodel.MedicamentoItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.MedicineHolder;

import net.selrovia.medicamentos.R;

/**
 * A medicine row: an equivalent, a recently opened one.
 */
public class MedicamentoDelegate implements ItemBinder<MedicamentoItem> {

    @Override
    public BindableHolder<MedicamentoItem> createHolder(ViewGroup parent) {
        // Each call inflates a new view, and MedicineHolder binds the item's data to it.
        return new MedicineHolder(ItemBinder.inflate(parent, R.layout.item_medicine));
    }
}
