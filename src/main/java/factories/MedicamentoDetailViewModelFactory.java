/*
 * Tells ViewModelProvider how to build a MedicamentoDetailViewModel, which takes no arguments.
 */
package factories;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.MedicamentoDetailViewModel;

/**
 * Supplies the MedicamentoDetailViewModel of the information page.
 */
public class MedicamentoDetailViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A request for MedicamentoDetailViewModel or one of its supertypes succeeds. Any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MedicamentoDetailViewModel.class)) {
            return (T) new MedicamentoDetailViewModel();
        } else {
            throw new IllegalArgumentException("Classe ViewModel não atribuível");
        }
    }
}
