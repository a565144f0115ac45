/*
 * Seeks the shared GslPlaybackTimerV2 in a fixed order: stop the timer, announce the seek to
 * analytics and the eventer, assign current, seek the message, scene and media processors, then
 * announce completion.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * Moves the timer to position and brings every processor to the same point. Requires
 * initialization and a main media.
 */
class GslPlaybackTimerV2SeekOperable1 (private val callback: GslCallback?, private val position: Long) : Runnable {
    override fun run() {
        with<GslPlaybackTimerV2, Unit>(GslPlaybackTimerV2) {
            if (initialized) {
                if (playbackMainMedia != null) {
                    // The timer is stopped before any state changes and restarted at the end only
                    // if looping is set.
                    stopTimer()
                    GslBuriedPointExpress.post("playbackTimer2", "onSeeking")
                    eventer.onSeeking()
                    current = position
                    // Processors receive mainMediaRelativePosition rather than the raw position
                    // argument, and any processor that is null is skipped.
                    playbackMessageProcessor?.seek(mainMediaRelativePosition)
                    playbackSceneProcessor?.seek(mainMediaRelativePosition)
                    playbackMediaProcessor?.seek(mainMediaRelativePosition)
                    GslBuriedPointExpress.post("playbackTimer2", "onSeeked")
                    eventer.onSeeked()
                    // When looping is false, the timer stays stopped after the seek.
                    if (looping) startTimer()
                } else {
                    callback?.onFailure(GslException("未设置主媒体资源"))
                }
            } else {
                notifyException(GslException("${name}未初始化"), callback)
            }
        }
    }
}
