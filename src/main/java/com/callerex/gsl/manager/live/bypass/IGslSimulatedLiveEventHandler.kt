package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.common.GslException

/**
 * description: 模拟直播事件处理器
 * <p>
 */
interface IGslSimulatedLiveEventHandler {
    /*管理器一系列操作时报错*/
    fun onError(e : GslException)
    /*管理器初始化完毕*/
    fun onInitialized()
}
