/*
 * Runnable that moves the playback timer to a given position and brings every processor in line
 * with it. It stores the position as the timer's current value, then updates and seeks the media
 * processor to the main media's absolute position. It then walks the message and scene processors
 * to that same position. When looping playback reaches the main media's duration, it stops the
 * timer and reports the end. If the main media is missing or the timer is not initialized, it
 * reports the failure and goes no further.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

internal class PlaybackCorrectTask(private val callback: GslCallback?, private val position: Long): Runnable{
    override fun run() {
        if (GslPlaybackTimerV1_1.initialized) {
            if (GslPlaybackTimerV1_1.playbackMainMedia == null) {
                callback?.apply {
                    onFailure(GslException("未设置主媒体资源"))
                }
                return
            }
            GslPlaybackTimerV1_1.current = position
            try {
                GslPlaybackTimerV1_1.playbackMediaProcessor?.updateMediaCurrent(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
            }catch (e: Exception) {
                GslSDKLog.e { "GslPlaybackTimerV1:${e.message}" }
                e.printStackTrace()
            }
            GslPlaybackTimerV1_1.playbackMediaProcessor?.seek(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)

            // Only a seek to exactly zero rewinds the message index before the walk; any other
            // position keeps the processor's current index.
            if ((0).toLong() == position) {
                GslPlaybackTimerV1_1.playbackMessageProcessor?.index = 0
            }
            GslPlaybackTimerV1_1.playbackMessageProcessor?.walk(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
            if ((0).toLong() == position) {
                GslPlaybackTimerV1_1.playbackSceneProcessor?.index = 0
            }
            GslPlaybackTimerV1_1.playbackSceneProcessor?.walk(GslPlaybackTimerV1_1.mainMediaAbsolutePosition)
            // Elvis binds tighter than >=, so a null duration compares against 0 and any position
            // ends playback; with duration 60000, position 60000 ends it and 59999 does not.
            if (GslPlaybackTimerV1_1.looping && position >= GslPlaybackTimerV1_1.playbackMainMedia?.duration?: 0L) {
                // Clearing the flag keeps later runs at the same position from reporting the end
                // again until looping is set anew.
                GslPlaybackTimerV1_1.looping = false
                GslPlaybackTimerV1_1.stopTimer()
                GslBuriedPointExpress.post(
                    "playbackTimer1_1",
                    "onEnd")
                GslPlaybackTimerV1_1.eventer.onEnd()
            }
        } else {
            GslPlaybackTimerV1_1.notifyException(GslException("${GslPlaybackTimerV1_1.name}未初始化"), callback)
        }
    }
}
