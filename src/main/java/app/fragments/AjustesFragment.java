/*
 * Inflates the settings layout, finds the AjustesListFragment declared in it through the child
 * fragment manager, and gives that fragment an AjustesViewModel scoped to this fragment.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.AjustesViewModel;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.fragment.AjustesListFragment;

/**
 * Settings tab root. It hosts AjustesListFragment and hands it the settings view model.
 */
public class AjustesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ajustes, container, false);

        // The list fragment's view exists once the layout is inflated, as setViewModel requires.
        AjustesListFragment listFragment = (AjustesListFragment) getChildFragmentManager()
                .findFragmentById(R.id.ajustes_list_fragment);
        // Because the view model is scoped to this fragment, the provider returns the same one
        // after the view is recreated, so the list keeps its state.
        listFragment.setViewModel(new ViewModelProvider(this).get(AjustesViewModel.class));
        return rootView;
    }
}
