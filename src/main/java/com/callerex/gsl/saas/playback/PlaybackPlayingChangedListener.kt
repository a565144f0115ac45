/*
 * Passes each change of the playing state to the activity's onPlayingChanged.
 */
package com.callerex.gsl.saas.playback

class PlaybackPlayingChangedListener(private val activity: GslSaasPlayback1V6Activity) : (Boolean) -> Unit {

    override fun invoke(playing: Boolean) {
        activity.onPlayingChanged(playing)
    }
}
