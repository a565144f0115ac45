/*
 * Forwards each IGslSaasPlaybackPlayer.State change from the player to the activity's
 * onPlayerStateChanged.
 */
package com.callerex.gsl.saas.playback

class PlayerStateListener(private val activity: GslSaasPlayback1V6Activity) : (IGslSaasPlaybackPlayer.State) -> Unit {

    override fun invoke(state: IGslSaasPlaybackPlayer.State) {
        activity.onPlayerStateChanged(state)
    }
}
