/*
 * Relays a sound-control click to the activity's onControlSoundClicked handler.
 */
package com.callerex.gsl.saas.playback

class ControlSoundClickListener(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.onControlSoundClicked()
    }
}
