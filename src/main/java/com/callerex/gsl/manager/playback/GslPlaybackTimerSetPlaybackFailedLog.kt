/*
 * Supplies a fixed log message saying that playback data version verification failed.
 */
package com.callerex.gsl.manager.playback

internal object GslPlaybackTimerSetPlaybackFailedLog : () -> String {

    override fun invoke(): String {
        return "GslPlaybackTimerV1 # 回放数据版本验证失败"
    }
}
