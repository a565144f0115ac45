/*
 * Supplies the fixed log text for a failed playback data version check.
 */
package com.callerex.gsl.manager.playback.v2

/**
 * 回放版本校验错误消息
 */
private object PlaybackVersionErrorMessage : () -> String {
    override fun invoke(): String {
        return "GslPlaybackTimerV1 # 回放数据版本验证失败"
    }
}
