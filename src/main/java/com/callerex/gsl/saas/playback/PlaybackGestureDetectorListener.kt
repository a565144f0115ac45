/*
 * Maps taps on the playback view to the activity's controller and toolbar: a double tap flips the
 * controller's playing flag, then flashes both if now playing or shows both if not; a single tap
 * hides both when the controller is visible, otherwise flashes both.
 */
package com.callerex.gsl.saas.playback

import android.view.GestureDetector
import android.view.MotionEvent

class PlaybackGestureDetectorListener(private val activity: GslSaasPlayback1V6Activity) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true for the down event lets the detector go on to report taps.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        activity.controller.playing = !activity.controller.playing
        if (activity.controller.playing) {
            activity.toolbar.flash()
            activity.controller.flash()
        } else {
            activity.toolbar.show()
            activity.controller.show()
        }
        return true
    }

    /**
     * Fires only once a second tap is ruled out, so never during a double tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (activity.controller.visible) {
            activity.controller.hide()
            activity.toolbar.hide()
        } else {
            activity.controller.flash()
            activity.toolbar.flash()
        }
        return true
    }
}
