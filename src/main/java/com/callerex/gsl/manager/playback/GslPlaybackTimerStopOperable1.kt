/*
 * Stops the shared GslPlaybackTimer. It first requires the timer to be initialized and a main
 * media to be set. It then clears looping, stops the timer, posts an onStop buried point and
 * notifies the eventer. The callback is used only when one of these checks fails.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * 停止回放定时器可执行对象
 *
 * @property callback GslCallback? 操作回调
 */
class GslPlaybackTimerStopOperable1(private val callback: GslCallback?) : Runnable {

    override fun run() {
        // An uninitialized timer reports through notifyException, while a missing main media calls
        // onFailure directly.
        if (!GslPlaybackTimer.initialized) {
            GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
            return
        }
        if (GslPlaybackTimer.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        GslPlaybackTimer.looping = false
        GslPlaybackTimer.stopTimer()
        GslBuriedPointExpress.post("playbackTimer", "onStop")
        GslPlaybackTimer.eventer.onStop()
    }

}
