/*
 * Supplies the fixed log text used when the playback data version check fails.
 */
package com.callerex.gsl.manager.playback.v2

private object SetPlaybackVerifyFailLog : () -> String {

    override fun invoke(): String {
        return "GslPlaybackTimerV2 # 回放数据版本验证失败"
    }
}
