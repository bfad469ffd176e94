/*
 * Registers FavoritosFragment as the master fragment of its stack by passing one FragmentItem to
 * the FragmentStackViewModel constructor.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.FavoritosFragment;

/**
 * Stack entry with FavoritosFragment as the master fragment.
 */
public class FavoritosStackViewModel extends FragmentStackViewModel {
    public FavoritosStackViewModel() {
        super(new FragmentItem<>(FavoritosFragment.class, FragmentType.MASTER));
    }
}
