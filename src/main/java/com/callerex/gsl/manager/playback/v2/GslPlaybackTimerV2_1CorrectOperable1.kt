/*
 * When run, applies a seek to a given position on the shared GslPlaybackTimerV2_1 state. It stores
 * the position in current. It then brings the media processor, message processor and scene
 * processor to mainMediaAbsolutePosition, in that order. It ends a looping run once the position
 * reaches the main media duration. A missing main media is reported to the callback, and a timer
 * that is not initialized is reported through notifyException.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.util.GslSDKLog

class GslPlaybackTimerV2_1CorrectOperable1(private val callback: GslCallback?, private val position: Long): Runnable {

    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // Stored before the processor calls below, which all take
                // mainMediaAbsolutePosition.
                GslPlaybackTimerV2_1.current = position
                try {
                    // A failure here is only logged, so the seek and both walks still run.
                    GslPlaybackTimerV2_1.playbackMediaProcessor?.updateMediaCurrent(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)
                } catch (e: Exception) {
                    GslSDKLog.e {
                        "GslPlaybackTimerV1:${e.message}"
                    }
                    e.printStackTrace()
                }
                GslPlaybackTimerV2_1.playbackMediaProcessor?.seek(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                // On a seek to zero the cursor is reset before walk, so the walk starts from index
                // 0 rather than the previous value.
                if (position == 0L) {
                    GslPlaybackTimerV2_1.playbackMessageProcessor?.index = 0
                }

                GslPlaybackTimerV2_1.playbackMessageProcessor?.walk(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                if (position == 0L) {
                    GslPlaybackTimerV2_1.playbackSceneProcessor?.index = 0
                }
                GslPlaybackTimerV2_1.playbackSceneProcessor?.walk(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                // For example, with a duration of 60000, a position of 60000 or more clears
                // looping, stops the timer and sends onEnd; clearing looping first stops a later
                // run from ending again.
                if (GslPlaybackTimerV2_1.looping && position >= (GslPlaybackTimerV2_1.playbackMainMedia?.duration ?: 0L)) {
                    GslPlaybackTimerV2_1.looping = false
                    GslPlaybackTimerV2_1.stopTimer()
                    GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onEnd")
                    GslPlaybackTimerV2_1.eventer.onEnd()
                }
            }
        } else {
            // The callback is passed along so the caller can also learn of the failure.
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
