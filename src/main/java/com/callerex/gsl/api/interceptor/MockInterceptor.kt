/*
 * Serves HTTP responses from bundled JSON assets while an AssetManager is set; otherwise it
 * forwards each request to the network unchanged.
 */
package com.callerex.gsl.api.interceptor

import android.content.res.AssetManager
import com.callerex.gsl.common.util.GslCommonLog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

object MockInterceptor : Interceptor {

    // When set, responses are served from assets/mock/<path>.json instead of the network
    var enable: AssetManager? = null
    private val MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        val assetManager = enable ?: return chain.proceed(chain.request())
        // The encoded path "/user/info" opens "mock/user/info.json"; if that asset is missing,
        // open throws out of intercept.
        return assetManager.open("mock${chain.request().url().encodedPath()}.json").readBytes().let {
            val json = String(it)
            GslCommonLog.d { json }
            // The built response always has code 200 and HTTP/1.1, and it reuses the original
            // request.
            return@let Response.Builder()
                .body(ResponseBody.create(MEDIA_TYPE, json))
                .protocol(Protocol.HTTP_1_1)
                .request(chain.request())
                .message("OK")
                .code(200).build()
        }
    }
}
