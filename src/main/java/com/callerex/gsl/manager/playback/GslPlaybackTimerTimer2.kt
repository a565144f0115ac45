package com.callerex.gsl.manager.playback

import java.util.Timer

/**
 * 释放定时器
 */
internal val cancelTimer: Timer.() -> Unit = {
    cancel()
}
