package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ListViewModel;
import app.viewmodel.SexoFilterViewModel;

import net.selrovia.medicamentos.model.BaseModel;

public class SexoLookupSettings extends BaseModel implements LookupSettingsInterface {

    /**
     * The view model is scoped to the given activity, so repeated calls for the same owner return
     * the same instance; savedInstanceState is unused.
     */
    @Override
    public ListViewModel viewModelProvidersOf(FragmentActivity activity, Bundle savedInstanceState) {
        return new ViewModelProvider(activity).get(SexoFilterViewModel.class);
    }
}
