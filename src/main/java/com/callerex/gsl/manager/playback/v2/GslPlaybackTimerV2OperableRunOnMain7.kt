/*
 * Runnable that runs the action only when GslPlaybackTimerV2 is initialized and has a main media,
 * and otherwise notifies the optional callback of the failure.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class GslPlaybackTimerV2OperableRunOnMain7 (private val callback: GslCallback?, private val action: () -> Unit) : Runnable {
    override fun run() {
        with(GslPlaybackTimerV2) {
            if (initialized) {
                if (playbackMainMedia != null) {
                    action.invoke()
                } else {
                    // This goes directly to the callback and is dropped when the callback is null.
                    callback?.onFailure(GslException("未设置主媒体资源"))
                }
            } else {
                notifyException(GslException("${name}未初始化"), callback)
            }
        }
    }
}
