/*
 * Turns touch gestures on the playback surface into overlay and play/pause actions: a double tap
 * toggles playback and logs the action, and a confirmed single tap toggles overlay visibility.
 */
package com.callerex.gsl.saas.playback

import android.view.GestureDetector
import android.view.MotionEvent

import com.callerex.gsl.common.express.GslBuriedPointExpress

class PlaybackGestureListener(val activity: GslSaasPlaybackActByCloudEnjoy) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        // When isSeekOperation is false the double tap is consumed but ignored, and playback state
        // stays unchanged.
        if(!activity.isSeekOperation()) return true
        activity.controller.playing = !activity.controller.playing
         if (activity.controller.playing) {
            activity.toolbar.flash()
            activity.controller.flash()
        } else {
            activity.toolbar.show()
            activity.controller.show()
        }
        // The event name follows the flipped flag, so a tap that pauses posts playbackPauseAction.
        GslBuriedPointExpress.post("ui", if (activity.controller.playing) "playbackPlayAction" else "playbackPauseAction")
        return true
    }

    /**
     * This fires only once no second tap follows, so it never runs alongside onDoubleTap for the
     * same gesture.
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

    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }
}
