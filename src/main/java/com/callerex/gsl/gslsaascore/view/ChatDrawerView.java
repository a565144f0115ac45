/*
 * A panel that slides vertically between openTranslation (fully shown) and closeTranslation
 * (mostly hidden below its resting place). Finger drags through the gesture detector, and nested
 * scrolls from scrolling children, move it. The direction of the latest movement sets the open
 * flag. When the gesture ends, the panel animates to whichever position that flag selects. A tap
 * toggles the flag, and open() and close() let callers move the panel directly.
 */
package com.callerex.gsl.gslsaascore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callerex.gsl.common.utils.GslCommonUtils;

public class ChatDrawerView extends ConstraintLayout implements GestureDetector.OnGestureListener {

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
        // Closed, the panel is pushed down by its height less dp2px(36), so that many pixels stay
        // visible. For example, h 1000 and a dp2px result of 72 give 928.
        closeTranslation = h - GslCommonUtils.INSTANCE.dp2px(getContext(), 36L);
        // Layout previews skip positioning and show the panel untranslated.
        if (!isInEditMode()) {
            if (open) {
                setTranslationY(openTranslation);
            } else {
                setTranslationY(closeTranslation);
            }
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        // This clamps every direct set to the open/closed range, so with 0 and 928 a request of
        // -50 becomes 0 and 1000 becomes 928.
        float translation = Math.max(openTranslation, Math.min(closeTranslation, translationY));
        super.setTranslationY(translation);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepting every nested scroll makes all children report their scrolls here.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
        // When a child's scroll ends, the panel snaps to the state chosen during the scroll.
        animate().translationY(open ? openTranslation : closeTranslation).start();
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Until fully open, the panel takes the whole vertical delta before the child scrolls. A
        // positive dy moves it up and marks it open.
        if (getTranslationY()!=openTranslation) {
            setTranslationY(getTranslationY()-dy);
            consumed[1]=dy;
            if (dy>0) open = true;
            if (dy<0) open = false;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Scroll the child could not use moves the panel. Pulling down past the child's top gives
        // a negative value, which lowers the panel and marks it closed.
        setTranslationY(getTranslationY() - dyUnconsumed);
        if (dyUnconsumed<0) open = false;
        if (dyUnconsumed>0) open = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector keeps receiving the rest of the gesture.
        boolean resume = detector.onTouchEvent(event);
        int act = event.getAction();
        // On release or cancel, the panel snaps open or closed according to the last drag
        // direction.
        if (act==MotionEvent.ACTION_UP||act==MotionEvent.ACTION_CANCEL) {
            animate().translationY(open?openTranslation:closeTranslation).start();
        }
        return resume;
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
        // The offset from the gesture's down point to the current point is added to the current
        // translation, then clamped.
        float translateY = getTranslationY()+e2.getY()-e1.getY();
        setTranslationY(translateY);
        // lastTranslation carries over between gestures, and only a change in clamped position
        // flips the flag.
        if (getTranslationY()>lastTranslation) {
            open = false;
        }
        if (getTranslationY()<lastTranslation) {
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

    /**
     * The flag changes immediately, while the position follows through the animation.
     */
    public void open() {
        animate().translationY(openTranslation).start();
        open = true;
    }

    public void close() {
        animate().translationY(closeTranslation).start();
        open = false;
    }
}
