/*
 * Emits onSceneChanged only when last is true and data differs from the scene announced before.
 * history holds that scene so repeats are suppressed.
 */
package com.callerex.gsl.manager.playback.v2

/**
 * 场景事件处理器
 */
class SceneChangeHandler internal constructor() : (String, Boolean) -> Unit {
    private var history: String? = null

    override fun invoke(data: String, last: Boolean) {
        if (!last || data == history) {
            return
        }
        GslPlaybackTimerV2_1.behavior.post("playbackTimer2_1", "onSceneChanged")
        GslPlaybackTimerV2_1.eventer.onSceneChanged(data)
        history = data
    }
}
