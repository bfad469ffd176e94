/*
 * Creates the holder for a LaboratorioItemViewModel by inflating the logo row layout into a
 * LogoHolder.
 */
package delegates;

import android.view.ViewGroup;

import app.viewmodel.LaboratorioItemViewModel;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.LogoHolder;

import net.selrovia.medicamentos.R;

/**
 * A laboratory with its logo, opened by a tap.
 */
public class LogoDelegate implements ItemBinder<LaboratorioItemViewModel> {

    @Override
    public BindableHolder<LaboratorioItemViewModel> createHolder(ViewGroup parent) {
        // Each call inflates a new view, and LogoHolder binds the item's data to it.
        return new LogoHolder(ItemBinder.inflate(parent, R.layout.item_logo));
    }
}
