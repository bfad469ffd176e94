/*
 * Lets ViewModelProvider build a SplashViewModel with its repository, user and router. The values
 * are passed on unchanged, so SplashViewModel decides what each one means.
 */
package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.SplashViewModel;

import net.selrovia.medicamentos.model.Router;
import net.selrovia.medicamentos.model.usuario.Usuario;

import repository.UsuarioRepository;

/**
 * Supplies the splash screen's SplashViewModel with the session user and the pending router.
 */
public class SplashViewModelFactory implements ViewModelProvider.Factory {
    private final UsuarioRepository usuarioRepository;
    /**
     * May be null. In that case SplashViewModel.start() fires finishEvent instead of loading a
     * user.
     */
    private final Usuario usuario;
    /**
     * May be null. In that case SplashViewModel.start() skips activation and goes to the user
     * checks.
     */
    private final Router router;

    public SplashViewModelFactory(UsuarioRepository usuarioRepository, Usuario usuario, Router router) {
        this.usuarioRepository = usuarioRepository;
        this.usuario = usuario;
        this.router = router;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for SplashViewModel or a supertype get a new instance. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(usuarioRepository, usuario, router);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
