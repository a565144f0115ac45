package com.callerex.gsl.gsl_saas.plugin

/**
 *  插件事件总线消息体
 */
class PluginMessage {
    /**
     * 目标插件名称， 为空 则任务是全局通知
     */
    lateinit var targetPluginName: String
    /**
     * 消息类型 具体消息的类型。如 close.
     */
    lateinit var type: String
    /**
     * 消息的value。此 value并不固定，需要相关插件进行类型转型
     */
    lateinit var value: Any

    /**
     * Reading any lateinit field that was never set throws here, so all three must be assigned
     * before logging.
     */
    override fun toString() = "PluginMessage(targetPluginName='$targetPluginName', type='$type', value=$value)"


}
