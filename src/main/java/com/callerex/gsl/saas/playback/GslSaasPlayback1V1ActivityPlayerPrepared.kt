/*
 * Zero-argument function reference bound to the activity that calls onPlayerPrepared when invoked.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityPlayerPrepared(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayerPrepared",
    "onPlayerPrepared()V",
    0
),
    Function0<Any?> {

    /**
     * Takes no arguments; the cast restores the activity from the generic receiver.
     */
    override fun invoke() {
        (receiver as GslSaasPlayback1V1Activity).onPlayerPrepared()
    }
}
