/*
 * Pairs a serializable value with a display label as a selectable entry, and select publishes the
 * Choice itself on its own event.
 */
package app.viewmodel;

import java.io.Serializable;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

public class Choice<T extends Serializable> implements Serializable {

    private final MutableLiveEvent<Choice> event;
    private final String label;
    private final T value;

    public Choice(T value, String label) {
        this.value = value;
        this.label = label;

        // Each Choice owns a separate event, so an observer has to subscribe to every instance it
        // cares about.
        this.event = new MutableLiveEvent<>();
    }

    public void select() {
        this.event.setValue(this);
    }

    public LiveEvent<Choice> getEvent() {
        return event;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }
}
