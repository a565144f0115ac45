/*
 * Wraps onPlayerBufferedChanged as a one-argument function value; invoke casts the bound receiver
 * to the activity and forwards the Int.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerBufferedRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayerBufferedChanged",
    "onPlayerBufferedChanged(I)V",
    0
), Function1<Int, Any?> {
    override fun invoke(p1: Int) = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayerBufferedChanged(p1)
}
