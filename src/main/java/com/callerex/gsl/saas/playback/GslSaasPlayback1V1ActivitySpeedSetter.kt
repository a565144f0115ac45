/*
 * Bound one-argument reference that passes a Float speed to the activity's setSpeed.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivitySpeedSetter(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "setSpeed",
    "setSpeed(F)V",
    0
),
    (Float) -> Any? {

    /**
     * The value goes straight to setSpeed, and nothing is returned beyond Unit.
     */
    override fun invoke(p1: Float) {
        (receiver as GslSaasPlayback1V1Activity).setSpeed(p1)
    }
}
