/*
 * Decides where the app goes after the splash screen and reports the choice through three one-shot
 * events that the screen observes. The screen builds it with a repository, the stored user and a
 * router, then calls start() to pick a route. Activation posts ativacaoEvent at once. A login or a
 * guest fetch reports through the shared usuarioCallback: success posts usuarioEvent, and a
 * non-blocking failure fires finishEvent. A blocking error leaves all three events silent.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorType;
import net.selrovia.medicamentos.model.usuario.Usuario;

import app.repository.ResultCallback;
import repository.UsuarioRepository;

/**
 * Chooses the start-up route: account activation, finish, or loading the user by login or by
 * codigo.
 */
public class SplashViewModel extends ViewModel {
    private final UsuarioRepository repository;
    private final Usuario usuario;
    private final Router router;

    private final MutableLiveEvent<Usuario> usuarioEvent;
    private final MutableLiveEvent<Void> finishEvent;
    private final MutableLiveEvent<AtivacaoConta> ativacaoEvent;

    public SplashViewModel(UsuarioRepository repository, Usuario usuario, Router router) {
        this.repository = repository;
        this.usuario = usuario;
        this.router = router;

        this.usuarioEvent = new MutableLiveEvent<>();
        this.finishEvent = new MutableLiveEvent<>();
        this.ativacaoEvent = new MutableLiveEvent<>();
    }

    /**
     * One callback serves both login and loginGuest, so both paths report in the same way. It is a
     * field initializer that runs before the constructor body, but it reads the event fields only
     * when invoked, which is after construction.
     */
    private final ResultCallback<Usuario> usuarioCallback = new ResultCallback<Usuario>() {
        // The outcome is fully carried by onSuccess and onError, so nothing is done when the
        // request ends.
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(Usuario usuario) {
            // postValue lets the callback deliver from a background thread.
            usuarioEvent.postValue(usuario);
        }

        @Override
        public void onError(ErrorResponse error) {
            // MANUTENCAO and UPDATE_REQUIRED do not fire finishEvent. Any other error, including a
            // null one, does.
            if(!isBlockingError(error)) {
                // This is the same event that start() fires when there is no user to load.
                finishEvent.call();
            }
        }
    };

    /**
     * Returns true only for a non-null error of type MANUTENCAO or UPDATE_REQUIRED. For example, a
     * null error gives false, so onError fires finishEvent.
     */
    private boolean isBlockingError(ErrorResponse error) {
        return error != null && (error.getErrorType() == ErrorType.MANUTENCAO || error.getErrorType() == ErrorType.UPDATE_REQUIRED);
    }

    /**
     * Each getter returns its event as the narrower LiveEvent type, and the MutableLiveEvent field
     * stays private.
     */
    public LiveEvent<AtivacaoConta> getAtivacaoEvent() {
        return ativacaoEvent;
    }

    public LiveEvent<Usuario> getUsuarioEvent() {
        return usuarioEvent;
    }

    public LiveEvent<Void> getFinishEvent() {
        return finishEvent;
    }

    public Router getRouter() {
        return router;
    }

    /**
     * Activation comes first. A missing user or codigo finishes. With both email and senha it logs
     * in, otherwise it fetches by codigo.
     */
    public void start() {
        // A null router skips activation, so a plain launch goes straight to the user checks.
        if(router != null && router.isAtivacao()) {
            ativacaoEvent.postValue(router.getAtivacaoConta());
        }
        else {
            // Neither request can run without a codigo, so the splash finishes. The codigo is
            // checked even when email and senha are present.
            if (usuario == null || usuario.getCodigo() == null) {
                finishEvent.call();
            } else {
                // Both credentials must be non-null. An email with a null senha falls back to the
                // guest fetch by codigo.
                if(usuario.getEmail() != null && usuario.getSenha() != null) {
                    repository.login(usuario.getEmail(), usuario.getSenha(), usuarioCallback);
                }
                else {
                    repository.loginGuest(usuario.getCodigo(), usuarioCallback);
                }
            }
        }
    }
}
