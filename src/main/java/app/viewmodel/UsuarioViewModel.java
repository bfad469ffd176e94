/*
 * Signs in a guest and exposes the outcome as LiveData: the signed-in user, an error and a loading
 * flag. loadUsuario() raises carregando and starts two chained repository calls. The flag stays
 * true across both calls and is cleared at the end of the second, or when the first fails. Because
 * the three values are persisted, onResume reruns the whole sequence when carregando is still
 * true.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;
import repository.UsuarioRepository;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

/**
 * Signs in without registering, in two steps. A guest account created through UserRepository
 * gives the codigo, then the guest signs in by it through UsuarioRepository.
 */
public class UsuarioViewModel extends BaseViewModel {

    /**
     * Used only to create the guest account; usuarioSource is used only for the guest login.
     */
    private final UserRepository usuarioRepository;
    private final UsuarioRepository usuarioSource;

    @Persisted
    private final MutableLiveData<ErrorResponse> erro;
    @Persisted
    private final MutableLiveData<Usuario> usuario;
    @Persisted
    private final MutableLiveData<Boolean> carregando;

    public UsuarioViewModel(UserRepository usuarioRepository, UsuarioRepository usuarioSource) {
        this.usuarioRepository = usuarioRepository;
        this.usuarioSource = usuarioSource;
        this.erro = new MutableLiveData<>();
        this.usuario = new MutableLiveData<>();
        this.carregando = new MutableLiveData<>();
    }

    private void fetchUsuario() {
        usuarioRepository.createGuest(new ResultCallback<Usuario>() {

            @Override
            public void onStart() {
                notifyListener();
            }

            @Override
            public void onError(ErrorResponse error) {
                // The first step clears carregando here because on error the second step never
                // runs; this callback has no onFinish, so on success the flag stays true until the
                // second step finishes.
                erro.setValue(error);
                carregando.setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(Usuario value) {
                // The new guest's codigo chains straight into the login step.
                fetchUsuarioByCodigo(value.getCodigo());
            }

        });
    }

    /**
     * The second step clears carregando in onFinish.
     */
    private void fetchUsuarioByCodigo(String codigo) {
        usuarioSource.loginGuest(codigo, new ResultCallback<Usuario>() {

            @Override
            public void onFinish() {
                carregando.setValue(Boolean.FALSE);
            }

            @Override
            public void onStart() {
                notifyListener();
            }

            @Override
            public void onError(ErrorResponse error) {
                erro.setValue(error);
            }

            @Override
            public void onSuccess(Usuario value) {
                usuario.setValue(value);
            }

        });
    }

    @Override
    public void onResume() {
        // A sign-in still marked as running, for example after the instance was restored, restarts
        // from guest creation, so a new guest account is requested.
        if (carregando.getValue() != null && carregando.getValue()) {
            loadUsuario();
        }
    }

    public LiveData<ErrorResponse> getErro() {
        return erro;
    }

    public LiveData<Usuario> getUsuario() {
        return usuario;
    }

    public LiveData<Boolean> getCarregando() {
        return carregando;
    }

    public void clearErro() {
        erro.setValue(null);
    }

    public void loadUsuario() {
        carregando.setValue(Boolean.TRUE);
        fetchUsuario();
    }

}
