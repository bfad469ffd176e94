/*
 * Starts password recovery for an email address: recoverPassword clears the old error, raises
 * loading and passes the repository a callback that lowers loading, stores any ErrorResponse, or
 * sets success to true.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UsuarioRepository;
import net.selrovia.medicamentos.model.error.ErrorResponse;

public class PasswordRecoveryViewModel extends BaseViewModel {
	private final MutableLiveData<Boolean> loading;
	private final UsuarioRepository repository;
	@Persisted
	private final MutableLiveData<Boolean> success;
	@Persisted
	private final MutableLiveData<ErrorResponse> error;

	public PasswordRecoveryViewModel(UsuarioRepository repository) {
		this.repository = repository;
		this.loading = new MutableLiveData<>();
		this.success = new MutableLiveData<>();
		this.error = new MutableLiveData<>();
	}

	public LiveData<ErrorResponse> getError() {
		return error;
	}

	public LiveData<Boolean> getLoading() {
		return loading;
	}

	public LiveData<Boolean> getSuccess() {
		return success;
	}

	/**
	 * Uses postValue, so the null reaches observers once the main thread runs the post, not
	 * immediately.
	 */
	public void clearError() {
		error.postValue(null);
	}

	public void recoverPassword(String email) {
		clearError();
		loading.postValue(Boolean.TRUE);
		// onFinish clears loading; the error and the success result are published separately.
		ResultCallback<Void> callback = new ResultCallback<Void>() {
			@Override
			public void onFinish() {
				loading.setValue(Boolean.FALSE);
			}

			@Override
			public void onStart() {
				notifyListener();
			}

			@Override
			public void onError(ErrorResponse response) {
				error.setValue(response);
			}

			@Override
			public void onSuccess(Void v) {
				// This is the only place success is set, and only to TRUE; nothing in this class
				// sets it back.
				success.setValue(Boolean.TRUE);
			}
		};
		repository.recoverPassword(email, callback);
	}
}
