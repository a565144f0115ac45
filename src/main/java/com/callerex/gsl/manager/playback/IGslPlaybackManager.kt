/*
 * Public entry point for playback. It exposes group, parent-room and own playback lists, plus
 * timers. Its companion delegates to daemon(GSLPlaybackManager, IGslPlaybackManager::class), so
 * callers can use IGslPlaybackManager directly.
 */
package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.IGslModule
import com.callerex.gsl.utils.daemon

/**
 * GSL软件回放管理接口，此接口为GSL回放管理的顶级接口
 * <p>此接口用于对外提供回放管理的业务API，包括回放列表与回放定时器的获取。</p>
 */


interface IGslPlaybackManager : IGslModule<IGslPlaybackEventHandler> {

    val groupPlaybackList:List<IGslPlayback>
    val parentRoomPlaybackList:List<IGslPlayback>
    val playbackList:List<IGslPlayback>

    fun getPlaybackTimer(iGslPlayback: IGslPlayback): IGslPlaybackTimer

    val playbackTimer: IGslPlaybackTimer?


    companion object : IGslPlaybackManager by daemon(GSLPlaybackManager, IGslPlaybackManager::class)

}
