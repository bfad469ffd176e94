package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.MedicamentoDetailViewModel;

import decorations.ListDividerDecoration;

import delegates.MedicamentoDelegate;
import delegates.TextDelegate;
import delegates.LogoDelegate;

import infodelegates.OpcoesDelegate;
import infodelegates.LactacaoDelegate;
import infodelegates.GravidezDelegate;
import infodelegates.RegistroDelegate;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Laboratorio;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.CardSection;

import navigation.NavigatorHub;

/**
 * {@link Fragment} to display the informations from
 * {@link Medicamento}.
 *
 */
public class MedicamentoInfoFragment extends ViewModelFragment {

    private View rootView;
    private SectionAdapter adapter;
    private MedicamentoDetailViewModel viewModel;
    private NavigatorHub navigator;

    /**
     * {@link Observer} to observe the screen informations.
     */
    private final Observer<List<CardSection>> sectionsObserver = new Observer<List<CardSection>>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(List<CardSection> sections) {
            // The whole list is replaced at once, so every row is rebound. That is why the
            // "NotifyDataSetChanged" lint check is suppressed here.
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * {@link Observer} to observe the {@link Laboratorio} that
     * has been selected.
     */
    private final Observer<Laboratorio> laboratorioObserver = new Observer<Laboratorio>() {
        @Override
        public void onChanged(Laboratorio laboratorio) {
            // laboratorio must not be null, because its name is read for the event label. The
            // event is tracked before navigation starts.
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.MEDICAMENTO_INFORMACOES, EventCategory.LABORATORIO, "Laboratório", laboratorio.getNomeFantasia());
            navigator.laboratoryNavigator.openLaboratory(laboratorio);
        }
    };

    /**
     * {@link Observer} to listen when some general text should be search.
     */
    private final Observer<String> searchObserver = new Observer<String>() {
        @Override
        public void onChanged(String textToSearch) {
            MedicamentosApplication.getAnalytics().trackEventWithLabel(ScreenName.MEDICAMENTO_INFORMACOES, EventCategory.PESQUISA, "Pesquisar termo", textToSearch);
            navigator.searchNavigator.searchWithText(textToSearch);
        }
    };

    /**
     * {@link Observer} to listen to the medicamento that was clicked.
     */
    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            // medicamento and its getTipoMedicamento() must be non-null, because both are
            // dereferenced for the event.
            MedicamentosApplication.getAnalytics().trackEvent(ScreenName.MEDICAMENTO_INFORMACOES, EventCategory.INTERACAO, "Equivalência farmacêutica", medicamento.getTipoMedicamento().getTipo(), medicamento.getCodigo());
            navigator.medicamentoNavigator.showDetails(medicamento);
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_informacoes, container, false);
        // The observers dereference navigator, so it has to exist before observeViewModel subscribes
        // them.
        navigator = new NavigatorHub(this);

        // The adapter must be created first, because setupRecyclerView attaches it. With the order
        // reversed, the list would get a null adapter.
        setupAdapter();
        setupRecyclerView();

        // The view model can arrive before or after the view is created. If it arrived first, this
        // subscribes now. Otherwise bindViewModel subscribes once the fragment is started.
        if (viewModel != null) {
            observeViewModel();
        }

        return rootView;
    }

    /**
     * Sets up the {@link #adapter} and links all the delegates to the adapter.
     */
    private void setupAdapter() {
        adapter = new SectionAdapter(getContext());

        RegistroDelegate registroDelegate = new RegistroDelegate();
        OpcoesDelegate opcoesDelegate = new OpcoesDelegate();
        TextDelegate textDelegate = new TextDelegate();
        GravidezDelegate gravidezDelegate = new GravidezDelegate();
        LactacaoDelegate lactacaoDelegate = new LactacaoDelegate();
        LogoDelegate logoDelegate = new LogoDelegate();
        MedicamentoDelegate medicamentoDelegate = new MedicamentoDelegate();

        // Each delegate is registered under its section view type.
        adapter.addDelegate(1, registroDelegate);
        // Types 2 and 4 share the same TextDelegate instance.
        adapter.addDelegate(2, textDelegate);
        adapter.addDelegate(3, opcoesDelegate);
        adapter.addDelegate(4, textDelegate);
        adapter.addDelegate(5, gravidezDelegate);
        adapter.addDelegate(6, lactacaoDelegate);
        adapter.addDelegate(7, logoDelegate);
        adapter.addDelegate(8, medicamentoDelegate);
    }

    /**
     * Observes the {@link #viewModel}.
     */
    private void observeViewModel() {
        // Subscriptions use the view lifecycle, so they stop when the view is destroyed and are
        // added again on the next onCreateView. LiveData ignores a second observe of the same
        // observer with the same owner.
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
        viewModel.getLaboratorioEvent().observe(getViewLifecycleOwner(), laboratorioObserver);
        viewModel.getTextEvent().observe(getViewLifecycleOwner(), searchObserver);
        viewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
    }

    /**
     * Sets up the {@link RecyclerView} that displays the informations
     * about the {@link #viewModel}.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.info_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        // Passing any other ViewModel type throws ClassCastException.
        this.viewModel = (MedicamentoDetailViewModel) viewModel;

        // When not yet started, onCreateView makes the subscription instead.
        if (isStarted()) {
            observeViewModel();
        }
    }
}
