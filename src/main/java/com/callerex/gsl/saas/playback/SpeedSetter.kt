/*
 * Applies a chosen playback speed by passing it to the activity's setSpeed.
 */
package com.callerex.gsl.saas.playback

class SpeedSetter(private val activity: GslSaasPlayback1V6Activity) : (Float) -> Unit {

    override fun invoke(speed: Float) {
        activity.setSpeed(speed)
    }
}
