/*
 * Exposes the activity's getSpeed as a no-argument function value; the Float result comes back
 * boxed as Any?.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SpeedGetRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    0,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "getSpeed",
    "getSpeed()F",
    0
), Function0<Any?> {
    override fun invoke() = (this.receiver as GslSaasPlaybackActByCloudEnjoy).getSpeed()
}
