/*
 * Holds one signal message for playback: its string-payload content, its offset within the class
 * and its timestamp, both in milliseconds.
 */
package com.callerex.gsl.manager.playback.v2.bean

import com.callerex.gsl.manager.signal.GslSignalMessage

class GslPlaybackMessageBeanV2 {
    /**
     * 课堂的相对时间，单位毫秒（ms）
     */
    var relativeTime: Long = 0
    /**
     * 消息的时间戳，单位（ms）
     */
    var time: Long = 0
    /**
     * 消息的内容
     */
    var content: GslSignalMessage<String>? = null
}
