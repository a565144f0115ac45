/*
 * Posts an onWaiting behavior record, then tells eventer that playback is waiting.
 */
package com.callerex.gsl.manager.playback.v2

private object OnWaitingCallback : () -> Unit {
    override fun invoke() {
        GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onWaiting")
        GslPlaybackTimerV2_1.eventer.onWaiting()
    }
}
