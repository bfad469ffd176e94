/*
 * Builds the PerfilViewModel for a lookup screen: it takes the UserRepository from the service
 * locator, hands it with the activity and saved state to a factory, and gets the model from a
 * ViewModelProvider scoped to the activity.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ListViewModel;
import app.viewmodel.PerfilViewModel;

import repository.UserRepository;
import repository.ServiceLocator;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.viewmodel.factory.PerfilLookupViewModelFactory;

public class PerfilLookupSettings extends BaseModel implements LookupSettingsInterface {

    @Override
    public ListViewModel viewModelProvidersOf(final FragmentActivity activity, final Bundle savedInstanceState) {
        final UserRepository repository = ServiceLocator.getInstance().getUserRepository();
        final PerfilLookupViewModelFactory factory = new PerfilLookupViewModelFactory(activity, savedInstanceState, repository);
        // An activity-scoped provider returns the existing instance on later calls, so the factory
        // only builds it once.
        return new ViewModelProvider(activity, factory).get(PerfilViewModel.class);
    }
}
