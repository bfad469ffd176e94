/*
 * Creates a NotificacoesStackViewModel with no arguments and ignores the restoring flag, so a
 * restored and a new ViewModel are built the same way. The owner and bundle go only to the
 * superclass.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.NotificacoesStackViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Supplies the NotificacoesStackViewModel that holds the fragment stack of the notifications tab.
 */
public class SplitNotificacoesViewModelFactory extends BaseStateViewModelFactory {

    public SplitNotificacoesViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance) {
        super(owner, savedStateInstance);
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // Matches NotificacoesStackViewModel or any of its supertypes, such as ViewModel; every
        // other requested class is rejected with IllegalArgumentException.
        if (modelClass.isAssignableFrom(NotificacoesStackViewModel.class)) {
            return new NotificacoesStackViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
