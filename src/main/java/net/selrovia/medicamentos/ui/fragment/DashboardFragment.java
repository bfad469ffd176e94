/*
 * Shows the dashboard as a sectioned RecyclerView fed by a DashboardSectionsViewModel, with
 * pull-to-refresh and a progress bar for the first load. onCreateView inflates the layout, binds
 * the views and builds the adapter and list. Only afterwards does setViewModel attach the view
 * model and subscribe the observers, so the view must exist before a view model is set. Section
 * lists replace the adapter content wholesale, loading and refreshing flags toggle the widgets,
 * and notification lists are re-posted as events. While resumed, the fragment also takes reload
 * events from the event bus and records the medicamento they carry as last accessed.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.BaseFragment;

import app.viewmodel.DashboardSectionsViewModel;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.DashboardNotificacao;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.Section;
import net.selrovia.medicamentos.model.ui.events.BaseEvent;
import net.selrovia.medicamentos.model.ui.events.DashBoardReloadEvent;
import net.selrovia.medicamentos.model.ui.events.UpdateNotificacoesEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import decorations.ListDividerDecoration;

import sections.EstatisticasSection;
import sections.EmptyMessageSection;
import delegates.MedicamentoDelegate;

import adapters.SectionAdapter;

import app.analytics.ScreenName;

public class DashboardFragment extends BaseFragment {

    private SectionAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private View rootView;
    private DashboardSectionsViewModel viewModel;

    /**
     * Each emission replaces every section in the adapter and redraws the whole list, with no
     * item-level diff.
     */
    private final Observer<List<Section>> sectionsObserver = new Observer<List<Section>>() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onChanged(List<Section> sections) {
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * While loading, the list is hidden behind the progress bar and swipe-to-refresh is disabled,
     * so a pull gesture cannot start a refresh during the load. A false value brings the list back
     * and re-enables the gesture.
     */
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            if (visible) {
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setEnabled(true);
            }
        }
    };

    /**
     * Drives only the swipe spinner, and the list stays visible during a refresh, unlike the
     * loading state above.
     */
    private final Observer<Boolean> refreshingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean visible) {
            swipeRefreshLayout.setRefreshing(visible);
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.refresh();
        }
    };

    /**
     * Notifications are not drawn here. Each list is wrapped in an UpdateNotificacoesEvent and
     * posted on the event bus for whatever subscribes.
     */
    private final Observer<List<DashboardNotificacao>> notificacoesObserver = DashboardFragment::postNotificacoesEvent;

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

        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        bindViews();

        setupAdapter();

        setupRecyclerView();

        setupSwipeRefresh();

        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.DASHBOARD);

        return rootView;
    }

    /**
     * Must be called after onCreateView, because observeViewModel binds to the view lifecycle
     * owner and the observers touch the adapter and views created there.
     */
    public void setViewModel(DashboardSectionsViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DashBoardReloadEvent event) {
        // Events that arrive before a view model is set are dropped. DetalhesFragment posts this
        // event when a medicamento loads or its favorite flag changes, so that medicamento is
        // added to the last-accessed list here.
        if (event != null && viewModel != null) {
            Medicamento medicamento = event.getMedicamento();
            if (medicamento != null) {
                viewModel.addUltimoAcessado(medicamento);
            }
        }
    }

    private static void postNotificacoesEvent(List<DashboardNotificacao> notificacoes) {
        new UpdateNotificacoesEvent(notificacoes).postEvent();
    }

    private void bindViews() {

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);

        recyclerView = rootView.findViewById(R.id.items_recycler_view);

        progressBar = rootView.findViewById(R.id.load_progress_bar);

    }

    /**
     * The three delegates are registered under keys 1, 2 and 3 before the adapter is handed to the
     * RecyclerView, so sectionsObserver always finds a configured adapter.
     */
    private void setupAdapter() {
        adapter = new SectionAdapter(getContext());

        EstatisticasSection estatisticasSection = new EstatisticasSection();

        adapter.addDelegate(1, estatisticasSection);

        MedicamentoDelegate ultimosAcessadosSection = new MedicamentoDelegate();

        adapter.addDelegate(2, ultimosAcessadosSection);

        EmptyMessageSection emptyMessageSection = new EmptyMessageSection();

        adapter.addDelegate(3, emptyMessageSection);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ListDividerDecoration itemDecoration = new ListDividerDecoration(getContext());

        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private void observeViewModel() {
        // All four subscriptions use the view lifecycle owner, so they end when the view is
        // destroyed and no update reaches released widgets.
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), refreshingObserver);
        viewModel.getNotifications().observe(getViewLifecycleOwner(), notificacoesObserver);
    }

}
