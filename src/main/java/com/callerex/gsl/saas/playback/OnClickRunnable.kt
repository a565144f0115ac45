/*
 * Toggles the overlay on a tap: if the controller is visible, controller and toolbar are hidden;
 * otherwise both are flashed.
 */
package com.callerex.gsl.saas.playback

class OnClickRunnable(private val activity: GslSaasPlaybackActByCloudEnjoy) : Runnable {
    override fun run() {
        if (activity.controller.visible) {
            activity.controller.hide()
            activity.toolbar.hide()
        } else {
            activity.controller.flash()
            activity.toolbar.flash()
        }
    }
}
