/*
 * Extends TXCloudVideoView with tap-to-click and optional drag-to-move, both driven by a
 * GestureDetector that its own touch listener feeds. A single tap calls the listener kept by
 * setOnClickListener. When moving is enabled and the parent uses RelativeLayout params, a scroll
 * shifts the left and top margins by the finger's travel and re-applies the params. The user id it
 * reports is passed through GslLiveImp.transformId.
 */
package com.callerex.gaosil.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callerex.gaosil.live.interfaces.IRtcVideoView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class GslVideoView extends TXCloudVideoView implements IRtcVideoView {

    private static final String TAG = "GslVideoView";
    /**
     * Receives every touch event from the listener set in the constructor.
     */
    private GestureDetector mSimpleOnGestureListener;

    /**
     * False by default, so drags are ignored until setMoveable(true).
     */
    private boolean mMoveable;
    private OnClickListener mClickListener;

    public GslVideoView(Context context) {
        this(context, null);
    }

    public GslVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSimpleOnGestureListener = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick(GslVideoView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (!mMoveable) {
                    return false;
                }

                // Only RelativeLayout params have margins; under other parents the view stays put,
                // yet the scroll is still reported as consumed.
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                    //計算gslVideoView的新位置
                    int xlocation = (int) (layoutParams.leftMargin + (e2.getX() - e1.getX()));
                    // e1 is the down event, so with leftMargin 100, down at x 20 and current x 50,
                    // the new leftMargin is 130; y works the same way.
                    int ylocation = (int) (layoutParams.topMargin + (e2.getY() - e1.getY()));

                    //View這個設定在setlayoutParams的時候，才有作用
                    layoutParams.leftMargin = xlocation;
                    layoutParams.topMargin = ylocation;

                    //設定並觸發requestlayout
                    setLayoutParams(layoutParams);
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture.
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSimpleOnGestureListener.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getUserId() {
        return GslLiveImp.transformId(super.getUserId());
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept here instead of handed to the base view, so clicks arrive only as single taps seen
        // by the detector.
        mClickListener = l;
    }

    public void setMoveable(boolean mMoveable) {
        this.mMoveable = mMoveable;
    }
}
