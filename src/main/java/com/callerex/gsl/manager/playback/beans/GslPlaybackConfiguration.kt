/*
 * Holds the playback version setting on top of the base manager config, which defaults to "2.0".
 */
package com.callerex.gsl.manager.playback.beans

import com.callerex.gsl.common.config.GSBaseManagerConfigParam
import com.callerex.gsl.manager.playback.constant.PlaybackVersion

class GslPlaybackConfiguration : GSBaseManagerConfigParam() {

    /**
     * 配置录播版本-回放版本
     */
    var playbackVersion: String = PlaybackVersion.playbackVersion_V2
}
