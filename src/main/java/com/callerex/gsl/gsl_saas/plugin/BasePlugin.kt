/*
 * Gives plugins shared behaviour. It holds an optional web container, posts init, signal and
 * destroy points through GslBuriedPointExpress, and forwards signals to the page when a container
 * is bound. Whether mWebContainer is set decides if a plugin is reported as web or native. destroy
 * unregisters every handler kept in signalHandlerList, then calls the subclass's release.
 */
package com.callerex.gsl.gsl_saas.plugin

import android.content.Context
import android.widget.FrameLayout

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler

import org.json.JSONObject

abstract class BasePlugin : GSLplugin {
    protected var mWebContainer: GSCloudEnjoyWebGroup?= null
    val mExpress by lazy {
        GslBuriedPointExpress
    }
    /**
     * Keyed by signal type; only handlers stored here are unregistered in destroy, from both
     * IGslSignalManager and the playback timer.
     */
    protected var signalHandlerList:MutableMap<Int,IGslSignalMessageHandler<*>> = HashMap()
    companion object{
        const val WEB_PLUGIN = "pluginIQ"
        const val GOLD_PLUGIN = "pluginGold"
        const val VOTE_PLUGIN = "pluginVote"
        const val DIAGNOSE_PLUGIN = "pluginDiagnose"
        const val COUNT_DOWN_PLUGIN = "pluginCD"
        const val RE_PLUGIN = "pluginRE"
        const val SIGNIN_PLUGIN = "pluginSignin"
    }

    override fun bindWebContainer(container: GSCloudEnjoyWebGroup) {
        this.mWebContainer = container
        GslSaasLog.d("父类bindWebContainer|pluginName=${pluginName}|container=${mWebContainer?.getId()}")
    }

    /**
     * 是否要将信令JS处理。默认为转发JS 且返回true。否则对信令进行拦截处理
     */
    fun isForwardJSDeal(message: GslSignalMessage<*>):Boolean{
        GslSaasLog.d("isForwardJSDeal|pluginName=${pluginName}|container=${mWebContainer?.getId()}")
        // With no bound container the signal is left to native handling, and no receivedSignal
        // point is posted.
        if(null == mWebContainer){
            return false
        }
        val body = message.body?.toString() ?: ""
        receivedSignalPostPoint(body)
        // Sends the whole original message, not just the body, wrapped as {"signal": ...} under
        // the TO_WEB_ACTION_PASS_SIGNAL action.
        mWebContainer?.nativeCallJs("TO_WEB_ACTION_PASS_SIGNAL", JSONObject().put("signal", message.originalMessage))
        return true
    }

    override fun pluginParentViewIdentifier(context: Context, params: PluginParams,vararg pluginContainers: FrameLayout){
        mExpress.post(pluginName,"init","pluginType" to if(null != mWebContainer) "web" else "native"
            ,"containerSize" to pluginContainers.size,"pluginName" to pluginName)
    }

    /**
     * 接受到信令后打点
     * @param body 信令消息体
     */
    fun receivedSignalPostPoint(body:String){
        mExpress.post(pluginName,"receivedSignal",
            "pluginType" to if(null != mWebContainer) "web" else "native"
            ,"signalBody" to body,"pluginName" to pluginName)
    }

    /**
     * 销毁时释放插件资源
     */
    abstract fun release()

    override fun destroy() {
        mExpress.post(pluginName,"destory")
        signalHandlerList.forEach{
           IGslSignalManager.unregisterMessageHandler(it.key,it.value)
            IGslPlaybackManager.playbackTimer?.unregisterSignalMessageHandler(it.key,it.value)
        }
        // Cleared before release, so subclass release code sees a null container, and later
        // isForwardJSDeal calls return false.
        mWebContainer = null
        release()
    }
}
