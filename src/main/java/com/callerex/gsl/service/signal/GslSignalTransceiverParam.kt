/*
 * Holds connection settings for a signal transceiver; endPoint and clientId are lateinit and must
 * be set before they are read, while the other fields have defaults.
 */
package com.callerex.gsl.service.signal

/**
 * 信令传输服务参数
 */
class GslSignalTransceiverParam {

    /**
     * 端点，集群时多个地址使用","分割
     */
    lateinit var endPoint: String

    /**
     * 客户端id
     */
    lateinit var clientId: String

    /**
     * 用户名
     */
    var userName: String? = null

    /**
     * 密码
     */
    var password: String? = null

    /**
     * Only a no-argument constructor exists, so values are set after creation;
     * GslSignalTransceiverType passes the whole object to the implementation.
     */
    constructor()

    /**
     * 底层引擎类型
     */
    var engine: GslSignalTransceiverType = GslSignalTransceiverType.MQTT


    /**
     * 启用重连
     */
    var reconnect = true


    /**
     * 重连间隔
     */
    var reconnectInterval = 2000L

    /**
     * 重连次数
     */
    var reconnectTimes = 50

    /**
     *
     * 设置心跳间隔值（单位：秒）
     * 单位：秒
     */
    var keepAlive = 60

}
