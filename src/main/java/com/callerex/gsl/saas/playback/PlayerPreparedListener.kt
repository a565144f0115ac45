/*
 * Tells the activity through onPlayerPrepared that the player has finished preparing.
 */
package com.callerex.gsl.saas.playback

class PlayerPreparedListener(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.onPlayerPrepared()
    }
}
