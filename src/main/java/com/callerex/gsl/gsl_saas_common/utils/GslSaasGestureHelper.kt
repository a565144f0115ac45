/*
 * Extends GestureDetector so that a listener learns when a touch sequence ends and gets scroll
 * callbacks that carry the first scroll event of the gesture. The detector hands each event to the
 * base class, then on ACTION_UP or ACTION_CANCEL calls the listener's onTouchEventFinishInner. On
 * the first onScroll of a gesture, the listener stores the start event and a copy of the current
 * event and reports onScrollStart. When the touch finishes, it reports onScrollFinish with both
 * stored events, clears them, and calls onTouchEventFinish.
 */
package com.callerex.gsl.gsl_saas_common.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class GslSaasGestureHelper(context: Context, private val listener: Listener): GestureDetector(context, listener) {
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = super.onTouchEvent(ev)

        // Masking drops the pointer-index bits, so multi-touch up or cancel actions still match
        // the plain constants.
        val action = ev.action and MotionEvent.ACTION_MASK
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchEventFinishInner(ev)
        }
        return result
    }

    open class Listener: SimpleOnGestureListener() {
        private var mStartScrollEvent: MotionEvent? = null
        private var mFirstScrollEvent: MotionEvent? = null

        /**
         * Returning true from onDown is what lets GestureDetector go on to report scrolls and
         * flings for this gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        open fun onTouchEventFinish() {
        }

        open fun onTouchEventFinishInner(ev: MotionEvent) {
            val startScrollEvent = mStartScrollEvent
            val firstScrollEvent = mFirstScrollEvent
            if (startScrollEvent != null && firstScrollEvent != null) {
                onScrollFinish(startScrollEvent, firstScrollEvent, ev)
                mStartScrollEvent = null
                mFirstScrollEvent = null
            }

            onTouchEventFinish()
        }

        open fun onScrollStart(start: MotionEvent, first: MotionEvent) {
        }

        open fun onScroll(start: MotionEvent, first: MotionEvent, current: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        open fun onScrollFinish(start: MotionEvent, first: MotionEvent, finish: MotionEvent) {
        }


        /**
         * The four-argument platform callback is routed to the five-argument overload, which also
         * receives the stored first scroll event.
         */
        override fun onScroll(start: MotionEvent, current: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Keep a copy of the first scroll event of the gesture until the touch finishes
            var first = mFirstScrollEvent
            if (first == null) {
                first = MotionEvent.obtain(current)
                mFirstScrollEvent = first
                mStartScrollEvent = start
                onScrollStart(start, current)
            }
            return onScroll(start, first!!, current, distanceX, distanceY)
        }
    }
}
