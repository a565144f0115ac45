/*
 * Turns any throwable into a Gsl exception and passes it to the timer's exception notifier.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.asGslException

internal object InitializeErrorHandler : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        GslPlaybackTimerV1_1.notifyException(it.asGslException("载入回放数据失败"))
    }
}
