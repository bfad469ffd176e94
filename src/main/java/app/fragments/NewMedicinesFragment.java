/*
 * Shows a list driven entirely by an injected view model. bindViewModel may arrive before or after
 * the view exists: observers attach there if the fragment is already started, or in onCreateView
 * when a model is already bound. Items, loading, load-more and error LiveData feed the list view,
 * its empty state and the swipe-refresh spinner. The retry action and pull-to-refresh call back
 * into the view model.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import helper.EmptyStateFactory;
import listener.ActionCallback;
import app.viewmodel.NovosMedicamentosViewModel;
import app.viewmodel.MedicamentoItem;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.MedicamentosListView;

/**
 * New-medicine list fed by a NovosMedicamentosViewModel and shown through a MedicamentosListView.
 */
public class NewMedicinesFragment extends ViewModelFragment {

    private View rootView;
    private NovosMedicamentosViewModel viewModel;
    private MedicamentosListView listView;
    private SwipeRefreshLayout swipeRefresh;

    private final ActionCallback retryListener = new ActionCallback() {
        @Override
        public void onAction() {
            // Attached to error empty states in errorObserver, so tapping that state's action runs
            // load again.
            viewModel.load();
        }
    };

    private final Observer<List<MedicamentoItem>> listObserver = new Observer<List<MedicamentoItem>>() {
        @Override
        public void onChanged(List<MedicamentoItem> medicamentoInfos) {
            // A null list leaves the current items in place but still lets the empty check below
            // run.
            if (medicamentoInfos != null) {
                listView.setItems(medicamentoInfos);
                listView.setLoadingMoreProgressVisibility(View.GONE);
            }

            // Checked after the update, so an empty result, or a null before any items arrived,
            // shows the default empty state from createEmptyState.
            if (listView.isAdapterEmpty()) {
                listView.setEmptyState(createEmptyState());
            }
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            listView.setLoading(loading);
        }
    };

    private final Observer<Boolean> refreshObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean refreshing) {
            swipeRefresh.setRefreshing(refreshing);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            if (errorResponse != null) {
                EmptyState emptyState = EmptyStateFactory.fromError(errorResponse);
                // Error states are forced visible and get the retry action before they reach the
                // list view.
                emptyState.setVisibility(View.VISIBLE);
                emptyState.setActionListener(retryListener);
                listView.setEmptyState(emptyState);
            }
        }
    };

    private EmptyState createEmptyState() {
        return EmptyStateFactory.createNovosMedicamentosEmptyState();
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh calls loadMore, and its spinner follows getLoadingMore through
            // refreshObserver.
            viewModel.loadMore();
        }
    };

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(refreshListener);
    }

    private void observeViewModel() {
        // Tied to the view lifecycle, so these observers are removed with the view and added again
        // in the next onCreateView.
        viewModel.getLoadingMore().observe(getViewLifecycleOwner(), refreshObserver);
        viewModel.getItems().observe(getViewLifecycleOwner(), listObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void bindViews() {
        listView = rootView.findViewById(R.id.medicamento_list_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.primary);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Throws ClassCastException for anything but a NovosMedicamentosViewModel.
        this.viewModel = (NovosMedicamentosViewModel) viewModel;
        // Observers attach here only once the fragment is started; onCreateView attaches them when
        // the model was bound earlier.
        if (isStarted()) {
            observeViewModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_novos_medicamentos, container, false);
        bindViews();
        setupRefresh();
        // Covers a view model bound before this view was created.
        if (viewModel != null) {
            observeViewModel();
        }
        return rootView;
    }
}
