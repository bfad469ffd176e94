/*
 * Shows a sectioned RecyclerView fed by an injected ApresentacaoViewModel, and falls back to an
 * empty view when an empty section list arrives. onCreateView builds the SectionAdapter with a
 * padded title binder and an ApresentacaoItemBinder before binding views, because bindViews hands
 * that adapter to the RecyclerView. Observers attach from bindViewModel when the fragment is
 * already started, or from onCreateView when the model was bound earlier.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;
import app.binders.ApresentacaoItemBinder;
import app.binders.PaddedTitleItemBinder;
import decorations.ListDividerDecoration;
import helper.EmptyStateFactory;
import app.viewmodel.ApresentacaoViewModel;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.BaseSection;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

public class PresentationFragment extends ViewModelFragment {

    private View rootView;
    private SectionAdapter adapter;
    private ApresentacaoViewModel viewModel;
    private EmptyView emptyView;

    private final Observer<List<BaseSection>> sectionsObserver = new Observer<List<BaseSection>>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(List<BaseSection> sections) {
            // A non-empty list replaces the sections and hides the empty state. An empty one
            // shows the empty state but leaves earlier sections in the adapter.
            if(!sections.isEmpty()){
                adapter.setSections(sections);
                adapter.notifyDataSetChanged();
                // Null replaces whatever empty state an earlier empty update set.
                emptyView.setEmptyState(null);
            } else {
                showEmptyState();
            }
        }
    };

    private void showEmptyState() {
        // A fresh empty state is built on each empty update.
        EmptyState emptyState = EmptyStateFactory.createApresentacoesEmptyState();
        emptyView.setEmptyState(emptyState);
    }

    private void setupAdapter() {
        // Rebuilt on every onCreateView, so sections reappear only when getSections delivers its
        // value to the new observer.
        adapter = new SectionAdapter(getContext());

        // Title rows take their left padding from the padding_medium dimension resource.
        PaddedTitleItemBinder titleItemBinder =
                new PaddedTitleItemBinder(R.dimen.padding_medium);

        ApresentacaoItemBinder presentationItemBinder = new ApresentacaoItemBinder();

        // View types: 1 for title rows, 2 for presentation rows
        adapter.addDelegate(1,
                titleItemBinder);

        adapter.addDelegate(2,
                presentationItemBinder);
    }

    private void observeViewModel() {
        // Tied to the view lifecycle, so the observer is removed with the view and must be added
        // again for each new view.
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
    }

    private void bindViews() {
        RecyclerView recyclerView = rootView.findViewById(R.id.apresentacoes_list_view);
        emptyView = rootView.findViewById(R.id.empty_view);

        // A LinearLayoutManager lays out title rows and presentation rows in one scrolling column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Any other ViewModel type throws ClassCastException here.
        this.viewModel = (ApresentacaoViewModel) viewModel;
        if (isStarted()) {
            observeViewModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_apresentacao, container, false);
        setupAdapter();
        bindViews();
        // Covers a view model bound before this view existed, when bindViewModel could not observe
        // yet.
        if (viewModel != null) {
            observeViewModel();
        }
        return rootView;
    }
}
