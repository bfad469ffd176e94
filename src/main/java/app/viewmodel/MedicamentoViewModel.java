/*
 * Holds the state of one medicine's detail screen as LiveData: the loaded Medicamento, its
 * favourite flag, loading and progress flags, an error and a message string resource id. The
 * constructor takes codigo and uid from the given medicine and, unless restore is true, loads it
 * through the repository. Repository callbacks write their results back into these fields.
 * Toggling the favourite changes the flag before the repository call, flips it back if the call
 * fails, and posts a FavoritosReloadEvent when the call finishes. A null or visitor user gets a
 * message id instead of a favourite change or a review request.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.persist.Persisted;
import repository.MedicamentoRepository;
import app.repository.ResultCallback;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.TipoMedicamento;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.events.FavoritosReloadEvent;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class MedicamentoViewModel extends BaseViewModel {
    private final MedicamentoRepository repository;

    @Persisted
    private final TipoMedicamento tipo;
    @Persisted
    private final Long codigo;
    @Persisted
    private final String uid;
    @Persisted
    private final MutableLiveData<Medicamento> medicamento;
    @Persisted
    private final MutableLiveData<Boolean> showProgress;
    @Persisted
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    @Persisted
    private final MutableLiveData<Boolean> favorito;
    @Persisted
    private final MutableLiveData<Integer> message;
    @Persisted
    private final Usuario usuario;

    private final MutableLiveEvent<Medicamento> solicitarRevisaoEvent;

    /**
     * Shared by both load paths. onSuccess copies the result's isFavorito into favorito, so
     * toggleFavorito has a non-null flag to negate. loading is cleared only in onFinish, so
     * onResume keeps reloading while a load is still flagged as running.
     */
    private final ResultCallback<Medicamento> medicamentoObserver = new ResultCallback<Medicamento>() {
        @Override
        public void onFinish() {
            MedicamentoViewModel.this.loading.setValue(Boolean.FALSE);
        }

        @Override
        public void onSuccess(Medicamento result) {
            MedicamentoViewModel.this.medicamento.setValue(result);
            MedicamentoViewModel.this.favorito.setValue(result.isFavorito());
        }

        @Override
        public void onError(ErrorResponse error) {
            MedicamentoViewModel.this.error.setValue(error);
        }

        @Override
        public void onStart() {
            notifyListener();
        }
    };
    /**
     * Handles the result of toggleFavorito. The reload event is posted from onFinish with the
     * medicine as it stands, so listeners see the reverted value after a failure.
     */
    private final ResultCallback<Void> favoritoObserver = new ResultCallback<Void>() {
        @Override
        public void onFinish() {
            new FavoritosReloadEvent(MedicamentoViewModel.this.medicamento.getValue()).postEvent();
        }

        @Override
        public void onSuccess(Void result) { }

        @Override
        public void onError(ErrorResponse error) {
            // toggleFavorito already negated both the flag and the medicine's own value, so an
            // error negates them again. For example, true becomes false on toggle and goes back to
            // true here. A null flag leaves both untouched.
            if (MedicamentoViewModel.this.favorito.getValue() != null) {
                MedicamentoViewModel.this.favorito.setValue(!MedicamentoViewModel.this.favorito.getValue());
                if (MedicamentoViewModel.this.medicamento.getValue() != null) {
                    MedicamentoViewModel.this.medicamento.getValue().setFavorito(MedicamentoViewModel.this.favorito.getValue());
                }
            }
        }

        @Override
        public void onStart() {
            notifyListener();
        }
    };

    /**
     * medicamento must not be null, because its getters are called right away. With restore set to
     * true no load starts here.
     */
    public MedicamentoViewModel(MedicamentoRepository repository, Medicamento medicamento, Usuario usuario, boolean restore) {
        this.repository = repository;
        this.tipo = medicamento.getTipoMedicamento();
        this.codigo = medicamento.getCodigo();
        this.uid = medicamento.getUID();
        this.medicamento = new MediatorLiveData<>();
        this.showProgress = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.favorito = new MutableLiveData<>();
        this.message = new MutableLiveData<>();

        this.solicitarRevisaoEvent = new MutableLiveEvent<>();

        this.usuario = usuario;

        if (!restore) {
            load();
        }
    }

    /**
     * The previous error is cleared before loading is raised, so observers don't show an old error
     * while a retry is running.
     */
    private void startLoading() {
        error.setValue(null);
        loading.setValue(Boolean.TRUE);
    }

    public void solicitarRevisao() {
        Medicamento medicamento = this.medicamento.getValue();
        // A null medicine means nothing has loaded yet, so the review request is refused with the
        // same message a visitor gets.
        if (usuario == null || usuario.isVisitante() || medicamento == null) {
            this.message.setValue(R.string.para_solicitar_revisao_necessario_cadastrar);
        } else {
            solicitarRevisaoEvent.setValue(medicamento);
        }
    }

    @Override
    public void onResume() {
        // A null or FALSE value means no load is pending. Only a load that started without
        // reaching onFinish is run again.
        if (loading.getValue() != null && loading.getValue()) {
            load();
        }
    }

    public void clearMessage() {
        this.message.setValue(null);
    }

    public void toggleFavorito() {
        Boolean isFavorito = favorito.getValue();
        // A null flag means the medicine hasn't loaded yet. That case gets the same registration
        // message as a visitor.
        if (usuario == null || usuario.isVisitante() || isFavorito == null) {
            this.message.setValue(R.string.para_favoritar_necessario_cadastrar);
        } else {
            Medicamento medicamento = this.medicamento.getValue();
            if (medicamento != null) {
                // The medicine object and the LiveData are kept in step, because
                // favoritoObserver.onError reverts both from the flag's value.
                medicamento.setFavorito(!isFavorito);
            }
            favorito.setValue(!isFavorito);
            // Sends the value read back from favorito, which is the negation of isFavorito. The
            // loaded medicine's codigo also serves one opened by uid.
            repository.setFavorito(medicamento.getCodigo(), favorito.getValue(), favoritoObserver);
        }
    }

    public void load() {
        startLoading();
        // codigo takes priority, and uid is used only when codigo is null. Both go to the same
        // observer.
        if (codigo != null) {
            repository.getMedicamento(codigo, medicamentoObserver);
        } else {
            repository.getMedicamentoByUid(uid, medicamentoObserver);
        }
    }

    public LiveEvent<Medicamento> getSolicitarRevisaoEvent() {
        return solicitarRevisaoEvent;
    }

    public LiveData<Integer> getMessage() {
        return message;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Medicamento> getMedicamento() {
        return medicamento;
    }

    /**
     * This is false before the first successful load and true after it.
     */
    public boolean hasMedicamento() {
        return medicamento.getValue() != null;
    }

    public LiveData<Boolean> getFavorito() {
        return favorito;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setShowProgress(boolean show) {
        this.showProgress.setValue(show);
    }
}
