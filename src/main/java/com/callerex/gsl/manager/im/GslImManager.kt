/*
 * A singleton that runs the IM side of a room on top of the signal manager. `initialize` captures
 * the global session info and registers handlers for five signal event numbers. Those handlers
 * write three mute flags into the global info and report each change to `eventer`. They also fan
 * text and notice messages out to the `IGslImMessageHandler` list, with text optionally filtered
 * by sub-group. Sending and notice loading do nothing unless the module is initialized, and every
 * failure goes through `notifyException`, which also posts an error point.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.api.API
import com.callerex.gsl.common.AGslModule
import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.config.GslGlobalInfo
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.manager.im.api.GslImAPI
import com.callerex.gsl.manager.im.bean.GslImNoticeBean
import com.callerex.gsl.manager.im.event.GslImRoomMuteEvent
import com.callerex.gsl.manager.im.event.GslImUserMuteEvent
import com.callerex.gsl.manager.im.message.GslImNoticeMessage
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke
import com.callerex.gsl.manager.im.message.GslImTextMessage
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler
import com.callerex.gsl.manager.signal.registerMessageHandler
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

@Deprecated("内部实现", ReplaceWith("IGslImManager"))
object GslImManager : AGslModule<IGslImEventHandler>("IM管理器", IGslImEventHandler::class), IGslImManager {

    private const val MOD = "imMgr"

    private val behavior: GslBuriedPointExpress by normal { GslBuriedPointExpress }

    /**
     * A plain list with no de-duplication, so a handler registered twice is called twice per
     * message, and `remove` drops only the first occurrence.
     */
    private val messageHandlers: MutableList<IGslImMessageHandler> by normal { ArrayList() }


    /*****************************************输入禁言***************************************************/

    override val isMute: Boolean
        get() = isParentRoomMute() or isRoomMute() or isSelfMute()

    /**
     * Builds a new snapshot on each read, so a held instance does not follow later mute changes.
     */
    override val muteState: IGslImMuteState
        get() = GslImMuteState(
            isParentRoomMute = isParentRoomMute(),
            isRoomMute = isRoomMute(),
            isSelfMute = isSelfMute()
        )

    private fun isParentRoomMute() = GslGlobalConfigurator.getInstance().globalInfo.parentRoomMute
    /**
     * Only a real change is written, recorded and reported, so a repeated signal with the same
     * value stays silent. The state passed to `eventer` is read after the write. For example, with
     * self mute already on, setting the parent flag to true reports `isMute` true with
     * `isParentRoomMute` true.
     */
    private fun setParentRoomMute(value: Boolean) {
        if (value != isParentRoomMute()) {
            GslGlobalConfigurator.getInstance().globalInfo.parentRoomMute = value
            behavior.post(MOD, "onMute", "parentRoomMute" to value)
            eventer.onMute(isMute, GslImMuteState(isParentRoomMute(), isRoomMute(), isSelfMute()))
        }
    }

    private fun isRoomMute() = GslGlobalConfigurator.getInstance().globalInfo.roomMute
    /**
     * Same change-only pattern for the current room's flag.
     */
    private fun setRoomMute(value: Boolean) {
        if (value != isRoomMute()) {
            GslGlobalConfigurator.getInstance().globalInfo.roomMute = value
            behavior.post(MOD, "onMute", "roomMute" to value)
            eventer.onMute(isMute, GslImMuteState(isParentRoomMute(), isRoomMute(), isSelfMute()))
        }
    }

    private fun isSelfMute() = GslGlobalConfigurator.getInstance().globalInfo.userMute
    /**
     * Same change-only pattern for the user's own flag.
     */
    private fun setSelfMute(value: Boolean) {
        if (value != isSelfMute()) {
            GslGlobalConfigurator.getInstance().globalInfo.userMute = value
            behavior.post(MOD, "onMute", "selfMute" to value)
            eventer.onMute(isMute, GslImMuteState(isParentRoomMute(), isRoomMute(), isSelfMute()))
        }
    }

    /*****************************************禁言结束***************************************************/

    override fun initialize(): Completable {
        // The init point is posted even when initialization then fails.
        behavior.post(MOD, "init")
        // 初始化信令, 注册相关接口
        val info = GslGlobalConfigurator.getInstance().globalInfo
        // Without global info, initialization returns an error Completable and registers nothing.
        if (info != null) {
            // Stored before registration, because the user-mute handler later reads `userId` from
            // it with `!!`.
            sessionInfo = info
            // Registration is deferred until the Completable is subscribed. If it is never
            // subscribed, no signal is handled.
            return Completable.fromRunnable {

                // 信令事件号: 房间禁言、用户禁言、文本消息、公告、公告撤回
                IGslSignalManager.registerMessageHandler(2020101, this::onReceiveSignalRoomMute, signalMessageHandlers)
                // Each registration is given `signalMessageHandlers`, and on release every entry
                // in that map is unregistered.
                IGslSignalManager.registerMessageHandler(2020102, this::onReceiveSignalUserMute, signalMessageHandlers)
                IGslSignalManager.registerMessageHandler(2020201, this::onReceiveSignalTextMessage, signalMessageHandlers)
                IGslSignalManager.registerMessageHandler(2020301, this::onReceiveSignalNoticeMessage, signalMessageHandlers)
                IGslSignalManager.registerMessageHandler(2020302, this::onReceiveSignalNoticeMessageRevoke, signalMessageHandlers)

            }
        } else {
            return Completable.error(GslException("房间参数未初始化"))
        }

    }

    /**
     * On success only the caller's `onSuccess` runs. A failure is wrapped with a message and
     * reported both to the caller and through this module's `notifyException`.
     */
    override fun sendImMessage(message: AGslImMessage<*>, callback: GslCallback?) {
        if (initialized) {
            IGslSignalManager.sendMessage(message, callback = GslCallback.onEvent({
                callback?.onSuccess()
            }, {
                notifyException(it.asGslException("发送消息失败"), callback)
            }))
        } else {
            // When the module is not initialized, nothing is sent and the error goes straight to
            // the callback.
            notifyException(GslException("${name}未初始化"), callback)
        }
    }

    override fun loadNoticeMessage(success: ((GslImNoticeBean) -> Unit)?, error: ((GslException) -> Unit)?) {
        // 获取公告信息
        if (initialized) {
            // The notice is fetched for the current `roomId`, not the parent room.
            API.create(GslImAPI::class.java).getNotice(GslGlobalConfigurator.getInstance().globalInfo.roomId)
                .subscribe(object : SingleObserver<GslImNoticeBean> {
                    override fun onSuccess(t: GslImNoticeBean) {
                        success?.invoke(t)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A failure is reported twice: once to the caller's `error` lambda and once
                    // through `notifyException`.
                    override fun onError(e: Throwable) {
                        error?.invoke(e.asGslException("获取公告信息异常"))
                        notifyException(e.asGslException("获取公告信息异常"))
                    }

                })
        } else {
            notifyException(GslException("${name}未初始化"))
        }
    }

    override fun registerMessageHandler(handler: IGslImMessageHandler) {
        messageHandlers.add(handler)
    }

    override fun unregisterMessageHandler(handler: IGslImMessageHandler) {
        messageHandlers.remove(handler)
    }


    /**
     * The parent room id is checked first, so if both ids are equal only the parent flag changes.
     * Only `mute == 1` counts as muted, and messages for any other room, or with a null body, are
     * ignored.
     */
    private fun onReceiveSignalRoomMute(message: GslSignalMessage<GslImRoomMuteEvent.Body>, body: GslImRoomMuteEvent.Body?) {
        // 房间禁言通知
        // 这个消息可能是对父房间，也有可能是对随堂房间
        if (body != null) {
            when (body.roomId) {
                GslGlobalConfigurator.getInstance().globalInfo.parentRoomId -> {
                    setParentRoomMute(body.mute == 1)
                }
                GslGlobalConfigurator.getInstance().globalInfo.roomId -> {
                    setRoomMute(body.mute == 1)
                }
                else -> {
                }
            }
        }
    }

    /**
     * This compares against the session captured in `initialize`, so it must not run before that.
     * Muting another user stores no state here; it only records a point and forwards the event to
     * `eventer`.
     */
    private fun onReceiveSignalUserMute(message: GslSignalMessage<GslImUserMuteEvent.Body>, body: GslImUserMuteEvent.Body?) {
        if (body != null) {
            val targetUserId = body.userId
            // 如果是自己
            if (targetUserId == sessionInfo!!.userId) {
                setSelfMute(body.mute == 1)
            } else {
                // `targetUserId` must be non-null here, or `!!` throws.
                behavior.post(MOD, "muteUser", "mute" to (body.mute == 1), "targetUserId" to targetUserId!!)
                // 如果是别人
                eventer.onUserMute(targetUserId, body.mute == 1)
            }
        }
    }

    private fun onReceiveSignalNoticeMessage(message: GslImNoticeMessage) {
        messageHandlers.forEach {
            it.onImNoticeMessage(message)
        }
    }

    private fun onReceiveSignalNoticeMessageRevoke(message: GslImNoticeMessageRevoke) {
        messageHandlers.forEach {
            it.onImNoticeMessageRevoke(message)
        }
    }

    /**
     * The message is recorded before filtering, so dropped messages still appear in the behavior
     * log.
     */
    private fun onReceiveSignalTextMessage(message: GslImTextMessage) {
        behavior.post(MOD, "onReceiveSignalTextMessage",
                "message" to message.toString(),
                "targetSubGroupId" to message.targetSubGroupId,
                "enableSubGroupMessageFilter" to enableSubGroupMessageFilter,
                "selfSubGroupId" to GslGlobalConfigurator.getInstance().globalInfo.subGroupId
            )
        // 如果这条消息有 子互动组ID，需要判断是否需要过滤
        if (message.targetSubGroupId != null && message.targetSubGroupId != "" && enableSubGroupMessageFilter) {
            // `targetSubGroupId` is a comma-separated list matched exactly per entry. For example,
            // with "3,7", sub-group 7 gets the message and sub-group 5 does not. An entry such as
            // " 7" with a space would not match 7.
            val selfSubGroupId = message.targetSubGroupId!!.split(",")
            // The own sub-group id is turned into text with a template, so a null id becomes
            // "null".
            if (!selfSubGroupId.contains("${GslGlobalConfigurator.getInstance().globalInfo.subGroupId}")) {
                return
            }
        }
        messageHandlers.forEach {
            it.onImTextMessage(message)
        }
    }

    /**
     * Runs the base reporting first, then posts the error code, message (empty if null) and stack
     * trace.
     */
    override fun notifyException(e: GslException, callback: GslCallback?) {
        super.notifyException(e, callback)
        behavior.post(MOD, "error", "errCode" to e.code, "errMsg" to (e.message ?: ""), "errStack" to e.stackTrace.contentToString())
    }

    /**
     * Set only in `initialize`, from the global info.
     */
    private var sessionInfo: GslGlobalInfo? by NullableRes<GslGlobalInfo>()

    /**
     * An insertion-ordered map from signal event number to handler. Its release hook unregisters
     * every pair with the signal manager.
     */
    internal val signalMessageHandlers: MutableMap<Int, IGslSignalMessageHandler<*>> by normal(
        doOnRelease = {
            it.forEach { map ->
                IGslSignalManager.unregisterMessageHandler(map.key, map.value)
            }
        }
    ) { LinkedHashMap() }

    /**
     * Off by default, which delivers every text message whatever its target sub-group.
     */
    override var enableSubGroupMessageFilter: Boolean by normal { false }

}
