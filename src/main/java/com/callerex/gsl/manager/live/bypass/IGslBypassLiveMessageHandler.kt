package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.manager.live.bypass.bean.GslBypassSignalBean

/**
 * description: 监听旁路直播消息
 * <p>
 */
interface IGslBypassLiveMessageHandler {
    /**
     * 旁路直播链接变化消息
     */
    fun onBypassLiveParamChange(param: GslBypassSignalBean)
}
