/*
 * Submits a new-medicine request through the repository and reports it through LiveData.
 * sendRequest raises loading and passes the request with one shared callback, which sets success
 * or error and then drops loading. onErrorDismissed clears error so that an error is shown once.
 * success and error are persisted, and loading is not.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.selrovia.medicamentos.model.SolicitacaoMedicamento;
import net.selrovia.medicamentos.model.error.ErrorResponse;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.SolicitacaoRepository;

/**
 * Sends a request to add a medicine that is missing. loading tracks the request; its result goes
 * to success or error.
 */
public class SolicitacaoNovoMedicamentoViewModel extends BaseViewModel {

    private final SolicitacaoRepository repository;

    private final MutableLiveData<Boolean> loading;
    @Persisted
    private final MutableLiveData<Boolean> success;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;

    /**
     * The same callback serves every send. Once success is set to true, nothing in this class
     * resets it.
     */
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

    public SolicitacaoNovoMedicamentoViewModel(SolicitacaoRepository repository) {
        this.repository = repository;
        this.loading = new MutableLiveData<>();
        this.success = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
    }

    /**
     * solicitacao is passed on as given. The old error is not cleared here, so it stays until
     * onErrorDismissed is called.
     */
    public void sendRequest(SolicitacaoMedicamento solicitacao) {
        loading.setValue(true);
        repository.createSolicitacao(solicitacao, callback);
    }

    public void onErrorDismissed() {
        error.setValue(null);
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
