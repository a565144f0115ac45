/*
 * Adds shared identity data to every outgoing request. The requestId, token and appId values from
 * the global configurator and the fixed sdkType and sdkVersion values are added as query
 * parameters, but only when the URL lacks them. A fixed user-agent and an identity Accept-Encoding
 * header are also set.
 */
package com.callerex.gsl.api.interceptor

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.callerex.gsl.common.config.GslGlobalConfigurator
import okhttp3.Interceptor
import okhttp3.Response

object GslContractInterceptor : Interceptor{

    /**
     * Built once when the object initializes, giving a string such as "[osType=12] [osVersion=33]
     * [deviceId=...] [deviceModel=...]".
     */
    private val userAgent = mapOf(
        "osType" to "12",
        "osVersion" to Build.VERSION.SDK_INT,
        "deviceId" to DeviceUtils.getUniqueDeviceId(),
        "deviceModel" to Build.MODEL
    ).map { "[${it.key}=${it.value}]" }.joinToString(" ")

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on each request so that a changed token or requestId applies to the next call.
        val globalInfo = GslGlobalConfigurator.getInstance().globalInfo

        val request = chain.request()
        val srcUrl = request.url()
        val urlBuilder = srcUrl.newBuilder()

        if (srcUrl.queryParameter("requestId") == null) urlBuilder.addQueryParameter("requestId",globalInfo.requestId)
        if (srcUrl.queryParameter("token") == null) urlBuilder.addQueryParameter("token",globalInfo.token)
        if (srcUrl.queryParameter("appId") == null) urlBuilder.addQueryParameter("appId",globalInfo.appId.toString())
        if (srcUrl.queryParameter("sdkType") == null) urlBuilder.addQueryParameter("sdkType","12")
        if (srcUrl.queryParameter("sdkVersion") == null) urlBuilder.addQueryParameter("sdkVersion","1.1.0")

        // header() replaces any user-agent the caller set, while addHeader keeps any
        // Accept-Encoding already present alongside the new one.
        return chain.proceed(request.newBuilder().header("user-agent", userAgent).addHeader("Accept-Encoding", "identity").url(urlBuilder.build()).build())
    }
}
