/*
 * Builds the notifications screen. onCreateView finds the TabbedFragment in the layout, sets its
 * title and page listener, gives it four pages made by createPages, and then selects a page
 * someone asked for. createPages makes one view model per page through its factory, scoped to this
 * fragment, and observes each page's open event to navigate. Medicines open their details,
 * requests open their medicine when they have one, and news opens the news item. Selecting a page
 * posts a ReadNotificacoesEvent for that position's notification type.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.NovosMedicamentosViewModel;
import app.viewmodel.MedicamentosAtualizadosViewModel;
import app.viewmodel.NewsViewModel;
import app.viewmodel.SolicitacaoListViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.Solicitacao;
import net.selrovia.medicamentos.model.TipoNotificacao;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.model.ui.PageSelectListener;
import net.selrovia.medicamentos.model.ui.events.NotificacaoPageEvent;
import net.selrovia.medicamentos.model.ui.events.ReadNotificacoesEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.fragment.TabbedFragment;
import net.selrovia.medicamentos.viewmodel.factory.MedicamentosAtualizadosViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.NovidadesListViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.NovosMedicamentosViewModelFactory;
import net.selrovia.medicamentos.viewmodel.factory.SolicitacoesViewModelFactory;

import repository.MedicamentoRepository;
import repository.NovidadesRepository;
import repository.ServiceLocator;

/**
 * Notification centre, the notifications tab root. A TabbedFragment shows the new, updated,
 * requests and news pages in NotificacaoPageEvent.PageIndex order; a pending NotificacaoPageEvent
 * picks the page, and each selected page marks its notification type read.
 */
public class NotificacoesFragment extends BaseFragment {

    private NavigatorHub navigator;
    private TabbedFragment tabbedFragment;

    private final Observer<Medicamento> medicamentoObserver = medicamento -> navigator.medicamentoNavigator.showDetails(medicamento);

    private final Observer<Novidade> novidadeObserver = novidade -> navigator.novidadeNavigator.showNovidade(novidade);

    // A request about a medicine (a review) opens that medicine.
    private final Observer<Solicitacao> solicitacaoObserver = solicitacao -> {
        // Requests without a medicine code open nothing; a Medicamento carrying only the code is
        // enough to open its details.
        if (solicitacao.getCodigoMedicamento() != null) {
            Medicamento medicamento = new Medicamento();
            medicamento.setCodigo(solicitacao.getCodigoMedicamento());
            navigator.medicamentoNavigator.showDetails(medicamento);
        }
    };

    /**
     * The type comes from the position, so the page order built in createPages must match what
     * TipoNotificacao.getTipoFromPage expects.
     */
    private final PageSelectListener pageSelectListener = position -> new ReadNotificacoesEvent(TipoNotificacao.getTipoFromPage(position)).postEvent();

    /**
     * The medicines pages list what came since the user's last access.
     */
    private List<PageItem> createPages(Bundle savedInstanceState) {
        // A user must be in session here: their last access date is where the new and updated
        // lists start, and their visitor flag goes to the requests page.
        Usuario usuario = MedicamentosApplication.getSessionManager().getUsuario();
        Date since = usuario.getDataUltimoAcesso();
        MedicamentoRepository medicamentoRepository = ServiceLocator.getInstance().getMedicamentoRepository();
        NovidadesRepository novidadesRepository = ServiceLocator.getInstance().getNovidadesRepository();

        // Each provider is scoped to this fragment, so a recreated view gets the same view models,
        // and a factory with saved state runs only on first creation.
        NovosMedicamentosViewModel novosViewModel = new ViewModelProvider(this,
                new NovosMedicamentosViewModelFactory(this, savedInstanceState, medicamentoRepository, since))
                .get(NovosMedicamentosViewModel.class);
        MedicamentosAtualizadosViewModel atualizadosViewModel = new ViewModelProvider(this,
                new MedicamentosAtualizadosViewModelFactory(this, savedInstanceState, medicamentoRepository, since))
                .get(MedicamentosAtualizadosViewModel.class);
        SolicitacaoListViewModel solicitacoesViewModel = new ViewModelProvider(this,
                new SolicitacoesViewModelFactory(this, savedInstanceState, novidadesRepository, usuario.isVisitante()))
                .get(SolicitacaoListViewModel.class);
        NewsViewModel novidadesViewModel = new ViewModelProvider(this,
                new NovidadesListViewModelFactory(this, savedInstanceState, novidadesRepository))
                .get(NewsViewModel.class);

        // Observers follow the view's lifecycle, so each view creation adds them once and they
        // stop when that view is destroyed; both medicine pages share one observer.
        novosViewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
        atualizadosViewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
        solicitacoesViewModel.getSelected().observe(getViewLifecycleOwner(), solicitacaoObserver);
        novidadesViewModel.getOpenEvent().observe(getViewLifecycleOwner(), novidadeObserver);

        // Positions 0 to 3 are new, updated, requests and news, the order that tab selection and
        // NotificacaoPageEvent indices rely on.
        List<PageItem> pages = new ArrayList<>();
        pages.add(new PageItem(getString(R.string.novos), NewMedicinesFragment.class, novosViewModel));
        pages.add(new PageItem(getString(R.string.atualizados), MedicamentosAtualizadosFragment.class, atualizadosViewModel));
        pages.add(new PageItem(getString(R.string.solicitacoes), SolicitacoesFragment.class, solicitacoesViewModel));
        pages.add(new PageItem(getString(R.string.novidades), NoveltiesFragment.class, novidadesViewModel));
        return pages;
    }

    // A page asked for elsewhere (e.g. the news shortcut) is shown once, then the event is dropped.
    private void selectRequestedPage() {
        NotificacaoPageEvent pageEvent = NotificacaoPageEvent.getEvent();
        if (pageEvent != null) {
            // The event is removed before selecting, so a later view creation does not jump to the
            // same page again.
            pageEvent.removeEvent();
            tabbedFragment.setCurrentPage(pageEvent.getSelectedPage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_master, container, false);
        navigator = new NavigatorHub(this);

        tabbedFragment = (TabbedFragment) getChildFragmentManager().findFragmentById(R.id.tabbed_fragment);
        tabbedFragment.setToolbarTitle(getString(R.string.notificacoes));
        tabbedFragment.setPageSelectListener(pageSelectListener);
        // Pages are set before selectRequestedPage so that the requested index refers to a page
        // that exists.
        tabbedFragment.setPages(createPages(savedInstanceState));
        selectRequestedPage();
        return rootView;
    }
}
