/*
 * Adds bottom spacing between list rows by setting each row's offset. The size is read in pixels
 * from a dimension resource at layout time.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.selrovia.medicamentos.R;

/**
 * Leaves a gap of a dimension resource below every row but the last.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacingRes;

    public ItemSpacingDecoration(int spacingRes) {
        this.spacingRes = spacingRes;
    }

    /**
     * The gap of the list screens.
     */
    public ItemSpacingDecoration(Context context) {
        // Delegates to the resource constructor with the list screens' spacing dimension.
        this(R.dimen.item_list_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items the last position is 4, so rows 0 to 3 get the gap and row 4 gets none.
        int position = parent.getChildAdapterPosition(view);
        boolean isLast = position == parent.getAdapter().getItemCount() - 1;
        // The dimension is resolved on every call, so it follows the list's current resources.
        int spacing = isLast ? 0 : parent.getResources().getDimensionPixelSize(spacingRes);
        outRect.set(0, 0, 0, spacing);
    }
}
