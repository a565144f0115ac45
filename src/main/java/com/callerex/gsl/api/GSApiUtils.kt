/*
 * Turns requests and responses into strings for tracking events: the request method, the URL (with
 * the query removed for GET), and the body or query parameters as JSON. Parsing and serialization
 * errors are printed and replaced by partial or empty results.
 */
package com.callerex.gsl.api

import com.blankj.utilcode.util.GsonUtils
import okhttp3.Request
import okio.Buffer

internal object GSApiUtils {

    /**
     * Splits on '&' and then '=', so "a=1&b=2" becomes {"a":"1","b":"2"}; values stay encoded,
     * later duplicates overwrite earlier ones, a pair with no '=' stops parsing, and null gives
     * "{}".
     */
    fun getParams(href: String?): String {
        val linkedHashMap = LinkedHashMap<String, String>()
        try {
            href?.split("&")?.forEach {
                val param = it.split("=")
                linkedHashMap[param[0]] = param[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return GsonUtils.toJson(linkedHashMap)
    }

    fun getRequestBody(request: Request?): String {
        // With no body, as for a typical GET, the query parameters are reported in place of the
        // body.
        request?.body() ?: return getParams(request?.url()?.encodedQuery())
        val bodyBuffer = StringBuilder()
        try {
            // A body of unknown length (-1) or zero length is reported as an empty string.
            request.body()?.takeIf { it.contentLength() > 0 }?.also {
                val buffer = Buffer()
                it.writeTo(buffer)
                bodyBuffer.append(buffer.readUtf8())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bodyBuffer.toString()
    }

    fun getRequestUrl(request: Request?): String? {
        val url = request?.url()
        try {
            // Only GET URLs drop the query, since getRequestBody already reports those parameters.
            if (url != null && request?.method() == "GET") {
                return url.toString().split("?")[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url?.toString()
    }

    fun getResponseData(any: Any): String {
        return try {
            GsonUtils.toJson(any)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Common keys spread ahead of each tracking event's own fields.
     */
    fun commonRequest(request: Request?): MutableList<Pair<String, Any?>> {
        return mutableListOf<Pair<String, Any?>>().apply {
            add("requestMethod" to request?.method())
            add("requestUrl" to getRequestUrl(request))
            add("requestBody" to getRequestBody(request))
        }
    }

}
