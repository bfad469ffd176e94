/*
 * Builds the EspecialidadeFilterViewModel for a lookup screen from a title and an Especialidade
 * list given at construction. Both go, with the activity and saved state, to a factory, and the
 * model comes from a ViewModelProvider scoped to the activity.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.EspecialidadeFilterViewModel;
import app.viewmodel.ListViewModel;

import java.util.List;

import net.selrovia.medicamentos.model.BaseModel;
import net.selrovia.medicamentos.model.usuario.Especialidade;
import net.selrovia.medicamentos.viewmodel.factory.EspecialidadeLookupViewModelFactory;

public class EspecialidadeLookupSettings extends BaseModel implements LookupSettingsInterface {

    private final List<Especialidade> especialidadeList;
    private final String titulo;

    public EspecialidadeLookupSettings(final String titulo, final List<Especialidade> especialidadeList) {
        this.titulo = titulo;
        // The list is stored by reference, not copied here.
        this.especialidadeList = especialidadeList;
    }

    @Override
    public ListViewModel viewModelProvidersOf(final FragmentActivity activity, final Bundle savedInstanceState) {
        final EspecialidadeLookupViewModelFactory factory = new EspecialidadeLookupViewModelFactory(activity, savedInstanceState, titulo, especialidadeList);
        // An activity-scoped provider returns the existing instance on later calls, so later
        // settings don't reach it.
        return new ViewModelProvider(activity, factory).get(EspecialidadeFilterViewModel.class);
    }
}
