/*
 * Bound, zero-argument reference to the activity's getSpeed that returns its value when invoked.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivitySpeedGetter(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "getSpeed",
    "getSpeed()F",
    0
),
    () -> Any? {

    /**
     * Narrows the declared Any? result to Float, the type getSpeed returns.
     */
    override fun invoke(): Float {
        return (receiver as GslSaasPlayback1V1Activity).getSpeed()
    }
}
