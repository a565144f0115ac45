/*
 * Defines the contract for a signal manager that sends signal messages and routes received ones to
 * handlers keyed by an integer type. The companion makes the interface name usable as an instance:
 * each member forwards to one delegate obtained once from GslSignalManager.daemon. The extension
 * helpers wrap lambdas in handlers that parse the raw JSON string with Gson into the reified
 * message class, then invoke the lambda. An optional collector map keeps one helper-registered
 * handler per type by unregistering the stored one before registering and storing its replacement.
 */
package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.IGslModule
import com.callerex.gsl.common.config.GSBaseManagerConfigParam
import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.service.signal.IGslSignalTransceiver
import com.callerex.gsl.utils.daemon
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * ***********************************************
 * description：信令管理模块接口
 */
interface IGslSignalManager: IGslModule<IGslSignalEventHandler> {

    /**
     * The default getter returns transceiver, so both names give the same object unless an
     * implementation overrides this property.
     */
    @Deprecated("可使用精简命名字段", ReplaceWith("transceiver"))
    val signalTransceiver: IGslSignalTransceiver?
        get() = transceiver

    /**
     * 发送信令
     *
     * @param message 信令内容
     * @param callback 回调
     */
    fun sendMessage(message: GslSignalMessage<*>, callback: GslCallback? = null)

    /**
     * 注册新消息处理器
     *
     * @param newMessageHandle 消息处理回调
     */
    fun registerNewMessageHandle(newMessageHandle: (GslSignalMessage<*>) -> Unit)

    fun registerOfflineMessageHandler(offlineMessageHandle: (List<GslSignalMessage<*>>) -> Unit)

    /**
     * 注册消息处理者
     *
     * @param type 消息类型
     * @param handler 处理Handler
     */
    fun registerMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>)

    /**
     * 注销消息处理者
     *
     * @param type 消息类型
     * @param handler 处理Handler
     */
    fun unregisterMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>)

    val transceiver: IGslSignalTransceiver?

    var enableSubGroupMessageFilter: Boolean

    /**
     * Because the companion is itself an IGslSignalManager, the extension helpers below also work
     * when called on the interface name.
     */
    companion object : IGslSignalManager {

        /**
         * Evaluated once, when the companion is first used, so every forwarded call reaches this
         * same delegate.
         */
        private val delegate: IGslSignalManager = GslSignalManager.daemon(IGslSignalManager::class)

        /**
         * Forwarding to the delegate's own signalTransceiver keeps any override it has, instead of
         * assuming the default getter.
         */
        override val signalTransceiver: IGslSignalTransceiver?
            get() = delegate.signalTransceiver
        override val transceiver: IGslSignalTransceiver?
            get() = delegate.transceiver

        override var enableSubGroupMessageFilter
            get() = delegate.enableSubGroupMessageFilter
            set(value) {
                delegate.enableSubGroupMessageFilter = value
            }

        override fun initialize(callback: GslCallback?) = delegate.initialize(callback)

        override fun initialize(callback: GslCallback?, param: GSBaseManagerConfigParam?) =
            delegate.initialize(callback, param)

        override fun recycle(callback: GslCallback?) = delegate.recycle(callback)

        override fun registerNewMessageHandle(newMessageHandle: (GslSignalMessage<*>) -> Unit) =
            delegate.registerNewMessageHandle(newMessageHandle)

        override fun registerMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) =
            delegate.registerMessageHandler(type, handler)

        override fun registerEventHandler(handler: IGslSignalEventHandler) =
            delegate.registerEventHandler(handler)

        override fun unregisterEventHandler(handler: IGslSignalEventHandler) =
            delegate.unregisterEventHandler(handler)

        override fun unregisterMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) =
            delegate.unregisterMessageHandler(type, handler)

        override fun sendMessage(message: GslSignalMessage<*>, callback: GslCallback?) =
            delegate.sendMessage(message, callback)

        override fun registerOfflineMessageHandler(offlineMessageHandle: (List<GslSignalMessage<*>>) -> Unit) =
            delegate.registerOfflineMessageHandler(offlineMessageHandle)
    }
}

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
        // Each handler gets its own Gson instance, built with JsonTo.TYPE_ADAPTER_FACTORY, so
        // parsing follows whatever adapters that factory supplies.
        val gson = GsonBuilder().registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY).create()
        // TMessage<TBody> 的完整泛型类型，供 Gson 解析 body
        val messageType: Type = object: ParameterizedType {
            // Describes TMessage parameterized by TBody, for example FooMessage with FooBody
            // giving FooMessage<FooBody>, so Gson can resolve the body's type parameter rather
            // than seeing only the raw class.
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
            // The reified cast is checked at runtime, so a result that is not a TMessage throws
            // here; malformed JSON makes Gson throw before the cast.
            return gson.fromJson(message, messageType) as TMessage
        }
        override fun onMessage(message: TMessage) {
            // The body is passed on separately and may be null when the message carries none.
            handler(message, message.body)
        }
    }
    // 注册消息监听器
    registerMessageHandler(type, impl)
    // 记录消息监听器
    collector?.put(type, impl)
    // Returned so the caller can later pass it to unregisterMessageHandler with the same type.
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
            // Only the class token reaches Gson, so the body's type comes solely from what the
            // message class itself declares.
            return gson.fromJson(message, TMessage::class.java)
        }
        override fun onMessage(message: TMessage) {
            // Unlike the two-argument helper, the lambda gets only the message and reads its body
            // itself.
            handler(message)
        }
    }
    // 注册消息监听器
    registerMessageHandler(type, impl)
    // 记录消息监听器
    collector?.put(type, impl)
    // Returned for later unregistration, the same as in the helper above.
    return impl
}

/**
 * @brief 发送 Signal 消息
 */
fun IGslSignalManager.sendMessage(scope: GslSignalMessageScope, message: GslSignalMessage<*>, callback: GslCallback? = null) {
    // The scope is written into the caller's message object, which keeps it after the send.
    message.scope = scope
    sendMessage(message, callback)
}
//endregion
