/*
 * Runs the action only when the playback timer is initialized and main media is set, and reports
 * any failure otherwise.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

private class GslPlaybackTimerOperableRunOnMain2(
    private val callback: GslCallback?,
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        if (GslPlaybackTimer.initialized) {
            // With no main media and a null callback, the action is skipped and no error is
            // reported anywhere.
            if (GslPlaybackTimer.playbackMainMedia == null) callback?.onFailure(GslException("未设置主媒体资源"))
            else action()
        } else {
            GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
        }
    }
}
