/*
 * Fixes the root of a fragment stack to HomeFragment as a master item, and all stack behaviour
 * comes from FragmentStackViewModel.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.HomeFragment;

/**
 * Stack entry with HomeFragment as the master fragment.
 */
public class HomeStackViewModel extends FragmentStackViewModel {
    public HomeStackViewModel() {
        super(new FragmentItem<>(HomeFragment.class, FragmentType.MASTER));
    }
}
