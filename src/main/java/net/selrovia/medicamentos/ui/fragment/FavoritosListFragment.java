/*
 * Displays favorite medicamentos in a MedicamentosListView with pull-to-refresh, paging and an
 * empty state, driven by a FavoritosViewModel attached after the view exists. onCreateView
 * inflates the layout and creates the favorites empty state, and setViewModel, setActionListener
 * and setLoadMoreListener are called afterwards. Results, errors and loading flags update the list
 * and the swipe widget. While resumed, a FavoritosReloadEvent from the event bus passes a changed
 * medicamento to the view model.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.BaseFragment;

import app.viewmodel.MedicamentoItem;
import app.viewmodel.FavoritosViewModel;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.events.BaseEvent;
import net.selrovia.medicamentos.model.ui.events.FavoritosReloadEvent;
import net.selrovia.medicamentos.ui.custom.MedicamentosListView;

import helper.EmptyStateFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ActionCallback;
import listener.LoadMoreCallback;

public class FavoritosListFragment extends BaseFragment {

    private EmptyState emptyState;

    private FavoritosViewModel viewModel;

    private View rootView;

    private ActionCallback actionListener;

    private MedicamentosListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * After each result list, the favorites empty state is shown only when the adapter has no
     * items. For example, an empty list makes it visible, and updateEmptyState then disables
     * swipe-to-refresh.
     */
    private final Observer<List<MedicamentoItem>> itemsObserver = new Observer<List<MedicamentoItem>>() {
        @Override
        public void onChanged(List<MedicamentoItem> items) {
            listView.setItems(items);

            emptyState.setVisibility(listView.isAdapterEmpty() ? View.VISIBLE : View.GONE);

            updateEmptyState(emptyState);
        }
    };
    /**
     * A null error is ignored and the current state stays. Otherwise a visible error state
     * replaces it, with its action wired to the callback from setActionListener.
     */
    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse response) {
            if (response != null) {
                EmptyState errorState = EmptyStateFactory.fromError(response);

                errorState.setVisibility(View.VISIBLE);

                errorState.setActionListener(actionListener);

                updateEmptyState(errorState);
            }
        }
    };

    private final Observer<Boolean> refreshingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            swipeRefreshLayout.setRefreshing(visible);
        }
    };
    private final Observer<Boolean> loadingMoreObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loadingMore) {
            listView.setLoadingMoreProgressVisibility(loadingMore ? View.VISIBLE : View.GONE);
        }
    };
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            listView.setLoading(loading);
        }
    };
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.refresh();
        }
    };

    @Override
    public void onDestroyView() {

        BaseEvent.unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();

        BaseEvent.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favoritos_list, container, false);

        emptyState = EmptyStateFactory.createFavoritosEmpty();

        bindViews();

        return rootView;
    }

    /**
     * Swipe stays enabled when the state is null or hidden, and is disabled whenever an empty or
     * error state is visible.
     */
    private void updateEmptyState(EmptyState emptyState) {
        swipeRefreshLayout.setEnabled(emptyState == null || emptyState.getVisibility() != View.VISIBLE);
        listView.setEmptyState(emptyState);
    }

    /**
     * emptyState is created in onCreateView, so this must be called after the view exists. The
     * callback is also kept for later error states.
     */
    public void setActionListener(ActionCallback actionCallback) {
        actionListener = actionCallback;

        emptyState.setActionListener(actionCallback);
    }

    /**
     * Needs the view already created, since the observers are bound to the view lifecycle owner.
     */
    public void setViewModel(FavoritosViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel();
    }

    private void observeViewModel() {
        // The first-load flag drives the swipe spinner, and the refreshing flag drives the list
        // view's own loading indicator.
        viewModel.getLoadingFirst().observe(getViewLifecycleOwner(), refreshingObserver);

        viewModel.getRefreshing().observe(getViewLifecycleOwner(), loadingObserver);

        viewModel.getLoadingMore().observe(getViewLifecycleOwner(), loadingMoreObserver);

        viewModel.getResultados().observe(getViewLifecycleOwner(), itemsObserver);

        viewModel.getErro().observe(getViewLifecycleOwner(), errorObserver);
    }

    private void bindViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);

        listView = rootView.findViewById(R.id.favoritos_medicamentos_list_view);

        setupSwipeRefresh();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoritosReloadEvent event) {

        // Events that arrive before a view model is attached, or without a medicamento, are
        // dropped.
        if (event == null || viewModel == null) return;

        Medicamento medicamento = event.getMedicamento();

        if (medicamento == null) return;

        viewModel.updateFavorito(medicamento);
    }


    /**
     * Delegates straight to the list view, so it too must follow onCreateView.
     */
    public void setLoadMoreListener(LoadMoreCallback loadMoreCallback) {
        listView.setLoadMoreListener(loadMoreCallback);
    }


}
