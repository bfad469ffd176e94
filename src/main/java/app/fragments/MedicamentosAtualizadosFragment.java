/*
 * Shows a list of MedicamentoItem entries from a view model, with swipe-to-refresh, a loading
 * state and error or empty states. Observers are attached in onCreateView if the view model is
 * already bound, or in bindViewModel once the fragment has started. Pulling the list calls refresh
 * on the view model. The action on an error state calls load. Item updates fill the list and fall
 * back to the factory's empty state whenever the adapter has no items.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.MedicamentoItem;
import app.viewmodel.MedicamentosAtualizadosViewModel;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.MedicamentosListView;

import helper.EmptyStateFactory;

import listener.ActionCallback;

public class MedicamentosAtualizadosFragment extends ViewModelFragment {

    private View rootView;
    private MedicamentosListView listView;
    private SwipeRefreshLayout refreshLayout;
    private MedicamentosAtualizadosViewModel viewModel;
    /**
     * This is the action button of the error state shown by errorObserver, so pressing it asks the
     * view model to load again.
     */
    private final ActionCallback loadMoreListener = new ActionCallback() {
        @Override
        public void onAction() {
            viewModel.load();
        }
    };

    private final Observer<List<MedicamentoItem>> listObserver = new Observer<List<MedicamentoItem>>() {
        @Override
        public void onChanged(List<MedicamentoItem> medicamentos) {
            // A null emission keeps the current items, but the emptiness check below still runs. A
            // null arriving before any items therefore shows the empty state.
            if(medicamentos != null) {
                listView.setItems(medicamentos);
                // Delivering items ends any load-more in progress, so its footer spinner is
                // hidden.
                listView.setLoadingMoreProgressVisibility(View.GONE);
            }
            if(listView.isAdapterEmpty()) {
                listView.setEmptyState(createEmptyState());
            }
        }
    };

    private EmptyState createEmptyState() {
        return EmptyStateFactory.createEmptyState();
    }

    private final Observer<Boolean> refreshObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean refreshing) {
            // The refresh spinner follows the view model's refreshing flag rather than ending on
            // its own after the gesture.
            refreshLayout.setRefreshing(refreshing);
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            listView.setLoading(loading);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse error) {
            // A null error is ignored, so clearing the error does not remove an empty state that
            // is already shown.
            if(error != null) {
                EmptyState emptyState = EmptyStateFactory.fromError(error);
                // The state is made visible explicitly before it replaces the list's current empty
                // state.
                emptyState.setVisibility(View.VISIBLE);
                emptyState.setActionListener(loadMoreListener);
                listView.setEmptyState(emptyState);
            }
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.refresh();
        }
    };

    private void bindRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void observeViewModel() {
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), refreshObserver);
        viewModel.getItems().observe(getViewLifecycleOwner(), listObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void findViews() {
        listView = (MedicamentosListView) rootView.findViewById(R.id.medicamento_list_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.primary);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = (MedicamentosAtualizadosViewModel) viewModel;
        // Before the fragment starts, onCreateView attaches the observers instead.
        if(isStarted()) {
            observeViewModel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_medicamentos_atualizados, container, false);
        // findViews must come first, because bindRefresh and the observers use refreshLayout and
        // listView.
        findViews();
        bindRefresh();
        if(viewModel != null) {
            observeViewModel();
        }
        return rootView;
    }
}
