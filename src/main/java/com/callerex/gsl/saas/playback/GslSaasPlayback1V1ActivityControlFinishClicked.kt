/*
 * Bound, zero-argument function reference to the activity's onControlFinishClicked, usable
 * wherever a () -> Any? callback is expected.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityControlFinishClicked(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onControlFinishClicked",
    "onControlFinishClicked()V",
    0
),
    Function0<Any?> {

    /**
     * Casts the stored receiver back to the activity and forwards the call; any other receiver
     * type makes the cast fail.
     */
    override fun invoke() {
        (receiver as GslSaasPlayback1V1Activity).onControlFinishClicked()
    }
}
