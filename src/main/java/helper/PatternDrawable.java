/*
 * Builds a bitmap drawable that repeats another drawable across its bounds, first drawing any
 * non-bitmap drawable into a bitmap of its own.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Tiles a drawable over its whole bounds.
 */
public class PatternDrawable extends BitmapDrawable {

    public PatternDrawable(Drawable drawable, Shader.TileMode tileMode) {
        // The bitmap has to exist before the tile mode can apply, so it is made inside the super
        // call.
        super(null, toBitmap(drawable));
        setTileModeXY(tileMode, tileMode);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable's own bitmap is reused rather than redrawn.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is kept at least 1 pixel, since
        // createBitmap needs positive sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable fills the bitmap it is drawn into.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
