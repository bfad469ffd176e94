/*
 * Turns LactacaoViewModel items into list rows by inflating the item_informacao layout and handing
 * it to an InformacaoViewHolder for each new row.
 */
package infodelegates;

import android.view.ViewGroup;

import app.viewmodel.LactacaoViewModel;

import adapters.ItemBinder;

import holders.BindableHolder;

import ui.viewholder.InformacaoViewHolder;

import net.selrovia.medicamentos.R;

/**
 * Lactation content and warning.
 */
public class LactacaoDelegate implements ItemBinder<LactacaoViewModel> {

    @Override
    public BindableHolder<LactacaoViewModel> createHolder(ViewGroup parent) {
        return new InformacaoViewHolder(ItemBinder.inflate(parent, R.layout.item_informacao));
    }
}
