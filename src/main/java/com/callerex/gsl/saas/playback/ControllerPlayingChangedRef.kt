/*
 * Wraps the activity's onPlayingChanged as a one-argument function value; invoke casts the bound
 * receiver back to the activity and forwards the Boolean.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ControllerPlayingChangedRef(enjoy: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    enjoy,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayingChanged",
    "onPlayingChanged(Z)V",
    0
), Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayingChanged(p1)
}
