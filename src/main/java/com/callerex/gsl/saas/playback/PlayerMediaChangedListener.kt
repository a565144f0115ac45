/*
 * Reports a media switch, with the new item's index and its media object, to the activity's
 * onMediaChanged.
 */
package com.callerex.gsl.saas.playback

import com.callerex.gsl.manager.playback.IGslPlaybackMedia

class PlayerMediaChangedListener(private val activity: GslSaasPlayback1V6Activity) : (Int, IGslPlaybackMedia) -> Unit {

    override fun invoke(index: Int, media: IGslPlaybackMedia) {
        activity.onMediaChanged(index, media)
    }
}
