/*
 * MQTT signalling transceiver built on the paho async client. It connects to one of several broker
 * addresses, publishes text messages, and routes incoming messages to handlers grouped by
 * subscription key. initialize must run before connect: it builds the connect options and the
 * client, and registers this object as the client's callback. The keys kept in messageHandlers are
 * subscribed on the broker each time connectComplete fires. The key p2p stands for the topic
 * "+/p2p/<clientId>". paho's own automatic reconnect is off, so a dropped connection goes through
 * startAutoReconnect on the main thread.
 */
package com.callerex.gsl.service.signal.mqtt

import android.os.Handler
import android.os.Looper
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.service.signal.GslSignalTransceiverParam
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.service.signal.IGslSignalTransceiver
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler
import com.callerex.gsl.service.signal.IGslSignalTransceiverMessageHandler
import io.reactivex.Completable
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * MQTT(paho)信令收发器
 * 点对点消息的订阅名为"p2p"，对应主题 "<父主题>/p2p/<clientId>"
 */
class GslSignalTransceiverMqttImpl(private val param: GslSignalTransceiverParam) :
    AGslModule<IGslSignalTransceiverEventHandler>("信令收发器", IGslSignalTransceiverEventHandler::class),
    IGslSignalTransceiver, MqttCallbackExtended {

    /**
     * Null until initialize runs.
     */
    internal var client: MqttAsyncClient? = null

    /**
     * Reading this before initialize throws, because it is lateinit.
     */
    internal lateinit var options: MqttConnectOptions

    internal var startConnectTime: Long? = null

    /**
     * 每次变化都通知事件处理器
     */
    override var state: GslSignalTransceiverState = GslSignalTransceiverState.UN_CONNECT
        set(value) {
            // Assigning the same state again is ignored, so listeners hear each change only once.
            if (field != value) {
                field = value
                eventer.onConnectStateChanged(value)
            }
        }

    override var autoReconnect: Boolean = param.reconnect

    internal var autoReconnectAction: Runnable? = null

    /**
     * Reconnect bookkeeping: the tries made so far, plus the limit and delay taken from the
     * parameters.
     */
    internal var autoReconnectTry = 0

    internal val autoReconnectTryMax = param.reconnectTimes

    internal val autoReconnectTryDelay = param.reconnectInterval

    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    internal val autoReconnectHandler = Handler(Looper.getMainLooper())

    /**
     * <订阅名, 该订阅的消息处理器>
     */
    private val messageHandlers by normal(initializer = MessageHandlersProvider)

    override fun initialize(): Completable = Completable.fromAction {
        val endPoints = param.endPoint.split(",").map { if (it.contains("://")) it.trim() else "tcp://${it.trim()}" }
        options = MqttConnectOptions().apply {
            serverURIs = endPoints.toTypedArray()
            userName = param.userName
            password = param.password?.toCharArray()
            keepAliveInterval = param.keepAlive
            // A clean session keeps no subscriptions on the broker across connections, which is
            // why connectComplete subscribes every key again.
            isCleanSession = true
            isAutomaticReconnect = false
        }
        // The client is created with the first address; MemoryPersistence keeps in-flight QoS
        // state in memory only.
        client = MqttAsyncClient(endPoints[0], param.clientId, MemoryPersistence()).also {
            it.setCallback(this)
        }
        state = GslSignalTransceiverState.UN_CONNECT
    }

    override fun recycle(): Completable = Completable.create(RecycleOnSubscribe(this))

    override fun connect(callback: GslCallback?) {
        GslSDKLog.d(ConnectLabel)
        runOnMain(ConnectMainRunnable(this, callback))
    }

    override fun reconnect(callback: GslCallback?) {
        GslSDKLog.d(ReconnectLabel)
        startAutoReconnect(ReconnectCallbackWrapper(callback))
    }

    override fun disconnect(callback: GslCallback?) {
        GslSDKLog.d(DisconnectLabel)
        runOnMain(DisconnectOnMainRunnable(this, callback))
    }

    internal fun startAutoReconnect(callback: GslCallback?) {
        GslSDKLog.d(StartAutoReconnectLabel)
        runOnMain(AutoReconnectStarter(this, callback))
    }

    internal fun stopAutoReconnect() {
        GslSDKLog.d(StopAutoReconnectLabel)
        StopAutoReconnectTask(this).run()
    }

    override fun subscribe(topic: String, handler: IGslSignalTransceiverMessageHandler) {
        GslSDKLog.d(SubscribeLabel(topic, handler))
        // Lookup and insert share one lock, so two threads subscribing the same key end up with a
        // single group.
        val handlers = synchronized(messageHandlers) {
            messageHandlers[topic] ?: ProxyInterfaces(IGslSignalTransceiverMessageHandler::class.java).also {
                messageHandlers[topic] = it
            }
        }
        handlers.registerInterface(handler)
        // Offline, nothing is sent now; connectComplete subscribes every stored key once the
        // connection is up.
        if (state == GslSignalTransceiverState.CONNECTED) subscribeTopic(topic)
    }

    override fun unsubscribe(topic: String, handler: IGslSignalTransceiverMessageHandler) {
        GslSDKLog.d(UnsubscribeDescription(topic, handler))
        val handlers = messageHandlers[topic] ?: return
        handlers.unregisterInterface(handler)
        // The broker subscription is dropped only after the last handler for the key is gone.
        if (handlers.empty) {
            synchronized(messageHandlers) { messageHandlers.remove(topic) }
            try {
                if (state == GslSignalTransceiverState.CONNECTED) client?.unsubscribe(mqttTopic(topic))
            } catch (e: Exception) {
                notifyException(e.asGslException("取消订阅失败"))
            }
        }
    }

    override fun publishMessage(topic: String, message: String, callback: GslCallback?) {
        GslSDKLog.d(PublishMessageLabel(topic, message))
        try {
            // Sends with QoS 1, not retained, to the topic exactly as given, without the p2p
            // mapping. When client is null, !! throws and the catch below reports through the
            // callback.
            client!!.publish(topic, message.toByteArray(), 1, false, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    // paho calls this on its own thread, so the success callback is posted to the
                    // main thread.
                    mainHandler.post(CallbackSuccessRunnable(callback))
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                    notifyException(exception.asGslException("发送信令失败"), callback)
                }
            })
        } catch (e: Exception) {
            notifyException(e.asGslException("发送信令失败"), callback)
        }
    }

    /**
     * 连接（含重连）成功后结束本轮重连，并订阅全部主题
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        GslSDKLog.d(ConnectSuccessLabel)
        runOnMain(Runnable { stopAutoReconnect() })
        // The keys are copied under the lock, so the loop below neither holds the lock nor sees
        // the map change mid-iteration.
        val topics = synchronized(messageHandlers) { messageHandlers.keys.toList() }
        topics.forEach { subscribeTopic(it) }
        GslSDKLog.d(SubscribeCompleteLabel)
    }

    override fun connectionLost(cause: Throwable?) {
        GslSDKLog.d(ConnectionLostLabel)
        runOnMain(Runnable {
            // CONNECT_LOST is set first, so listeners see it even when the state then moves
            // straight on to DISCONNECTED.
            state = GslSignalTransceiverState.CONNECT_LOST
            if (autoReconnect) {
                startAutoReconnect(null)
            } else {
                state = GslSignalTransceiverState.DISCONNECTED
            }
        })
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        GslSDKLog.d(MessageArrivedLabel(topic, message))
        if (topic == null || message == null) return
        // Any topic containing /p2p/, such as "room1/p2p/abc", goes to the p2p key; every other
        // topic must equal a key exactly.
        val key = if (topic.contains("/$P2P/")) P2P else topic
        val handlers = synchronized(messageHandlers) { messageHandlers[key] }
        // The payload is decoded as UTF-8, matching toByteArray in publishMessage; a key with no
        // handlers drops the message.
        handlers?.caller?.onMessage(topic, String(message.payload))
    }

    override fun deliveryComplete(token: IMqttDeliveryToken) {
        GslSDKLog.d(DeliverySuccessLabel(token))
    }

    private fun subscribeTopic(key: String) {
        GslSDKLog.d(if (key == P2P) P2pTopicSubscribeLabel(key) else TopicSubscribeLabel(key))
        try {
            // Subscribes with QoS 1; a failure is only reported to listeners and is not retried.
            client?.subscribe(mqttTopic(key), 1, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable) {
                    notifyException(exception.asGslException("订阅${key}失败"))
                }
            })
        } catch (e: Exception) {
            notifyException(e.asGslException("订阅${key}失败"))
        }
    }

    /**
     * The single-level wildcard matches this client's p2p topic under any one parent segment;
     * other keys are used unchanged.
     */
    private fun mqttTopic(key: String) = if (key == P2P) "+/$P2P/${param.clientId}" else key

    private fun runOnMain(runnable: Runnable) {
        // Runs inline on the main thread and posts otherwise, so callers on any thread get
        // main-thread execution.
        if (Looper.getMainLooper() != Looper.myLooper()) mainHandler.post(runnable) else runnable.run()
    }

    private companion object {
        const val P2P = "p2p"
    }
}
