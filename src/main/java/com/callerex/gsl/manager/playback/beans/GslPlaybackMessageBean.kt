/*
 * Mutable record for one message line; msg never yields null because a null content reads as
 * empty.
 */
package com.callerex.gsl.manager.playback.beans

/**
 * 回放消息文件中的一条：时间、相对课程开始的时间与消息原文（"类型|JSON"）
 */
class GslPlaybackMessageBean {
    var time: Long = 0
    var relativeTime: Long = 0
    var content: String? = null

    /** V2.1 定时器读取的消息原文 */
    val msg: String get() = content.orEmpty()
}
