/*
 * Binds each TipoMedicamentoItem through an AvailabilityHolder on a freshly inflated
 * item_availability layout; one holder is made per createHolder call.
 */
package sections;

import android.view.ViewGroup;

import app.viewmodel.TipoMedicamentoItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.AvailabilityHolder;

import net.selrovia.medicamentos.R;

/**
 * A medicine type with how many medicines it has.
 */
public class EstatisticasSection implements ItemBinder<TipoMedicamentoItem> {

    @Override
    public BindableHolder<TipoMedicamentoItem> createHolder(ViewGroup parent) {
        return new AvailabilityHolder(ItemBinder.inflate(parent, R.layout.item_availability));
    }
}
