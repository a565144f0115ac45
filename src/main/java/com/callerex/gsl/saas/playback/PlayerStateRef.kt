/*
 * Wraps onPlayerStateChanged as a one-argument function value taking IGslSaasPlaybackPlayer.State;
 * invoke casts the bound receiver to the activity and forwards the state unchanged.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerStateRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayerStateChanged",
    "onPlayerStateChanged(Lcom/callerex/gsl/saas/playback/IGslSaasPlaybackPlayer\$State;)V",
    0
), Function1<IGslSaasPlaybackPlayer.State, Any?> {
    override fun invoke(p1: IGslSaasPlaybackPlayer.State) =
        (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayerStateChanged(p1)
}
