package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ListViewModel;
import app.viewmodel.SexoFilterViewModel;

import net.selrovia.medicamentos.model.BaseModel;

public class SexoLookupSettings extends BaseModel implements LookupSettingsInterface {

    /**
     * The view model is scoped to the given context, so repeated calls for the same owner return
     * the same instance; args is unused.
     */
    @Override
    public ListViewModel viewModelProvidersOf(FragmentActivity context, Bundle args) {
        return new ViewModelProvider(context).get(SexoFilterViewModel.class);
    }
}
