/*
 * Writable form of LiveEvent: every write marks each known owner's flag pending before handing the
 * value to LiveData.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.MainThread;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class MutableLiveEvent<T> extends LiveEvent<T> implements Serializable {

    public MutableLiveEvent() { }

    /**
     * Fires the event with a null value, for events that carry no data.
     */
    @MainThread
    public void call() {
        setValue(null);
    }

    /**
     * Flags are set at once on the calling thread, while LiveData dispatches the value later on
     * the main thread. Several posts before dispatch deliver only the last value, once.
     */
    @Override
    public void postValue(final T t) {
        // Owners that start observing after this write are absent from the map and stay at false,
        // so they do not get this value.
        for (final AtomicBoolean pending : pendingMap.values()) {
            pending.set(true);
        }
        super.postValue(t);
    }

    @MainThread
    @Override
    public void setValue(final T t) {
        for (final AtomicBoolean pending : pendingMap.values()) {
            pending.set(true);
        }
        super.setValue(t);
    }
}
