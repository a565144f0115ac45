/*
 * Bound function reference that hands each IGslSaasPlaybackPlayer.State value to the activity's
 * onPlayerStateChanged.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityPlayerStateChanged(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayerStateChanged",
    "onPlayerStateChanged(Lcom/callerex/gsl/saas/playback/IGslSaasPlaybackPlayer\$State;)V",
    0
),
    Function1<IGslSaasPlaybackPlayer.State, Any?> {

    /**
     * The signature string names the nested State type with a dollar sign, the JVM form of a
     * nested class name.
     */
    override fun invoke(p1: IGslSaasPlaybackPlayer.State) {
        (receiver as GslSaasPlayback1V1Activity).onPlayerStateChanged(
            p1
        )
    }
}
