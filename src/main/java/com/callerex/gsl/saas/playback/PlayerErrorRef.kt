/*
 * Wraps onPlayerError as a one-argument function value; invoke casts the bound receiver to the
 * activity and hands it the Exception.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayerErrorRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onPlayerError",
    "onPlayerError(Ljava/lang/Exception;)V",
    0
), Function1<Exception, Any?> {
    override fun invoke(p1: Exception) = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onPlayerError(p1)
}
