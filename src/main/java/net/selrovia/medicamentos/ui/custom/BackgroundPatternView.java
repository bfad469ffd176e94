/*
 * Inflates view_background_pattern into this RelativeLayout at construction and fills its
 * background ImageView with the background_pattern drawable, wrapped in a PatternDrawable that
 * repeats it. Only the attribute-set constructor exists, so the view can be inflated from a layout
 * but not created with a context alone.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import net.selrovia.medicamentos.R;

import helper.PatternDrawable;

public class BackgroundPatternView extends RelativeLayout {

    public BackgroundPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).
                inflate(R.layout.view_background_pattern, this);
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                R.drawable.background_pattern);
        ImageView backgroundView = findViewById(R.id.background);
        backgroundView.setImageDrawable(new PatternDrawable(drawable, Shader.TileMode.REPEAT));
    }
}
