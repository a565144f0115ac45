/*
 * Applies a scene only on a call flagged as last, and only when it differs from the scene applied
 * before.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress

class GslPlaybackTimerV2InitSceneProcessor1: Function2<String, Boolean, Unit> {
    private var history: String? = null // 之前的场景参数

    /**
     * @param scene 当前应用场景参数
     * @param last 为true时才应用场景
     */
    override fun invoke(scene: String, last: Boolean) {
        // Example: ("A", true), ("A", true), ("B", false) fire once, because history changes only
        // after firing.
        if (last && scene != history) {
            GslBuriedPointExpress.post("playbackTimer2", "onSceneChanged")
            GslPlaybackTimerV2.eventer.onSceneChanged(scene)
            history = scene
        }
    }
}
