/*
 * Supplies a fixed log message saying that playback data version validation failed.
 */
package com.callerex.gsl.manager.playback.v1

internal object SetPlaybackValidationFailedLog : () -> String {
    override fun invoke() = "GslPlaybackTimerV1.1 # 回放数据版本验证失败"
}
