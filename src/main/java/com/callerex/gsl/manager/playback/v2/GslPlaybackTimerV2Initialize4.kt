/*
 * An error callback that wraps any Throwable in a GslException with a load-failure message for
 * notifyException.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.asGslException

object GslPlaybackTimerV2Initialize4 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) =
        GslPlaybackTimerV2.notifyException(it.asGslException("载入回放数据失败"))
}
