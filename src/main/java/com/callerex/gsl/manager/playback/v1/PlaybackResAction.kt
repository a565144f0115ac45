/*
 * RxJava Action that reads the given res's src, scenes and messages properties, in that order.
 */
package com.callerex.gsl.manager.playback.v1

import io.reactivex.functions.Action

internal class PlaybackResAction(private val res: GslPlaybackTimerV1_1.PlaybackRes) : Action {

    override fun run() {
        res.src
        res.scenes
        res.messages
    }
}
