/*
 * Chat text body for playback; text defaults to an empty string.
 */
package com.callerex.gsl.saas.playback.bean

/**
 * 回放中聊天消息（信令 2020201）的消息体
 */
class ImTextBean {
    var text: String = ""
}
