/*
 * Runs one login request and reports it through LiveData. login clears the old error, raises
 * loading, builds a new callback that captures the credentials, and chooses the guest route or the
 * e-mail route. The callback then publishes the user or the error and drops loading.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UsuarioRepository;

/**
 * Logs in by visitor code or by email and password. The outcome goes to user or error, and loading
 * tracks the request.
 */
public class LoginFormViewModel extends BaseViewModel {

    private final UsuarioRepository repository;

    /**
     * Not persisted, unlike error and user, so a restored model has no loading value.
     */
    private final MutableLiveData<Boolean> loading;

    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    @Persisted
    private final MutableLiveData<Usuario> user;

    public LoginFormViewModel(UsuarioRepository repository) {
        this.repository = repository;

        this.loading = new MutableLiveData<>();

        this.error = new MutableLiveData<>();
        this.user = new MutableLiveData<>();
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Usuario> getUser() {
        return user;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * credentials must not be null. A non-visitor sends its e-mail and password, and a visitor
     * sends only its codigo.
     */
    public void login(final Usuario credentials) {
        // clearError uses postValue, so the null error is applied on a later main-thread pass and
        // not at once.
        clearError();

        // postValue lets login be called off the main thread. The callbacks use setValue, so they
        // must be delivered on the main thread.
        loading.postValue(true);

        // A new callback is built for each call so that onSuccess can reach the credentials of
        // this attempt, such as the password.
        ResultCallback<Usuario> usuarioResultCallback = new ResultCallback<Usuario>() {
            @Override
            public void onFinish() {
                loading.setValue(false);
            }

            @Override
            public void onStart() {
                // An unauthorized result goes to the listener, not to error.
                notifyListener();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                error.setValue(errorResponse);
            }

            @Override
            public void onSuccess(Usuario usuario) {
                // The returned user does not carry the password, keep the one used to log in
                usuario.setSenha(credentials.getSenha());
                user.setValue(usuario);
            }
        };

        // A visitor logs in by code alone. The email and password are not sent.
        if (credentials.isVisitante()) {
            this.repository.loginGuest(credentials.getCodigo(), usuarioResultCallback);
        } else {
            this.repository.login(credentials.getEmail(), credentials.getSenha(), usuarioResultCallback);
        }
    }

    /**
     * Because it uses postValue, this can be called from any thread, and the null is applied later
     * on the main thread.
     */
    public void clearError() {
        this.error.postValue(null);
    }
}
