/*
 * Media-removed callback: posts a tracking event through GslBuriedPointExpress, then forwards the
 * media to eventer.onMediaRemove.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal val GslPlaybackTimerMediaRemoved: (IGslPlaybackMedia) -> Unit = {
    // 埋点
    GslBuriedPointExpress.post("playbackTimer", "onMediaRemove")
    // 调用事件回调
    GslPlaybackTimer.eventer.onMediaRemove(it)
}
