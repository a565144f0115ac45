package com.callerex.gsl.gsl_saas.bean

/**
 * Carries only the play type, which is null, 1 (live) or 2 (playback) as defined in GSLConstanst.
 */
data class PluginParams(
    var playType: Int?, // 播放类型 GSLConstanst.LIVETYPE 1 直播,GSLConstanst.PLAYBACKTYPE 2 回放
    )
