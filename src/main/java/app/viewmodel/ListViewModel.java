/*
 * Base for list screens: holds a list of Choice items plus loading, refreshing, message, error,
 * title, visibility, saving and empty-state values, and relays any item's selection through one
 * choiceEvent. setItems replaces the list and subscribes the shared observer to each new Choice.
 * onResume relinks the current items and empty state and restarts work that was under way.
 * Subclasses supply load, which the empty state's action also reaches through retry, and may
 * override onRefresh.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import listener.ActionCallback;
import app.persist.Persisted;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.ui.EmptyState;

public abstract class ListViewModel extends BaseViewModel {

    /**
     * One instance serves every empty state, so relinking in onResume hands the same retry to the
     * current EmptyState.
     */
    private final ActionCallback retryAction = this::retry;
    /**
     * A single observer shared by all items; observeForever keeps it subscribed regardless of any
     * lifecycle.
     */
    private final Observer<Choice> choiceObserver = new Observer<Choice>() {
        @Override
        public void onChanged(Choice choice) {
            choiceEvent.setValue(choice);
        }
    };

    @Persisted
    private final MutableLiveData<List<Choice>> items = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<EmptyState> emptyState = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Boolean> visible = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Integer> errorMessageRes = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Integer> messageRes = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<String> message = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<String> title = new MutableLiveData<>();
    @Persisted
    private final MutableLiveData<Boolean> saving = new MutableLiveData<>();
    @Persisted
    private final MutableLiveEvent<Choice> choiceEvent = new MutableLiveEvent<>();

    public ListViewModel() {
        // Only loading starts at false; every other field starts with no value.
        this.loading.setValue(false);
    }

    private void retry() {
        this.load();
    }

    /**
     * choices must not be null, since addAll is called on it. With append true, old [a, b] and
     * choices [c] give [a, b, c]; a new list is built each time, so the stored list is never
     * edited in place.
     */
    private void addItems(List<Choice> choices, boolean append) {
        observeChoices(choices);

        List<Choice> values = new ArrayList<>();
        
        if (append && items.getValue() != null) {
            values.addAll(items.getValue());
        }
        values.addAll(choices);

        // setValue must run on the main thread.
        this.items.setValue(values);
    }

    // Forwards each item's selection to the shared choice event
    private void observeChoices(List<Choice> choices) {
        if (choices != null) {
            for (Choice choice : choices) {
                choice.getEvent().observeForever(choiceObserver);
            }
        }
    }

    /**
     * Both message fields are cleared before one is set, so after setMessage or setMessageRes at
     * most one of them holds a value.
     */
    private void clearMessage() {
        this.messageRes.setValue(null);
        this.message.setValue(null);
    }

    private void clearErrorMessage() {
        this.errorMessageRes.setValue(null);
        this.errorMessage.setValue(null);
    }

    private void bindEmptyState(EmptyState state) {
        if (state != null) {
            // Whatever the EmptyState does with its action listener ends in load.
            state.setActionListener(this.retryAction);
        }
    }

    @Override
    public void onResume() {
        // Relinks every current item to the choice observer and the current empty state to the
        // retry action.
        observeChoices(items.getValue());
        bindEmptyState(emptyState.getValue());

        // refreshing true reruns load; otherwise loading true calls onRefresh, which does nothing
        // unless overridden. Both checks allow for no value.
        if (refreshing.getValue() != null && refreshing.getValue()) {
            this.load();
        } else if (loading.getValue() != null && loading.getValue()) {
            onRefresh();
        }
    }

    public abstract void load();

    public void onRefresh() {}

    public void setEmptyState(EmptyState state) {
        bindEmptyState(state);
        this.emptyState.setValue(state);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing.setValue(refreshing);
    }

    public void setItems(List<Choice> items) {
        this.addItems(items, false);
    }

    public void setMessage(String message) {
        this.clearMessage();
        this.message.setValue(message);
    }

    public void setMessageRes(int message) {
        this.clearMessage();
        this.messageRes.setValue(message);
    }

    public void setVisible(boolean visible) {
        this.visible.setValue(visible);
    }

    public void setSaving(boolean saving) {
        this.saving.setValue(saving);
    }

    public void setErrorMessageRes(int message) {
        this.clearErrorMessage();
        this.errorMessageRes.setValue(message);
    }

    public void setTitle(String title) {
        // A null title is stored as an empty string, so after this call title is never null.
        this.title.setValue(title == null ? "" : title);
    }

    public LiveData<List<Choice>> getItems() {
        return items;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public LiveData<Integer> getMessageRes() {
        return messageRes;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Integer> getErrorMessageRes() {
        return errorMessageRes;
    }

    public LiveData<EmptyState> getEmptyState() {
        return emptyState;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public LiveEvent<Choice> getChoiceEvent() {
        return choiceEvent;
    }

    public LiveData<Boolean> getVisible() {
        return visible;
    }

    public LiveData<Boolean> getSaving() {
        return saving;
    }

    public boolean hasMessageRes() {
        // An id of 0 or less counts as absent, and so does the null that setMessage leaves here.
        return messageRes.getValue() != null && messageRes.getValue() > 0;
    }
}
