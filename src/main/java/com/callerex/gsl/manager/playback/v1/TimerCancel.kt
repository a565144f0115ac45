/*
 * When invoked, cancels the given java.util.Timer, which discards any tasks it still has
 * scheduled.
 */
package com.callerex.gsl.manager.playback.v1

import java.util.Timer

internal object TimerCancel : Function1<Timer, Unit> {
    override fun invoke(timer: Timer) = timer.cancel()
}
