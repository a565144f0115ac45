/*
 * A no-argument function that returns false every time, whatever the state.
 */
package com.callerex.gsl.manager.playback.v2

object GslPlaybackTimerV2Looping2 : () -> Boolean {
    override fun invoke() = false // 不自动循环回放
}
