/*
 * Resolves hostnames for OkHttp by first asking the HTTP DNS manager for IP strings, and falls
 * back to the system resolver when the manager is null, returns null or an empty list, or any step
 * of the lookup throws.
 */
package com.callerex.gsl.api.interceptor

import com.callerex.gsl.api.dns.GslHttpDnsManager
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslCommonLog
import java.net.InetAddress
import okhttp3.Dns

class AliHttpDns: Dns{

    private val dnsService by lazy { GslHttpDnsManager.getInstance() }

    override fun lookup(hostname: String): MutableList<InetAddress> {

        try {
            val ips  = dnsService?.getIpsByHost(hostname)
            if (ips != null && ips.isNotEmpty()) {
                GslCommonLog.d("httpdns访问方式："+hostname)
                val inetAddresses = ArrayList<InetAddress>()
                ips.forEach {
                    // Each returned string goes through getAllByName, and all of the resulting
                    // addresses are merged into one list.
                    val  address = InetAddress.getAllByName(it)
                    inetAddresses.addAll(address)
                }
                return inetAddresses
            }
        } catch (e: Exception){
            e.printStackTrace()
            // If one entry fails, the addresses gathered so far are dropped, the exception is
            // reported and resolution falls back to the system resolver.
            GslBuriedPointExpress.post("dns","error","errorMsg" to e.fillInStackTrace())
        }
        GslCommonLog.d("localdns访问方式："+hostname)
        return Dns.SYSTEM.lookup(hostname)
    }
}
