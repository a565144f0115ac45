/*
 * Flips the controller's playing flag, then picks overlay behaviour from the new value: both are
 * flashed when now playing and shown when now paused.
 */
package com.callerex.gsl.saas.playback

class OnDoubleClickRunnable(private val activity: GslSaasPlaybackActByCloudEnjoy) : Runnable {
    override fun run() {
        activity.controller.playing = !activity.controller.playing
        if (activity.controller.playing) {
            activity.toolbar.flash()
            activity.controller.flash()
        } else {
            activity.toolbar.show()
            activity.controller.show()
        }
    }
}
