package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.FavoritosFragment;

/**
 * Stack entry with FavoritosFragment as the master fragment.
 */
public class MedicamentoMasterFragmentItem extends FragmentStackViewModel {
    public MedicamentoMasterFragmentItem() {
        super(new FragmentItem<>(FavoritosFragment.class, FragmentType.MASTER));
    }
}
