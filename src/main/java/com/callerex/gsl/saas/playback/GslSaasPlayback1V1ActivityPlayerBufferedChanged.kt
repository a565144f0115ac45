/*
 * Bound function reference forwarding an integer buffered value from the player to the activity's
 * onPlayerBufferedChanged.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityPlayerBufferedChanged(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayerBufferedChanged",
    "onPlayerBufferedChanged(I)V",
    0
),
    (Int) -> Any? {

    /**
     * p1 is forwarded as is; no scaling or clamping happens here.
     */
    override fun invoke(p1: Int) {
        (receiver as GslSaasPlayback1V1Activity).onPlayerBufferedChanged(
            p1
        )
    }
}
