/*
 * One-argument function reference bound to an activity instance, forwarding a Boolean flag to its
 * onPlayingChanged.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityControllerPlayingChanged(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayingChanged",
    "onPlayingChanged(Z)V",
    0
),
    (Boolean) -> Any? {

    /**
     * The Boolean is passed unchanged; the arity 1 and the (Z)V signature above describe this same
     * shape.
     */
    override fun invoke(p1: Boolean) {
        (receiver as GslSaasPlayback1V1Activity).onPlayingChanged(
            p1
        )
    }
}
