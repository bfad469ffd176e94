/*
 * Builds its rows in onCreateView from the argument Bundle: an optional title, one row per
 * MenuAction, then the cancel row. A tapped action goes to the listener, when one is set, and then
 * the sheet dismisses itself. The cancel row only dismisses. The listener is a plain field, so
 * after the framework recreates the fragment it stays null until setListener is called.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.MenuAction;

import listener.MenuActionListener;

/**
 * Bottom sheet listing menu actions under an optional title, with a cancel entry at the end. The
 * title, actions and cancel label live in the arguments, so the sheet survives recreation; the
 * listener does not and is bound again through MenuActionBinder.
 */
public class ActionSheetDialog extends BottomSheetDialogFragment {

    public static final String TAG = "ActionSheetDialog";

    private MenuActionListener<MenuAction> listener;

    /**
     * The framework needs this constructor to recreate the fragment, and the arguments are then
     * restored from saved state.
     */
    public ActionSheetDialog() {
    }

    public ActionSheetDialog(String title, String cancelLabel, List<MenuAction> actions,
                             MenuActionListener<MenuAction> listener) {
        Bundle args = new Bundle();
        args.putString("KeyTitle", title);
        args.putString("KeyCancel", cancelLabel);
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the List interface is not one.
        args.putSerializable("KeyActions", new ArrayList<>(actions));
        setArguments(args);
        this.listener = listener;
    }

    public void setListener(MenuActionListener<MenuAction> listener) {
        this.listener = listener;
    }

    /**
     * The fixed TAG makes the sheet findable by that tag in the manager.
     */
    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    private TextView addRow(LinearLayout layout, String text) {
        // The row is inflated with attachToRoot false and then added by hand, so it keeps the
        // layout's parameters against this LinearLayout.
        TextView row = (TextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_text, layout, false);
        row.setText(text);
        layout.addView(row);
        return row;
    }

    private void onActionClicked(MenuAction action) {
        if (listener != null) {
            listener.onActionSelected(action);
        }
        // The sheet dismisses even when no listener is set, so a tap always closes it.
        dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        String title = args.getString("KeyTitle");
        if (title != null) {
            // The title row is disabled so it reads as a heading and takes no clicks.
            addRow(layout, title).setEnabled(false);
        }
        for (MenuAction action : (List<MenuAction>) args.getSerializable("KeyActions")) {
            // An action with null text shows its label instead.
            String text = action.getText() != null ? action.getText() : action.getLabel();
            addRow(layout, text).setOnClickListener(v -> onActionClicked(action));
        }
        // A null cancel label leaves this row blank, but it still dismisses the sheet.
        addRow(layout, args.getString("KeyCancel")).setOnClickListener(v -> dismiss());
        return layout;
    }
}
