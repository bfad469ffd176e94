/*
 * Lists Suggestion rows, each inflated from item_icon_title and bound by an IconTitleHolder;
 * CategoriaAdapter supplies the item list and the optional loading row.
 */
package adapter;

import app.viewmodel.Suggestion;

import adapters.CategoriaAdapter;
import adapters.ItemBinder;

import holders.IconTitleHolder;

import net.selrovia.medicamentos.R;

/**
 * Search suggestion rows, each with its icon and name.
 */
public class SugestoesAdapter extends CategoriaAdapter<Suggestion> {

    public SugestoesAdapter() {
        super(parent -> new IconTitleHolder(ItemBinder.inflate(parent, R.layout.item_icon_title)));
    }
}
