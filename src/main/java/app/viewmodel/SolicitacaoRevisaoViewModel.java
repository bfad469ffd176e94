/*
 * Submits a review request for one medicine and reports it through LiveData. The medicine's codigo
 * is read when the request is built, while its name is read once at construction. sendRequest
 * pairs the codigo with the user's reason in a RevisaoMedicamento and sends it with one shared
 * callback. The callback sets success or error and clears loading. success and error are
 * persisted, while loading and the name are not.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.selrovia.medicamentos.model.RevisaoMedicamento;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.SolicitacaoRepository;

/**
 * Sends a request to review one medicine's data with the reason the user gave. loading tracks the
 * request; its result goes to success or error.
 */
public class SolicitacaoRevisaoViewModel extends BaseViewModel {

    /**
     * May be null. In that case the request carries a null codigo and the name is null.
     */
    private final Medicamento medicamento;
    private final SolicitacaoRepository repository;

    private final MutableLiveData<String> medicamentoNome;
    private final MutableLiveData<Boolean> loading;
    @Persisted
    private final MutableLiveData<Boolean> success;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;

    private final ResultCallback<Void> callback = new ResultCallback<Void>() {
        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onSuccess(Void result) {
            success.setValue(true);
        }

        @Override
        public void onError(ErrorResponse response) {
            error.setValue(response);
        }

        @Override
        public void onFinish() {
            loading.setValue(false);
        }
    };

    public SolicitacaoRevisaoViewModel(Medicamento medicamento, SolicitacaoRepository repository) {
        this.medicamento = medicamento;
        this.repository = repository;
        // The name is read once here and held in LiveData, so later changes to medicamento are not
        // reflected.
        this.medicamentoNome = new MutableLiveData<>(medicamento != null ? medicamento.getNome() : null);
        this.loading = new MutableLiveData<>();
        this.success = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
    }

    /**
     * loading is raised before the request so the screen shows progress until onFinish clears it.
     */
    public void sendRequest(String motivo) {
        loading.setValue(true);
        // The reason is sent as given, and the medicine is sent as its codigo rather than the
        // whole Medicamento.
        repository.createRevisao(new RevisaoMedicamento(getMedicamento(), motivo), callback);
    }

    public void onErrorDismissed() {
        error.setValue(null);
    }

    /**
     * The codigo of the medicine under review, or null without one.
     */
    public Long getMedicamento() {
        return medicamento != null ? medicamento.getCodigo() : null;
    }

    public LiveData<String> getMedicamentoNome() {
        return medicamentoNome;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getSuccess() {
        return success;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }
}
