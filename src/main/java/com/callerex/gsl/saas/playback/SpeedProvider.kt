/*
 * Supplies the current playback speed on demand by reading the activity's getSpeed.
 */
package com.callerex.gsl.saas.playback

class SpeedProvider(private val activity: GslSaasPlayback1V6Activity) : () -> Float {

    override fun invoke(): Float {
        return activity.getSpeed()
    }
}
