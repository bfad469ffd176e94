/*
 * A ViewPager whose finger paging can be turned off, and whose page changes through
 * setCurrentItem(int) always jump without animation.
 */
package net.selrovia.medicamentos.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom ViewPager that allows disabling the swiping feature.
 */
public class FragmentViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports the flag for both directions, so while enabled the pager claims it can scroll
        // even at its first or last page.
        return swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, touches are neither intercepted from children nor consumed.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    /**
     * Set if swipe is enabled for the view pager.
     *
     * @param swipeEnabled true to enable swipe.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
