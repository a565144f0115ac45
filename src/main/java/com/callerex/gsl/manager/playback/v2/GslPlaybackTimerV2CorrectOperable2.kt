/*
 * Runnable that applies one position to the shared GslPlaybackTimerV2 state. It updates media
 * time, stores current, seeks media, and walks messages and scenes to the main media relative
 * position. A looping playback stops with onEnd once the position reaches the main media duration.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

class GslPlaybackTimerV2CorrectOperable2(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        // Both guards return early, one through notifyException and one through
        // callback.onFailure, before any shared field is touched.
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
            // An exception from updateMediaCurrent is logged and printed, and the remaining steps
            // still apply the new position.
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
            // Seeking to position 0 resets the message and scene indexes, so walk scans from the
            // start.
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
            // Looping is set false before stopTimer so the end runs once. For example, duration
            // 30000 and position 30500 triggers the stop, the buried point and onEnd.
            GslPlaybackTimerV2.looping = false
            GslPlaybackTimerV2.stopTimer()
            GslBuriedPointExpress.post("playbackTimer2","onEnd")
            GslPlaybackTimerV2.eventer.onEnd()
        }
    }
}
