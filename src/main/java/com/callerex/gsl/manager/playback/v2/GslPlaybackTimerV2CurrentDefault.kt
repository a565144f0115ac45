/*
 * Supplies 0 as a Long on each invocation.
 */
package com.callerex.gsl.manager.playback.v2

private object GslPlaybackTimerV2CurrentDefault : () -> Long {
    override fun invoke(): Long = 0L
}
