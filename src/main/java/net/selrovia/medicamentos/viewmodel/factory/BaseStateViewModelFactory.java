/*
 * Serves as the base of the ViewModel factories: it builds a ViewModel through the subclass hook
 * createViewModel and saves and restores that ViewModel's fields. The constructor subscribes to
 * the owner's lifecycle, so every ON_STOP runs saveState. saveState puts this factory's id into
 * the SavedStateHandle and persists the fields under that id. When create later finds an id in the
 * handle, it restores the fields stored under that id into the new ViewModel and tells the
 * subclass it is restoring. saveState does nothing until create has stored both the handle and the
 * ViewModel.
 */
package net.selrovia.medicamentos.viewmodel.factory;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.analytics.EventCategory;

import app.persist.FieldPersister;

import app.viewmodel.BaseViewModel;

import androidx.savedstate.SavedStateRegistryOwner;

import java.util.UUID;

import net.selrovia.medicamentos.MedicamentosApplication;

public abstract class BaseStateViewModelFactory
        extends AbstractSavedStateViewModelFactory
        implements LifecycleEventObserver {
    /**
     * Random for each instance, so different factories persist under different ids. A recreated
     * factory reads the earlier id back from the handle rather than using its own.
     */
    private final String stateGroupId = "StateGroupId" + UUID.randomUUID().toString();
    /**
     * Set on each ViewModel this factory creates. When the ViewModel calls it, the state is saved
     * again, but only if a save has happened since create.
     */
    private final BaseViewModel.Listener restoreCallback = () -> restoreStateIfSaved();
    private SavedStateHandle savedStateHandle;
    /**
     * Holds only the most recently created ViewModel; it stays null before create, which keeps
     * saveState inert.
     */
    private BaseViewModel viewModel;

    public BaseStateViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle savedStateInstance) {
        super(owner, savedStateInstance);
        owner.getLifecycle().addObserver(this);
    }

    private void restoreStateIfSaved() {
        if (savedStateHandle != null &&
                savedStateHandle.contains("KeySavedState")) {
            // Persiste o estado novamente se já houver um estado salvo
            saveState();
        }
    }

    /**
     * The order matters: the id goes into the handle first, then onPause runs, and only then are
     * the fields persisted under that id.
     */
    private void saveState() {
        if (savedStateHandle != null && viewModel != null) {
            // Guarda o identificador do estado salvo
            savedStateHandle.set("KeySavedState", stateGroupId);
            viewModel.onPause();
            // Persiste o estado do ViewModel
            FieldPersister persister = new FieldPersister(viewModel,
                    MedicamentosApplication.getContext(), stateGroupId);
            persister.save();
            Log.d("DEBUG_MED", "onSaveInstanceState");
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source,
                                     Lifecycle.Event event) {
        // Dispara a persistência de estado dependendo do ciclo de vida do owner
        if (event == Lifecycle.Event.ON_STOP) {
            saveState();
        }
    }

    @Override
    protected final <T extends ViewModel> T create(String key, Class<T> modelClass,
                                                   SavedStateHandle handle) {
        this.savedStateHandle = handle;
        String savedStateId = handle.get("KeySavedState");
        // Removed so the restored id is not reused. restoreStateIfSaved sees the key again only
        // after a new saveState has stored this factory's id.
        handle.remove("KeySavedState");
        boolean isRestoringState = savedStateId != null;

        viewModel = createViewModel(modelClass, isRestoringState);
        viewModel.setListener(restoreCallback);
        if (isRestoringState) {
            MedicamentosApplication.getAnalytics()
                    .trackCategory(EventCategory.RESTORED_STATE, modelClass.getSimpleName());
            // Restaura o estado persistido anteriormente
            FieldPersister persister = new FieldPersister(viewModel,
                    MedicamentosApplication.getContext(), savedStateId);
            // The fields come back before onResume. clear runs only after both have finished.
            persister.restore();
            viewModel.onResume();
            persister.clear();
        }

        Log.d("DEBUG_MED", "isRestoringState: " + isRestoringState);
        // This cast is unchecked. It holds for the subclasses here because each one returns its
        // ViewModel only when modelClass is assignable from that ViewModel's class.
        return (T) viewModel;
    }

    protected abstract BaseViewModel createViewModel(
            Class<? extends ViewModel> modelClass,
            boolean isRestoringState);
}
