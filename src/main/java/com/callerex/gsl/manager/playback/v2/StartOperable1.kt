/*
 * Starts playback in GslPlaybackTimerV2 when run. It checks that the timer is initialized and has
 * a main media set. It then turns looping on, starts the timer, and reports onStart.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

// lambda内联导致的作用域替换
class StartOperable1(private val callback: GslCallback?) : Runnable {

    override fun run() {
        if (GslPlaybackTimerV2.initialized) {
            if (GslPlaybackTimerV2.playbackMainMedia == null) {
                // Only this case reports straight to the callback. The uninitialized case goes
                // through notifyException instead.
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // 实现开始播放方法
                GslPlaybackTimerV2.looping = true
                GslPlaybackTimerV2.startTimer()

                // 发送开始播放数据
                GslBuriedPointExpress.post("playbackTimer2", "onStart")
                GslPlaybackTimerV2.eventer.onStart()
            }

            // 执行失败-[未初始化]
        } else {
            GslPlaybackTimerV2.notifyException(GslException(GslPlaybackTimerV2.name + "未初始化"), callback)
        }
    }
}
