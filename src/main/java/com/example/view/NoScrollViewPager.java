/*
 * A ViewPager that takes or withholds swipe gestures based on one flag. Both touch hooks return
 * false while the flag is off, so the pager ignores drags.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手指滑动切页的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Starts false, so a new pager does not swipe until setScrollable(true) is called.
     */
    private boolean scrollable = false;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否允许手指滑动切页 */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While not scrollable, super is never called, so the pager neither consumes the event nor
        // moves.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves every touch to the child views while swiping is off.
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
