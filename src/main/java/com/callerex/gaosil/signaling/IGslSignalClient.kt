/*
 * Declares a signal client whose init matches IGslSignalCenter.init plus a url. isInit reports
 * whether setup has happened, and send transmits one Signal.
 */
package com.callerex.gaosil.signaling

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal

interface IGslSignalClient{

    fun init(activity: Activity, url: String, appId: String, token: String, userFlag: String, roomId: String, liveId: String, extra: Map<String, String>?, signalCallBack: IGslSignalCallBack?, webConfig: GslWebConfig?)
    fun exit()
    fun isInit(): Boolean
    /**
     * relay defaults to false; overriding implementations cannot redeclare that default, and Java
     * callers must pass it explicitly.
     */
    fun send(entity: Signal, relay : Boolean = false)
    fun attachContainer(contanier: ViewGroup)
    fun getWebview():WebView?
}
