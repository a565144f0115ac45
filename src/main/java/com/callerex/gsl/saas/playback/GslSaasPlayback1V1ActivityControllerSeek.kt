/*
 * Bound function reference that forwards an integer seek value to the activity's onControlSeek.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityControllerSeek(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onControlSeek",
    "onControlSeek(I)V",
    0
),
    (Int) -> Any? {

    /**
     * Passes p1 through without checking its range, so onControlSeek receives exactly what the
     * caller supplied.
     */
    override fun invoke(p1: Int) {
        (receiver as GslSaasPlayback1V1Activity).onControlSeek(
            p1
        )
    }
}
