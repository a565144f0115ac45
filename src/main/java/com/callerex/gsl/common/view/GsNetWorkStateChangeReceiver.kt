/*
 * Reacts to the connectivity-change broadcast by checking the device's networks and calling
 * release on the GslHttpDnsManager singleton whenever a network is both connected and available.
 * It also reports network details as dns netInfo tracking events. Before Lollipop it queries the
 * WiFi and mobile types separately and posts one event for each that exists. From Lollipop on it
 * walks every network, builds one combined description and posts a single event. release can run
 * more than once per broadcast, once per qualifying network.
 */
package com.callerex.gsl.common.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import com.callerex.gsl.api.dns.GslHttpDnsManager
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslCommonLog

/**
 * 手机网络变化的广播接收者
 */
class GsNetWorkStateChangeReceiver : BroadcastReceiver() {

    companion object {

        const val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
        const val MOD = "dns"

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // If either argument is missing there is nothing to inspect, so the broadcast is dropped.
        if (null == context || null == intent) {
            return
        }
        // A null action compares unequal here, so such intents are ignored along with any other
        // action.
        if (intent.action.equals(CONNECTIVITY_CHANGE_ACTION)) {
            GslCommonLog.d("收到网络变化广播：" + intent.getAction())
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Returns null when the device has no WiFi network type, and then no WiFi event is
                // posted.
                val netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                netWorkInfo?.let {
                    if (it.isConnected && it.isAvailable) {
                        GslCommonLog.d("wifi已连接")
                        //还原httpdns
                        GslHttpDnsManager.getInstance().release()
                    }

                    GslBuriedPointExpress.post(
                        MOD, "netInfo", "state" to (
                                "网络名称：" + netWorkInfo.extraInfo +
                                        "\n网络类型：" + netWorkInfo.typeName +
                                        "\n是否连接：" + netWorkInfo.isConnected +
                                        "\n是否可用：" + netWorkInfo.isAvailable +
                                        "\n失败原因：" + netWorkInfo.reason
                                )
                    )
                }


                // Checked independently of WiFi, so with both connected, release runs twice and
                // two events are posted.
                val mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                mobileNetworkInfo?.let {
                    if (it.isConnected && it.isAvailable) {
                        GslCommonLog.d("移动数据已连接")
                        //还原httpdns
                        GslHttpDnsManager.getInstance().release()
                    }

                    GslBuriedPointExpress.post(
                        MOD, "netInfo", "state" to (
                                "网络名称：" + it.extraInfo +
                                        "\n网络类型：" + it.typeName +
                                        "\n是否连接：" + it.isConnected +
                                        "\n是否可用：" + it.isAvailable +
                                        "\n失败原因：" + it.reason
                                )
                    )
                }

            } else {
                val manager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // An empty array leaves the builder empty, and that empty description is still
                // logged and posted.
                val list = manager.allNetworks
                val stringBuilder = StringBuilder()
                list.forEach {
                    val netWorkInfo = manager.getNetworkInfo(it)
                    netWorkInfo?.let {
                        if (it.isConnected && it.isAvailable) {
                            //还原httpdns
                            GslHttpDnsManager.getInstance().release()
                        }

                        // Each network's description is appended in the order allNetworks returns
                        // them.
                        stringBuilder.append(
                            "网络名称：" + netWorkInfo.extraInfo +
                                    "\n网络类型：" + netWorkInfo.typeName +
                                    "\n是否连接：" + netWorkInfo.isConnected +
                                    "\n是否可用：" + netWorkInfo.isAvailable +
                                    "\n失败原因：" + netWorkInfo.reason
                        )
                    }

                }
                GslCommonLog.d(stringBuilder.toString())

                // This branch posts one event per broadcast, carrying every network's combined
                // description.
                GslBuriedPointExpress.post(MOD, "netInfo", "state" to ("$stringBuilder"))
            }

        }
    }


}
