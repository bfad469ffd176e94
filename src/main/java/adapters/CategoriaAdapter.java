/*
 * Holds the rows of a RecyclerView list. Every item row is created by the one ItemBinder given at
 * construction and bound with its item, and a single loading row built from item_loading may
 * follow the last item. Positions below the item count are items, and the position after them is
 * the loading row. setItems, clearItems and addItems change the data without notifying the list,
 * while the two footer setters notify it.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;

import holders.BindableHolder;
import holders.LoadingHolder;

/**
 * A list of items of one kind, made by one binder, with an optional loading row at the end that
 * shows while the next page loads.
 */
public class CategoriaAdapter<T> extends RecyclerView.Adapter<BindableHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<T> items = new ArrayList<>();
    private final ItemBinder<T> binder;

    /**
     * While enabled the loading row stays at the end of the list, collapsed when hidden. Otherwise
     * it is there only while visible.
     */
    private boolean footerEnabled;
    private boolean footerVisible;

    public CategoriaAdapter(Context context, ItemBinder<T> binder) {
        this(binder);
    }

    protected CategoriaAdapter(ItemBinder<T> binder) {
        this.binder = binder;
    }

    /**
     * Example: with 3 items, enabled false and visible true give a count of 4; enabled true and
     * visible false also give 4, and the row at 3 is bound with false.
     */
    private boolean hasFooter() {
        return footerEnabled || footerVisible;
    }

    public void setItems(List<T> items) {
        // Replaces the contents without notifying the list; a following notify call, such as one
        // made by a footer setter, redraws it.
        clearItems();
        addItems(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * A null list adds nothing.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setLoadingMoreVisibility(int visibility) {
        // Any value other than View.VISIBLE, such as GONE or INVISIBLE, counts as hidden.
        footerVisible = visibility == View.VISIBLE;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from items.size() on is the loading row; getItemCount allows at most one
        // such position.
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    /**
     * Positions serve as ids, so each row has its own; the loading row keeps one of its own.
     */
    @Override
    public long getItemId(int position) {
        // Long.MAX_VALUE can never equal a position, which is an int.
        return position < items.size() ? position : Long.MAX_VALUE;
    }

    @Override
    public BindableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new LoadingHolder(ItemBinder.inflate(parent, R.layout.item_loading));
        }
        return binder.createHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BindableHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The loading row's holder gets a Boolean, whether it should show, instead of an item.
            holder.bind(footerVisible);
        } else {
            holder.bind(items.get(position));
        }
    }
}
