/*
 * Keeps one lazily created, process-wide registry of plugins and routes PluginMessage objects to
 * the plugin whose name equals the target. Most operations also post a point through
 * GslBuriedPointExpress. The list is a plain ArrayList with no locking.
 */
package com.callerex.gsl.gsl_saas.plugin

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.utils.GslSaasLog

import kotlin.LazyThreadSafetyMode

/**
 * 插件管理类
 */
class PluginManager private constructor(){
    var plugins = ArrayList<GSLplugin>()

    /**
     * 注册插件
     */
    fun registerPlugin(plugin:GSLplugin) {
        // Duplicates are judged by name, not identity: a second instance with a registered name is
        // dropped silently, and no point is posted.
        for(lplugin in plugins){
            if(plugin.pluginName == lplugin.pluginName){
                return
            }
        }
        plugins.add(plugin)

        GslBuriedPointExpress.post(MOD,"registerPlugin","pluginName" to plugin.pluginName)
        GslSaasLog.d("registerPlugin|pluginName=${plugin.pluginName}")
    }

    /**
     * 获取所有的plugin
     */
    fun getAllPluginName():ArrayList<String>{
        val pluginNames = ArrayList<String>()
        plugins.forEach {
            pluginNames.add(it.pluginName)
        }
        return pluginNames
    }


    /**
     * 获取指定名称的plugin
     */
    fun getPlugin(name:String): GSLplugin? {
        plugins.forEach {
            if(it.pluginName == name){
                return it
            }
        }
        return null
    }

    /**
     * 取消注册插件
     */
    fun unregisterPlugin(plugin:GSLplugin){
        GslBuriedPointExpress.post(MOD,"unregisterPlugin","pluginName" to plugin.pluginName)
        // Removes by equals on the object, so another instance with the same name stays
        // registered; the plugin's destroy is not called here.
        plugins.remove(plugin)
    }

    /**
     * 取消注册所有
     */
    fun unregisterAllPlugin(){
        GslBuriedPointExpress.post(MOD,"unregisterAllPlugin")
        plugins.clear()
    }

    /**
     * 发送消息
     */
    fun sendMessage(msg: PluginMessage) {
        GslSaasLog.d("PluginManager.sendMessage:" + msg.toString())
        GslBuriedPointExpress.post(MOD,"sendMessage","msg" to msg.toString())
        plugins.forEach {
            if(it.pluginName == msg.targetPluginName){
                it.onReceiveMessage(msg)
            }
        }
    }

    /**
     * 发送消息 关闭所有插件
     */
    fun sendCloseAllPluginMsg() {
        GslBuriedPointExpress.post(MOD,"sendCloseAllPluginMsg")
        plugins.forEach {
            val message = PluginMessage()
            // Each plugin gets its own close message with an empty target, passed straight to
            // onReceiveMessage without sendMessage's name match.
            message.targetPluginName = ""
            message.type = "close"
            message.value = ""
            it.onReceiveMessage(message)
        }
    }

    /**
     * 销毁管理器
     */
    fun destroy(){
        // Only destroys each plugin; the list is kept, so unregisterAllPlugin is still needed to
        // empty it.
        plugins.forEach {
            it.destroy()
        }
    }

    companion object {
        const val MOD = "pluginManager"
        val instance: PluginManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            PluginManager()
        }
    }
}
