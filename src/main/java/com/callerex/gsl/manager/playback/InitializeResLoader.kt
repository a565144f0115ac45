/*
 * RxJava Action that reads the resource's src, scenes and messages into locals each time it runs.
 */
package com.callerex.gsl.manager.playback

import io.reactivex.functions.Action

private class InitializeResLoader(private val res: GslPlaybackTimer.PlaybackRes) : Action {
    override fun run() {
        val src = res.src
        val scenes = res.scenes
        val messages = res.messages
    }
}
