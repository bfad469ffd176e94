package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.selrovia.medicamentos.R;

/**
 * Two buttons of which exactly one is selected at a time.
 */
public class SelectionButton extends LinearLayout {

    private SelectionListener selectionListener;

    private View container;

    private Button firstButton;

    private Button secondButton;

    /**
     * One shared listener, and onButtonClick tells the buttons apart by view id.
     */
    private final View.OnClickListener clickListener = this::onButtonClick;

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Configure this view and load content.
     *
     * @param context the context.
     */
    private void init(Context context) {
        // Inflating with this view as root returns this view, so container is this layout.
        container = LayoutInflater.from(context).inflate(R.layout.view_selection_button, this);
        findButtons();
        // Runs before any selection listener can be set, so this initial selection notifies no
        // one.
        setSelected(0);
        setClickListeners();
    }

    /**
     * Find all buttons.
     */
    private void findButtons() {
        firstButton = container.findViewById(R.id.bt_first);
        secondButton = container.findViewById(R.id.bt_second);
    }

    private void onButtonClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.bt_first:
                setSelected(0);
                break;
            case R.id.bt_second:
                setSelected(1);
                break;
        }
    }

    /**
     * Executes selection in the first button.
     */
    private void selectFirst() {
        // Deselecting the other button first means exactly one is selected when the listener runs.
        secondButton.setSelected(false);
        firstButton.setSelected(true);
        if (selectionListener != null) {
            selectionListener.onFirstSelected();
        }
    }

    /**
     * Executes selection in the second button.
     */
    private void selectSecond() {
        firstButton.setSelected(false);
        secondButton.setSelected(true);
        if (selectionListener != null) {
            selectionListener.onSecondSelected();
        }
    }

    /**
     * Configure click listeners for child views.
     */
    private void setClickListeners() {
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
    }

    public int getCurrentPosition() {
        // Assumes exactly one button is selected: if the first isn't, position 1 is reported.
        return (firstButton.isSelected()) ? 0 : 1;
    }

    public String getFirstButtonText() {
        return firstButton.getText().toString();
    }

    public String getSecondButtonText() {
        return secondButton.getText().toString();
    }

    public void setFirstButtonText(String text) {
        firstButton.setText(text);
    }

    public void setOnSelectButtonListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSecondButtonText(String text) {
        secondButton.setText(text);
    }

    /**
     * Selects button according to its position.
     *
     * @param position the button position on the list.
     */
    public void setSelected(int position) {
        // Positions below 0 select the first button and those above 1 select the second. Choosing
        // the already selected button does nothing and fires no callback.
        if (position <= 0 && !firstButton.isSelected()) {
            selectFirst();
        } else if (position >= 1 && !secondButton.isSelected()) {
            selectSecond();
        }
    }

    public interface SelectionListener {

        /**
         * Called when the first button becomes selected.
         */
        void onFirstSelected();

        /**
         * Called when the second button becomes selected.
         */
        void onSecondSelected();

    }

}
