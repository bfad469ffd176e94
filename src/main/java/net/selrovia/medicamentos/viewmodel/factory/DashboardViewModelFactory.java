package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.viewmodel.BaseViewModel;
import app.viewmodel.DashboardSectionsViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import repository.DashboardRepository;

import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Supplies a DashboardSectionsViewModel with the repository, the user given at construction, and the
 * restored-state flag.
 */
public class DashboardViewModelFactory extends BaseStateViewModelFactory {
    private final DashboardRepository dashboardRepository;
    private final Usuario usuario;

    public DashboardViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance,
            DashboardRepository dashboardRepository,
            Usuario usuario) {
        super(owner, savedStateInstance);
        this.dashboardRepository = dashboardRepository;
        this.usuario = usuario;
    }

    @Override
    protected BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState) {
        // True for DashboardSectionsViewModel or any supertype of it. Other classes throw
        // IllegalArgumentException, which aborts the ViewModel request.
        if (modelClass.isAssignableFrom(DashboardSectionsViewModel.class)) {
            return new DashboardSectionsViewModel(dashboardRepository, usuario, isRestoringState);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
