/*
 * Passes the player's buffered amount, an Int, to the activity's onPlayerBufferedChanged.
 */
package com.callerex.gsl.saas.playback

class PlayerBufferedListener(private val activity: GslSaasPlayback1V6Activity) : (Int) -> Unit {

    override fun invoke(buffered: Int) {
        activity.onPlayerBufferedChanged(buffered)
    }
}
