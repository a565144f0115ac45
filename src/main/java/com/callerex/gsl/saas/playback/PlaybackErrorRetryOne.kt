/*
 * Retries after a playback error by rerunning the activity's initData.
 */
package com.callerex.gsl.saas.playback

class PlaybackErrorRetryOne(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.initData()
    }
}
