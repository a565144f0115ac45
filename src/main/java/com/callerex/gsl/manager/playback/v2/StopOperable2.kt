/*
 * Stops playback in GslPlaybackTimerV2 when run. After the initialized and main media checks, it
 * clears looping, stops the timer, and reports onStop.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

// lambda内联导致的作用域替换
class StopOperable2(private val callback: GslCallback?) : Runnable {

    override fun run() {
        if (GslPlaybackTimerV2.initialized) {
            if (GslPlaybackTimerV2.playbackMainMedia == null) {
                // Only this case reports straight to the callback. Being uninitialized goes
                // through notifyException.
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // 实现停止播放方法
                GslPlaybackTimerV2.looping = false
                GslPlaybackTimerV2.stopTimer()

                // 发送停止播放数据
                GslBuriedPointExpress.post("playbackTimer2", "onStop")
                GslPlaybackTimerV2.eventer.onStop()
            }

            // 执行失败-[未初始化]
        } else {
            GslPlaybackTimerV2.notifyException(GslException(GslPlaybackTimerV2.name + "未初始化"), callback)
        }
    }
}
