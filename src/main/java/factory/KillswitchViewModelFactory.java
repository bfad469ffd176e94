/*
 * Lets ViewModelProvider build a KillswitchViewModel with the title, message and type given to
 * this factory. The three values are passed on unchanged, without checks.
 */
package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.KillswitchViewModel;

import net.selrovia.medicamentos.model.KillswitchType;

/**
 * Supplies the KillswitchViewModel of a killswitch screen's title, message and type.
 */
public class KillswitchViewModelFactory implements ViewModelProvider.Factory {
    private final String title;
    private final String message;
    /**
     * The type goes to KillswitchViewModel as given, including null.
     */
    private final KillswitchType type;

    public KillswitchViewModelFactory(String title, String message, KillswitchType type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for KillswitchViewModel or a supertype get a new instance with the three held
        // values. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(KillswitchViewModel.class)) {
            return (T) new KillswitchViewModel(title, message, type);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
