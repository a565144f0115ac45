/*
 * Wraps the activity's onControlSeek as a one-argument function value; invoke casts the bound
 * receiver to the activity and forwards the Int.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ControllerSeekRef(enjoy: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    enjoy,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onControlSeek",
    "onControlSeek(I)V",
    0
), Function1<Int, Any?> {
    override fun invoke(p1: Int) = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onControlSeek(p1)
}
