package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.IGslEventHandler

/**
 * GSL回放管理事件接口
 * <p>如果要监听与[IGslPlaybackManager]有关的事件，请实现此接口</p>
 */
interface IGslPlaybackEventHandler : IGslEventHandler
