/*
 * Forwards a seek position from the playback controls to the activity's onControlSeek.
 */
package com.callerex.gsl.saas.playback

class ControlSeekListener(private val activity: GslSaasPlayback1V6Activity) : (Int) -> Unit {

    override fun invoke(position: Int) {
        activity.onControlSeek(position)
    }
}
