/*
 * Bound function reference forwarding an integer position value from the player to
 * onPlayerPositionChanged on the activity.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityPlayerPositionChanged(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayerPositionChanged",
    "onPlayerPositionChanged(I)V",
    0
),
    (Int) -> Any? {

    /**
     * p1 is passed without conversion, so its unit is whatever the caller reports.
     */
    override fun invoke(p1: Int) {
        (receiver as GslSaasPlayback1V1Activity).onPlayerPositionChanged(
            p1
        )
    }
}
