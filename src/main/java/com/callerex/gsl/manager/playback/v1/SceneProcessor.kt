/*
 * Reports scene changes to the timer's eventer, posting a tracking event first and skipping
 * repeats of the last reported scene.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.express.GslBuriedPointExpress

/**
 * 仅在最后一条数据且与上次不同时通知场景变化
 */

internal class SceneProcessor : (String, Boolean) -> Unit {

    /**
     * Last reported scene; it starts null, so the first last-flagged data always reports.
     */
    private var history: String? = null

    override fun invoke(data: String, last: Boolean) {
        // Non-last data is ignored and leaves history unchanged; for example, A, A (both last)
        // reports once.
        if (last && data != history) {
            GslBuriedPointExpress.post("playbackTimer1_1", "onSceneChanged")
            GslPlaybackTimerV1_1.eventer.onSceneChanged(data)
            history = data
        }
    }
}
