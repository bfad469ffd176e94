/*
 * A composite list view that inflates a layout holding a RecyclerView, an empty-state view and a
 * progress bar, and switches which of them is visible. Items go into a MedicamentosAdapter as full
 * replacements. After each replacement, the empty view takes the list's place if the adapter has
 * no items. An endless scroll listener forwards scroll-triggered paging to a LoadMoreCallback,
 * which callers may set or replace at any time because it is read on each call. setLoading hides
 * the whole content area behind the progress bar, independent of the empty-state choice.
 */
package net.selrovia.medicamentos.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.MedicamentoItem;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;

import adapter.MedicamentosAdapter;

import decoration.ItemSpacingDecoration;

import listener.EndlessScrollListener;
import listener.LoadMoreCallback;

public class MedicamentosListView extends LinearLayout {

    private RelativeLayout contentLayout;

    private ProgressBar progressBar;

    private EmptyView emptyView;

    private RecyclerView recyclerView;

    private MedicamentosAdapter adapter;

    private LinearLayoutManager layoutManager;

    private LoadMoreCallback loadMoreListener;

    public MedicamentosListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated children to this view; the findViewById calls below rely on that.
        LayoutInflater.from(getContext()).inflate(R.layout.view_list, this);

        contentLayout = findViewById(R.id.content_relative_layout);
        progressBar = findViewById(R.id.load_progress_bar);

        recyclerView = findViewById(R.id.items_recycler_view);
        emptyView = findViewById(R.id.state_empty_view);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
        adapter = new MedicamentosAdapter();
        recyclerView.setAdapter(adapter);

        setupScrollListener();
    }

    private void setupScrollListener() {
        // With no callback set, canLoadMore is false and loadMore does nothing, so scrolling
        // before setLoadMoreListener triggers no paging.
        EndlessScrollListener endlessListener = new EndlessScrollListener(layoutManager) {

            @Override
            public boolean canLoadMore() {
                return loadMoreListener != null && loadMoreListener.canLoadMore();
            }

            @Override
            public void loadMore() {
                if (loadMoreListener != null) {
                    loadMoreListener.loadMore();
                }
            }

        };
        recyclerView.addOnScrollListener(endlessListener);
    }

    private void showEmptyState(boolean show) {
        if (show) {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Check if the adapter is empty
     *
     * @return true if it's empty, false otherwise
     */
    public boolean isAdapterEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MedicamentoItem> items) {
        adapter.setItems(items);
        // The whole list is replaced, so a full refresh is used instead of ranged notifications.
        adapter.notifyDataSetChanged();
        // Unlike setEmptyState, this shows the empty view whenever the adapter is empty, without
        // checking the empty state's visibility.
        showEmptyState(isAdapterEmpty());
    }

    /**
     * Set an empty state for the list.
     *
     * @param emptyState the empty state.
     */
    public void setEmptyState(EmptyState emptyState) {
        emptyView.setEmptyState(emptyState);
        // The empty view is shown only when the list is empty and a non-null state asks to be
        // VISIBLE. A state that is not VISIBLE keeps the list shown, even when the list is empty.
        showEmptyState(isAdapterEmpty() && emptyState != null && emptyState.getVisibility() == VISIBLE);
    }

    public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            contentLayout.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    public void setLoadingMoreProgressVisibility(int visibility) {
        adapter.setLoadingMoreVisibility(visibility);
    }

}
