package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.MasterFragment;

/**
 * Stack rooted at MasterFragment, with the base class's fixed detail item.
 */
public class MasterViewModel extends FragmentStackViewModel {

    public MasterViewModel() {
        super(new FragmentItem<>(MasterFragment.class, FragmentType.MASTER));
    }
}
