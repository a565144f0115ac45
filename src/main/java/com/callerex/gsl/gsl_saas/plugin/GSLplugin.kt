package com.callerex.gsl.gsl_saas.plugin

import android.content.Context
import android.widget.FrameLayout

import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup

/**
 * 插件 必须接口
 */
interface GSLplugin {
    /**
     * 插件名称
     */
    val pluginName: String

    /**
     * 绑定content容器
     */
    fun bindWebContainer(container: GSCloudEnjoyWebGroup)


    /**
     * 触发器，用来接受消息，并且决定插件是否进行处理
     */
    fun onReceiveMessage(msg: PluginMessage)

    /**
     * 插件生命周期结束时调用此方法
     */
    fun destroy()

    /**
     * 传容器 来 告诉父模块刷新 什么在这个容器上  默认为上课期间
     */
    fun pluginParentViewIdentifier(
        context: Context, params: PluginParams,vararg pluginContainers: FrameLayout
    )
}
