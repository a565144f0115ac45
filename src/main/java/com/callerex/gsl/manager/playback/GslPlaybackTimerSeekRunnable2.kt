/*
 * Repositions playback to a given timeline position once the timer is initialized and a main media
 * exists. It stops the timer and brackets the change with seeking and seeked events. Between those
 * events it updates current and re-seeks the message, scene and media processors.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * Moves the timer to [position] and re-seeks all timeline processors.
 */
internal class GslPlaybackTimerSeekRunnable2(private val callback: GslCallback?, private val position: Long) : Runnable {

    override fun run() {
        if (!GslPlaybackTimer.initialized) {
            return GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
        }
        if (GslPlaybackTimer.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        // The timer is stopped before current changes, and it is started again below only when
        // looping is true.
        GslPlaybackTimer.stopTimer()
        GslBuriedPointExpress.post("playbackTimer", "onSeeking")
        GslPlaybackTimer.eventer.onSeeking()
        GslPlaybackTimer.current = position
        // Each processor is optional and is skipped when null. All of them get the value of
        // mainMediaAbsolutePosition read after current was set.
        GslPlaybackTimer.playbackMessageProcessor?.seek(GslPlaybackTimer.mainMediaAbsolutePosition)
        GslPlaybackTimer.playbackSceneProcessor?.seek(GslPlaybackTimer.mainMediaAbsolutePosition)
        GslPlaybackTimer.playbackMediaProcessor?.seek(GslPlaybackTimer.mainMediaAbsolutePosition)
        GslBuriedPointExpress.post("playbackTimer", "onSeeked")
        GslPlaybackTimer.eventer.onSeeked()
        if (GslPlaybackTimer.looping) {
            GslPlaybackTimer.startTimer()
        }
    }
}
