/*
 * Shrinks the font of a text view until the current text fits the width left after horizontal
 * padding, and restores the starting size whenever the text fits at that size. The size read at
 * construction is the upper limit and 8 px is the lower limit. resizeTextToFit runs on measure, on
 * size change and on every text change. It measures with a private Paint copy, so trial sizes
 * never touch the view's own paint.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private Paint paint;

    private float originalTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.set(getPaint());
        originalTextSize = getTextSize();
    }

    private void resizeTextToFit(String text, int width) {
        // Returning on zero width also keeps text changes that arrive before initialize, while
        // paint is still null, from reaching it.
        if (width <= 0 || text.isEmpty()) {
            return;
        }

        width -= getPaddingLeft();
        width -= getPaddingRight();

        if (width <= 2) {
            return;
        }

        paint.set(getPaint());
        paint.setTextSize(originalTextSize);
        float textWidth = paint.measureText(text);
        if (textWidth <= width) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            return;
        }

        // Binary search for the largest text size that fits the available width.
        float maxSize = originalTextSize;
        float minSize = 8;
        float tempSize;
        // The loop stops once the bracket is 0.5 px or narrower and keeps minSize, the largest
        // size tried that measured narrower than width, or 8 if none did. If the text measures 4
        // px per size unit, with an original size of 40 and a width of 100, the trials go 24, 32,
        // 28, 26, 25, 24.5 and the result is 24.5.
        while (maxSize - minSize > 0.5f) {
            tempSize = (maxSize + minSize) / 2;
            paint.setTextSize(tempSize);
            textWidth = paint.measureText(text);
            if (textWidth >= width) {
                maxSize = tempSize;
            } else {
                minSize = tempSize;
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int calcHeight = getMeasuredHeight();
        resizeTextToFit(getText().toString(), width);

        // Keeps the width from the measure spec and the height that super computed, after the
        // resize has run.
        setMeasuredDimension(width, calcHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            resizeTextToFit(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        resizeTextToFit(text.toString(), getWidth());
    }
}
