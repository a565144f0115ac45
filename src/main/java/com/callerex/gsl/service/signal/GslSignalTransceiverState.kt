/*
 * Names the connection states of a signal transceiver, each with a fixed integer code from 0 to 5.
 */
package com.callerex.gsl.service.signal

enum class GslSignalTransceiverState(private var value : Int) {
    /**
     * 未连接
     */
    UN_CONNECT(0),
    /**
     * 正在连接
     */
    CONNECTING(1),
    /**
     * 已连接
     */
    CONNECTED(2),
    /**
     * 连接丢失
     */
    CONNECT_LOST(3),
    /**
     * 正在关闭连接
     */
    DISCONNECTING(4),
    /**
     * 连接关闭
     */
    DISCONNECTED(5);

    /**
     * Returns the code given in the constructor, so CONNECTED gives 2.
     */
    fun value() = value

}
