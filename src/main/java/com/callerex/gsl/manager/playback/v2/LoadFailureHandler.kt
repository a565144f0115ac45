/*
 * Converts any Throwable with asGslException and a fixed message, then passes it to
 * notifyException.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.asGslException

private object LoadFailureHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        GslPlaybackTimerV2_1.notifyException(it.asGslException("载入回放数据失败"))
    }
}
