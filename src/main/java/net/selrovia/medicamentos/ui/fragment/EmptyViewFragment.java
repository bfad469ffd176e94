/*
 * Shows a standalone empty-state screen with its own toolbar, reading the EmptyState and title
 * from the fragment arguments or, when there are none, from the activity intent. onCreateView
 * reads them before building the views, because the toolbar title and the bound state both come
 * from those fields. A missing state falls back to the factory default, and a missing title leaves
 * the toolbar's own title.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.fragments.BaseFragment;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import helper.EmptyStateFactory;

public class EmptyViewFragment extends BaseFragment {

    private EmptyState emptyState;

    private EmptyView emptyView;

    private Toolbar toolbar;

    private String title;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_empty_view, container, false);

        readArguments();

        initViews();

        return rootView;
    }

    /**
     * The argument bundle wins outright: when a bundle is present, intent extras are never read,
     * even if the bundle lacks the keys.
     */
    private void readArguments() {
        // tenta pegar dos argumentos do Fragment
        Bundle bundle = getArguments();

        if (bundle != null) {
            emptyState = (EmptyState) bundle.getSerializable("KeyEmptyState");

            title = bundle.getString("KeyTitle");
        } else {
            // se não tem argumentos, tenta pegar dos extras da atividade
            Activity activity = getActivity();

            if (activity != null && activity.getIntent() != null) {
                emptyState = (EmptyState) activity.getIntent().getSerializableExtra("KeyEmptyState");
            }

            title = getActivity().getIntent().getStringExtra("KeyTitle");
        }
    }

    private void bindEmptyState() {
        if (emptyState != null) {
            emptyView.setEmptyState(emptyState);
        } else {
            emptyView.setEmptyState(EmptyStateFactory.createEmptyState());
        }
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.empty_view);

        toolbar = rootView.findViewById(R.id.toolbar);

        setupToolbar();

        bindEmptyState();
    }

    /**
     * The title is set only when supplied. The toolbar is then installed as the support action bar
     * with the home button enabled.
     */
    private void setupToolbar() {
        if (title != null) {
            toolbar.setTitle(title);
        }

        setSupportToolbar(toolbar);

        setHomeButtonEnabled(true);
    }
}
