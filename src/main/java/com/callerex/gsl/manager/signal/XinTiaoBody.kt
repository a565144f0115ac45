package com.callerex.gsl.manager.signal

/**
 * 心跳信令(2010405)的消息体，发送者信息由信令本身携带
 */
class XinTiaoBody
