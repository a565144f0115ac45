/*
 * A Runnable that seeks the shared GslPlaybackTimerV2_1 state to a given position and updates
 * every processor from it. It sets current first, then updates and seeks the media processor. Next
 * it walks the message processor and then the scene processor to mainMediaAbsolutePosition. Last,
 * it closes a looping run whose position has reached the main media duration.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.util.GslSDKLog

class GslPlaybackTimerV2_1CorrectOperable2(private val callback: GslCallback?, private val position: Long):Runnable {
    override fun run() {
        if (GslPlaybackTimerV2_1.initialized) {
            if (GslPlaybackTimerV2_1.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // Recorded before any processor is touched, so each processor call below works
                // from this seek.
                GslPlaybackTimerV2_1.current = position
                try {
                    // Errors from updateMediaCurrent are logged and swallowed, and the seek still
                    // follows.
                    GslPlaybackTimerV2_1.playbackMediaProcessor?.updateMediaCurrent(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)
                } catch (e: Exception) {
                    GslSDKLog.e {
                        "GslPlaybackTimerV1:${e.message}"
                    }
                    e.printStackTrace()
                }
                GslPlaybackTimerV2_1.playbackMediaProcessor?.seek(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                // Only an exact zero rewinds the message index, and any other position keeps the
                // current index before walk.
                if (position == 0L) {
                    GslPlaybackTimerV2_1.playbackMessageProcessor?.index = 0
                }

                GslPlaybackTimerV2_1.playbackMessageProcessor?.walk(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                if (position == 0L) {
                    GslPlaybackTimerV2_1.playbackSceneProcessor?.index = 0
                }
                GslPlaybackTimerV2_1.playbackSceneProcessor?.walk(GslPlaybackTimerV2_1.mainMediaAbsolutePosition)

                // Because looping is set to false before stopTimer and onEnd, the end events fire
                // only once per looping run, for example when position 90000 reaches duration
                // 90000.
                if (GslPlaybackTimerV2_1.looping && position >= (GslPlaybackTimerV2_1.playbackMainMedia?.duration ?: 0L)) {
                    GslPlaybackTimerV2_1.looping = false
                    GslPlaybackTimerV2_1.stopTimer()
                    GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onEnd")
                    GslPlaybackTimerV2_1.eventer.onEnd()
                }
            }
        } else {
            // Uninitialized timers never touch the processors and only raise this exception.
            GslPlaybackTimerV2_1.notifyException(GslException("${GslPlaybackTimerV2_1.name}未初始化"), callback)
        }
    }
}
