/*
 * Sends an e-mail change through UserRepository and exposes its progress as three LiveData values:
 * loading, error and the updated Usuario. Each call sets loading to true, and the shared callback
 * clears it in onFinish. The callback publishes either the error or the returned user.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Drives the change-e-mail screen. The current e-mail is fixed at construction; each attempt passes
 * the new one.
 */
public class AlterarEmailViewModel extends BaseViewModel {
	/**
	 * One callback instance serves every change call. onFinish clears loading, while onError and
	 * onSuccess publish their results separately.
	 */
	private final ResultCallback<Usuario> callback = new ResultCallback<Usuario>() {
		@Override
		public void onFinish() {
			// The only place where loading is set back to false.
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
		public void onSuccess(Usuario usuario) {
			// Qualified with AlterarEmailViewModel.this because the parameter has the same name as
			// the field.
			AlterarEmailViewModel.this.usuario.setValue(usuario);
		}
	};
	private final MutableLiveData<Boolean> loading;
	private final UserRepository repository;
	@Persisted
	private final MutableLiveData<ErrorResponse> error;
	@Persisted
	private final MutableLiveData<Usuario> usuario;
	/**
	 * Kept only so the screen can show it. changeEmail does not read it and sends only novoEmail.
	 */
	@Persisted
	private final String email;

	public AlterarEmailViewModel(UserRepository repository, String email) {
		this.repository = repository;
		this.email = email;
		this.loading = new MutableLiveData<>();
		this.error = new MutableLiveData<>();
		this.usuario = new MutableLiveData<>();
	}

	public void changeEmail(String novoEmail) {
		// Clears the previous error first so it is not shown while the new attempt runs.
		clearError();
		loading.setValue(Boolean.TRUE);
		// loading is set before the request, so a callback that answers at once cannot be
		// overwritten by the TRUE.
		repository.changeEmail(novoEmail, callback);
	}

	public String getEmail() {
		return email;
	}

	public LiveData<ErrorResponse> getError() {
		return error;
	}

	public LiveData<Usuario> getUsuario() {
		return usuario;
	}

	public LiveData<Boolean> getLoading() {
		return loading;
	}

	public void clearError() {
		error.setValue(null);
	}
}
