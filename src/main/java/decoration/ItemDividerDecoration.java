/*
 * Applies ItemDecoration with default DecorationSettings to every row of a list.
 */
package decoration;

import android.content.Context;

import decorations.ItemDecoration;

import net.selrovia.medicamentos.model.ui.DecorationSettings;

/**
 * The default divider below every row.
 */
public class ItemDividerDecoration extends ItemDecoration {

    public ItemDividerDecoration(Context context) {
        // A new default settings object is made for each decoration, and the base class uses it
        // for every position.
        super(context, new DecorationSettings());
    }
}
