/*
 * Sets up the live-streaming SDK only when StatusData.boolPrivacy() returns true. It initializes
 * GsLiveManager with the application and an app id, passes it the host from App.host, registers
 * the vote and gold plugins, and turns logging off. When the check is false, the call does
 * nothing.
 */
package com.example.gsstuone.ext

import android.app.Application
import com.example.gsstuone.App
import com.example.gsstuone.data.StatusData
import com.callerex.gsl.gsl_saas.plugin.GSLplugin
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.gold.GoldPlugin
import com.callerex.gsl.gsl_saas.plugin.vote.VotePlugin
import com.callerex.gsl.gslsaascore.GsLiveManager

object GsLiveInstance {

    fun gsLiveInstance() {
        if (StatusData.boolPrivacy()) {
            GsLiveManager.getInstance().init(App.instance!! as Application, "YOUR_APP_ID")
            GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"))
            PluginManager.instance.registerPlugin(VotePlugin.instance)
            PluginManager.instance.registerPlugin(GoldPlugin.instance)
            //设置打印日志
            GsLiveManager.getInstance().setLogEnable(false)
        }
    }
}
