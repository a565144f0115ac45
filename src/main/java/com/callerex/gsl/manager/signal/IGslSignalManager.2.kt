package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.utils.JsonTo
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

//region 为IGslSignalManager的方法提供方便的简化版方法
/**
 * @brief 注册 Signal 消息处理
 * @param type 消息类型
 * @param collector 可选的帮助管理 handler 的 collector
 */
inline fun <reified TBody : Any, reified TMessage : GslSignalMessage<out TBody>> IGslSignalManager.registerMessageHandler(
    type: Int,
    crossinline handler: (message: TMessage, body: TBody?) -> Unit,
    collector: MutableMap<Int, IGslSignalMessageHandler<*>>? = null,
): IGslSignalMessageHandler<TMessage> {
    // 销毁旧消息监听器
    collector?.get(type)?.let { handler ->
        unregisterMessageHandler(type, handler)
    }
    // 初始化消息监听器
    val impl = object : IGslSignalMessageHandler<TMessage> {
        // Each registered handler builds its own Gson instance with the JsonTo adapter factory, so
        // parsing is not shared across handlers.
        val gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()
        // TMessage<TBody> 的完整泛型类型，供 Gson 解析 body
        val type = object: ParameterizedType {
            override fun getActualTypeArguments(): Array<Type> {
                return arrayOf(TBody::class.java)
            }
            override fun getRawType(): Type {
                return TMessage::class.java
            }
            override fun getOwnerType(): Type? {
                return null
            }
        }
        override fun parseMessage(message: String): TMessage {
            // The cast is unchecked; fromJson on this ParameterizedType returns an instance of the
            // raw class TMessage.
            return gson.fromJson(message, type) as TMessage
        }
        override fun onMessage(message: TMessage) {
            // The body is passed separately as TBody?, so it may be null when the JSON carries no
            // body.
            handler(message, message.body)
        }
    }
    // 注册消息监听器
    registerMessageHandler(type, impl)
    // 记录消息监听器
    collector?.put(type, impl)
    return impl
}

/**
 * @brief 注册 Signal 消息处理
 * @param type 消息类型
 * @param collector 可选的帮助管理 handler 的 collector
 */
inline fun <reified TMessage : GslSignalMessage<*>> IGslSignalManager.registerMessageHandler(
    type: Int,
    crossinline handler: (message: TMessage) -> Unit,
    collector: MutableMap<Int, IGslSignalMessageHandler<*>>? = null,
): IGslSignalMessageHandler<TMessage> {
    // 销毁旧消息监听器
    collector?.get(type)?.let { handler ->
        unregisterMessageHandler(type, handler)
    }
    // 初始化消息监听器
    val impl = object : IGslSignalMessageHandler<TMessage> {
        val gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()
        override fun parseMessage(message: String): TMessage {
            // The raw class alone is enough here because the handler never reads a typed body.
            return gson.fromJson(message, TMessage::class.java)
        }
        override fun onMessage(message: TMessage) {
            handler(message)
        }
    }
    // 注册消息监听器
    registerMessageHandler(type, impl)
    // 记录消息监听器
    collector?.put(type, impl)
    return impl
}

/**
 * @brief 发送 Signal 消息
 */
fun IGslSignalManager.sendMessage(scope: GslSignalMessageScope, message: GslSignalMessage<*>, callback: GslCallback? = null) {
    // The scope is written onto the message itself, overwriting any scope it already had, before
    // it is sent.
    message.scope = scope
    sendMessage(message, callback)
}
//endregion
