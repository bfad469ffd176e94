/*
 * Describes how a row divider is drawn: a drawable resource, whether it shows, whether it shows
 * after the last row, and left and right inset resources. Each constructor starts from the same
 * defaults, the item decorator drawable, visible, visible on the last row and zero insets, and
 * overrides one aspect.
 */
package net.selrovia.medicamentos.model.ui;

import java.io.Serializable;

import net.selrovia.medicamentos.R;

public class DecorationSettings implements Serializable {

    private Integer drawable;
    private boolean isVisible;
    private boolean isLastVisible;

    /**
     * Insets hold resource ids and default to zero.
     */
    private int leftInsetRes;
    private int rightInsetRes;

    public DecorationSettings() {
        this.drawable = R.drawable.drawable_item_decorator;
        this.isVisible = true;
        this.isLastVisible = true;

        this.leftInsetRes = 0;
        this.rightInsetRes = 0;
    }

    public DecorationSettings(final boolean isVisible) {
        this.drawable = R.drawable.drawable_item_decorator;
        this.isLastVisible = true;

        this.leftInsetRes = 0;
        this.rightInsetRes = 0;

        this.isVisible = isVisible;
    }

    /**
     * Unlike setDrawable, this stores a null drawable as given.
     */
    public DecorationSettings(final Integer drawable) {
        this.isVisible = true;
        this.isLastVisible = true;

        this.leftInsetRes = 0;
        this.rightInsetRes = 0;

        this.drawable = drawable;
    }

    /**
     * The insets are zeroed and then overwritten; unboxing a null argument throws a
     * NullPointerException.
     */
    public DecorationSettings(final Integer leftInsetRes, final Integer rightInsetRes) {
        this.drawable = R.drawable.drawable_item_decorator;

        this.isVisible = true;
        this.isLastVisible = true;

        this.leftInsetRes = 0;
        this.rightInsetRes = 0;

        this.leftInsetRes = leftInsetRes;
        this.rightInsetRes = rightInsetRes;
    }

    public Integer getDrawable() {
        return drawable;
    }

    public int getLeftInsetRes() {
        return leftInsetRes;
    }

    public int getRightInsetRes() {
        return rightInsetRes;
    }

    public boolean isLastVisible() {
        return isLastVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * A null drawable is ignored and the current one kept.
     */
    public void setDrawable(final Integer drawable) {
        if (drawable != null) {
            this.drawable = drawable;
        }
    }

    public void setLastVisible(boolean lastVisible) {
        isLastVisible = lastVisible;
    }

    public void setLeftInsetRes(final int leftInsetRes) {
        this.leftInsetRes = leftInsetRes;
    }

    public void setRightInsetRes(final int rightInsetRes) {
        this.rightInsetRes = rightInsetRes;
    }

    public void setVisible(final boolean visible) {
        isVisible = visible;
    }
}
