package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.MedicamentoFragment;

/**
 * Stack entry with MedicamentoFragment as the master fragment.
 */
public class MedicamentoMasterFragmentItem extends FragmentStackViewModel {
    public MedicamentoMasterFragmentItem() {
        super(new FragmentItem<>(MedicamentoFragment.class, FragmentType.MASTER));
    }
}
