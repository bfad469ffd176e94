/*
 * Loads one bula and renders it as HTML topics for a viewer, exposing content, zoom, loading,
 * visibility, two kinds of empty state and a table event. loadBulaById hands a Bula to handleBula
 * once. A Bula that may be shown and already has items is rendered directly. One that may be shown
 * but has no items is fetched through the repository with the stored id and type. Anything else
 * produces an unavailable or restricted state. Repository results come back through bulaCallback
 * into handleBula, and topic titles are indexed the same way as the topic ids in the HTML, which
 * isLastTopic relies on.
 */
package app.viewmodel;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import repository.MedicamentoRepository;
import app.repository.ResultCallback;
import app.persist.Persisted;
import helper.EmptyStateFactory;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Bula;
import net.selrovia.medicamentos.model.medicamento.BulaItem;
import net.selrovia.medicamentos.model.medicamento.BulaTipo;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.HtmlElement;
import net.selrovia.medicamentos.model.ui.HtmlTable;

public class BulaViewModel extends BaseViewModel {

    /**
     * Zoom moves in steps of 5, and stepping stops once the value reaches 80 or 125; for example,
     * 120 steps up to 125, after which zoomIn does nothing.
     */
    private final int zoomStep = 5;
    private final int zoomMin = 80;
    private final int zoomMax = 125;

    @Persisted
    private final MutableLiveData<Boolean> visible;
    @Persisted
    private final MutableLiveData<String> conteudoHtml;
    @Persisted
    private final MutableLiveData<EmptyState> emptyState;
    @Persisted
    private final MutableLiveData<EmptyState> accessState;
    @Persisted
    private final MutableLiveData<Integer> zoom;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private int pagina;
    @Persisted
    private boolean bulaLoaded;
    @Persisted
    private Long bulaId;
    @Persisted
    private BulaTipo bulaTipo;
    @Persisted
    private List<String> topicTitles;
    @Persisted
    private HtmlElement elemento;
    private final MedicamentoRepository repository;
    private final MutableLiveEvent<HtmlTable> tableEvent;



    private void clearStates() {
        accessState.setValue(null);
        emptyState.setValue(null);
    }

    /**
     * Chooses the message by the first check that fails. A missing or unavailable bula is reported
     * as not yet available. An available one without access gets a restricted state in
     * accessState, worded by whether its type is PROFISSIONAL. The remaining case, an available
     * and permitted bula not flagged for display, is reported as not found.
     */
    private void showUnavailable(Bula bula) {
        if (isNull(bula) || !bula.isBulaDisponivel()) {
            emptyState.setValue(EmptyStateFactory.messageState(R.string.bula_ainda_nao_dispinivel));
        }  else if (!bula.isAcessoPermitido()) {
            int msg = bula.getTipo() == BulaTipo.PROFISSIONAL ?
                    R.string.bula_disponivel_apenas_para_profissionais : R.string.bula_disponivel_apenas_para_cadastrados;
            accessState.setValue(EmptyStateFactory.restrictedState(msg));
        } else {
            emptyState.setValue(EmptyStateFactory.messageState(R.string.bula_nao_encontrada));
        }
    }

    private void handleBula(Bula bula) {
        boolean acessoPermitido = false;
        if(nonNull(bula)) {
            // A bula counts as showable only if access is permitted, it is available and it is
            // flagged for display. bulaTipo is recorded even when it is not showable, so a later
            // reload requests the same type.
            acessoPermitido = bula.isAcessoPermitido() && bula.isBulaDisponivel() && bula.isExibirBula();
            bulaTipo = bula.getTipo();
        }
        if(acessoPermitido && bula.hasContent()) {
            conteudoHtml.setValue(buildHtml(bula));
            collectTitles(bula);
            emptyState.setValue(null);
            loading.setValue(false);
        } else if(acessoPermitido) {
            loadBula();
        } else {
            // Clearing the titles means getTopicTitles returns no titles for a bula that is not
            // shown.
            topicTitles.clear();
            showUnavailable(bula);
            loading.setValue(false);
        }
    }

    private final ResultCallback<Bula> bulaCallback = new ResultCallback<Bula>() {

        @Override
        public void onFinish() {
            loading.setValue(false);
        }

        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onError(ErrorResponse response) {
            // Both states are cleared first so a restricted state from an earlier result does not
            // stay beside the error state.
            clearStates();
            emptyState.setValue(EmptyStateFactory.fromError(response));
        }

        @Override
        public void onSuccess(Bula bula) {
            handleBula(bula);
        }
    };

    /**
     * Wraps one item in a div whose id is the item's order, with the title as an h2 header
     * followed by the item's content as given.
     */
    private StringBuilder buildTopicHtml(BulaItem bulaItem) {
        return new StringBuilder()
                .append(String.format("<div class='topic' id='%s'>", bulaItem.getOrder()))
                .append(String.format("<h2 class='topic-header'>%s</h2>", bulaItem.getTitulo()))
                .append(bulaItem.getConteudo())
                .append("</div>");
    }

    private String buildHtml(Bula bula) {
        StringBuilder stringBuilder = new StringBuilder();
        if(nonNull(bula) && bula.hasContent()) {
            int index = 0;
            for(BulaItem bulaItem : bula.getItens()) {
                // Orders run 0, 1, 2 in list order, matching the positions at which collectTitles
                // stores the titles, so a topic id also indexes topicTitles.
                bulaItem.setOrder(index);
                stringBuilder.append(buildTopicHtml(bulaItem));
                index++;
            }
        }
        return stringBuilder.toString();
    }

    private void collectTitles(Bula bula) {
        // Every assignment in this class creates an ArrayList, which the cast in getTopicTitles
        // relies on.
        this.topicTitles = new ArrayList<>();
        if (nonNull(bula) && bula.hasContent()) {
            for (BulaItem bulaItem : bula.getItens()) {
                topicTitles.add(bulaItem.getTitulo());
            }
        }
    }

    /**
     * Clears both states and raises loading before the request; bulaCallback.onFinish lowers it
     * again.
     */
    private void loadBula() {
        clearStates();
        loading.setValue(true);
        repository.getBula(bulaId, bulaTipo, bulaCallback);
    }

    public BulaViewModel(MedicamentoRepository medicamentoRepo, boolean loaded) {
        super();
        this.repository = medicamentoRepo;
        this.visible = new MutableLiveData<>();
        this.conteudoHtml = new MutableLiveData<>();
        this.emptyState = new MutableLiveData<>();
        this.accessState = new MutableLiveData<>();
        this.zoom = new MutableLiveData<>();
        this.tableEvent = new MutableLiveEvent<>();
        this.loading = new MutableLiveData<>();
        this.topicTitles = new ArrayList<>();
        this.elemento = new HtmlElement();
        this.bulaId = 0L;
        this.bulaTipo = BulaTipo.UNKNOWN;
        // When not yet loaded, the content starts hidden and loading; otherwise visible and
        // loading hold no value until set.
        if(!loaded) {
            this.visible.setValue(false);
            this.loading.setValue(true);
        }
    }

    public boolean identity(boolean condition) {
        return condition;
    }

    public boolean isLastTopic(boolean attending) {
        // True when attending is set, or when the current element id is at or beyond the last
        // title index; with five titles, ids 4 and up count as the last topic.
        return attending || (nonNull(elemento) && elemento.getElementId() >= topicTitles.size() -1);
    }

    public void zoomIn() {
        Integer z = zoom.getValue();
        if (!isMaxZoom()) {
            // The bound is checked before the step is added, so a value placed between steps by
            // setZoom, say 123, steps up to 128.
            z += zoomStep;
            zoom.setValue(z);
        }
    }

    public void zoomOut() {
        Integer z = zoom.getValue();
        if (!isMinZoom()) {
            z -= zoomStep;
            zoom.setValue(z);
        }
    }

    public boolean isMaxZoom() {
        Integer z = zoom.getValue();
        return nonNull(z) && z >= zoomMax;
    }

    public boolean isMinZoom() {
        Integer z = zoom.getValue();
        return nonNull(z) && z <= zoomMin;
    }

    public void reload() {
        loadBula();
    }

    public void setPagina(int pagina) {
        this.pagina = pagina;
    }

    public void setZoom(int zoom) {
        // Skips setValue for an unchanged zoom so observers are not notified twice; this setter
        // does not check the 80 to 125 range.
        if(isNull(this.zoom.getValue()) || this.zoom.getValue()!= zoom) {
            this.zoom.setValue(zoom);
        }
    }

    public void setElemento(String elemento) {
        setElementoPosition(elemento, "0");
    }

    public void setElementoPosition(String elemento, String posicao) {
        // Both strings are parsed as decimal numbers; Double.parseDouble throws
        // NumberFormatException for text that is not a number and NullPointerException for null.
        double doubleElemento = Double.parseDouble(elemento);
        double doublePosicao = Double.parseDouble(posicao);
        this.elemento = new HtmlElement(doubleElemento, doublePosicao);
    }

    public void setVisible(boolean visible) {
        this.visible.setValue(visible);
    }

    public void postTable(String titulo, String html) {
        tableEvent.postValue(new HtmlTable(html, titulo));
    }

    public void loadBulaById(Bula bula, long bulaId) {
        // Only the first call takes effect; later calls with another Bula or id are ignored while
        // bulaLoaded is true, and nothing here resets it.
        if(bulaLoaded) return;
        bulaLoaded = true;
        this.bulaId = bulaId;
        handleBula(bula);
    }

    public LiveEvent<HtmlTable> getTableEvent() {
        return tableEvent;
    }

    public LiveData<Integer> getZoom() {
        return zoom;
    }

    public LiveData<String> getConteudo() {
        return conteudoHtml;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getVisible() {
        return visible;
    }

    public LiveData<EmptyState> getEmptyState() {
        return emptyState;
    }

    public int getPagina() {
        return pagina;
    }

    public HtmlElement getElemento() {
        return elemento;
    }

    public LiveData<EmptyState> getAccessState() {
        return accessState;
    }

    public ArrayList<String> getTopicTitles() {
        return (ArrayList<String>) topicTitles;
    }
}
