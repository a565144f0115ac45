/*
 * Moves the playback timer to a given position and brings its processors in line with it. run
 * first checks that the timer is initialized and has a main media. It then stores the position in
 * the shared GslPlaybackTimer.current. Next it passes the timer's mainMediaAbsolutePosition, read
 * after that write, to the media processor's update and seek calls, and walks the message and
 * scene processors to it. When looping and the position has reached the main media duration, it
 * stops the timer and reports onEnd.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

/**
 * 任务执行者
 */
class GslPlaybackTimerCorrectOperable(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        // 任务开始执行
        if (!GslPlaybackTimer.initialized) {
            GslPlaybackTimer.notifyException(
                GslException("${GslPlaybackTimer.name}未初始化"),
                callback
            )
            return
        }
        // 未设置主媒体
        if (GslPlaybackTimer.playbackMainMedia == null) {
            // An uninitialized timer reports through notifyException, but a missing main media
            // calls the callback's onFailure directly.
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        // 开始设置可变变量
        GslPlaybackTimer.current = position
        // 通知媒体处理器 设置加载位置
        try {
            GslPlaybackTimer.playbackMediaProcessor?.updateMediaCurrent(GslPlaybackTimer.mainMediaAbsolutePosition)
        } catch (e: Exception) {
            // A failing update is only logged, so the seek and the walks below still run.
            GslSDKLog.e { GslPlaybackTimerCorrectMessage(e)() }
            e.printStackTrace()
        }
        // 执行调整
        GslPlaybackTimer.playbackMediaProcessor?.seek(GslPlaybackTimer.mainMediaAbsolutePosition)
        // 设置事件处理器统一索引
        if (0L == position) {
            // Position 0 resets the index to 0 before walking; any other position walks from the
            // index the processor already holds.
            GslPlaybackTimer.playbackMessageProcessor?.index = 0
        }
        GslPlaybackTimer.playbackMessageProcessor?.walk(GslPlaybackTimer.mainMediaAbsolutePosition)

        // 设置事件处理器统一索引
        if (0L == position) {
            GslPlaybackTimer.playbackSceneProcessor?.index = 0
        }
        GslPlaybackTimer.playbackSceneProcessor?.walk(GslPlaybackTimer.mainMediaAbsolutePosition)

        // 如果是循环播放，需要检测是否已到结尾
        if (GslPlaybackTimer.looping) {
            // With no main media the limit falls back to 0, so any non-negative position ends
            // playback; looping is cleared before stopTimer is called.
            if (position >= GslPlaybackTimer.playbackMainMedia?.duration ?: 0L) {
                // 结束播放
                GslPlaybackTimer.looping = false
                // 调用停止
                GslPlaybackTimer.stopTimer()

                GslBuriedPointExpress.post("playbackTimer", "onEnd")

                // 回调播放事件
                GslPlaybackTimer.eventer.onEnd()
            }
        }
    }

}
