/*
 * Builds a modal ListPopupWindow anchored to a view and wired to an adapter and an item-click
 * listener. create only configures the popup, so the caller must still call show() on it.
 */
package popups;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A list of options that drops down from the view that opened it.
 */
public class ListPopup extends ListPopupWindow {

    /**
     * Private, so create is the only way to obtain one and every popup comes out fully configured.
     */
    private ListPopup(Context context) {
        super(context);
    }

    public static ListPopup create(Context context, ListAdapter adapter, View anchor,
                                   AdapterView.OnItemClickListener itemClickListener) {
        ListPopup popup = new ListPopup(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setOnItemClickListener(itemClickListener);
        return popup;
    }
}
