/*
 * Pairs an optional integer id with a MutableLiveEvent and an optional payload. dispatch fires the
 * event with the payload through setValue, or through call when there is no payload. A null event
 * makes dispatch do nothing.
 */
package app.viewmodel;

import java.io.Serializable;
import java.util.Optional;

import net.selrovia.medicamentos.model.MutableLiveEvent;

public class IdentifiedEvent<T> implements Serializable {

    private final Integer id;
    private final MutableLiveEvent<T> event;
    private T value;

    public IdentifiedEvent(Integer id, MutableLiveEvent<T> event) {
        this.id = id;
        this.event = event;
    }

    /**
     * The primitive id is boxed, so an event built this way always reports hasId as true.
     */
    public IdentifiedEvent(int id, T value, MutableLiveEvent<T> event) {
        this.id = id;
        this.value = value;
        this.event = event;
    }

    public void dispatch() {
        Optional.ofNullable(this.event).ifPresent(event -> Optional.ofNullable(IdentifiedEvent.this.value)
                .ifPresentOrElse(event::setValue, event::call));
    }

    public Integer getId() {
        return id;
    }

    public boolean hasId() {
        return id != null;
    }
}
