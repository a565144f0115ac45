/*
 * Cancels the given java.util.Timer, for use where a function value is expected.
 */
package com.callerex.gsl.manager.playback.v2

import java.util.Timer

private object TimerCancel : (Timer) -> Unit {

    override fun invoke(timer: Timer) {
        timer.cancel()
    }
}
