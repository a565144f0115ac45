/*
 * Collects distinct signal messages and returns them in natural sort order.
 */
package com.callerex.gsl.manager.signal

class OfflineMessageWrap {
    private val messageList = ArrayList<GslSignalMessage<*>>()

    fun add(message: GslSignalMessage<*>) {
        if (!messageList.contains(message)) {
            messageList.add(message)
        }
    }

    val offlinemessagelist: List<GslSignalMessage<*>>
        get() {
            // Sorts in place on every read and returns the internal list itself.
            messageList.sort()
            return messageList
        }

    fun clean() {
        messageList.clear()
    }


}
