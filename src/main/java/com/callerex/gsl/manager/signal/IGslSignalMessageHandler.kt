/*
 * Splits signal strings of the form "type|body" at the first '|' into an integer type and the
 * remaining body, then routes them to handlers. A handler works in two steps: parseMessage turns
 * the body text into a message object, then onMessage consumes it, and both dispatchers call them
 * in that order. The lambda form of handle turns every failure into a null result. The
 * handler-based handle and handles throw GslException on a bad prefix or on any handler failure,
 * and handles also stores the raw string on each parsed message.
 */
package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.GslException

interface IGslSignalMessageHandler<T : GslSignalMessage<*>> {
    fun parseMessage(message: String): T
    fun onMessage(message: T)

    companion object {
        /**
         * 解析“类型|内容”格式的消息并交给handler处理，任何失败都返回null
         */
        fun <T> handle(src: String?, handler: (messageType: Int, messageBody: String) -> T?): T? {
            // Example: "3|{"a":1}" gives type 3 and body {"a":1}, and any later '|' stays in the
            // body; a string without '|', or with a prefix such as "abc", yields null.
            if (null == src) {
                return null
            }

            val res =
                    src.indexOf("|")
                    .takeIf { it != -1 }
                    ?.let {
                        val messageTypeStr = src.substring(0, it)
                        // Because let is inline, this return leaves the whole function, not just
                        // the lambda.
                        val messageType = messageTypeStr.toIntOrNull() ?: return null
                        val messageBody = src.substring(it + 1)
                        try {
                            return@let handler(messageType, messageBody)
                        } catch (e: Exception) {
                            // A handler that throws yields null, the same result as a handler that
                            // returns null through the elvis below.
                            return null
                        }
                    } ?: return null
            return res
        }

        /**
         * 解析“类型|内容”格式的消息并分发给对应类型的处理器
         */
        fun <T : IGslSignalMessageHandler<*>> handle(src: String, handlerGetter: (messageType: Int) -> T?) {
            // Same split as above, but a missing '|' or a non-integer prefix throws instead of
            // returning null; "|{}" fails because the empty prefix does not parse.
            val (messageType, messageBody) = src.indexOf("|")
                    .takeIf {
                        it != -1
                    }
                    ?.run {
                        val messageTypeStr = src.substring(0, this)
                        val messageType = messageTypeStr.toIntOrNull()
                                ?: throw GslException("消息类型异常:$src")
                        val messageBody = src.substring(this + 1)
                        return@run messageType to messageBody
                    } ?: throw GslException("消息数据异常:$src")
            // A type with no handler is silently ignored.
            val handler = handlerGetter(messageType)
            if (null != handler) {
                try {
                    (handler as IGslSignalMessageHandler<GslSignalMessage<Any?>>).run { onMessage(parseMessage(messageBody)) }
                } catch (e: Exception) {
                    // Exceptions from both parseMessage and onMessage are wrapped with code -1.
                    throw GslException(-1, "消息解析异常", e)
                }
            }
        }

        fun <T : IGslSignalMessageHandler<*>> handles(src: String, handlerGetter: (messageType: Int) -> List<T>?) {
            val (messageType, messageBody) = src.indexOf("|")
                    .takeIf {
                        it != -1
                    }
                    ?.run {
                        val messageTypeStr = src.substring(0, this)
                        val messageType = messageTypeStr.toIntOrNull()
                                ?: throw GslException("消息类型异常:$src")
                        val messageBody = src.substring(this + 1)
                        return@run messageType to messageBody
                    } ?: throw GslException("消息数据异常:$src")
            // A null or empty list does nothing; handlers run in list order, each parses the body
            // separately, and the first failure throws and skips the rest.
            handlerGetter(messageType)
                    ?.forEach { it as IGslSignalMessageHandler<GslSignalMessage<Any?>>
                        try {
                            val message = it.parseMessage(messageBody)
                            // Stores the full string, including the "type|" prefix.
                            message.originalMessage=src
                            it.onMessage(message)
                        } catch (e: Exception) {
                            throw GslException(-1, "消息解析异常", e)
                        }
                    }
        }

    }
}
