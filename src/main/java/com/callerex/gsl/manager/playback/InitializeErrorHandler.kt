/*
 * Turns any load failure into a GslException and reports it through the playback timer's
 * notifyException.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.asGslException

private object InitializeErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        GslPlaybackTimer.notifyException(it.asGslException("载入回放数据失败"))
    }
}
