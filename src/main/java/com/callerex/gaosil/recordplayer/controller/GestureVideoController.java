/*
 * A playback controller that turns touches into gestures through a GestureDetector built in
 * initView. A confirmed single tap toggles show and hide. A double tap goes to the GestureListener
 * first and calls doPauseResume when the listener does not consume it. A drag picks one mode on
 * its first scroll event: seek when horizontal, brightness on the left half, volume on the right.
 * Scrolls report a clamped position or percent to the listener, and onTouchEvent commits the seek
 * and ends the slide on up or cancel.
 */
package com.callerex.gaosil.recordplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 带手势的回放控制器：单击显示/隐藏控制条，双击暂停/播放（GestureListener 未消费时），
 * 横向滑动调进度，纵向滑动左半屏调亮度、右半屏调音量，结果交给 GestureListener。
 */
public abstract class GestureVideoController extends BaseHybridPlayController<GslHybridPlayerControl> {

    private GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    private boolean mFirstTouch;
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;
    private int mSlidePosition;
    private int mStartPosition;
    private int mPercent;

    public GestureVideoController(Context context) {
        super(context);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mFirstTouch = true;
                mChangePosition = false;
                mChangeBrightness = false;
                mChangeVolume = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener == null || !mGestureListener.onDoubleTap(e)) {
                    doPauseResume();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || mMediaPlayer == null) {
                    return false;
                }
                float deltaX = e1.getX() - e2.getX();
                float deltaY = e1.getY() - e2.getY();
                if (mFirstTouch) {
                    // The axis is decided from the first scroll step only. For example, distanceX
                    // 12 and distanceY -5 make a seek, and equal magnitudes also count as
                    // horizontal.
                    mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                    if (!mChangePosition) {
                        // Vertical drags are split by the current touch point, not the start
                        // point. On a 1080-pixel-wide view, x 600 means volume and x 400 means
                        // brightness.
                        if (e2.getX() > getMeasuredWidth() / 2f) {
                            mChangeVolume = true;
                        } else {
                            mChangeBrightness = true;
                        }
                    } else {
                        mStartPosition = (int) mMediaPlayer.getCurrentPosition();
                    }
                    if (mGestureListener != null) {
                        mGestureListener.onStartSlide();
                    }
                    mFirstTouch = false;
                }
                // Without a listener only seeking goes on, because brightness and volume changes
                // reach the screen only through the listener.
                if (mGestureListener == null && !mChangePosition) {
                    return true;
                }
                if (mChangePosition) {
                    int width = Math.max(1, getMeasuredWidth());
                    int duration = (int) mMediaPlayer.getDuration();
                    // A full-width drag is worth 120000 ms. On a 1000-pixel view, dragging 250
                    // pixels right gives deltaX -250, which moves the position 30000 ms forward;
                    // dragging left moves it back. The width is at least 1, which avoids a
                    // division by zero before layout.
                    int position = (int) (mStartPosition - deltaX / width * 120000);
                    // Clamping pins drags past either end to 0 or to the duration.
                    mSlidePosition = Math.max(0, Math.min(duration, position));
                    if (mGestureListener != null) {
                        mGestureListener.onPositionChange(mSlidePosition, mStartPosition, duration);
                    }
                } else {
                    int height = Math.max(1, getMeasuredHeight());
                    // The percent is the upward travel relative to the view height, clamped to
                    // 0..100. Dragging 300 pixels up on a 1200-pixel view gives 25, and any
                    // downward drag gives 0.
                    mPercent = Math.max(0, Math.min(100, (int) (deltaY * 100 / height)));
                    if (mChangeBrightness) {
                        mGestureListener.onBrightnessChange(mPercent);
                    } else if (mChangeVolume) {
                        mGestureListener.onVolumeChange(mPercent);
                    }
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.mGestureListener = gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // If mFirstTouch is still true, no scroll happened since onDown, so taps never seek or
            // end a slide.
            if (!mFirstTouch && (mChangePosition || mChangeBrightness || mChangeVolume)) {
                if (mChangePosition && mMediaPlayer != null) {
                    // The seek happens once, on release, to the last clamped slide position.
                    mMediaPlayer.seekTo(mSlidePosition);
                }
                if (mGestureListener != null) {
                    mGestureListener.onStopSlide();
                }
            }
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
        }
        // onDown returns true, so the detector consumes ACTION_DOWN and the controller keeps
        // receiving the rest of the gesture.
        return handled || super.onTouchEvent(event);
    }

    public interface GestureListener {
        boolean onDoubleTap(MotionEvent e);

        void onStartSlide();

        void onStopSlide();

        void onPositionChange(int slidePosition, int currentPosition, int duration);

        void onBrightnessChange(int percent);

        void onVolumeChange(int percent);
    }
}
