package com.callerex.gsl.manager.signal

class OfflineMessageWrap {
    private val messageList = ArrayList<GslSignalMessage<out Any>>()

    fun add(message: GslSignalMessage<out Any>) {
        // Duplicates by equals are dropped. Each add scans the whole list.
        if (!messageList.contains(message)) {
            messageList.add(message)
        }
    }

    val offlinemessagelist: List<GslSignalMessage<out Any>>
        get() {
            // This sorts in place by the messages' natural order and returns the live backing
            // list, so a later add or clean changes what callers hold.
            messageList.sort()
            return messageList
        }

    fun clean() {
        messageList.clear()
    }


}
