/*
 * Flattens a list of sections into one RecyclerView list. A global position is walked through the
 * sections, subtracting each section's count until it falls inside one, and the remaining local
 * position picks the row. Row types come from the section (spacing, title or item). Holders come
 * from binders registered with addDelegate by view type, plus two reserved types for spacing and
 * plain titles. An optional item decoration is added to the RecyclerView on attach and removed on
 * detach.
 */
package adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.BaseSection;
import net.selrovia.medicamentos.model.ui.DecorationSettings;

import holders.BindableHolder;
import holders.TopPaddingHolder;

import section.SectionHeaderBinder;

/**
 * Lays sections out one after another: each section's spacing row, title row and items. Titles
 * and items are drawn by the binder registered for the section's header type and type; a title
 * whose header type has no binder is a string resource drawn as a plain header.
 */
public class SectionAdapter extends RecyclerView.Adapter<BindableHolder> {

    /**
     * The reserved types sit at the bottom of the int range so they stay apart from registered
     * view types, which must avoid these two values.
     */
    private static final int TYPE_SPACING = Integer.MIN_VALUE;
    private static final int TYPE_TITLE = Integer.MIN_VALUE + 1;

    private final List<BaseSection> sections = new ArrayList<>();
    /**
     * Maps a view type to the binder that creates its holders; a later addDelegate for the same
     * type replaces the earlier one.
     */
    private final SparseArray<ItemBinder<?>> delegates = new SparseArray<>();
    private final ItemBinder<Integer> titleBinder = new SectionHeaderBinder();
    private final ItemBinder<Integer> spacingBinder =
            parent -> new TopPaddingHolder(ItemBinder.inflate(parent, R.layout.item_top_padding));

    private RecyclerView.ItemDecoration itemDecoration;

    public SectionAdapter(Context context) {
    }

    public void addDelegate(int viewType, ItemBinder<?> delegate) {
        delegates.put(viewType, delegate);
    }

    /**
     * Added to the list this adapter is attached to.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Takes effect on the next attach; a decoration set while already attached is not added
        // until then.
        this.itemDecoration = decoration;
    }

    public void setSections(List<? extends BaseSection> sections) {
        // Does not notify the list; the caller redraws after replacing the sections.
        this.sections.clear();
        this.sections.addAll(sections);
    }

    /**
     * The section holding the row at position, with position made relative to it in index 0 of
     * the array.
     */
    private BaseSection sectionAt(int[] position) {
        // Example: with counts 3 and 5, position 4 is not below 3, so it becomes 1, which is below
        // 5, giving the second section at local row 1. A position at or past the total throws
        // IndexOutOfBoundsException.
        for (BaseSection section : sections) {
            if (position[0] < section.getCount()) {
                return section;
            }
            position[0] -= section.getCount();
        }
        throw new IndexOutOfBoundsException();
    }

    public DecorationSettings getDecorationSettings(int position) {
        int[] local = {position};
        return sectionAt(local).getDecorationSettings(local[0]);
    }

    @Override
    public int getItemCount() {
        // A section's count must include its spacing and title rows, since getItemViewType places
        // them inside it.
        int count = 0;
        for (BaseSection section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        BaseSection section = sectionAt(local);
        int row = local[0];
        if (section.hasTopSpacing()) {
            // The spacing row takes local row 0, so the row counter is shifted by one before the
            // title check and a title then sits at local row 1.
            if (row == 0) {
                return TYPE_SPACING;
            }
            row--;
        }
        if (section.hasTitle() && row == 0) {
            // A binder registered for the header type wins; otherwise the title gets the plain
            // header binder.
            return delegates.get(section.getHeaderType()) != null ? section.getHeaderType() : TYPE_TITLE;
        }
        return section.getType();
    }

    @Override
    public BindableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACING) {
            return spacingBinder.createHolder(parent);
        }
        if (viewType == TYPE_TITLE) {
            return titleBinder.createHolder(parent);
        }
        // A type with no registered binder makes delegates.get return null here, so every section
        // type in use must be registered first.
        return delegates.get(viewType).createHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BindableHolder holder, int position) {
        int[] local = {position};
        // Every row, spacing and title included, is bound with the section's item at its local
        // row, so a section's getItem must answer for those rows too.
        holder.bind(sectionAt(local).getItem(local[0]));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }
}
