/*
 * Shows a laboratory's information as a sectioned list and turns view-model events into phone, web
 * and e-mail actions, each logged to analytics with the company name read from the view model. The
 * view model can arrive before or after the view is created. If it arrived first, onCreateView
 * subscribes; otherwise bindViewModel subscribes, but only if the fragment is already started.
 * Every subscription is tied to the view lifecycle owner. The loading, section and error observers
 * each set a visibility and then call updateVisibility, which hides the list while the progress
 * bar or empty view is showing.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.LaboratorioViewModel;
import app.viewmodel.Notice;

import delegates.TextDelegate;

import java.util.List;

import listener.ActionCallback;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.Section;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import navigation.NavigatorHub;

import decorations.ListDividerDecoration;

import helper.EmptyStateFactory;

/**
 * {@link Fragment} to display the laboratory's informations.
 *
 */
public class LaboratorioInformacoesFragment extends ViewModelFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private SectionAdapter adapter;
    private LaboratorioViewModel viewModel;
    private ProgressBar progressBar;
    private EmptyView emptyView;
    private NavigatorHub navigator;

    /**
     * The analytics label is read from the view model when the event fires. This observer only
     * runs once subscribed through viewModel, so viewModel is set by then.
     */
    private final Observer<String> phoneObserver = new Observer<String>() {

        @Override
        public void onChanged(String phone) {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.LABORATORIO_INFORMACOES, EventCategory.INTERACAO, "Telefone", viewModel.getRazaoSocial());
            navigator.messageNavigator.openPhone(phone);
        }
    };

    private final Observer<String> webObserver = new Observer<String>() {

        @Override
        public void onChanged(String web) {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.LABORATORIO_INFORMACOES, EventCategory.INTERACAO, "Web", viewModel.getRazaoSocial());
            navigator.messageNavigator.openUrl(web);
        }
    };

    private final Observer<String> emailObserver = new Observer<String>() {

        @Override
        public void onChanged(String email) {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.LABORATORIO_INFORMACOES, EventCategory.INTERACAO, "Email", viewModel.getRazaoSocial());
            navigator.messageNavigator.sendEmail(email);
        }
    };

    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
            // The Boolean is unboxed here, so the loading LiveData must carry only true or false.
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            updateVisibility();
        }
    };

    private final Observer<List<Section<Notice>>> sectionsObserver = new Observer<List<Section<Notice>>>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(List<Section<Notice>> sections) {
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();

            // A non-empty list leaves emptyView as it was. Only errorObserver receiving a null
            // error sets it back to GONE.
            if (sections.isEmpty()) {
                EmptyState emptyState = EmptyStateFactory.createEmptyState();

                emptyView.setEmptyState(emptyState);
                emptyView.setVisibility(View.VISIBLE);
                updateVisibility();
            }
        }
    };

    private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
        @Override
        public void onChanged(ErrorResponse errorResponse) {
            // A non-null error shows an error state whose action retries through
            // viewModel.retry().
            if (errorResponse != null) {
                EmptyState emptyState = EmptyStateFactory.fromError(errorResponse);
                emptyState.setVisibility(View.VISIBLE);
                emptyState.setActionListener(retryListener);

                emptyView.setEmptyState(emptyState);
            }

            // Example: a null error sets emptyView GONE. If the progress bar is also GONE,
            // updateVisibility then shows the list again.
            emptyView.setVisibility(errorResponse == null ? View.GONE : View.VISIBLE);
            updateVisibility();
        }
    };

    /**
     * Held as a field so each error state built in errorObserver reuses the same retry action.
     */
    private final ActionCallback retryListener = new ActionCallback() {
        @Override
        public void onAction() {
            viewModel.retry();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_informacoes_laboratorio, container, false);
        // The observers dereference navigator, so it is set before observeViewModel.
        navigator = new NavigatorHub(this);

        // The adapter must exist before bindViews, because bindViews attaches it to the
        // RecyclerView.
        setupAdapter();
        bindViews();

        // Subscribes here only if the view model was set before the view existed. Otherwise
        // bindViewModel does it when started.
        if (viewModel != null) {
            observeViewModel();
        }

        return rootView;
    }

    /**
     * Sets up the adapter.
     */
    private void setupAdapter() {
        adapter = new SectionAdapter(getContext());
        TextDelegate textJustifiedDelegate = new TextDelegate();
        // Only view type 1 has a delegate registered on this adapter.
        adapter.addDelegate(1, textJustifiedDelegate);
    }

    /**
     * Observes the {@link #viewModel}.
     */
    private void observeViewModel() {
        // Using the view lifecycle owner ends these subscriptions when the view is destroyed. A
        // recreated view subscribes again through onCreateView.
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getEmailEvent().observe(getViewLifecycleOwner(), emailObserver);
        viewModel.getSiteEvent().observe(getViewLifecycleOwner(), webObserver);
        viewModel.getTelefoneEvent().observe(getViewLifecycleOwner(), phoneObserver);
    }

    /**
     * Binds the views.
     */
    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.informacoes_recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = rootView.findViewById(R.id.load_progress_bar);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    /**
     * Updates the visibility of the views.
     */
    private void updateVisibility() {
        // Example: a VISIBLE progress bar and a GONE empty view hide the list. When both are GONE,
        // the list is shown.
        if (progressBar.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // The cast throws ClassCastException if any other ViewModel type is passed.
        this.viewModel = (LaboratorioViewModel) viewModel;

        // A started fragment already has its view, so getViewLifecycleOwner inside
        // observeViewModel is valid at this point.
        if (isStarted()) {
            observeViewModel();
        }
    }
}
