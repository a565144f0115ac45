/*
 * Turns a ConstraintLayout into a bottom drawer that slides by its translationY, clamped between
 * an open position of 0 and a closed one near its bottom edge. The flag open names the end to
 * settle at: drags, children's nested scrolls and taps update it, and a finished touch, a stopped
 * nested scroll, or open() or close() animates there. closeTranslation is set only in
 * onSizeChanged, so before the first layout both ends are 0.
 */
package com.callerex.gsl.gsl_saas.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerex.gsl.common.utils.GslCommonUtils;

public class ChatDrawerView extends ConstraintLayout implements GestureDetector.OnGestureListener {
    /**
     * Built after the superclass constructor has set the context; it turns touches into the
     * onDown, onScroll and onSingleTapUp callbacks below.
     */
    private final GestureDetector detector = new GestureDetector(getContext(), this);
    private boolean open = false;
    private float openTranslation = 0;
    private float closeTranslation = 0;
    private float lastTranslation = 0;

    public ChatDrawerView(Context context) {
        this(context, null);
    }

    public ChatDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With h = 1000 and dp2px returning 108, the closed offset is 892, leaving the top 108
        // pixels showing.
        closeTranslation = h - GslCommonUtils.INSTANCE.dp2px(getContext(), 36L);
        if (!isInEditMode()) {
            if (open) {
                setTranslationY(openTranslation);
            } else {
                setTranslationY(closeTranslation);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void setTranslationY(float translationY) {
        // Every translation passes this clamp: with closeTranslation 892, a request of 950 becomes
        // 892 and -40 becomes 0.
        super.setTranslationY(Math.max(openTranslation, Math.min(closeTranslation, translationY)));
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        animate().translationY(open ? openTranslation : closeTranslation).start();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // When fully open, the child gets the whole pre-scroll; otherwise the panel takes all of
        // it, so from 500 a dy of 30 moves it to 470 and sets open.
        if (getTranslationY() == openTranslation) {
        } else {
            setTranslationY(getTranslationY() - dy);
            consumed[1] = dy;
            if (dy > 0) {
                open = true;
            }
            if (dy < 0) {
                open = false;
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only what the child could not scroll moves the panel; a negative leftover lowers it and
        // marks it closed.
        setTranslationY(getTranslationY() - dyUnconsumed);
        if (dyUnconsumed < 0) {
            open = false;
        }
        if (dyUnconsumed > 0) {
            open = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs before the snap below, so a tap toggles open before ACTION_UP animates
        // to the new target.
        boolean result = detector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animate().translationY(open ? openTranslation : closeTranslation).start();
                break;
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes onTouchEvent claim ACTION_DOWN, so the rest of the gesture reaches
        // this view.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        open = !open;
        animate().translationY(open ? openTranslation : closeTranslation).start();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Moves by the finger's offset from the down point: translation 400, e1.y 50 and e2.y 70
        // give 420 before clamping.
        setTranslationY(e2.getY() + getTranslationY() - e1.getY());
        if (getTranslationY() > lastTranslation) {
            open = false;
        }
        if (getTranslationY() < lastTranslation) {
            open = true;
        }
        lastTranslation = getTranslationY();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void open() {
        animate().translationY(openTranslation).start();
        open = true;
    }

    public void close() {
        animate().translationY(closeTranslation).start();
        open = false;
    }
}
