/*
 * Two-argument function reference bound to the activity, forwarding an Int and an
 * IGslPlaybackMedia to onMediaChanged.
 */
package com.callerex.gsl.saas.playback

import com.callerex.gsl.manager.playback.IGslPlaybackMedia

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityMediaChanged(
    receiver: Any
) : FunctionReferenceImpl(
    2,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onMediaChanged",
    "onMediaChanged(ILcom/callerex/gsl/manager/playback/IGslPlaybackMedia;)V",
    0
),
    Function2<Int, IGslPlaybackMedia, Any?> {

    /**
     * Arguments keep their order: p1 is the Int and p2 the media, matching the (I,
     * IGslPlaybackMedia) signature string.
     */
    override fun invoke(p1: Int, p2: IGslPlaybackMedia) {
        (receiver as GslSaasPlayback1V1Activity).onMediaChanged(
            p1,
            p2
        )
    }
}
