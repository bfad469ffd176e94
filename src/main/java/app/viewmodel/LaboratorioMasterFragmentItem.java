package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.LaboratorioFragment;

/**
 * Stack entry with LaboratorioFragment as the master fragment.
 */
public class LaboratorioMasterFragmentItem extends FragmentStackViewModel {
    public LaboratorioMasterFragmentItem() {
        super(new FragmentItem<>(LaboratorioFragment.class, FragmentType.MASTER));
    }
}
