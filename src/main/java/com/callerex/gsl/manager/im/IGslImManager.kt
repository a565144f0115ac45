/*
 * Declares the public IM module API, which covers mute state queries, notice loading, sending IM
 * messages and registering message handlers. The module is parameterised on IGslImEventHandler for
 * mute callbacks. Chat and notice messages use the separate IGslImMessageHandler, added through
 * registerMessageHandler and removed through unregisterMessageHandler.
 */
package com.callerex.gsl.manager.im

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.IGslModule
import com.callerex.gsl.common.config.GSBaseManagerConfigParam
import com.callerex.gsl.manager.im.bean.GslImNoticeBean
import com.callerex.gsl.utils.daemon

interface IGslImManager : IGslModule<IGslImEventHandler> {

    /**
     * The companion delegates every member to daemon(GslImManager, IGslImManager::class), so
     * callers can use the interface name itself as the instance, for example IGslImManager.isMute.
     */
    companion object : IGslImManager by daemon(GslImManager, IGslImManager::class)

    /**
     * IM子群消息过滤
     * 用于是否需要过滤服务端发出的子群消息
     */
    var enableSubGroupMessageFilter: Boolean

    /**
     * 获取当前禁言状态
     */
    val muteState: IGslImMuteState

    /**
     * 当前是否被禁言
     */
    val isMute: Boolean

    /**
     * 拉取直播间公告
     */
    fun loadNoticeMessage(
        success: ((GslImNoticeBean) -> Unit)? = null,
        error: ((GslException) -> Unit)? = null
    )

    /**
     * 注册IM消息监听
     *
     * @param handler
     */
    fun registerMessageHandler(handler: IGslImMessageHandler)

    /**
     * 发送IM消息
     *
     * @param message
     */
    fun sendImMessage(message: AGslImMessage<*>, callback: GslCallback? = null)

    /**
     * 反注册IM消息监听
     *
     * @param handler
     */
    fun unregisterMessageHandler(handler: IGslImMessageHandler)
}
