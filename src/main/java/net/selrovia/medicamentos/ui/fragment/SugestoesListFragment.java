/*
 * Shows search suggestions for a SearchViewModel that the parent supplies through attachViewModel,
 * switching among a progress bar, a RecyclerView and an EmptyView. While loading, the content is
 * hidden behind the progress bar. A new list replaces the adapter's items and shows the shared
 * default empty state only when the list is empty. An error builds an empty state from the
 * ErrorResponse, and that state's action calls retrySearch. attachViewModel observes through
 * getViewLifecycleOwner, so the fragment's view must already exist when it is called.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.BaseFragment;
import app.viewmodel.SearchViewModel;
import app.viewmodel.Suggestion;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import helper.EmptyStateFactory;

import adapter.SugestoesAdapter;

import decoration.ItemDividerDecoration;

import listener.ActionCallback;

public class SugestoesListFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private SugestoesAdapter adapter;
    private EmptyView emptyView;
    private EmptyState emptyState;

    private SearchViewModel viewModel;

    private final Observer<Boolean> loadingObserver = loading -> onLoadingChanged(loading);

    private final Observer<List<Suggestion>> listObserver = new Observer<List<Suggestion>>() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onChanged(List<Suggestion> sugestoes) {
            // The whole list is redrawn. The empty check runs after setItems, so it reflects the
            // new items: for an empty list the shared state becomes VISIBLE and showEmptyState
            // hides the recycler; otherwise the state becomes GONE and the recycler shows.
            adapter.setItems(sugestoes);
            adapter.notifyDataSetChanged();

            int emptyStateVisibility = adapter.isEmpty() ? View.VISIBLE : View.GONE;

            emptyState.setVisibility(emptyStateVisibility);
            showEmptyState(emptyState);
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // Null errors are ignored. Each error gets a fresh EmptyState, forced visible so that
            // showEmptyState hides the recycler, with a retry action that reruns the search.
            if (errorResponse == null) return;

            EmptyState empty = EmptyStateFactory.fromError(errorResponse);
            empty.setActionListener(retryListener);
            empty.setVisibility(View.VISIBLE);

            showEmptyState(empty);
        }
    };

    private final ActionCallback retryListener = new ActionCallback() {
        @Override
        public void onAction() {
            viewModel.retrySearch();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sugestoes_list, container, false);

        // Created before any list arrives; listObserver reuses and changes this one instance
        // rather than making a new one for each update.
        emptyState = EmptyStateFactory.createEmptyState();
        findViews();

        return rootView;
    }

    private void findViews() {
        this.recyclerView = rootView.findViewById(R.id.suggestion_recycler_view);
        this.contentLayout = rootView.findViewById(R.id.content_relative_layout);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.progressBar = rootView.findViewById(R.id.load_progress_bar);

        setupRecyclerView();
    }

    private void onLoadingChanged(Boolean loading) {
        showLoading(loading);
    }

    private void showLoading(boolean loading) {
        // The content layout and the progress bar are kept mutually exclusive: exactly one of them
        // is visible.
        if (loading){
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
    private void showEmptyState(EmptyState emptyState) {
        // The recycler is visible only when the state's visibility is GONE, so INVISIBLE also
        // hides it. The EmptyView receives the state in every case.
        boolean hide = emptyState.getVisibility() != View.GONE;

        this.recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
        this.emptyView.setEmptyState(emptyState);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDividerDecoration(getContext()));

        adapter = new SugestoesAdapter();

        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the view model and subscribes this fragment to its loading, suggestion and error
     * streams; retry actions call back into the same instance.
     */
    public void attachViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;

        observeViewModel();
    }

    private void observeViewModel() {
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getSuggestions().observe(getViewLifecycleOwner(), listObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
    }
}
