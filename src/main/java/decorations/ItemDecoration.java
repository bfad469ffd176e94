/*
 * Draws dividers under RecyclerView rows. getItemOffsets reserves space equal to the divider's
 * intrinsic height, and onDraw paints the divider into that space. Both ask getDivider, so the
 * reserved gap and the drawn line always agree. Settings come from getSettings, which subclasses
 * override to vary them by row. Loaded drawables are cached by resource id for the lifetime of the
 * decoration.
 */
package decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.selrovia.medicamentos.model.ui.DecorationSettings;

/**
 * Draws a divider below each row as its DecorationSettings say: the drawable, its insets, whether
 * it shows, and whether the last row has one.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final DecorationSettings settings;
    /**
     * The cache is keyed by drawable resource id, so rows with the same id share one Drawable.
     * onDraw resets its bounds before each draw.
     */
    private final SparseArray<Drawable> dividers = new SparseArray<>();

    public ItemDecoration(Context context, DecorationSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Returns the same settings for every row. Override it to vary the settings by position.
     */
    protected DecorationSettings getSettings(RecyclerView parent, int position) {
        return settings;
    }

    /**
     * The divider of the row at position, or null when it has none.
     */
    private Drawable getDivider(RecyclerView parent, int position) {
        // Views that are detached or being removed report NO_POSITION, so there are no row
        // settings to look up.
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        DecorationSettings rowSettings = getSettings(parent, position);
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;
        // A row has no divider when its settings hide it, when it is last and the last is hidden,
        // or when no drawable id is set. For example, with 3 items and isLastVisible false,
        // position 2 gets null.
        if (!rowSettings.isVisible() || (isLast && !rowSettings.isLastVisible()) || rowSettings.getDrawable() == null) {
            return null;
        }
        // The first request for an id loads it with ContextCompat and stores it. Later requests
        // reuse the stored drawable.
        Drawable divider = dividers.get(rowSettings.getDrawable());
        if (divider == null) {
            divider = ContextCompat.getDrawable(context, rowSettings.getDrawable());
            dividers.put(rowSettings.getDrawable(), divider);
        }
        return divider;
    }

    private int getInset(int insetRes) {
        // Zero means no inset, so no resource is looked up for it.
        return insetRes == 0 ? 0 : context.getResources().getDimensionPixelSize(insetRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = getDivider(parent, parent.getChildAdapterPosition(view));
        // The offset applies only at the bottom, which is where onDraw paints.
        outRect.set(0, 0, 0, divider != null ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so rows that are off screen are never drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Drawable divider = getDivider(parent, position);
            if (divider != null) {
                DecorationSettings rowSettings = getSettings(parent, position);
                // Insets shrink the line from both sides. For example, with width 1080, right
                // padding 16 and a 24 px right inset, right is 1040.
                int left = parent.getPaddingLeft() + getInset(rowSettings.getLeftInsetRes());
                int right = parent.getWidth() - parent.getPaddingRight() - getInset(rowSettings.getRightInsetRes());
                // Adding translationY keeps the divider on its row while item animations move it.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
