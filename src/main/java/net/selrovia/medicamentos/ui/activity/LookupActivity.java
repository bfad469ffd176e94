/*
 * The launching intent must carry a LookupSettingsInterface under "KeyLookupSettings", and that
 * object builds the ListViewModel. From there, all screen state flows from the view model's
 * LiveData into the toolbar, search view, list, empty view and progress bar. Submitted text
 * searches immediately; typed text goes through a 500 ms debouncer, and both end in search.
 * Scrolling toward the end calls onRefresh. A choice event returns the chosen value with
 * RESULT_OK, while collapsing the search returns RESULT_CANCELED. The search menu exists only
 * after onCreateOptionsMenu, so its state is re-applied from the view model at that point.
 */
package net.selrovia.medicamentos.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import search.SearchDebouncer;

import app.viewmodel.Choice;
import app.viewmodel.ListViewModel;

import java.io.Serializable;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.LookupSettingsInterface;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import base.BaseActivity;

import adapters.CategoriaAdapter;

import decoration.ItemSpacingDecoration;

import listener.EndlessScrollListener;

import binders.LookupItemFactory;

/**
 * Presents a searchable list and returns the selected item as the activity result.
 * Supports debounced in-view searches and endless scroll.
 */
public class LookupActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private EmptyView emptyView;
    private ProgressBar progressBar;

    private MenuItem searchMenuItem;
    private SearchView searchView;

    /**
     * Created in setupAdapter while bindViews runs. resultsObserver replaces its whole item list
     * on each emission.
     */
    private CategoriaAdapter<Choice> adapter;

    private ListViewModel viewModel;
    private SearchDebouncer searchDebouncer;

    //region Debounce
    private final SearchDebouncer.DebounceListener debounceListener = this::onDebouncedQuery;
    /**
     * Receives text from the debouncer and runs the same search path as a submit, but leaves the
     * search view's focus as it is.
     */
    private void onDebouncedQuery(final String query) {
        search(query);
    }
    //endregion

    //region Search Actions
    private final MenuItem.OnActionExpandListener actionExpandListener = new MenuItem.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            //Not allowed to cancel an expansion
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Collapsing the search ends the whole lookup with RESULT_CANCELED instead of just
            // closing the search field. Returning false vetoes the collapse itself, since the
            // activity is finishing anyway.
            cancelSearch();
            return false;
        }
    };

    private final SearchView.OnQueryTextListener queryTextListener =
            new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // A submit bypasses the debouncer and searches at once. Returning true tells
                    // SearchView the submit was handled.
                    searchView.clearFocus();
                    search(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typed text reaches the debouncer only when viewModel exists and its saving
                    // value is true. Otherwise, typing triggers no search until a submit.
                    if (viewModel != null && viewModel.getSaving().getValue()) {
                        searchDebouncer.debounce(newText);
                    }
                    return true;
                }
            };
    //endregion

    //region ViewModel Observers
    private final Observer<Boolean> loadingObserver = this::setLoading;
    /**
     * Driven by getLoading, unlike loadingObserver, which follows getRefreshing. Loading toggles
     * only the adapter's load-more footer, while refreshing swaps the whole content for the
     * progress bar.
     */
    private final Observer<Boolean> footerObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            if (adapter != null) {
                adapter.setLoadingMoreVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    };
    private final Observer<EmptyState> emptyStateObserver = new Observer<EmptyState>() {
        @Override
        public void onChanged(EmptyState item) {
            // A null state, or one whose visibility is GONE, counts as not empty, so the list
            // stays visible. The empty view still receives the state, including null.
            final boolean empty = item != null && item.getVisibility() != View.GONE;
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyView.setEmptyState(item);
        }
    };
    private final Observer<Integer> titleResObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer messageRes) {
            // A null resource id gives an empty title instead of a failed lookup. errorMessage and
            // errorMessageRes both set the toolbar title, so whichever emits last wins.
            final String title = messageRes != null ? getString(messageRes) : "";
            setTitleText(title);
        }
    };
    private final Observer<String> titleObserver = new Observer<String>() {
        @Override
        public void onChanged(String title) {
            setTitleText(title);
        }
    };

    private final Observer<Integer> queryHintResObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer messageRes) {
            final String hint = messageRes != null ? getString(messageRes) : "";
            setQueryHint(hint);
        }
    };
    private final Observer<String> queryHintObserver = new Observer<String>() {
        @Override
        public void onChanged(String hint) {
            setQueryHint(hint);
        }
    };
    private final Observer<String> queryObserver = new Observer<String>() {
        @Override
        public void onChanged(String query) {
            // Copies the view model's title into the search text without submitting, so it does
            // not trigger onQueryTextSubmit.
            setQueryText(query, false);
        }
    };
    private final Observer<Boolean> expandObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            setSearchExpanded(visible);
        }
    };
    private final Observer<List<Choice>> resultsObserver = new Observer<List<Choice>>() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onChanged(List<Choice> items) {
            // Replaces the full list and redraws the whole adapter, instead of dispatching
            // per-item changes.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    };
    private final Observer<Choice> selectionObserver = this::onItemSelected;
    //endregion

    @Override
    public void finish() {
        // Every way of closing, whether a result or a cancel, ends up here. The fade replaces the
        // default transition and must be set right after finish to take effect.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup);

        searchDebouncer = new SearchDebouncer(500L);

        // A precondition: the intent must carry these settings, because viewModel is used in
        // observeViewModel without a null check.
        final LookupSettingsInterface settings = getLookupSettings();
        viewModel = settings.viewModelProvidersOf(this, savedInstanceState);

        // bindViews must come first, because it installs the LinearLayoutManager that
        // setupRecyclerView casts. Observers are registered last, so their first emissions find
        // the views already bound.
        bindViews();
        setupRecyclerView();
        observeViewModel();
    }

    private LookupSettingsInterface getLookupSettings() {
        return (LookupSettingsInterface) getIntent().getSerializableExtra("KeyLookupSettings");
    }

    private void onItemSelected(Choice selection) {
        returnResult(selection);
    }

    private void returnResult(final Choice selection)
    {
        final Intent result = new Intent();

        // The choice's value must be Serializable; otherwise the cast throws ClassCastException
        // before any result is set.
        result.putExtra("KeyResultData", (Serializable) selection.getValue());
        setResult(RESULT_OK, result);

        finish();
    }

    private void cancelSearch() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        contentLayout = findViewById(R.id.content_relative_layout);
        emptyView = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.load_progress_bar);

        //Hook views
        setupToolbar();
        setupAdapter();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setHomeButtonEnabled(true);
    }

    private void setupSearchMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.lookup_search_menu, menu);

        searchMenuItem = menu.findItem(R.id.item_search);
        if (searchMenuItem != null) {

            final SearchView actionSearch = (SearchView) searchMenuItem.getActionView();
            this.searchView = actionSearch;

            restoreSearchState();
        }
    }

    private void restoreSearchState() {
        if (this.searchView != null && this.viewModel != null) {

            this.searchView.setMaxWidth(this.toolbar.getWidth());
            // Observers may have fired in onCreate while searchMenuItem and searchView were still
            // null and ignored the values, so the current values are applied again here.
            setSearchExpanded(viewModel.getVisible().getValue());

            final String hint;
            // A hint resource takes precedence over the plain message string, and a missing hint
            // becomes an empty string.
            if (viewModel.hasMessageRes()) {
                hint = getString(viewModel.getMessageRes().getValue());
            } else {
                hint = viewModel.getMessage().getValue();
            }
            setQueryHint(hint != null ? hint : "");
            setQueryText(viewModel.getTitle().getValue(), false);

            // The listener is attached only after the stored query is restored, so the restore
            // does not reach queryTextListener.
            this.searchView.setOnQueryTextListener(this.queryTextListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupSearchMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setSearchExpanded(Boolean expand) {
        if (searchMenuItem == null) {
            return;
        }
        if (expand) {
            // The listener is attached before expanding, so any later user collapse goes through
            // onMenuItemActionCollapse.
            searchMenuItem.setOnActionExpandListener(actionExpandListener);
            searchMenuItem.setVisible(true);
            searchMenuItem.expandActionView();
        } else {
            searchMenuItem.setVisible(false);
            searchMenuItem.collapseActionView();
        }
    }

    private void setLoading(Boolean loading) {
        showLoading(loading);
    }

    private void showLoading(boolean show) {
        if (show) {
            // Loading and content are mutually exclusive: exactly one of contentLayout and
            // progressBar is visible.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void search(String query) {
        if (viewModel != null) {
            // The query is stored as the view model's title, which queryObserver then echoes back
            // into the search view without submitting.
            viewModel.setTitle(query);
            viewModel.load();
        }
    }

    private void setQueryText(final String textSearch, final boolean submit) {
        if (this.searchView != null) {
            this.searchView.setQuery(textSearch, submit);
        }
    }

    private void setQueryHint(final String hintText) {
        if (this.searchView != null) {
            this.searchView.setQueryHint(hintText);
        }
    }

    private void setTitleText(final String titleText) {
        //Try to set the title.
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleText);
        }
    }

    private void setupRecyclerView() {
        searchDebouncer.setDebounceListener(debounceListener);

        // The cast relies on setupAdapter having set a LinearLayoutManager.
        final EndlessScrollListener scrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {

            @Override
            public void loadMore() {
                if (viewModel != null) {
                    viewModel.onRefresh();
                }
            }

            @Override
            public boolean canLoadMore() {
                // Paging is blocked while loading is true or not yet set. For example, null gives
                // false, true gives false, and only false allows loadMore.
                final Boolean loading = viewModel != null ? viewModel.getLoading().getValue() : null;
                return loading != null && !loading;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupAdapter() {
        final LookupItemFactory itemFactory = new LookupItemFactory();
        adapter = new CategoriaAdapter<>(this, itemFactory);
        // Stable ids let RecyclerView keep item views across the full notifyDataSetChanged calls
        // in resultsObserver.
        adapter.setHasStableIds(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void observeViewModel() {
        // Refreshing drives the progress bar and loading drives the footer. errorMessage and
        // errorMessageRes drive the toolbar title, message and messageRes the search hint, title
        // the query text, and visible the search expansion.
        viewModel.getRefreshing().observe(this, loadingObserver);
        viewModel.getLoading().observe(this, footerObserver);
        viewModel.getEmptyState().observe(this, emptyStateObserver);
        viewModel.getErrorMessage().observe(this, titleObserver);
        viewModel.getErrorMessageRes().observe(this, titleResObserver);
        viewModel.getMessageRes().observe(this, queryHintResObserver);
        viewModel.getMessage().observe(this, queryHintObserver);
        viewModel.getTitle().observe(this, queryObserver);
        viewModel.getVisible().observe(this, expandObserver);
        viewModel.getItems().observe(this, resultsObserver);
        viewModel.getChoiceEvent().observe(this, selectionObserver);
    }
}
