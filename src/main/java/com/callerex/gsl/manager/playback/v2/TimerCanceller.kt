/*
 * Cancels a java.util.Timer and discards its scheduled tasks; a cancelled Timer cannot schedule
 * again.
 */
package com.callerex.gsl.manager.playback.v2

import java.util.Timer

/**
 * 计时器取消行为
 */
private object TimerCanceller : (Timer) -> Unit {
    override fun invoke(timer: Timer) {
        timer.cancel()
    }
}
