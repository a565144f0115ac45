/*
 * Pauses playback when run. It makes the same checks as stop and clears looping and stops the
 * timer just as stop does. It then reports onSuspend with the timer's current value, so the pause
 * point is passed on.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

// lambda内联导致的作用域替换
class SuspendOperable1(private val callback: GslCallback?) : Runnable {

    override fun run() {
        if (GslPlaybackTimerV2.initialized) {
            if (GslPlaybackTimerV2.playbackMainMedia == null) {
                callback?.onFailure(GslException("未设置主媒体资源"))
            } else {
                // 实现暂停播放方法
                GslPlaybackTimerV2.looping = false
                GslPlaybackTimerV2.stopTimer()

                // 发送暂停播放数据
                GslBuriedPointExpress.post("playbackTimer2", "onSuspend")
                // current is read after stopTimer has run.
                GslPlaybackTimerV2.eventer.onSuspend(GslPlaybackTimerV2.current)
            }

            // 执行失败-[未初始化]
        } else {
            GslPlaybackTimerV2.notifyException(GslException(GslPlaybackTimerV2.name + "未初始化"), callback)
        }
    }
}
