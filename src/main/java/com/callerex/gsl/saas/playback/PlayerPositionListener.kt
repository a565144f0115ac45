/*
 * Forwards each player position update, an Int, to the activity's onPlayerPositionChanged.
 */
package com.callerex.gsl.saas.playback

class PlayerPositionListener(private val activity: GslSaasPlayback1V6Activity) : (Int) -> Unit {

    override fun invoke(position: Int) {
        activity.onPlayerPositionChanged(position)
    }
}
