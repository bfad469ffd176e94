package net.selrovia.medicamentos.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import net.selrovia.medicamentos.R;

import listener.ActionCallback;

/**
 * An {@link AppCompatEditText} that shows a clear icon while it has text.
 */
public class LookupEditText extends AppCompatEditText {

    /**
     * An instance of a {@link ActionCallback} that listens when the clear text action is
     * clicked by the user.
     */
    private ActionCallback clearActionListener;

    private CharSequence lastText;

    private Drawable clearIcon;

    /**
     * Extra pixels around the icon that still count as touching it.
     */
    private final int touchSlop = 20;

    public LookupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_lookup);
        // Not focusable, so touching the field doesn't give it input focus.
        setFocusable(false);
    }

    /**
     * Clear text and notify the clear action listener.
     */
    private void clearText() {
        // Setting null leaves the field empty, and onTextChanged then hides the icon.
        setText(null);
        if (clearActionListener != null) {
            clearActionListener.onAction();
        }
    }

    /**
     * Check if the text field has some text content.
     *
     * @return true if the field has text.
     */
    private boolean hasText() {
        Editable text = getText();
        return text != null && text.toString().length() > 0;
    }

    /**
     * Check if the clear icon was touched.
     *
     * @param ev       motion event.
     * @param drawable clear icon drawable.
     * @return true if the drawable was touched, false otherwise.
     */
    private boolean isClearIconTouched(MotionEvent ev, Drawable drawable) {
        if (hasText() && drawable != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            Rect bounds = drawable.getBounds();
            // The hit box reaches the icon width plus slop to the left of getWidth(), and the
            // right padding edge plus slop to the right. Vertically it spans the padded height
            // plus slop.
            return x >= getWidth() - bounds.width() - touchSlop &&
                    x <= getWidth() - getPaddingRight() + touchSlop &&
                    y >= getPaddingTop() - touchSlop &&
                    y <= getHeight() - getPaddingBottom() + touchSlop;
        }
        return false;
    }

    private void updateClearIcon() {
        Drawable drawable = hasText() ? clearIcon : null;
        // Intrinsic bounds give the drawable the size that isClearIconTouched later reads through
        // getBounds().
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // A null lastText counts as a change, so the first text always updates the icon.
        if (!text.equals(lastText)) {
            updateClearIcon();
        }
        lastText = text;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press clears the field. Returning false on ACTION_DOWN means the rest
        // of that gesture isn't delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isClearIconTouched(event, clearIcon)) {
            clearText();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set a clear action listener.
     *
     * @param clearActionListener the clear action listener.
     */
    public void setClearActionListener(ActionCallback clearActionListener) {
        this.clearActionListener = clearActionListener;
    }

}
