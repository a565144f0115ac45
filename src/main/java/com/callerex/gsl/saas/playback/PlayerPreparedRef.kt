/*
 * Wraps the activity's onPlayerPrepared as a no-argument function value; each invoke casts the
 * bound receiver back and calls it.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerPreparedRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    0,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayerPrepared",
    "onPlayerPrepared()V",
    0
), Function0<Any?> {
    override fun invoke() = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayerPrepared()
}
