/*
 * Lists MedicamentoItem rows, each inflated from item_medicine and bound by a MedicineHolder;
 * CategoriaAdapter supplies the item list and the loading row.
 */
package adapter;

import app.viewmodel.MedicamentoItem;

import adapters.CategoriaAdapter;
import adapters.ItemBinder;

import holders.MedicineHolder;

import net.selrovia.medicamentos.R;

/**
 * Medicine rows with the loading row of the next page.
 */
public class MedicamentosAdapter extends CategoriaAdapter<MedicamentoItem> {

    public MedicamentosAdapter() {
        super(parent -> new MedicineHolder(ItemBinder.inflate(parent, R.layout.item_medicine)));
    }
}
