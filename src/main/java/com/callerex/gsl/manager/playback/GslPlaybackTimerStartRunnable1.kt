/*
 * Begins playback after checking that the timer is initialized and has a main media. It sets
 * looping, starts the timer and then raises the start events.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * Enables looping and starts the timer.
 */
internal class GslPlaybackTimerStartRunnable1(private val callback: GslCallback?) : Runnable {

    override fun run() {
        if (!GslPlaybackTimer.initialized) {
            return GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
        }
        if (GslPlaybackTimer.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        // looping stays true afterwards, which lets a later seek restart the timer after
        // repositioning it.
        GslPlaybackTimer.looping = true
        GslPlaybackTimer.startTimer()
        GslBuriedPointExpress.post("playbackTimer", "onStart")
        GslPlaybackTimer.eventer.onStart()
    }
}
