/*
 * Runs action only when the timer is initialized and has a main media; otherwise it reports a
 * GslException.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class RunOnMainTask13(
    private val callback: GslCallback?,
    private val action: () -> Unit
) : Runnable {

    override fun run() {
        if (!GslPlaybackTimerV2_1.initialized) {
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}${"未初始化"}"), callback)
            return
        }
        // This failure goes only to callback, so nothing is reported when callback is null.
        if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        action()
    }
}
