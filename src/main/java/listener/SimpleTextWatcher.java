/*
 * Implements the before and on text changes callbacks as empty, so subclasses write only
 * afterTextChanged.
 */
package listener;

import android.text.TextWatcher;

/**
 * A text watcher for those who only need the text after it changed.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
