package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.KillswitchViewModel;

import net.selrovia.medicamentos.model.KillswitchType;

/**
 * The title, message and type of a killswitch screen; as a factory it supplies the
 * KillswitchViewModel built from them.
 */
public class KillswitchData implements ViewModelProvider.Factory {
    private final String title;
    private final String message;
    private final KillswitchType type;

    public KillswitchData(String title, String message, KillswitchType type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(KillswitchViewModel.class)) {
            return (T) new KillswitchViewModel(title, message, type);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
