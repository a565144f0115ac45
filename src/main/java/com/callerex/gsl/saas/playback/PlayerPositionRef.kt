/*
 * Wraps onPlayerPositionChanged as a one-argument function value; invoke casts the bound receiver
 * to the activity and forwards the Int position.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerPositionRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayerPositionChanged",
    "onPlayerPositionChanged(I)V",
    0
), Function1<Int, Any?> {
    override fun invoke(p1: Int) = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayerPositionChanged(p1)
}
