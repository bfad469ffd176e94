/*
 * Lets a SectionAdapter decide each row's divider settings instead of using one fixed set.
 */
package decorations;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;

import net.selrovia.medicamentos.model.ui.DecorationSettings;

/**
 * Draws each row's divider as its section sets it, for lists shown by a SectionAdapter.
 */
public class ListDividerDecoration extends ItemDecoration {

    public ListDividerDecoration(Context context) {
        // No shared settings are passed. getSettings is overridden, so the null held by the base
        // class is never read.
        super(context, null);
    }

    @Override
    protected DecorationSettings getSettings(RecyclerView parent, int position) {
        // The cast requires the list's adapter to be a SectionAdapter. Any other adapter throws
        // ClassCastException on the first layout.
        return ((SectionAdapter) parent.getAdapter()).getDecorationSettings(position);
    }
}
