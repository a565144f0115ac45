package com.callerex.gsl.manager.playback.beans

/**
 * 回放消息文件中的一条：相对时间与消息原文
 */
class GslPlaybackMessageBean {
    var time: Long = 0
    var msg: String = ""
}
