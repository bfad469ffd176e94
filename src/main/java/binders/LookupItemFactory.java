/*
 * Creates the list holder for a Choice by inflating the plain text row into a TextItemHolder.
 */
package binders;

import android.view.ViewGroup;

import app.viewmodel.Choice;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.TextItemHolder;

import net.selrovia.medicamentos.R;

/**
 * A lookup choice row, chosen by a tap.
 */
public class LookupItemFactory implements ItemBinder<Choice> {

    @Override
    public BindableHolder<Choice> createHolder(ViewGroup parent) {
        // The row is inflated against parent, and the holder does the binding to a Choice.
        return new TextItemHolder(ItemBinder.inflate(parent, R.layout.item_text));
    }
}
