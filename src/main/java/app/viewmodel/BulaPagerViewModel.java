/*
 * Turns a Medicamento's bulas into a list of BulaWrapper pages for a pager. It keeps a shared
 * zoom, a full-screen flag, the current page position, a loading flag and an empty state, the last
 * four exposed as LiveData. Until setMedicamento is called, loading stays true, position is 0, and
 * the wrapper list and empty state hold no value. setMedicamento then builds the pages, derives
 * the empty state and clears loading, in that order. Zoom and full-screen are pushed into the
 * wrappers rather than republished: setZoom updates every existing wrapper, and the full-screen
 * flag reaches a wrapper only when getCurrentBula reads it.
 */
package app.viewmodel;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.persist.Persisted;
import helper.EmptyStateFactory;
import net.selrovia.medicamentos.model.medicamento.Bula;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.BulaWrapper;
import net.selrovia.medicamentos.model.ui.EmptyState;

public class BulaPagerViewModel extends BaseViewModel {

    @Persisted
    private final MutableLiveData<EmptyState> emptyState;
    @Persisted
    private final MutableLiveData<List<BulaWrapper>> bulaWrappers;
    @Persisted
    private final MutableLiveData<Integer> position;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private int zoom;
    @Persisted
    private Medicamento medicamento;
    @Persisted
    private boolean fullScreen;

    public BulaPagerViewModel(int initialZoom) {
        this.zoom = initialZoom;
        this.position = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.bulaWrappers = new MutableLiveData<>();
        this.emptyState = new MutableLiveData<>();
        this.position.setValue(0);
        this.loading.setValue(true);
    }



    /**
     * Only bulas whose isExibirBula is true become pages, each built with the current zoom; for
     * example, three bulas with one hidden give two wrappers. A missing Medicamento or bula list
     * still publishes an empty list, which updateEmptyState treats as the no-bula case.
     */
    private void buildBulaWrappers() {
        List<BulaWrapper> wrappers = new ArrayList<>();
        if(nonNull(medicamento) && nonNull(medicamento.getBulas()) && !medicamento.getBulas().isEmpty()) {
            for(Bula bula : medicamento.getBulas()) {
                if(bula.isExibirBula()) {
                    BulaWrapper bw = new BulaWrapper(medicamento.getCodigo(), bula, zoom);
                    wrappers.add(bw);
                }
            }
        }
        bulaWrappers.setValue(wrappers);
    }

    private void updateEmptyState() {
        boolean exibirVazio = isNull(bulaWrappers.getValue()) || bulaWrappers.getValue().isEmpty();
        emptyState.setValue(exibirVazio ? EmptyStateFactory.noBulaState() : null);
    }

    /**
     * Changes the wrappers in place without setting the LiveData again, so observers of the list
     * are not notified of a zoom change.
     */
    private void applyZoom() {
        if (nonNull(this.bulaWrappers) && nonNull(this.bulaWrappers.getValue())) {
            for (BulaWrapper bw : this.bulaWrappers.getValue()) {
                bw.setCurrentZoom(zoom);
            }
        }
    }

    public BulaWrapper getCurrentBula() {
        BulaWrapper bulaWrapper = null;
        if (nonNull(bulaWrappers.getValue()) && !bulaWrappers.getValue().isEmpty()) {
            // A null position falls back to the first page.
            int pos = nonNull(position.getValue()) ? position.getValue() : 0;
            bulaWrapper = bulaWrappers.getValue().get(pos);
            // Copies the stored full-screen flag onto the page at the moment it is read, since
            // setFullScreen only stores it.
            bulaWrapper.setFullScreen(fullScreen);
        }
        return bulaWrapper;
    }

    public LiveData<Integer> getPosition() {
        return position;
    }

    public LiveData<EmptyState> getEmptyState() {
        return emptyState;
    }

    public LiveData<List<BulaWrapper>> getBulaWrappers() {
        return bulaWrappers;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setPosition(int pos) {
        // Skips setValue when the position is unchanged, so observers get no repeated dispatch.
        if(isNull(this.position.getValue()) || this.position.getValue() != pos) {
            this.position.setValue(pos);
        }
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        applyZoom();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMedicamento(Medicamento medicamento) {
        this.medicamento = medicamento;
        buildBulaWrappers();
        updateEmptyState();
        loading.setValue(false);
        // Sets position to its own current value so its observers receive it again once the pages
        // exist, and can show the stored page.
        position.setValue(this.position.getValue());
    }
}
