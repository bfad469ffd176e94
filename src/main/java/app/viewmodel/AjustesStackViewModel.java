/*
 * Registers AjustesFragment as the master fragment of its stack by passing one FragmentItem to the
 * FragmentStackViewModel constructor.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.AjustesFragment;

/**
 * Stack entry with AjustesFragment as the master fragment.
 */
public class AjustesStackViewModel extends FragmentStackViewModel {
    public AjustesStackViewModel() {
        super(new FragmentItem<>(AjustesFragment.class, FragmentType.MASTER));
    }
}
