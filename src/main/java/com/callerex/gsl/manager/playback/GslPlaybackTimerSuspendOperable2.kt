/*
 * Runnable that suspends the shared GslPlaybackTimer. Its guards and stop steps match the stop
 * Runnable. It differs only in posting onSuspend and passing GslPlaybackTimer.current to
 * eventer.onSuspend, so handlers learn where playback paused.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * 暂停回放定时器可执行对象
 *
 * @property callback GslCallback? 回调
 */
class GslPlaybackTimerSuspendOperable2(private val callback: GslCallback?) : Runnable {

    override fun run() {
        if (!GslPlaybackTimer.initialized) {
            GslPlaybackTimer.notifyException(GslException("${GslPlaybackTimer.name}未初始化"), callback)
            return
        }
        // A null main media fails through the callback alone, without notifyException.
        if (GslPlaybackTimer.playbackMainMedia == null) {
            callback?.onFailure(GslException("未设置主媒体资源"))
            return
        }
        GslPlaybackTimer.looping = false
        GslPlaybackTimer.stopTimer()
        GslBuriedPointExpress.post("playbackTimer", "onSuspend")
        GslPlaybackTimer.eventer.onSuspend(GslPlaybackTimer.current)
    }

}
