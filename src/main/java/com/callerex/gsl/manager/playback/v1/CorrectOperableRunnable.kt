/*
 * Applies a seek to the shared GslPlaybackTimerV1_1 singleton when run. It first checks
 * initialization and that a main media is set, reporting failures through the callback. It then
 * stores the new position, seeks the media processor and walks the message and scene processors to
 * mainMediaAbsolutePosition. When looping and the position reaches the main media's duration,
 * playback is ended and reported.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog

class CorrectOperableRunnable(
    private val callback: GslCallback?,
    private val position: Long
) : Runnable {
    override fun run() {
        GslPlaybackTimerV1_1.let<GslPlaybackTimerV1_1, Unit> {
            // An uninitialized timer goes through notifyException with the callback, while a
            // missing main media calls onFailure directly.
            if (!it.initialized) {
                it.notifyException(GslException("${it.name}未初始化"), callback)
            } else {
                if (it.playbackMainMedia == null) {
                    callback?.onFailure(GslException("未设置主媒体资源"))
                } else {
                    val time = position
                    it.current = time
                    // A failure updating the media current is only logged and printed; the seek
                    // and both walks below still run.
                    try {
                        it.playbackMediaProcessor?.updateMediaCurrent(it.mainMediaAbsolutePosition)
                    } catch (e: Exception) {
                        GslSDKLog.e {
                            buildString {
                                append("GslPlaybackTimerV1:")
                                append(e?.message)
                            }
                        }
                        e.printStackTrace()
                    }
                    it.playbackMediaProcessor?.seek(it.mainMediaAbsolutePosition)
                    // A seek to exactly 0 resets the message and scene indexes to 0 before their
                    // walks; any other position leaves the indexes as they are.
                    if (time == 0L) {
                        it.playbackMessageProcessor?.index = 0
                    }
                    it.playbackMessageProcessor?.walk(it.mainMediaAbsolutePosition)
                    if (time == 0L) {
                        it.playbackSceneProcessor?.index = 0
                    }
                    it.playbackSceneProcessor?.walk(it.mainMediaAbsolutePosition)
                    // A missing main media duration counts as 0, so any position matches. For
                    // example, with duration 60000 and position 60000, looping is cleared, the
                    // timer stops, the buried point is posted and onEnd fires.
                    if (it.looping && time >= (it.playbackMainMedia?.duration ?: 0L)) {
                        GslPlaybackTimerV1_1.looping = false
                        it.stopTimer()
                        GslBuriedPointExpress.post("playbackTimer1_1", "onEnd")
                        GslPlaybackTimerV1_1.eventer.onEnd()
                    }
                }
            }
        }
    }
}
