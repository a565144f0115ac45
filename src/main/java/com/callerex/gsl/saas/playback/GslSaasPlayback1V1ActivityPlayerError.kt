/*
 * Bound function reference delivering a player Exception to the activity's onPlayerError.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.FunctionReferenceImpl

internal class GslSaasPlayback1V1ActivityPlayerError(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    GslSaasPlayback1V1Activity::class.java,
    "onPlayerError",
    "onPlayerError(Ljava/lang/Exception;)V",
    0
),
    (Exception) -> Any? {

    /**
     * The exception is non-null by its type and reaches onPlayerError unchanged.
     */
    override fun invoke(p1: Exception) {
        (receiver as GslSaasPlayback1V1Activity).onPlayerError(
            p1
        )
    }
}
