/*
 * Activates a user account with the two tokens carried by an AtivacaoConta, then publishes the
 * outcome as LiveData: the user on success, or an ErrorResponse on failure. The constructor sends
 * the request right away, and ativar can be called again to resend it with the same tokens.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import app.repository.ResultCallback;
import repository.UserRepository;

public class AtivacaoViewModel extends ViewModel {
    private final UserRepository repository;
    private String token1;
    private String token2;

    private final MutableLiveData<Usuario> usuario;
    private final MutableLiveData<ErrorResponse> error;

    public AtivacaoViewModel(UserRepository repository, AtivacaoConta ativacao) {
        this.repository = repository;
        usuario = new MutableLiveData<>();
        error = new MutableLiveData<>();

        if(ativacao != null) {
            token1 = ativacao.getToken1();
            token2 = ativacao.getToken2();
        }

        // A missing token, or a null ativacao, becomes an empty string, so the repository never
        // receives null.
        token1 = token1 == null ? "" : token1;
        token2 = token2 == null ? "" : token2;

        ativar();
    }

    public void ativar() {
        repository.activateUsuario(token1, token2, usuarioCallback);
    }

    /**
     * Field initializers run before the constructor body, so the ativar call in the constructor
     * already sees this callback. Results use postValue because they may arrive off the main
     * thread.
     */
    private final ResultCallback<Usuario> usuarioCallback = new ResultCallback<Usuario>() {
        @Override public void onFinish() {}
        @Override public void onSuccess(Usuario usuario) { AtivacaoViewModel.this.usuario.postValue(usuario); }
        @Override public void onError(ErrorResponse error) { AtivacaoViewModel.this.error.postValue(error); }
    };

    public LiveData<ErrorResponse> getError() {
        return error;
    }

    public LiveData<Usuario> getUsuario() {
        return usuario;
    }
}
