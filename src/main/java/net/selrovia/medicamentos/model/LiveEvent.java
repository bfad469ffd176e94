/*
 * LiveData that delivers each new value at most once per LifecycleOwner instead of replaying the
 * latest value. Each owner gets a pending flag that the subclass sets when a value is written. A
 * wrapped observer forwards a change only if it can flip that flag from true to false. All map
 * access is meant for the main thread.
 */
package net.selrovia.medicamentos.model;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LiveEvent<T> extends LiveData<T> {

    /**
     * One flag per owner, not per observer, so several observers under one owner share it and only
     * the first to run consumes a given value. HashMap is not synchronized, hence the main-thread
     * use.
     */
    final transient HashMap<LifecycleOwner, AtomicBoolean> pendingMap = new HashMap<>();

    public LiveEvent() { }

    /**
     * Only forgets the flags; observers stay registered with LiveData, but their wrappers then
     * find no flag and forward nothing.
     */
    public void clearObservers() {
        pendingMap.clear();
    }

    @MainThread
    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // A new owner starts with false, so a value already held when observing begins is not
        // redelivered.
        if (pendingMap.get(owner) == null) {
            pendingMap.put(owner, new AtomicBoolean(false));
        }

        // The wrapper, not the caller's observer, is what LiveData registers, so the caller's
        // observer cannot be removed through removeObserver by identity.
        super.observe(owner, o -> {
            final AtomicBoolean pending = pendingMap.get(owner);
            if (pending != null && pending.compareAndSet(true, false)) {
                observer.onChanged(o);
            }
        });
    }

    @MainThread
    @Override
    public void removeObservers(@NonNull final LifecycleOwner owner) {
        // Dropping the flag first means any later callback for this owner finds no entry and stays
        // silent.
        pendingMap.remove(owner);
        super.removeObservers(owner);
    }
}
