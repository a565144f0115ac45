/*
 * Wraps the activity's onControlSpeedClicked as a no-argument function value; each invoke casts
 * the bound receiver back and calls it.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ControllerSpeedClickRef(enjoy: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    0,
    enjoy,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onControlSpeedClicked",
    "onControlSpeedClicked()V",
    0
), Function0<Any?> {
    override fun invoke() = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onControlSpeedClicked()
}
