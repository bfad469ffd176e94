/*
 * Creates the holder for a ClickableItem by inflating the title-and-description row into a
 * ClickableTitleDescriptionHolder.
 */
package binders;

import android.view.ViewGroup;

import app.viewmodel.ClickableItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.ClickableTitleDescriptionHolder;

import net.selrovia.medicamentos.R;

/**
 * A request row: title and description, selected by a tap.
 */
public class SolicitacaoRowBinder implements ItemBinder<ClickableItem> {

    @Override
    public BindableHolder<ClickableItem> createHolder(ViewGroup parent) {
        // Each call inflates a fresh view, so no two holders share a row.
        return new ClickableTitleDescriptionHolder(ItemBinder.inflate(parent, R.layout.item_title_description));
    }
}
