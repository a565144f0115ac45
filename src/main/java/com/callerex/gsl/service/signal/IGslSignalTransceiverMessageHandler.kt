/*
 * Receives each message of a subscribed topic as strings, with the topic passed so one handler can
 * serve several topics.
 */
package com.callerex.gsl.service.signal

/**
 * 订阅消息处理器
 */
interface IGslSignalTransceiverMessageHandler {

    fun onMessage(topic: String, message: String)

}
