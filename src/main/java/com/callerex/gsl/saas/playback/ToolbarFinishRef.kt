package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onControlFinishClicked with arity 0 and signature "()V".
 */
internal class ToolbarFinishRef(activity: GslSaasPlaybackActByCloudEnjoy) : FunctionReferenceImpl(
    0,
    activity,
    GslSaasPlaybackActByCloudEnjoy::class.java,
    "onControlFinishClicked",
    "onControlFinishClicked()V",
    0
), Function0<Any?> {
    override fun invoke() = (this.receiver as GslSaasPlaybackActByCloudEnjoy).onControlFinishClicked()
}
