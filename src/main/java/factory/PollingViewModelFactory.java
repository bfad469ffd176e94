/*
 * Lets ViewModelProvider build a PollingViewModel from a token repository and an interval in
 * milliseconds. Both values are passed on unchanged.
 */
package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.PollingViewModel;

import repository.TokenRepository;

/**
 * Supplies a PollingViewModel that retries the token every intervalMillis.
 */
public class PollingViewModelFactory implements ViewModelProvider.Factory {
    private final TokenRepository tokenRepository;
    /**
     * No range check is made here, so a zero or negative value reaches PollingViewModel as given.
     */
    private final long intervalMillis;

    public PollingViewModelFactory(TokenRepository tokenRepository, long intervalMillis) {
        this.tokenRepository = tokenRepository;
        this.intervalMillis = intervalMillis;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for PollingViewModel or a supertype get a new instance. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(PollingViewModel.class)) {
            return (T) new PollingViewModel(tokenRepository, intervalMillis);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
