/*
 * Roots a fragment stack at NotificacoesFragment as its master item, and the stack handling itself
 * is inherited from FragmentStackViewModel.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.NotificacoesFragment;

/**
 * Stack rooted at NotificacoesFragment, with the base class's fixed detail item.
 */
public class NotificacoesStackViewModel extends FragmentStackViewModel {

    public NotificacoesStackViewModel() {
        super(new FragmentItem<>(NotificacoesFragment.class, FragmentType.MASTER));
    }
}
