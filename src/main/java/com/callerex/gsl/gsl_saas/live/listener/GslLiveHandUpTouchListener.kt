/*
 * Turns raw touch events on one view into single, double and long clicks, plus the release after a
 * long click. A delayed runnable on the main looper marks a long press, and the time of the last
 * release decides whether a tap is a double click. Because onTouch consumes every event, the
 * view's own click handling never runs.
 */
package com.callerex.gsl.gsl_saas.live.listener

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * 举手按钮的触摸监听：区分单击、双击、长按及长按抬起。
 * A press held past the long-press timeout is a long click (its release is onLongClickUp); a
 * release before it is a single click, or a double click when it follows the previous click
 * within the double-tap timeout.
 */
class GslLiveHandUpTouchListener : View.OnTouchListener {

    interface OnMutableClickListener {
        fun onSingleClick()
        fun onDoubleClick()
        fun onLongClick()
        fun onLongClickUp()
    }

    private var mListener: OnMutableClickListener? = null
    /**
     * Bound to the main looper, so the long-press callback runs on the UI thread whichever thread
     * built the listener.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var isLongPressed = false
    /**
     * The time of the previous release that counted as a single click; 0 means no click is waiting
     * to become a double.
     */
    private var lastClickUpTime = 0L
    private val longPressRunnable = Runnable {
        isLongPressed = true
        mListener?.onLongClick()
    }

    fun setOnMutableClickListener(listener: OnMutableClickListener) {
        mListener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isLongPressed = false
                // If no UP or CANCEL arrives within the long-press timeout, the runnable sets
                // isLongPressed and reports onLongClick.
                mHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_UP -> {
                // Removing the callback first stops a long click from firing after a short tap.
                mHandler.removeCallbacks(longPressRunnable)
                if (isLongPressed) {
                    isLongPressed = false
                    mListener?.onLongClickUp()
                } else {
                    val now = event.eventTime
                    // A single click is reported at once, so a double tap gives onSingleClick then
                    // onDoubleClick. With a 300 ms timeout, releases at 1000 and 1200 ms give
                    // single then double. A third release at 1350 ms counts as single, because the
                    // time was reset to 0.
                    if (lastClickUpTime != 0L && now - lastClickUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastClickUpTime = 0L
                        mListener?.onDoubleClick()
                    } else {
                        lastClickUpTime = now
                        mListener?.onSingleClick()
                    }
                }
            }
            // A cancelled gesture reports only the end of a long press; a short press that is
            // cancelled reports nothing.
            MotionEvent.ACTION_CANCEL -> {
                mHandler.removeCallbacks(longPressRunnable)
                if (isLongPressed) {
                    isLongPressed = false
                    mListener?.onLongClickUp()
                }
            }
        }
        // Returning true for ACTION_DOWN is needed for the view to receive the later UP and CANCEL
        // events.
        return true
    }
}
