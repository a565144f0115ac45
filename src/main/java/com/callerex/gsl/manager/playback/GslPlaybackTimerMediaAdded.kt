/*
 * Media-added callback: posts a tracking event through GslBuriedPointExpress, then forwards the
 * media to eventer.onMediaAdd.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal val GslPlaybackTimerMediaAdded: (IGslPlaybackMedia) -> Unit = {
    // 埋点
    GslBuriedPointExpress.post("playbackTimer", "onMediaAdd")
    // 调用事件回调
    GslPlaybackTimer.eventer.onMediaAdd(it)
}
