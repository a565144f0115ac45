/*
 * Runs the room's signalling over a transceiver that carries raw strings of the form "type|json".
 * initialize stores the room info, fetches broker credentials and topic lists from the server,
 * then builds the transceiver, subscribes it to "p2p" and to each subscribe topic, and registers
 * the kick-off handler. Incoming strings are deduplicated by code through distinct, then passed to
 * the per-type handlers in messageHandlers and to each callback in newMessageHandlers, with an
 * optional sub-group filter. While the connection is lost and offline fetching is on, most types
 * are buffered in offlineMessageWrap; on reconnect the server's offline list is merged,
 * deduplicated and handed to offlineMessageHandle. A background heartbeat thread publishes through
 * sendMessage, which stamps sender and target fields from sessionInfo.
 */
package com.callerex.gsl.manager.signal

import android.text.TextUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.config.GslGlobalInfo
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.gson
import com.callerex.gsl.manager.live.GslLiveAPI
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.bean.OfflinSignalMessageList
import com.callerex.gsl.service.signal.GslSignalTransceiverParam
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import com.callerex.gsl.service.signal.IGslSignalTransceiver
import com.callerex.gsl.service.signal.IGslSignalTransceiverEventHandler
import com.callerex.gsl.service.signal.IGslSignalTransceiverMessageHandler
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.Arrays
import java.util.LinkedList
import java.util.Queue
import java.util.Random
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

/**
 * As a singleton, every field below is process-wide and shared between caller threads, the
 * heartbeat thread and the transceiver and network callbacks.
 */
@Deprecated("内部实现", ReplaceWith("IGslSignalManager"))
object GslSignalManager : AGslModule<IGslSignalEventHandler>("信令管理器", IGslSignalEventHandler::class),
    IGslSignalManager {

    private const val MOD = "signalMgr"
    /**
     * catlog values that split the server's topic list: publish topics are keyed by message type,
     * and subscribe topics are only subscribed to.
     */
    private const val CAT_LOG_PUBLISH = "send"
    private const val CAT_LOG_SUBSCRIBE = "subscribe"

    /**
     * 接收到 最后一条消息的时间，用于离线消息获取信息
     */
    internal var lastMessageReciverTime: Long = 0L

    /**
     * 断线期间收到的信令是否暂存，重连后与离线消息一起处理
     */
    private var temporaryMessage = false

    override var transceiver by NullableRes<IGslSignalTransceiver> { it.recycle(null) }

    /**
     * When true, both dispatch paths drop a message whose targetSubGroupId is non-empty and does
     * not contain the current subGroupId among its comma-separated entries.
     */
    override var enableSubGroupMessageFilter by NonNullRes<Boolean> { false }//默认为false, 设置true后开启信令过滤

    private var signalTransceiverParam by NullableRes<GslSignalTransceiverParam>()

    /**
     * Maps a message type to each publish topic whose messageType list contains it; key 0 is the
     * fallback that sendMessage uses for a type with no entry of its own.
     */
    internal var publishTopics by NullableRes<MutableMap<Int, MutableList<String>>>()

    /**
     * Filled by initSignalParam and read once by createSignalTransceiver, which dereferences it
     * with !!, so the parameters must load first.
     */
    private var subscribeTopics by NullableRes<MutableList<String>>()

    /**
     * 房间信息
     */
    internal var sessionInfo by NullableRes<GslGlobalInfo>()
        /**
         * Only initialize assigns it; initSignalParam and fillMessageInfo dereference it with !!,
         * so both depend on a successful initialize.
         */
        private set

    /**
     * <MessageType,List<IGslSignalMessageHandler<*>>>
     */
    internal val messageHandlers by NonNullRes<MutableMap<Int, MutableList<IGslSignalMessageHandler<*>>>> { mutableMapOf() }

    /**
     * 消息去重链表
     */
    private val messageHistory by NonNullRes<Queue<GslSignalMessage<*>>> { LinkedList<GslSignalMessage<*>>() }
    /**
     * Type 2020201 gets its own history, so its codes never evict or match the codes of other
     * types.
     */
    private val imMessageHistory by NonNullRes<Queue<GslSignalMessage<*>>> { LinkedList<GslSignalMessage<*>>() }

    /**
     * Each history keeps at most 100 entries: when an offer brings the size to 101, the oldest
     * entry is polled. A duplicate older than the last 100 of its kind is therefore accepted
     * again.
     */
    private val messageHistorySaveMax = 100

    /**
     * 离线消息处理
     */
    internal var offlineMessageHandle: ((List<GslSignalMessage<*>>) -> Unit)? = null

    /**
     * 重新获取离线消息
     */
    internal val offlineMessageWrap by lazy {
        // Created lazily. It is shared by the live handler, which fills it while the connection is
        // lost, and by the reconnect fetch, which drains it and cleans it after each delivery.
        OfflineMessageWrap()
    }
    /**
     * Returns false if the chosen history already holds a message with an equal non-null code;
     * otherwise it records the message and returns true. A null code never matches, so such a
     * message is always accepted and stored. Example: code A arrives twice; the first call stores
     * A and returns true, and the second finds A and returns false.
     */
    internal fun distinct(signalMessage: GslSignalMessage<*>): Boolean {
        // Type 2020201 is checked against imMessageHistory; every other type is checked against
        // messageHistory.
        if(signalMessage.type == 2020201){
            var isExist: GslSignalMessage<*>? = null
            imMessageHistory.forEach {
                if (signalMessage.code != null && signalMessage.code == it.code) {
                    isExist = it
                    // return@forEach ends only the current lambda call, so the scan still covers
                    // the whole queue.
                    return@forEach
                }
            }
            if (isExist == null) {
                imMessageHistory.offer(signalMessage)
                if (imMessageHistory.size > messageHistorySaveMax) {
                    imMessageHistory.poll()
                }
                GslSDKLog.d { "新im消息" }
            } else {//重复
                GslSDKLog.d { "im重复" }
                return false
            }

        }else {
            var isExist: GslSignalMessage<*>? = null
            messageHistory.forEach {
                if (signalMessage.code != null && signalMessage.code == it.code) {
                    isExist = it
                    return@forEach
                }
            }
            if (isExist == null) {
                messageHistory.offer(signalMessage)
                if (messageHistory.size > messageHistorySaveMax) {
                    messageHistory.poll()
                }
                GslSDKLog.d { "新消息" }
            } else {//重复
                GslSDKLog.d { "重复" }
                return false
            }
        }
        return true
    }

    /**
     * A single instance is subscribed to every topic; it parses, buffers or deduplicates, and then
     * dispatches each raw string.
     */
    private val signalTransceiverMessageHandler: IGslSignalTransceiverMessageHandler by NonNullRes {
        object : IGslSignalTransceiverMessageHandler {
            override fun onMessage(topic: String, message: String) {
                GslSDKLog.d("收到信令消息：$message")

                // The raw format is "<type>|<json body>". Example: "2010405|{...}" gives type
                // 2010405 and body "{...}". A string without "|" is dropped without any report.
                var bodyIndIndx = message.indexOf("|")
                if (bodyIndIndx == -1)
                    return

                // 先按照自定的MessageType类型进行分发
                val messageType = message.substring(0, bodyIndIndx).toInt()

                // Only the first "|" splits the string, so any later "|" characters stay inside
                // the JSON body.
                val body = message.substring(bodyIndIndx + 1)
                try {
                    // This generic parse supplies the code, receiveTime and targetSubGroupId; each
                    // registered handler parses the body again into its own message type.
                    val signalMessage = gson.fromJson(body, GslSignalMessage::class.java)
                    signalMessage.type = messageType
                    GslSDKLog.d { "onMessage:" + signalMessage.toString() }
                    // Types 2020201, 2010402 and 2010403 skip both the report and the offline
                    // buffer, so they are dispatched live even while temporaryMessage is set.
                    if (signalMessage.type != 2020201 && signalMessage.type != 2010402 && signalMessage.type != 2010403) {//im消息不入库
                        // 上报信令数据
                        GslBuriedPointExpress.post(
                            MOD, "onMessage",
                            "type" to signalMessage.type, // 信令类型，
                            "signalCode" to signalMessage.code,
                            "signalData" to signalMessage.body,
                            "isOffline" to false
                        )
                        // These messages have already been reported with isOffline false. They are
                        // reported again with isOffline true when the reconnect path drains the
                        // buffer, and only then do they pass through distinct.
                        if (temporaryMessage) {
                            signalMessage.isOffline = true
                            offlineMessageWrap.add(signalMessage)//断线期间暂存，重连后一起处理
                            return
                        }
                    }
                    if (distinct(signalMessage)) {
                        // The timestamp is set before dispatch and becomes the lower bound for the
                        // next offline fetch.
                        lastMessageReciverTime = signalMessage.receiveTime // 乐观更新时间戳
                        // 分发至对应的消息处理器
                        messageHandlers[messageType]?.forEach {//模块去解析message上的body数据
                            @Suppress("UNCHECKED_CAST")
                            val handler = it as IGslSignalMessageHandler<GslSignalMessage<*>>
                            // This local shadows the outer signalMessage. Each handler's own
                            // parsed object, carrying the full raw string, is what gets filtered
                            // and delivered.
                            val signalMessage = handler.parseMessage(body)
                            signalMessage.originalMessage = message
                            // 如果需要过滤，判断是否当前子房间用户信息
                            val needFilter = signalMessage.targetSubGroupId
                            // A null or empty target always passes. Otherwise the subGroupId must
                            // equal one entry exactly: "3,5" passes subGroupId 5 but not 50.
                            // return@forEach skips only this handler.
                            if (enableSubGroupMessageFilter && !TextUtils.isEmpty(needFilter)) {
                                val split = needFilter!!.split(",")
                                // 当前子房间ID不在目标子房间ID中时，过滤该消息
                                if (!split.contains(GslGlobalConfigurator.getInstance().globalInfo.subGroupId.toString())) return@forEach
                            }
                            handler.onMessage(signalMessage)

                        }
                        //将新消息抛给各个模块
                        newMessageHandlers.forEach {
                            // New-message callbacks run after all per-type handlers. They receive
                            // the generic parsed message and use the same sub-group filter.
                            it.let { function ->
                                val needFilter = signalMessage.targetSubGroupId
                                if (enableSubGroupMessageFilter && !TextUtils.isEmpty(needFilter)) {
                                    val split = needFilter!!.split(",")
                                    if (!split.contains(GslGlobalConfigurator.getInstance().globalInfo.subGroupId.toString()))//过滤子房间不对的信令
                                        return@forEach
                                }
                                function.invoke(signalMessage)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception from parsing, casting, filtering or a handler lands here as a
                    // decode failure, and the handlers not yet reached for this message are
                    // skipped.
                    eventer.onError(ex.asGslException(GslErrorCode.GS_ERR_SIGANL_DECODE_MESSAGE_FAIL, "信令body解析失败"))
                }
            }
        }
    }
    /**
     * Filled by registerNewMessageHandle and emptied by recycle.
     */
    internal val newMessageHandlers = arrayListOf<(GslSignalMessage<*>) -> Unit>()

    /**
     * Returns the interface's default getter instead of the transceiver field above.
     */
    override val signalTransceiver: IGslSignalTransceiver?
        get() = super<IGslSignalManager>.signalTransceiver

    /**
     * If the configurator has no global info, initialize fails at once. Otherwise sessionInfo is
     * set before initSignalParam runs, because the resource request reads its roomId and groupId;
     * the transceiver is created only after the parameters complete.
     */
    override fun initialize(): Completable {
        GslBuriedPointExpress.post(MOD, "init")
        GslGlobalConfigurator.getInstance().globalInfo?.let {//设置房间信息
            sessionInfo = it
        } ?: return Completable.error(GslException("房间参数未初始化"))
        return Completable.complete()
            .andThen(initSignalParam())
            .doOnComplete { createSignalTransceiver() }
    }

    /**
     * 初始化信令参数……
     */
    private fun initSignalParam(): CompletableSource = Completable.create { emitter ->
        val api: GslSignalAPI = API.create(GslSignalAPI::class)
        // The three doOnSuccess steps run in order before the emitter completes, so
        // signalTransceiverParam, subscribeTopics and publishTopics are all set before
        // createSignalTransceiver runs. An exception in any step goes to the error branch.
        api.getSignalResources(sessionInfo!!.roomId, sessionInfo!!.groupId)
            .doOnSuccess {

                signalTransceiverParam = GslSignalTransceiverParam().apply {
                    endPoint = it.signalSolution.brokenUrl
                    clientId = it.signalSolution.topicAliyunMqtts.clientId
                    userName = it.signalSolution.topicAliyunMqtts.username
                    password = it.signalSolution.topicAliyunMqtts.password
                }

                // These server values replace the defaults of 90, 30 and 2. userSid is later
                // compared by the 2010403 handler.
                heartBeatInterval = it.heartBeatInterval
                heartBeatOffset = it.heartBeatOffset
                offlineSignal = it.offlineSignal
                GslGlobalConfigurator.getInstance().globalInfo.userSid = it.userSid
            }
            .doOnSuccess {
                subscribeTopics = it.signalSolution.topicAliyunMqtts.topics.filter { topic ->
                    topic.catlog == CAT_LOG_SUBSCRIBE
                }.map { topic ->
                    topic.name
                }.toMutableList()
            }
            .doOnSuccess {
                // Rebuilt from scratch on each load. Example: a publish topic T with messageType
                // "0,2010405" adds T under keys 0 and 2010405. A second topic that shares a type
                // is appended to the same list, so sendMessage publishes to both.
                publishTopics = mutableMapOf()
                it.signalSolution.topicAliyunMqtts.topics
                    .filter { topic -> topic.catlog == CAT_LOG_PUBLISH }
                    .forEach { topic ->
                        topic.messageType.split(",").forEach { type ->
                            val key = type.toInt()
                            publishTopics!!.getOrPut(key) { mutableListOf() }.add(topic.name)
                        }
                    }
            }
            .subscribe({
                emitter.onComplete()
            }) {
                emitter.onError(it.asGslException(code = GslErrorCode.GS_ERR_SIGANL_GET_RESOUCE_FAIL, message = "获取信令资源失败"))
            }
    }

    /**
     * Topics are subscribed and the default handler registered before the connection-state
     * listener is attached.
     */
    private fun createSignalTransceiver() {
        GslBuriedPointExpress.post(MOD, "create")
        transceiver = IGslSignalTransceiver.Factory.getSignalTransceiver(signalTransceiverParam!!)//创建信令收发器
        transceiver!!.subscribe("p2p", signalTransceiverMessageHandler)//订阅p2p
        subscribeTopics!!.forEach {
            transceiver!!.subscribe(it, signalTransceiverMessageHandler)
        }
        // 注册一组默认的信令消息处理器
        registerSignalHandler()
        transceiver?.registerEventHandler(object : IGslSignalTransceiverEventHandler {
            override fun onError(e: GslException) {
                super.onError(e)
            }

            override fun onInitialized() {
                super.onInitialized()
            }

            // CONNECT_LOST stops the heartbeat and starts buffering, but only when an offline
            // handler exists and offlineSignal is 1. CONNECTED restarts a stopped heartbeat and,
            // while buffering, fetches the offline messages. DISCONNECTED only stops the
            // heartbeat.
            override fun onConnectStateChanged(state: GslSignalTransceiverState) {//连接状态改变
                if (state == GslSignalTransceiverState.CONNECT_LOST) {
                    xintiaoEnable = false
                    if (offlineMessageHandle != null && offlineSignal == 1) {
                        temporaryMessage = true
                    }

                } else if (state == GslSignalTransceiverState.CONNECTED) {
                    if (!xintiaoEnable) {
                        xintiaoStart()
                    }
                    if (temporaryMessage) {
                        GslSDKLog.d("开始 获取离线消息")
                        val liveAPI = API.create(GslLiveAPI::class.java)
                        val reepseMessage = liveAPI.getOfflineMessage(
                            GslGlobalConfigurator.getInstance().globalInfo.roomId,
                            GslGlobalConfigurator.getInstance().globalInfo.parentRoomId,
                            GslGlobalConfigurator.getInstance().globalInfo.groupId,
                            lastMessageReciverTime
                        )
                        // Requests the messages after lastMessageReciverTime, the receive time of
                        // the last message that passed distinct.
                        API.create(GslLiveAPI::class.java).getOfflineMessage(
                            GslGlobalConfigurator.getInstance().globalInfo.roomId,
                            GslGlobalConfigurator.getInstance().globalInfo.parentRoomId,
                            GslGlobalConfigurator.getInstance().globalInfo.groupId,
                            lastMessageReciverTime
                        )
                            .doOnError {
                                it.stackTrace.forEach {
                                    GslSDKLog.d { "stack.toString:" + it.toString() }
                                }
                            }
                            .subscribe(object : SingleObserver<OfflinSignalMessageList> {
                                override fun onSuccess(t: OfflinSignalMessageList) {
                                    // Server entries use the same "type|json" format. The three
                                    // excluded types are dropped; the rest are added to the buffer
                                    // next to the messages held while the connection was lost.
                                    t.messages.forEach {

                                        GslSDKLog.d { "getOfflineMessage:" + it }
                                        var bodyIndIndx = it.indexOf("|")
                                        if (bodyIndIndx == -1) return@forEach
                                        var messageType = it.substring(0, bodyIndIndx).toInt()
                                        val body = it.substring(bodyIndIndx + 1)
                                        val signalMessage = gson.fromJson(body, GslSignalMessage::class.java)
                                        signalMessage.type = messageType
                                        signalMessage.isOffline = true
                                        GslSDKLog.d { "getOfflineMessage:signalmessage:" + signalMessage.toString() }
                                        if (signalMessage.type != 2020201 && signalMessage.type != 2010402 && signalMessage.type != 2010403) {//im消息不入库
                                            offlineMessageWrap.add(signalMessage)
                                        }
                                    }
                                    // distinct removes any message seen before the drop or present
                                    // in both the buffer and the fetch, so each code reaches
                                    // offlineMessageHandle once.
                                    var offlinemessagelist = offlineMessageWrap.offlinemessagelist
                                    val list = arrayListOf<GslSignalMessage<*>>()
                                    offlinemessagelist.forEach {
                                        if (distinct(it)) {
                                            list.add(it)
                                        }
                                    }
                                    list.forEach {
                                        // 上报信令数据
                                        GslBuriedPointExpress.post(
                                            MOD, "onMessage",
                                            "type" to it.type, // 信令类型，
                                            "signalCode" to it.code,
                                            "signalData" to it.body,
                                            "isOffline" to true
                                        )
                                        // After this loop the timestamp holds the receiveTime of
                                        // the last delivered entry, in buffer order.
                                        lastMessageReciverTime = it.receiveTime // 乐观更新时间戳
                                    }

                                    // Offline messages go only to offlineMessageHandle, never to
                                    // messageHandlers or newMessageHandlers. Clearing the flag
                                    // afterwards lets live dispatch resume.
                                    offlineMessageHandle?.invoke(list)
                                    offlineMessageWrap.clean()
                                    temporaryMessage = false
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onError(e: Throwable) {
                                    // On failure the buffered messages are delivered on their
                                    // own, the buffer is cleared and live dispatch resumes.
                                    val bufferedList = arrayListOf<GslSignalMessage<*>>()
                                    offlineMessageWrap.offlinemessagelist.forEach {
                                        if (distinct(it)) {
                                            bufferedList.add(it)
                                        }
                                    }
                                    offlineMessageHandle?.invoke(bufferedList)
                                    offlineMessageWrap.clean()
                                    temporaryMessage = false
                                    GslSDKLog.e("获取 离线消息 失败")
                                    GslBuriedPointExpress.post(
                                        MOD, "error",
                                        "errCode" to GslErrorCode.GS_ERR_SIGANL_GET_OFFLINEMESSAGE_FAIL,
                                        "errMsg" to "获取 离线消息 失败"
                                    )
                                }
                            })
                    }
                } else if (state == GslSignalTransceiverState.DISCONNECTED) {
                    xintiaoEnable = false
                }
            }

        })
    }

    /**
     * 注册一组默认的信令消息处理器
     */
    private fun registerSignalHandler() {
        // Type 2010403 causes a kick only when the body names this room and user, its userSid is
        // larger than ours, and client kicking is enabled. Example: our userSid 10 against an
        // incoming 12 kicks; against 8 it does not. Auto-reconnect is switched off before
        // disconnecting, and then onKickOff is raised.
        registerMessageHandler(
            2010403,
            object : GslSignalCommonMessageHandler() {
                override fun onMessage(message: GslSignalMessage<*>) {
                    super.onMessage(message)
                    GslSDKLog.e("收到 LOGIN_CHECK 信令消息")
                    if (message.body == null) return
                    // A non-String body makes this cast throw; the exception is caught and
                    // reported as a decode failure by the transceiver message handler.
                    val jsonString = message.body as String

                    if (TextUtils.isEmpty(jsonString)) return
                    try {
                        val jsonObject = JSONObject(jsonString)
                        val userId = jsonObject.optString("userId")
                        val roomId = jsonObject.optInt("roomId")
                        val userSid = jsonObject.optLong("userSid")
                        //判断userSid是否比自己的大
                        val globalConfig = GslGlobalConfigurator.getInstance()
                        if (globalConfig.globalInfo.roomId == roomId &&
                            globalConfig.globalInfo.userId == userId && userSid > globalConfig.globalInfo.userSid &&
                            globalConfig.signalConfigParam.enableClientKicked
                        ) {//被踢
                            transceiver?.autoReconnect = false
                            transceiver?.disconnect()
                            GslBuriedPointExpress.post(MOD, "onKickOff")
                            eventer.onKickOff()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Requires initialize to have completed. The message is stamped, then published as "type|json"
     * to each topic of its type, falling back to key 0's topics. The callback is passed to every
     * publish, so it can be invoked once per topic. An error is reported only when neither key
     * exists.
     */
    override fun sendMessage(message: GslSignalMessage<*>, callback: GslCallback?) {
        if (!initialized) {
            notifyException(GslException("${name}未初始化"), callback)
            return
        }
        fillMessageInfo(message)//补全内容
        (publishTopics!![message.type] ?: publishTopics!![0])?.forEach { topic ->
            transceiver!!.publishMessage(topic, "${message.type}|${message.data()}", callback)
        } ?: notifyException(GslException("找不到消息类型" + message.type + "的Topic"), callback)
    }

    /**
     * Cleared on lost, disconnected and recycle. The loop checks it before and after each sleep,
     * so a stop takes effect at its next wake-up.
     */
    var xintiaoEnable: Boolean = false

    /**
     * Each start increments this counter, and an older loop exits once it sees a newer value. A
     * reconnect therefore restarts the heartbeat without leaving two loops sending.
     */
    @Volatile
    private var xintiaoGeneration = 0

    /**
     * 心跳间隔时间
     */
    internal var heartBeatInterval = 90

    /**
     * 心跳偏移量时间
     */
    internal var heartBeatOffset = 30

    /**
     * 为1时断线重连后拉取离线消息
     */
    internal var offlineSignal = 2
    /**
     * Between sends it sleeps heartBeatInterval seconds plus a random 0 to heartBeatOffset-1
     * seconds. With 90 and 30, a beat goes out every 90 to 119 seconds, and the first beat comes
     * only after the first sleep. The same message object is reused, and sendMessage restamps its
     * code and time each round.
     */
    fun xintiaoStart() {
        xintiaoEnable = true
        val random = Random()
        val message = GslSignalMessage<XinTiaoBody>(2010405)
        message.body = XinTiaoBody()
        val generation = ++xintiaoGeneration
        thread {
            while (true) {
                if (!xintiaoEnable || generation != xintiaoGeneration) {
                    break
                }
                Thread.sleep((heartBeatInterval * 1000 + random.nextInt(heartBeatOffset) * 1000).toLong())
                if (!xintiaoEnable || generation != xintiaoGeneration) {
                    break
                }
                GslSDKLog.d { "xinlingyouhua 信令优化_发送心跳：${heartBeatInterval}--${heartBeatOffset}--${message.data()}" }
                sendMessage(message)
            }
        }
    }

    /**
     * The code is the userId, "_" and the current milliseconds, which is the value distinct
     * compares on receivers. Two sends by one user in the same millisecond produce the same code.
     * scope is replaced only when it is UNKNOWN.
     */
    private fun fillMessageInfo(message: GslSignalMessage<*>) {
        message.sendUserId = sessionInfo!!.userId.toString()
        message.sendUserName = sessionInfo!!.userName.toString()
        message.sendUserRole = GslRole.parse(sessionInfo!!.userRole)
        message.targetRoomId = sessionInfo!!.roomId
        message.targetParentRoomId = sessionInfo!!.parentRoomId
        message.targetGroupId = sessionInfo!!.groupId
        message.targetSubGroupId = sessionInfo!!.subGroupId
        if (message.scope == GslSignalMessageScope.UNKNOWN) message.scope = GslSignalMessageScope.ROOM
        message.code = message.sendUserId + "_" + System.currentTimeMillis()
        message.sendTime = System.currentTimeMillis()
    }

    /**
     * Handlers of a type run in registration order. Registering the same handler twice makes it
     * receive each message twice.
     */
    override fun registerMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        val list = messageHandlers.getOrPut(type) { mutableListOf<IGslSignalMessageHandler<*>>() }
        list.add(handler)
    }

    /**
     * Removes one equal occurrence; the type keeps its list in the map even when the list becomes
     * empty.
     */
    override fun unregisterMessageHandler(type: Int, handler: IGslSignalMessageHandler<*>) {
        messageHandlers[type]?.remove(handler)
    }

    /**
     * Only one offline handler is kept, and a later call replaces it. Whether one is set at
     * CONNECT_LOST decides whether buffering starts.
     */
    override fun registerOfflineMessageHandler(offlineMessageHandle: (List<GslSignalMessage<*>>) -> Unit) {
        this.offlineMessageHandle = offlineMessageHandle
        GslBuriedPointExpress.post(
            MOD,
            "registerOfflineMessageHandler",
            "offlineMessageHandle" to offlineMessageHandle
        )

    }

    override fun registerNewMessageHandle(newMessageHandle: (GslSignalMessage<*>) -> Unit) {
        newMessageHandlers.add(newMessageHandle)
    }

    /**
     * Adds an error report carrying the code, message and stack trace of e.
     */
    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)
        GslBuriedPointExpress.post(
            MOD, "error",
            "errCode" to e.code,
            "errMsg" to (e.message ?: ""),
            "errStack" to Arrays.toString(e.stackTrace)

        )
    }

    /**
     * Clearing temporaryMessage and the callbacks stops any buffering and delivery, and clearing
     * xintiaoEnable ends the heartbeat loop at its next check. Both happen before the transceiver
     * disconnects.
     */
    override fun recycle(): Completable {
        temporaryMessage = false
        GslSDKLog.d { "GslSignalManager recycle" }
        newMessageHandlers.clear()
        offlineMessageHandle = null
        xintiaoEnable = false
        transceiver?.disconnect()
        return super.recycle()
    }
}
