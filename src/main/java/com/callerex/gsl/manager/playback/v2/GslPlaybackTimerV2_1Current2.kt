/*
 * A function object with no arguments that always returns 0L.
 */
package com.callerex.gsl.manager.playback.v2

internal object GslPlaybackTimerV2_1Current2 : Function0<Long> {

    override fun invoke(): Long {
        return 0
    }
}
