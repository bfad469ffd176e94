/*
 * Turns AlertDialog into a modal progress dialog. The constructor sets the title and message and
 * makes a ProgressBar the custom view.
 */
package dialog;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that cannot be cancelled, with a title, a message and a spinner, shown while a request
 * runs.
 */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context, CharSequence title, CharSequence message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setView(new ProgressBar(context));
        // Back presses and outside taps cannot close it, so the code that shows it must call
        // dismiss.
        setCancelable(false);
    }
}
