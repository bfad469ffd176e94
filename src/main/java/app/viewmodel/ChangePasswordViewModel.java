/*
 * Drives a password change: changePassword clears any old error, raises loading and hands the
 * repository a callback. That callback lowers loading in onFinish, publishes an ErrorResponse in
 * onError, and in onSuccess publishes the returned Usuario after copying the new password into it.
 * The view reads the three LiveData through the getters.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.AlterarSenha;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class ChangePasswordViewModel extends BaseViewModel {
	private final MutableLiveData<Boolean> loading;
	private final UserRepository repository;
	@Persisted
	private final MutableLiveData<ErrorResponse> error;
	@Persisted
	private final MutableLiveData<Usuario> usuario;

	public ChangePasswordViewModel(UserRepository repository) {
		this.repository = repository;
		this.loading = new MutableLiveData<>();
		this.error = new MutableLiveData<>();
		this.usuario = new MutableLiveData<>();
	}

	public void changePassword(final AlterarSenha alterarSenha) {
		// Clearing first keeps an error from an earlier attempt off screen while the new request
		// runs.
		clearError();
		loading.setValue(Boolean.TRUE);
		ResultCallback<Usuario> callback = new ResultCallback<Usuario>() {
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
			public void onSuccess(Usuario usuario) {
				// The returned user gets the new password from the request before it is published,
				// so observers receive it with senha already set.
				usuario.setSenha(alterarSenha.getSenhaNova());
				ChangePasswordViewModel.this.usuario.setValue(usuario);
			}
		};
		repository.changeSenha(alterarSenha, callback);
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
