/*
 * Turns touch gestures on the playback screen into playback and overlay actions by reading and
 * changing the activity's controller and toolbar directly.
 */
package com.callerex.gsl.saas.playback

import android.view.GestureDetector
import android.view.MotionEvent

class GslSaasPlayback1V1ActivityGestureDetectorListener internal constructor(
    private val activity: GslSaasPlayback1V1Activity
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Toggles playing first, then chooses the overlay call from the new state: when playing, both
     * bars get flash; when paused, both get show.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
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
     * Android reports this only once a double tap is ruled out; the controller's visibility alone
     * decides whether both bars hide or flash.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (activity.controller.visible) {
            activity.controller.hide()
            activity.toolbar.hide()
        } else {
            activity.controller.flash()
            activity.toolbar.flash()
        }
        return true
    }

    /**
     * Returning true claims the gesture, so the detector keeps reporting the taps that follow.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }
}
