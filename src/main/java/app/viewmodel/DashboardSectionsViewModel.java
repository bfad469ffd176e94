/*
 * Loads the dashboard for the session user's last access date and turns it into two sections:
 * statistics per medicine type, then recently accessed medicines or a placeholder. Each item gets
 * an observeForever observer that forwards taps to medicamentoEvent or, as a new Pesquisa, to
 * pesquisaEvent. loadDashboard is the first load and also publishes notifications, while refresh
 * reloads only the sections. onPause trims the stored dashboard, and onResume rebuilds the
 * sections from it or restarts an unfinished load. addUltimoAcessado updates the recent list
 * locally without making a request.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.persist.Persisted;
import repository.DashboardRepository;
import app.repository.ResultCallback;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Dashboard;
import net.selrovia.medicamentos.model.DashboardNotificacao;
import net.selrovia.medicamentos.model.Estatisticas;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.TipoMedicamento;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.DecorationSettings;
import net.selrovia.medicamentos.model.ui.Section;
import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Builds the dashboard as exactly two sections, statistics first and recently accessed second.
 * Taps on items become one-shot medicine and search events.
 */
public class DashboardSectionsViewModel extends BaseViewModel {
    /**
     * Must not be null, because both fetches read getDataUltimoAcesso from it.
     */
    private final Usuario usuario;
    private final DashboardRepository repository;

    private final MutableLiveEvent<Medicamento> medicamentoEvent;
    private final MutableLiveEvent<Pesquisa> pesquisaEvent;

    @Persisted
    private Dashboard dashboard;
    @Persisted
    private final MutableLiveData<List<DashboardNotificacao>> notifications;
    /**
     * Not persisted, so onResume rebuilds it from dashboard.
     */
    private final MutableLiveData<List<Section>> sections;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    /**
     * Becomes true only in the else branch of refresh. It is cleared by that request's onFinish,
     * by loadDashboard and by onResume.
     */
    private final MutableLiveData<Boolean> refreshing;

    /**
     * Relays a tap on any recently accessed item to the single medicine event the screen observes.
     */
    private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
        @Override
        public void onChanged(Medicamento medicamento) {
            medicamentoEvent.setValue(medicamento);
        }
    };
    /**
     * Each tap on a statistics item emits a new search event for that item's medicine type.
     */
    private final Observer<TipoMedicamentoItem> pesquisaObserver = new Observer<TipoMedicamentoItem>() {
        @Override
        public void onChanged(TipoMedicamentoItem item) {
            // A new Pesquisa is built on every tap, so each tap emits a distinct object.
            Pesquisa pesquisa = new Pesquisa("", item.getTipoMedicamento(), null, 1, 20);
            pesquisaEvent.setValue(pesquisa);
        }
    };

    public DashboardSectionsViewModel(final DashboardRepository repository, final Usuario usuario, boolean restore) {
        this.usuario = usuario;
        this.repository = repository;

        // Starts as an empty Dashboard, so onPause and addUltimoAcessado have an object to work on
        // before any reply arrives.
        this.dashboard = new Dashboard();

        this.loading = new MutableLiveData<>();
        this.refreshing = new MutableLiveData<>();

        this.sections = new MutableLiveData<>();
        this.notifications = new MutableLiveData<>();

        this.medicamentoEvent = new MutableLiveEvent<>();
        this.pesquisaEvent = new MutableLiveEvent<>();

        // With restore set, no request is made here. onResume reloads only if loading was left
        // true.
        if (!restore) {
            // loadDashboard uses setValue, so a non-restored instance must be created on the main
            // thread.
            this.loadDashboard();
        }
    }

    /**
     * An empty list still counts as present, unlike hasUltimosAcessados, which also needs at least
     * one entry.
     */
    private boolean hasNotificacoes(Dashboard dashboard) {
        return dashboard != null && dashboard.getNotificacoes() != null;
    }

    /**
     * For example, a null list or a size of 0 gives false and the placeholder section, while one
     * entry gives true.
     */
    private boolean hasUltimosAcessados(Dashboard dashboard) {
        return dashboard != null && dashboard.getUltimosAcessados() != null && dashboard.getUltimosAcessados().size() > 0;
    }

    /**
     * Accepts a null dashboard. Every builder checks for null, so the statistics section and the
     * empty placeholder are still shown.
     */
    private void updateDashboard(final Dashboard dashboard) {
        // The dashboard is stored first, so onResume and addUltimoAcessado later work on this
        // reply. Each call builds new item objects and attaches the observers to them again.
        this.dashboard = dashboard;

        List<Section> sections = new ArrayList<>();

        // Statistics always come first. The second section is either the filled list or the
        // placeholder, never both, so the list always has exactly two sections.
        sections.add(buildEstatisticasSection(dashboard));

        if (hasUltimosAcessados(dashboard)) {
            sections.add(buildUltimosAcessadosSection(dashboard));
        } else {
            sections.add(buildEmptyUltimosAcessadosSection());
        }

        this.sections.setValue(sections);
    }

    private Section<ResourceItem> buildEmptyUltimosAcessadosSection() {
        // Uses type 3 with a single ResourceItem (icon and text), unlike the type 2 used by the
        // filled list.
        Section<ResourceItem> section = new Section<>(3);
        section.setTitle(R.string.ultimos_acessados);
        section.add(new ResourceItem(R.drawable.ic_ultimos_acessados, R.string.nenhum_medicamento_acessado));
        return section;
    }

    private List<MedicamentoItem> buildUltimosAcessadosItems(Dashboard dashboard) {
        List<MedicamentoItem> items = new ArrayList<>();
        if (hasUltimosAcessados(dashboard)) {
            for (Medicamento medicamento : dashboard.getUltimosAcessados()) {
                MedicamentoItem item = new MedicamentoItem(medicamento);
                // observeForever has no lifecycle owner, so taps reach medicamentoObserver even
                // when no screen is observing medicamentoEvent.
                item.getMedicamentoEvent().observeForever(medicamentoObserver);
                items.add(item);
            }
        }
        return  items;
    }

    private Section<MedicamentoItem> buildUltimosAcessadosSection(Dashboard dashboard) {
        Section<MedicamentoItem> section = new Section<>(2);
        section.setTitle(R.string.ultimos_acessados);
        // Only the filled list gets the inset decoration. The placeholder section gets none.
        section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_inset_default));
        section.addAll(buildUltimosAcessadosItems(dashboard));
        return section;
    }

    private TipoMedicamentoItem buildEstatisticaItem(TipoMedicamento tipo, Long quantidade) {
        // quantidade is passed as it is, so it is null when the dashboard has no statistics.
        TipoMedicamentoItem item = new TipoMedicamentoItem(tipo, quantidade);
        item.getEvent().observeForever(pesquisaObserver);
        return item;
    }

    private List<TipoMedicamentoItem> buildEstatisticasItems(Dashboard dashboard) {
        List<TipoMedicamentoItem> items = new ArrayList<>();
        // For example, statistics with a referencia count of 12 give a REFERENCIA item with 12. A
        // null dashboard gives four items with null counts.
        if (dashboard != null && dashboard.getEstatisticas() != null) {
            Estatisticas estatisticas = dashboard.getEstatisticas();
            // The four types always appear in this order, with or without statistics.
            items.add(buildEstatisticaItem(TipoMedicamento.REFERENCIA, estatisticas.getQuantidadeReferencia()));
            items.add(buildEstatisticaItem(TipoMedicamento.GENERICO, estatisticas.getQuantidadeGenerico()));
            items.add(buildEstatisticaItem(TipoMedicamento.SIMILAR, estatisticas.getQuantidadeSimilar()));
            items.add(buildEstatisticaItem(TipoMedicamento.OUTROS, estatisticas.getQuantidadeOutros()));
        } else {
            items.add(buildEstatisticaItem(TipoMedicamento.REFERENCIA, null));
            items.add(buildEstatisticaItem(TipoMedicamento.GENERICO, null));
            items.add(buildEstatisticaItem(TipoMedicamento.SIMILAR, null));
            items.add(buildEstatisticaItem(TipoMedicamento.OUTROS, null));
        }

        return items;
    }

    private Section<TipoMedicamentoItem> buildEstatisticasSection(Dashboard dashboard) {
        Section<TipoMedicamentoItem> section = new Section<>(1);
        section.setTitle(R.string.medicamentos);
        section.setItemsDecoration(new DecorationSettings(R.drawable.drawable_item_decorator_estatisticas));
        section.addAll(buildEstatisticasItems(dashboard));
        return section;
    }

    /**
     * The initial load. It also publishes notifications, which refresh never does.
     */
    private void loadDashboard() {
        // loading is set first, so a refresh called during this request sees it and sends nothing.
        // refreshing is cleared at the same time.
        loading.setValue(Boolean.TRUE);
        refreshing.setValue(Boolean.FALSE);
        ResultCallback<Dashboard> callback = new ResultCallback<Dashboard>() {
            @Override
            public void onFinish() {
                // Clearing loading here is what lets refresh start its own requests again.
                loading.setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(Dashboard dashboard) {
                updateDashboard(dashboard);
                // Notifications are published only when the list is non-null, so a missing list
                // keeps the previous value.
                if (hasNotificacoes(dashboard)) {
                    notifications.setValue(dashboard.getNotificacoes());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                // On failure, the previous dashboard is replaced by an empty one, which shows four
                // statistics items with null counts plus the placeholder. Notifications keep their
                // previous value.
                Dashboard dashboard = new Dashboard();
                updateDashboard(dashboard);
            }

            @Override
            public void onStart() {
                notifyListener();
            }
        };
        // Both this request and refresh send the same last access date, taken from the user given
        // at construction.
        repository.fetchDashboard(usuario.getDataUltimoAcesso(), callback);
    }

    public LiveData<List<DashboardNotificacao>> getNotifications() {
        return notifications;
    }

    public LiveData<List<Section>> getSections() {
        return sections;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    /**
     * A refresh requested while the initial load runs only clears the refreshing flag and starts
     * no second request.
     */
    public void refresh() {
        // A loading value that was never set counts as not loading, so the first refresh of a
        // restored instance sends a request.
        if (loading.getValue() != null && loading.getValue()) {
            // postValue applies the value later on the main thread, so this method may be called
            // from any thread.
            refreshing.postValue(Boolean.FALSE);
        } else {
            loading.postValue(Boolean.FALSE);
            refreshing.postValue(Boolean.TRUE);

            ResultCallback<Dashboard> callback = new ResultCallback<Dashboard>() {
                @Override
                public void onFinish() {
                    refreshing.setValue(Boolean.FALSE);
                }

                @Override
                public void onSuccess(Dashboard dashboard) {
                    updateDashboard(dashboard);
                }

                // On failure, the sections keep their current content.
                @Override
                public void onError(ErrorResponse error) { }

                @Override
                public void onStart() {
                    notifyListener();
                }
            };
            repository.fetchDashboard(usuario.getDataUltimoAcesso(), callback);
        }
    }

    @Override
    public void onResume() {
        // The refreshing indicator is always cleared on resume.
        refreshing.setValue(Boolean.FALSE);

        // sections is not persisted, so it is rebuilt from the stored dashboard. A load left
        // unfinished is restarted instead.
        if (loading.getValue() != null && loading.getValue()) {
            loadDashboard();
        } else {
            updateDashboard(this.dashboard);
        }
    }

    @Override
    public void onPause() {
        // updateDashboard reads neither favorites nor notifications, so dropping them here leaves
        // the sections unchanged on resume.
        if (this.dashboard == null) {
            return;
        }
        this.dashboard.setFavoritos(null);
        this.dashboard.setNotificacoes(null);
    }

    /**
     * Does nothing when either the dashboard or the medicine is null.
     */
    public void addUltimoAcessado(Medicamento medicamento) {
        if (dashboard != null && medicamento != null) {
            // When the dashboard already has a list, it is edited in place. A null list is
            // replaced by a new one, which setUltimosAcessados stores back.
            List<Medicamento> items = dashboard.getUltimosAcessados();
            if (items == null) {
                items = new ArrayList<>();
            }
            Medicamento exists = null;
            // Entries are matched by codigo, so a different object for the same medicine still
            // counts as a repeat and is replaced by the new one.
            for (Medicamento item : items) {
                // Each stored item must have a non-null codigo, because equals is called on it.
                if (item.getCodigo().equals(medicamento.getCodigo())) {
                    exists = item;
                    break;
                }
            }
            // Move to the front, keeping at most five entries
            items.remove(exists);
            items.add(0, medicamento);
            // Example: with [A,B,C,D,E], adding C gives [C,A,B,D,E]. Adding F gives [F,A,B,C,D,E],
            // and E is dropped.
            if (items.size() > 5) {
                items.remove(items.size() - 1);
            }
            this.dashboard.setUltimosAcessados(items);

            // Rebuilding the sections shows the new order, and a first entry replaces the
            // placeholder section.
            updateDashboard(dashboard);
        }
    }

    /**
     * Fired when any recently accessed item is tapped, through medicamentoObserver.
     */
    public LiveEvent<Medicamento> getMedicamentoEvent() {
        return medicamentoEvent;
    }

    /**
     * Fired when any statistics item is tapped, through pesquisaObserver.
     */
    public LiveEvent<Pesquisa> getPesquisaEvent() {
        return pesquisaEvent;
    }
}
