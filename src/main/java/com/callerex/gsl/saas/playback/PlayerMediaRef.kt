/*
 * Wraps the activity's onMediaChanged as a two-argument function value; invoke casts the bound
 * receiver back and forwards the Int and the IGslPlaybackMedia, in that order.
 */
package com.callerex.gsl.saas.playback

import com.callerex.gsl.manager.playback.IGslPlaybackMedia

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerMediaRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    2,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onMediaChanged",
    "onMediaChanged(ILcom/callerex/gsl/manager/playback/IGslPlaybackMedia;)V",
    0
), Function2<Int, IGslPlaybackMedia, Any?> {
    override fun invoke(p1: Int, p2: IGslPlaybackMedia) =
        (this.receiver as GslSaasPlaybackActByCloudEnjoy).onMediaChanged(p1, p2)
}
