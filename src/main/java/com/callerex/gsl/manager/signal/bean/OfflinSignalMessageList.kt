/*
 * Mutable holder whose messages list starts empty rather than null.
 */
package com.callerex.gsl.manager.signal.bean

/**
 * message/getOfflineMessage 的结果：每条为“类型|内容”格式的信令
 */
class OfflinSignalMessageList {
    var messages: List<String> = arrayListOf()
}
