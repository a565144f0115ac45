/*
 * Hooks the plugin into the signal system once its parent views are identified. A single handler
 * object receives both countdown-change and countdown-over signals and, after the base handling,
 * passes each message to isForwardJSDeal. The same handler is also stored in signalHandlerList
 * under both message types so the base class can manage it.
 */
package com.callerex.gsl.gsl_saas.plugin.countdown

import android.content.Context
import android.widget.FrameLayout

import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager

class CountDownPlugin : BasePlugin() {

    override fun pluginParentViewIdentifier(
        context: Context,
        params: PluginParams,
        vararg pluginContainers: FrameLayout
    ) {
        super.pluginParentViewIdentifier(context, params, *pluginContainers)
        // Signal registration happens only here, so handlers exist only after the base setup for
        // the containers has run.
        initSignal()
    }

    override val pluginName: String get() {
        return "pluginCD"
    }

    private fun initSignal(){
        val handler: GslSignalCommonMessageHandler =
            object : GslSignalCommonMessageHandler() {
                override fun onMessage(gslSignalMessage: GslSignalMessage<*>) {
                    super.onMessage(gslSignalMessage)
                    isForwardJSDeal(gslSignalMessage)
                }
            }
        // Because one handler is registered for both types, any logic in it must cope with either
        // message.
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.COUNT_DOWN_INFO_CHANGE, handler)
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.COUNT_DOWN_OVER, handler)

        // 提供给本类管理
        signalHandlerList.put(GslLiveSignalMessageType.COUNT_DOWN_INFO_CHANGE,handler)
        signalHandlerList.put(GslLiveSignalMessageType.COUNT_DOWN_OVER,handler)
    }

    /**
     * 清理业务逻辑，如果需要的话
     */
    override fun release() {

    }

    override fun onReceiveMessage(msg: PluginMessage) {
        if (msg.type == "close") {

        }
    }
}
