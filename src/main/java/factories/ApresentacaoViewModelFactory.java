/*
 * Tells ViewModelProvider how to build an ApresentacaoViewModel, which takes no arguments.
 */
package factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ApresentacaoViewModel;

/**
 * Supplies the ApresentacaoViewModel of the presentations page.
 */
public class ApresentacaoViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype such as ViewModel itself. Any unrelated class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ApresentacaoViewModel.class)) {
            return (T) new ApresentacaoViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
