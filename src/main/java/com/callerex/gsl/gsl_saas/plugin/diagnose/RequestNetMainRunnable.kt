/*
 * Parses the diagnosis response on the main thread on behalf of the plugin's requestNet worker. A
 * 401 code calls the token-expiry listener. A success message appends the items, converts their
 * times, seeds serviceTime from the first item and starts the timer. Anything else, including a
 * body that does not parse, is posted as a failure along with the raw response.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose

import com.callerex.gsl.common.utils.gson

internal class RequestNetMainRunnable(private val responseText: String?, private val plugin:DiagnosePlugin) : Runnable {
    override fun run() {
        try {
            val datas = gson.fromJson(responseText, DiagnoseDatas::class.java)
            if(datas.code.equals("401")){
                plugin.tokenExpiryListener.invoke()
                plugin.mExpress.post(plugin.pluginName, "fail", "requestUrl" to plugin.localParams?.get("apiUrl"), "responseData" to responseText)
            }else{
                if (datas.msg.equals("success")) {
                    plugin.mExpress.post(plugin.pluginName, "success", "requestUrl" to plugin.localParams?.get("apiUrl"), "responseData" to responseText)
                    plugin.datas.addAll(datas.data)
                    plugin.initData()
                    // With no items the timer is not started and the card stays hidden.
                    if (plugin.datas.size>0) {
                        plugin.serviceTime = plugin.timeFormat(plugin.datas[0].serviceTime)
                        plugin.startTimer()
                    }
                }else{
                    plugin.mExpress.post(plugin.pluginName, "fail", "requestUrl" to plugin.localParams?.get("apiUrl"), "responseData" to responseText)
                }
            }
        } catch (e: Exception) {
            plugin.mExpress.post(plugin.pluginName, "fail", "requestUrl" to plugin.localParams?.get("apiUrl"), "responseData" to responseText, "error" to e.fillInStackTrace())
        }
    }
}
