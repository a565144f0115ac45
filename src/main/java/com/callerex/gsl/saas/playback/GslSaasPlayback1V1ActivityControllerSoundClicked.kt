/*
 * Zero-argument function reference bound to the activity, forwarding a sound-control click to
 * onControlSoundClicked.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityControllerSoundClicked(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onControlSoundClicked",
    "onControlSoundClicked()V",
    0
),
    Function0<Any?> {

    /**
     * Relies on the receiver given at construction being the activity; the cast fails otherwise.
     */
    override fun invoke() {
        (receiver as GslSaasPlayback1V1Activity).onControlSoundClicked()
    }
}
