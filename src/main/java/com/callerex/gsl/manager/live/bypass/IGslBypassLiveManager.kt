/*
 * Defines the bypass live contract, with lifecycle (register handlers, initialize, release) and
 * the parameter request, whose callbacks default to null. The companion delegates every call to
 * the GslBypassLiveManager singleton.
 */
package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.live.bypass.bean.GslBypassLiveBean

/**
 * description: 旁路直播管理接口
 * <p>
 */
interface IGslBypassLiveManager {

    /**
     * Calling through the interface name, for example IGslBypassLiveManager.initialize(), runs on
     * the same singleton and shares its handler state.
     */
    companion object : IGslBypassLiveManager by GslBypassLiveManager

    /**
     * 获取旁路直播参数
     */
    fun getBypassLiveParam(
        onSuccess: ((bean: GslBypassLiveBean) -> Unit)? = null,
        onError: ((exception: GslException) -> Unit)? = null
    )

    /**
     * 初始化
     */
    fun initialize()

    /**
     * 注册消息处理器
     */
    fun registerMessageHandler(handler: IGslBypassLiveMessageHandler)

    /**
     * 注册事件处理器
     */
    fun registerEventHandler(handler: IGslBypassLiveEventHandler)

    /**
     * 释放资源
     */
    fun release()

}
