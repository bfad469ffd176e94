/*
 * Gives a recreated action sheet back its listener: a fragment calls bind, typically once it is
 * recreated, and any sheet still open under the shared tag gets the fragment's new listener.
 */
package util;

import androidx.fragment.app.Fragment;

import net.selrovia.medicamentos.model.ui.MenuAction;

import dialog.ActionSheetDialog;

import listener.MenuActionListener;

/**
 * Gives an action sheet that a fragment showed, and that was recreated with it, the fragment's
 * listener again.
 */
public class MenuActionBinder {

    private MenuActionBinder() {
    }

    public static void bind(Fragment fragment, MenuActionListener<MenuAction> listener) {
        // The sheet is looked for in the fragment's parent manager under ActionSheetDialog.TAG, so
        // it must have been shown there with that tag; when none is open, nothing changes.
        ActionSheetDialog sheet = (ActionSheetDialog) fragment.getParentFragmentManager()
                .findFragmentByTag(ActionSheetDialog.TAG);
        if (sheet != null) {
            sheet.setListener(listener);
        }
    }
}
