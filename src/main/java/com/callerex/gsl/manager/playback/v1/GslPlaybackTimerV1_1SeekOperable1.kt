/*
 * Moves the shared GslPlaybackTimerV1_1 state to a new position. After checking initialization and
 * main media, it halts the timer, brackets the update with seeking and seeked events, and
 * repositions each processor that is present.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

class GslPlaybackTimerV1_1SeekOperable1(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized) {
            if (GslPlaybackTimerV1_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // The timer is halted first so no tick advances playback while positions change.
                GslPlaybackTimerV1_1.stopTimer()
                GslBuriedPointExpress.post("playbackTimer1_1", "onSeeking")
                GslPlaybackTimerV1_1.eventer.onSeeking()
                GslPlaybackTimerV1_1.current = position
                // Processors read mainMediaAbsolutePosition only after current is assigned, and a
                // null processor is skipped.
                GslPlaybackTimerV1_1.playbackMessageProcessor?.seek(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
                GslPlaybackTimerV1_1.playbackSceneProcessor?.seek(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
                GslPlaybackTimerV1_1.playbackMediaProcessor?.seek(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
                GslBuriedPointExpress.post("playbackTimer1_1", "onSeeked")
                GslPlaybackTimerV1_1.eventer.onSeeked()
                // The timer restarts only if looping is set, and success is never reported to the
                // callback.
                if (GslPlaybackTimerV1_1.looping) GslPlaybackTimerV1_1.startTimer()
            }
        } else {
            GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        }
    }
}
