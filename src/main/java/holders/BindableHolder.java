/*
 * Gives RecyclerView holders a single typed bind(T) entry point, which adapters call to fill a row
 * with one item.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableHolder<T> extends RecyclerView.ViewHolder {
    public BindableHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
