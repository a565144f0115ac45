/*
 * Keeps one shared, lazily created holder of a playback configuration whose version defaults to
 * "2.0"; callers reach it through instance.
 */
package com.callerex.gsl.manager.playback.singleton

import com.callerex.gsl.manager.playback.beans.GslPlaybackConfiguration

class InnerPlaybackVersionSingleton private constructor() {

    companion object {
        @JvmStatic
        val instance: InnerPlaybackVersionSingleton by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InnerPlaybackVersionSingleton()
        }
    }

    private fun readResolve(): Any {
        return instance
    }


    /**
     * 版本号 配置
     */
    var playbackConfiguration: GslPlaybackConfiguration = GslPlaybackConfiguration()
}
