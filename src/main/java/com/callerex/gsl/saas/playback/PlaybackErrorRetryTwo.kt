/*
 * A second error-retry action that also reruns the activity's initData.
 */
package com.callerex.gsl.saas.playback

class PlaybackErrorRetryTwo(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.initData()
    }
}
