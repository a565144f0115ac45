/*
 * A Runnable that runs block only when GslPlaybackTimerV2 is initialized and has a main media set;
 * otherwise it reports the matching GslException.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class GslPlaybackTimerV2OperableRunOnMain12(
    private val callback: GslCallback?,
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV2.initialized) {
            if (GslPlaybackTimerV2.playbackMainMedia == null) {
                return callback?.onFailure(GslException("未设置主媒体资源")) ?: Unit
            } else {
                block()
            }
        } else {
            // Unlike the missing-media case, this path reports through notifyException and passes
            // the callback along.
            GslPlaybackTimerV2.notifyException(GslException("${GslPlaybackTimerV2.name}未初始化"), callback)
        }
    }

}
