/*
 * Holds a shared request configuration whose version is preset to the comma-joined list of all
 * versions rather than the "2.0" default.
 */
package com.callerex.gsl.manager.playback.singleton

import com.callerex.gsl.manager.playback.beans.GslPlaybackConfiguration
import com.callerex.gsl.manager.playback.constant.PlaybackVersion

object PlaybackVersionSingleton {
    /**
     * 版本号 配置
     */
    var requestPlaybackConfiguration: GslPlaybackConfiguration = GslPlaybackConfiguration().apply {
        playbackVersion = PlaybackVersion.playbackVersion_ALL
    }
}
