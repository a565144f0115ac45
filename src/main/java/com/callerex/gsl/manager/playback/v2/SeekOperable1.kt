/*
 * Moves playback on the shared timer to a new position, after the same initialized and main-media
 * checks the other operations make. Ticking stops, the seeking and seeked notifications wrap the
 * move, and the message, scene and media processors seek in that order.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class SeekOperable1(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        when {
            !GslPlaybackTimerV2_1.initialized -> GslException("${GslPlaybackTimerV2_1.name}未初始化").let {
                GslPlaybackTimerV2_1.notifyException(it, callback)
            }
            GslPlaybackTimerV2_1.playbackMainMedia == null -> callback?.onFailure(
                GslException("未设置主媒体资源")
            )
            else -> {
                // Pause ticking while every processor is moved to the new position
                GslPlaybackTimerV2_1.stopTimer()
                GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onSeeking")
                GslPlaybackTimerV2_1.eventer.onSeeking()
                // The position is assigned before the processor seeks, so
                // mainMediaAbsolutePosition is read only after the update.
                GslPlaybackTimerV2_1.current = position
                // The safe calls skip any processor that is null.
                GslPlaybackTimerV2_1.playbackMessageProcessor?.seek(
                    GslPlaybackTimerV2_1.mainMediaAbsolutePosition
                )
                GslPlaybackTimerV2_1.playbackSceneProcessor?.seek(
                    GslPlaybackTimerV2_1.mainMediaAbsolutePosition
                )
                GslPlaybackTimerV2_1.playbackMediaProcessor?.seek(
                    GslPlaybackTimerV2_1.mainMediaAbsolutePosition
                )
                GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onSeeked")
                GslPlaybackTimerV2_1.eventer.onSeeked()
                // Unless looping is set, the timer stays stopped after the seek.
                if (GslPlaybackTimerV2_1.looping) GslPlaybackTimerV2_1.startTimer()
            }
        }
    }
}
