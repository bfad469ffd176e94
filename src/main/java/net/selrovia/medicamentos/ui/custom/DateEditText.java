/*
 * Non-editable text field that opens a date picker dialog when tapped and shows a clear icon at
 * its end while it holds text. The picker starts at pickerDate, spans from 120 years ago up to
 * now, and reports selections through a listener supplied by the owner; this class never sets its
 * text from the chosen date. A press on the clear icon empties the text and notifies an optional
 * callback. Whether the dialog was open, and the date it held, survive recreation because the
 * superclass state is wrapped in a Bundle.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

import listener.ActionCallback;

public class DateEditText extends AppCompatEditText {

    /**
     * Extra pixels on each side of the icon that still count as touching it.
     */
    private final int clearIconPadding = 20;

    private CharSequence dialogTitle;

    private CharSequence lastText;

    private Date pickerDate;

    private DateRangePickerDialog.DateSelectionListener dateSetListener;

    private Drawable clearIcon;

    private DateRangePickerDialog datePickerDialog;

    private ActionCallback clearActionListener;

    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            showDatePicker(pickerDate);
        }
    };

    /**
     * Dropping the dialog reference on dismiss is what marks the picker as closed for
     * onSaveInstanceState and setDialogTitle.
     */
    private final DialogInterface.OnDismissListener dismissListener =
            new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            datePickerDialog = null;
        }
    };

    private final String superStateKey = "KeySuperState";

    private final String showingPickerKey = "KeyShowingPicker";

    private final String currentDateKey = "KeyCurrentDate";

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pickerDate = new Date();
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_lookup);
        dialogTitle = getHint();
        // The field is not focusable, so the keyboard does not open; text changes come only from
        // code and the clear icon. The hint also serves as the default dialog title.
        setFocusable(false);
        setOnClickListener(clickListener);
    }

    private void clearText() {
        setText(null);
        if (clearActionListener != null) {
            clearActionListener.onAction();
        }
    }

    private boolean hasText() {
        return getText().toString().length() > 0;
    }

    private boolean isClearIconTouched(MotionEvent event, Drawable clearIcon) {
        // With no text the icon is not shown, so no touch counts as a clear. Example hit box:
        // width 300, icon 48 wide and right padding 16 give x from 300-48-20=232 to 300-16+20=304,
        // over the padded height widened by 20 above and below.
        if (hasText() && clearIcon != null) {
            int clickLocationX = (int) event.getX();
            int clickLocationY = (int) event.getY();
            Rect iconBounds = clearIcon.getBounds();
            int clearIconLeft = getWidth() - iconBounds.width() - clearIconPadding;
            int clearIconRight = getWidth() - getPaddingRight() + clearIconPadding;
            int clearIconTop = getPaddingTop() - clearIconPadding;
            int clearIconBottom = getHeight() - getPaddingBottom() + clearIconPadding;
            return clickLocationX >= clearIconLeft && clickLocationX <= clearIconRight &&
                    clickLocationY >= clearIconTop && clickLocationY <= clearIconBottom;
        }
        return false;
    }

    private void showDatePicker(Date selectedDate) {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        Calendar selectedCalendar = new GregorianCalendar();
        // The minimum is the current moment 120 years back; setting DAY_OF_MONTH to its own value
        // leaves maxDate at the current moment.
        minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 120);
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.get(Calendar.DAY_OF_MONTH));
        selectedCalendar.setTime(selectedDate);
        // Each call builds a new dialog and replaces the reference, using the listener and title
        // current at that moment.
        datePickerDialog = new DateRangePickerDialog(
                getContext(), minDate, maxDate, selectedCalendar);
        datePickerDialog.setDateSelectionListener(dateSetListener);
        datePickerDialog.setOnDismissListener(dismissListener);
        datePickerDialog.setTitle(dialogTitle);
        datePickerDialog.show();
    }

    private void updateClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                hasText() ? clearIcon : null, null);
    }

    public DateRangePickerDialog getDatePickerDialog() {
        return datePickerDialog;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unwrapped; any other state goes to the superclass unchanged. A reopened
        // picker uses the date it held when saved, not pickerDate.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle)state;
            final Parcelable superState = bundle.getParcelable(superStateKey);
            boolean showingPicker = bundle.getBoolean(showingPickerKey);
            if (showingPicker) {
                showDatePicker((Date)bundle.getSerializable(currentDateKey));
            }
            state = superState;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(superStateKey, super.onSaveInstanceState());
        // The flag and date are written only while a dialog exists; on restore, getBoolean then
        // defaults to false.
        if (datePickerDialog != null) {
            bundle.putBoolean(showingPickerKey, true);
            bundle.putSerializable(currentDateKey, datePickerDialog.getSelectedDate());
        }
        return bundle;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The icon is refreshed only when the text differs from the previous call's text by
        // equals; the first call compares against null, so it always refreshes.
        if (!text.equals(lastText)) {
            updateClearIcon();
        }
        lastText = text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked. Returning false there makes the view skip the rest of
        // the gesture, so clearing does not also trigger a click that opens the picker.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                isClearIconTouched(event, clearIcon)) {
            clearText();
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setClearActionListener(ActionCallback callback) {
        clearActionListener = callback;
    }

    public void setDialogTitle(CharSequence title) {
        dialogTitle = title;
        // An open dialog is retitled immediately; otherwise the new title applies the next time
        // the picker opens.
        if (datePickerDialog != null) {
            datePickerDialog.setTitle(dialogTitle);
        }
    }

    public void setPickerDate(Date date) {
        // Affects only pickers opened later by a tap; a picker restored after recreation uses its
        // saved date.
        pickerDate = date;
    }

    public void setSelectDateSetListener(DateRangePickerDialog.DateSelectionListener listener) {
        dateSetListener = listener;
    }
}
