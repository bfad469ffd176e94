/*
 * A factory for the holders of one row type, usable as a lambda; inflate is the shared way to
 * build a row view.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import holders.BindableHolder;

/**
 * Creates the holder of one kind of row. The adapters bind each row through the holder it made.
 */
public interface ItemBinder<T> {

    BindableHolder<T> createHolder(ViewGroup parent);

    static View inflate(ViewGroup parent, int layoutRes) {
        // Not attaching to the parent lets the RecyclerView add the row itself, while the parent's
        // layout params still apply.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
