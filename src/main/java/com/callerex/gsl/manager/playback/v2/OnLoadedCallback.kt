/*
 * Posts an onLoaded behavior record, then forwards the loaded event to eventer.
 */
package com.callerex.gsl.manager.playback.v2

private object OnLoadedCallback : () -> Unit {
    override fun invoke() {
        GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onLoaded")
        GslPlaybackTimerV2_1.eventer.onLoaded()
    }
}
