/*
 * Lets ViewModelProvider build a SectionsViewModel from a title resource, a message and a site.
 * All three values are passed on unchanged.
 */
package factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.SectionsViewModel;

/**
 * Supplies the "About" screen's SectionsViewModel for a title, a message and a site.
 */
public class SobreViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The title resource is a boxed Integer, so a null title reaches SectionsViewModel as null
     * rather than as zero.
     */
    private final Integer titleResId;
    private final String message;
    private final String site;

    public SobreViewModelFactory(Integer titleResId, String message, String site) {
        this.titleResId = titleResId;
        this.message = message;
        this.site = site;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Requests for SectionsViewModel or a supertype get a new instance. Any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(SectionsViewModel.class)) {
            return (T) new SectionsViewModel(titleResId, message, site);
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
