/*
 * Shows a paged list of NovidadeItem entries driven by an injected NewsViewModel, with a
 * first-load progress bar, swipe-to-reload, endless scrolling and an empty or error view.
 * bindViewModel and onCreateView share one rule for attaching observers: immediately if the
 * fragment is started, otherwise when the view is built with a model already bound.
 * updateListVisibility keeps the RecyclerView in step with the empty view and the progress bar.
 * Every path that changes either of those calls it afterwards. Scrolling near the end requests the
 * next page unless one is already loading.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CategoriaAdapter;
import app.binders.NovidadeItemBinder;
import decoration.ItemSpacingDecoration;
import helper.EmptyStateFactory;
import listener.ActionCallback;
import listener.EndlessScrollListener;
import app.viewmodel.NewsViewModel;
import app.viewmodel.NovidadeItem;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

public class NoveltiesFragment extends ViewModelFragment {

    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private EmptyView emptyView;

    private NewsViewModel viewModel;
    private CategoriaAdapter<NovidadeItem> adapter;

    /**
     * Built once per view in onCreateView and reused for every items update; only its visibility
     * changes.
     */
    private EmptyState emptyState;

    private final Observer<List<NovidadeItem>> listObserver = new Observer<List<NovidadeItem>>() {
        @Override
        public void onChanged(List<NovidadeItem> items) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // When items exist, the default state is passed with visibility GONE. That replaces
            // any error state shown before.
            emptyState.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            showEmptyState(emptyState);
        }
    };

    private final Observer<Boolean> progressObserver = progress -> onProgressChanged(progress);

    private void onProgressChanged(Boolean progress) {
        setProgressVisible(progress);
    }

    private final Observer<Boolean> adapterVisibilityObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            // The adapter footer, enabled in bindViews, shows the load-more indicator while the
            // next page is loading.
            adapter.setLoadingMoreVisibility(visible ? View.VISIBLE : View.GONE);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // A null error still goes through showEmptyState with a null state. That also hides
            // the progress bar and recomputes the list's visibility.
            EmptyState emptyState = null;
            if (errorResponse != null) {
                emptyState = EmptyStateFactory.fromError(errorResponse);
                emptyState.setActionListener(retryListener);
            }
            showEmptyState(emptyState);
        }
    };

    private final Observer<Boolean> refreshObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean refreshing) {
            swipeRefresh.setRefreshing(refreshing);
        }
    };

    private final ActionCallback retryListener = new ActionCallback() {
        @Override
        public void onAction() {
            // Retry starts over with loadFirstPage, while the swipe gesture calls reload.
            viewModel.loadFirstPage();
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.reload();
        }
    };

    private void showEmptyState(EmptyState emptyState) {
        emptyView.setEmptyState(emptyState);
        // Any empty-state update ends the first-load progress, so list visibility is recomputed
        // with the bar hidden.
        progressBar.setVisibility(View.GONE);
        updateListVisibility();
    }

    private void setupList() {
        // The cast needs the LinearLayoutManager set in bindViews, so setupList has to run after
        // bindViews.
        final EndlessScrollListener scrollListener = new EndlessScrollListener(
                (LinearLayoutManager) recyclerView.getLayoutManager()
        ) {
            @Override
            public boolean canLoadMore() {
                Boolean loading = null;
                if (viewModel != null) {
                    loading = viewModel.getLoadingMore().getValue();
                }
                // Loading more is allowed when the flag is unset or false. Without a view model
                // the flag stays null, which also allows it, but loadMore then does nothing.
                return loading == null || !loading;
            }

            @Override
            public void loadMore() {
                if (viewModel != null) {
                    viewModel.loadMore();
                }
            }
        };

        swipeRefresh.setOnRefreshListener(refreshListener);
        // Added once per created view. The RecyclerView is inflated fresh each time, so scroll
        // listeners do not pile up.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void observeViewModel() {
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getInitialLoading().observe(getViewLifecycleOwner(), progressObserver);
        viewModel.getLoadingMore().observe(getViewLifecycleOwner(), adapterVisibilityObserver);
        viewModel.getItems().observe(getViewLifecycleOwner(), listObserver);
        viewModel.getReloading().observe(getViewLifecycleOwner(), refreshObserver);
    }

    private void bindViews() {
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        recyclerView = rootView.findViewById(R.id.novidades_recycler_view);
        progressBar = rootView.findViewById(R.id.load_progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);

        // The adapter is recreated with the view, so items reappear only when the observed
        // LiveData delivers its current value to the new observer.
        adapter = new CategoriaAdapter<>(getActivity(), new NovidadeItemBinder());

        adapter.setFooterEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefresh.setColorSchemeResources(R.color.primary);
    }

    private void setProgressVisible(Boolean visible) {
        // Reapplies the list rule, so the list is hidden while the bar shows.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateListVisibility();
    }

    // The list is only shown while neither the empty view nor the progress bar is visible
    private void updateListVisibility() {
        if ((emptyView.getVisibility() == View.VISIBLE)
                || (progressBar.getVisibility() == View.VISIBLE)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = (NewsViewModel) viewModel;
        // Same rule as in onCreateView: observe now only if started, otherwise onCreateView
        // attaches the observers once a model is bound.
        if (isStarted()) {
            observeViewModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_novidades_list, container, false);

        // Created before bindViews and before the observers attach, so listObserver never sees a
        // null state.
        emptyState = EmptyStateFactory.createNovidadesEmptyState();

        bindViews();
        setupList();
        if (viewModel != null) {
            observeViewModel();
        }
        return rootView;
    }
}
