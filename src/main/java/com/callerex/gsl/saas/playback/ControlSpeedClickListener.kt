/*
 * Relays a speed-control click to the activity's onControlSpeedClicked handler.
 */
package com.callerex.gsl.saas.playback

class ControlSpeedClickListener(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.onControlSpeedClicked()
    }
}
