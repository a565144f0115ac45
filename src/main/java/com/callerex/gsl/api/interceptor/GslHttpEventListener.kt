/*
 * Tracks whether the last resolved host looked like an IP literal or a name, then on connect or
 * call failure runs a traceroute to the request host. The traceroute output or failure reason is
 * posted as a buried-point event. dnsType is plain instance state overwritten by each dnsEnd, so a
 * failure before any lookup reports an empty string.
 */
package com.callerex.gsl.api.interceptor

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.pelmeren.traceroute.TraceRoute
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol

/**
 * 应对okhttp访问失败，给出是线路问题还是域名解析问题
 */
class GslHttpEventListener : EventListener() {

    var dnsType : String = ""

    val MOD = "traceroute"

    override fun dnsEnd(
        call: Call,
        domainName: String,
        inetAddressList: MutableList<InetAddress>?
    ) {
        super.dnsEnd(call, domainName, inetAddressList)

        if (inetAddressList != null && inetAddressList.isNotEmpty()){
            val inetAddress  = inetAddressList[0]
            // getHostName can perform a reverse lookup when the address carries no name.
            val hostName  = inetAddress?.hostName?.split(".")

            hostName?.let {
                dnsType = try {
                    it[0].toInt()
                    "httpdns"
                }catch ( e: Exception){
                    "localdns"
                }
            }
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // connectFailed fires for each failed route attempt and callFailed once when the call
        // gives up, so one failing call can start several traceroutes.
        creNetDianoService(call,ioe,"connectFailed")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        creNetDianoService(call,ioe,"callFailed")
    }

    private fun creNetDianoService(call: Call?,ioe: IOException?,errorType: String ) {
        try {
            // The callback is registered before traceRoute starts so the result handlers are in
            // place for this run.
            TraceRoute.setCallback {
                success {
                    // On success the traceroute message is attached as errorLog next to the
                    // original exception.
                    GslBuriedPointExpress.post(MOD,"error", "errorUrl" to "${call?.request()}","dnsType" to dnsType, "errorType" to errorType,"errorMsg" to ioe?.fillInStackTrace(),"errorLog" to it.message)
                }
                update {
                    //当前轮询结果
                }
                failed {  code, reason ->
                    //检测失败
                    GslBuriedPointExpress.post(MOD,"error","errorUrl" to "${call?.request()}","dnsType" to dnsType, "errorType" to errorType,"errorMsg" to "traceroute failed code:$code reason:$reason")
                }
            }
            TraceRoute.traceRoute(call?.request()?.url()?.host().toString(), true)
        } catch (e:Exception){
            // Errors from setting up or starting the trace are posted with the same fields instead
            // of propagating into OkHttp's event dispatch.
            GslBuriedPointExpress.post(MOD,"error","errorUrl" to "${call?.request() ?: null}","dnsType" to dnsType,"errorType" to errorType,"errorMsg" to e.fillInStackTrace())
        }
    }
}
