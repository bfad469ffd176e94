/*
 * Lets ViewModelProvider build a NewsItemViewModel for the Novidade given to this factory, which
 * the default no-argument creation cannot supply.
 */
package factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.NewsItemViewModel;

import net.selrovia.medicamentos.model.Novidade;

/**
 * Supplies the NewsItemViewModel of one Novidade.
 */
public class NovidadeViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Every NewsItemViewModel this factory creates receives this same Novidade.
     */
    private final Novidade novidade;

    public NovidadeViewModelFactory(Novidade novidade) {
        this.novidade = novidade;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for NewsItemViewModel or a supertype get a new instance. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(NewsItemViewModel.class)) {
            return (T) new NewsItemViewModel(novidade);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
