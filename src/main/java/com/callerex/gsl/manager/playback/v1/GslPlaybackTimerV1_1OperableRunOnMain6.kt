/*
 * Runs the given block only when GslPlaybackTimerV1_1 is initialized and has a main media set, and
 * otherwise reports a GslException instead.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class GslPlaybackTimerV1_1OperableRunOnMain6(
    private val callback: GslCallback?,
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized) {
            if (GslPlaybackTimerV1_1.playbackMainMedia == null) {
                // Only the callback hears about a missing main media, so with a null callback this
                // case passes silently.
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                block()
            }
        } else {
            GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        }
    }
}
