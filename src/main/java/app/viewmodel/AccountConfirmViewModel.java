/*
 * Backs an account confirmation screen with two requests, confirmAccount and resendCode, each
 * setting loading and handing the repository a callback kept in a field. Results reach the view
 * only through LiveData: a failure from either request goes to error, a confirmation result goes
 * to confirmation, and a finished resend sets success to true. clear nulls the three result values
 * and leaves loading alone.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.selrovia.medicamentos.model.ConfirmacaoConta;
import net.selrovia.medicamentos.model.error.ErrorResponse;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;

public class AccountConfirmViewModel extends BaseViewModel {

    private final UserRepository repository;

    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    @Persisted
    private final MutableLiveData<ConfirmacaoConta> confirmation;
    @Persisted
    private final MutableLiveData<Boolean> success;
    private final MutableLiveData<Boolean> loading;

    public AccountConfirmViewModel(UserRepository repository) {
        this.repository = repository;

        this.loading = new MutableLiveData<>();

        this.error = new MutableLiveData<>();
        this.confirmation = new MutableLiveData<>();
        this.success = new MutableLiveData<>();
    }

    /**
     * Both callbacks are shared by every call and write with setValue, so they must be delivered
     * on the main thread. onFinish ends loading, and onStart notifies the listener.
     */
    private final ResultCallback<ConfirmacaoConta> confirmCallback =
            new ResultCallback<ConfirmacaoConta>() {
                @Override
                public void onFinish() {
                    loading.setValue(false);
                }

                @Override
                public void onStart() {
                    notifyListener();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    error.setValue(errorResponse);
                }

                @Override
                public void onSuccess(ConfirmacaoConta confirmacaoConta) {
                    confirmation.setValue(confirmacaoConta);
                }
            };

    /**
     * Same shape as confirmCallback, but the resend returns no body, so success carries only true.
     */
    private final ResultCallback<Void> resendCallback =
            new ResultCallback<Void>() {
                @Override
                public void onFinish() {
                    loading.setValue(false);
                }

                @Override
                public void onStart() {
                    notifyListener();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    error.setValue(errorResponse);
                }

                @Override
                public void onSuccess(Void v) {
                    success.setValue(true);
                }
            };

    public void confirmAccount() {
        // postValue can be called from any thread, and the true is applied when the main thread
        // next handles its queue.
        loading.postValue(true);

        // The outcome arrives through confirmCallback, so confirmation or error is filled by the
        // repository call, not by this method.
        this.repository.fetchEmailConfirmacao(confirmCallback);
    }

    public void resendCode() {
        loading.postValue(true);

        this.repository.sendEmailConfirmacao(resendCallback);
    }

    public LiveData<ConfirmacaoConta> getConfirmation() {
        return confirmation;
    }

    public LiveData<Boolean> getSuccess() {
        return success;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * postValue applies the nulls later on the main thread, so a caller reading the values right
     * after this may still see the old results.
     */
    public void clear() {
        this.error.postValue(null);
        this.confirmation.postValue(null);
        this.success.postValue(null);
    }
}
