/*
 * Wraps setSpeed as a one-argument function value; invoke casts the bound receiver to the
 * activity, passes the Float and yields Unit.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SpeedSetRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    1,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "setSpeed",
    "setSpeed(F)V",
    0
), Function1<Float, Any?> {
    override fun invoke(p1: Float) {
        (this.receiver as GslSaasPlaybackActByCloudEnjoy).setSpeed(p1)
    }
}
