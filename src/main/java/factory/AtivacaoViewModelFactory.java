/*
 * Lets ViewModelProvider build an AtivacaoViewModel with its two constructor arguments. The
 * factory holds the repository and the activation data and passes them on unchanged.
 */
package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.AtivacaoViewModel;

import net.selrovia.medicamentos.model.AtivacaoConta;

import repository.UserRepository;

/**
 * Supplies an AtivacaoViewModel for the tokens of an activation link.
 */
public class AtivacaoViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Held only to be passed on. The factory itself never calls it.
     */
    private final UserRepository userRepository;
    private final AtivacaoConta ativacaoConta;

    public AtivacaoViewModelFactory(UserRepository userRepository, AtivacaoConta ativacaoConta) {
        this.userRepository = userRepository;
        this.ativacaoConta = ativacaoConta;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for AtivacaoViewModel or a supertype get a new instance built from the two held
        // values. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(AtivacaoViewModel.class)) {
            return (T) new AtivacaoViewModel(userRepository, ativacaoConta);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
