/*
 * Serializable record of one playback stall: the playback timestamp, how many milliseconds it
 * stalled, and whether the stall is starting or ending.
 */
package com.callerex.gaosil.model

import java.io.Serializable

class StuckInfo(
        var stuckPosition: Long = 0L,
        var stuckDuration: Long = 0L,
        var status:String= START
) : Serializable {
    companion object{
        const val START="start"
        const val END="end"
    }
    override fun toString(): String {
        return "StuckInfo(当前播放时间戳=$stuckPosition, 卡顿了=$stuckDuration" + "毫秒, status='$status')"
    }
}
