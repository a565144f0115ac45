/*
 * Hands any exception the player reports to the activity's onPlayerError.
 */
package com.callerex.gsl.saas.playback

class PlayerErrorListener(private val activity: GslSaasPlayback1V6Activity) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        activity.onPlayerError(error)
    }
}
