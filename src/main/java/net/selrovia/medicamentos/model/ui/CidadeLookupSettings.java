/*
 * Builds the CityPickerViewModel for a lookup screen: it takes the CidadeRepository from the
 * service locator, wraps it with the activity and saved state in a factory, and asks an
 * activity-scoped ViewModelProvider for the model.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.CityPickerViewModel;
import app.viewmodel.ListViewModel;

import repository.CidadeRepository;
import repository.ServiceLocator;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.viewmodel.factory.CidadeLookupViewModelFactory;

public class CidadeLookupSettings extends BaseModel implements LookupSettingsInterface {

    @Override
    public ListViewModel viewModelProvidersOf(final FragmentActivity activity, final Bundle savedInstanceState) {
        final CidadeRepository repository = ServiceLocator.getInstance().getCidadeRepository();
        final CidadeLookupViewModelFactory factory = new CidadeLookupViewModelFactory(activity, savedInstanceState, repository);
        // An activity-scoped provider hands back the existing instance on later calls, so the
        // factory only builds it once.
        return new ViewModelProvider(activity, factory).get(CityPickerViewModel.class);
    }
}
