/*
 * Runnable that moves the shared GslPlaybackTimerV2 state to one position. It updates media time,
 * then current time, then the media seek, then the message and scene walks, in that order. It ends
 * playback when the position reaches the main media duration.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

class GslPlaybackTimerV2CorrectOperable1(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        // If the timer is not initialized or has no main media, the run reports through callback
        // and changes no state.
        if (!GslPlaybackTimerV2.initialized) {
            GslPlaybackTimerV2.notifyException(
                GslException("${GslPlaybackTimerV2.name}未初始化"),
                callback
            )
            return
        }
        if(GslPlaybackTimerV2.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        //更新媒体资源时间
        try {
            // A failing media update is only logged, so the clock, seek, message and scene steps
            // still run.
            GslPlaybackTimerV2.playbackMediaProcessor?.updateMediaCurrent(position)
        } catch (e: Exception) {
            GslSDKLog.e{
                "GslPlaybackTimerV2:${e?.message}"
            }
            e.printStackTrace()
        }
        //更新当前时间
        GslPlaybackTimerV2.current = position
        //更新媒体控制状态
        GslPlaybackTimerV2.playbackMediaProcessor?.seek(GslPlaybackTimerV2.mainMediaRelativePosition)
        //更新信令数据
        if (position == 0L) {
            // At position 0 both processor indexes are reset, so each walk starts again from index
            // 0.
            GslPlaybackTimerV2.playbackMessageProcessor?.index = 0
        }
        GslPlaybackTimerV2.playbackMessageProcessor?.walk(GslPlaybackTimerV2.mainMediaRelativePosition)
        //更新场景数据
        if (position == 0L) {
            GslPlaybackTimerV2.playbackSceneProcessor?.index = 0
        }
        GslPlaybackTimerV2.playbackSceneProcessor?.walk(GslPlaybackTimerV2.mainMediaRelativePosition)
        //结束回放
        if (GslPlaybackTimerV2.looping && position >= (GslPlaybackTimerV2.playbackMainMedia?.duration ?: 0L)) {
            // Clearing looping first means the end branch fires once. For example, with duration
            // 60000, any position of 60000 or more stops the timer and calls onEnd.
            GslPlaybackTimerV2.looping = false
            GslPlaybackTimerV2.stopTimer()
            GslBuriedPointExpress.post("playbackTimer2","onEnd")
            GslPlaybackTimerV2.eventer.onEnd()
        }
    }
}
