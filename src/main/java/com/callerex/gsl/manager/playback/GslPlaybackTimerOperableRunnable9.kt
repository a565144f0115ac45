package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

/**
 * Runs [block] only when the timer is initialized and a main media is set.
 */
internal class GslPlaybackTimerOperableRunnable9(private val callback: GslCallback?, private val block: () -> Unit) : Runnable {

    override fun run() {
        // Uninitialized timer is reported through notifyException; a missing main media goes
        // straight to callback.onFailure, and a null callback hears nothing.
        if (!GslPlaybackTimer.initialized) {
            return GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
        }
        if (GslPlaybackTimer.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        // block runs synchronously on the calling thread.
        block()
    }
}
