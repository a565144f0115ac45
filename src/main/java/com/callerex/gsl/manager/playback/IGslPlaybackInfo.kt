/*
 * Read-only record of one playback session: identifiers, times, state and URL.
 */
package com.callerex.gsl.manager.playback

/**
 * 回放数据信息
 */
interface IGslPlaybackInfo {

    val createTime: Long
    val endTime: Long
    val id: Int
    val roomId: Int
    val startTime: Long
    val state: GslPlaybackState
    val url:String
}
