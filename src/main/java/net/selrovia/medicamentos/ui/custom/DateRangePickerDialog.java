/*
 * Shows a DatePicker inside an AlertDialog. The picker is limited to a minimum and a maximum day,
 * and the chosen day is reported through DateSelectionListener. The constructor inflates the
 * picker first and then copies the three Calendars into it. The OK button reads the picker back
 * into the stored selected Calendar and passes the result to onDateSelected, while the Cancel
 * button calls onCancel. The listener may be set at any time before a button is pressed, since
 * both click handlers read the field when clicked.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Date;

import net.selrovia.medicamentos.R;

public class DateRangePickerDialog extends AlertDialog {

    private Calendar minDate;

    private Calendar maxDate;

    private Calendar selectedDate;

    private DateSelectionListener listener;

    private DatePicker datePicker;

    /**
     * Only the negative button reaches onCancel. No cancel or dismiss listener is registered here,
     * so closing the dialog another way notifies nothing.
     */
    private final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    private final DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (listener != null) {
                listener.onDateSelected(getSelectedDate());
            }
        }
    };

    public DateRangePickerDialog(Context context, Calendar minDate, Calendar maxDate, Calendar selectedDate) {
        super(context);
        initialize(minDate, maxDate, selectedDate);
    }

    private void initialize(Calendar minDate, Calendar maxDate, Calendar selectedDate) {
        // createView must run first, because setDates writes into datePicker, which stays null
        // until the layout is inflated.
        createView();
        setDates(minDate, maxDate, selectedDate);
    }

    private void setDates(Calendar minDate, Calendar maxDate, Calendar selectedDate) {
        // The copies keep later changes to the caller's Calendars from moving the stored bounds.
        // All three arguments must be non-null, or clone throws.
        this.minDate = (Calendar) minDate.clone();
        this.maxDate = (Calendar) maxDate.clone();
        this.selectedDate = (Calendar) selectedDate.clone();
        datePicker.setMinDate(this.minDate.getTimeInMillis());
        datePicker.setMaxDate(this.maxDate.getTimeInMillis());
        datePicker.updateDate(this.selectedDate.get(Calendar.YEAR), this.selectedDate.get(Calendar.MONTH), this.selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    private void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, null);
        datePicker = view.findViewById(R.id.date_picker);
        setView(view);
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.ok), okClickListener);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancelar), cancelClickListener);
    }

    public Date getSelectedDate() {
        // Only the day fields are overwritten, so the time of day from the initial Calendar
        // carries over: an initial 10:30 on 3 March with 5 April picked returns 5 April at 10:30.
        // Months are zero-based in both DatePicker and Calendar, so no shift is needed.
        selectedDate.set(Calendar.YEAR, datePicker.getYear());
        selectedDate.set(Calendar.MONTH, datePicker.getMonth());
        selectedDate.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        return selectedDate.getTime();
    }

    public void setDateSelectionListener(DateSelectionListener listener) {
        this.listener = listener;
    }

    public interface DateSelectionListener {

        void onDateSelected(Date date);

        void onCancel();

    }

}
