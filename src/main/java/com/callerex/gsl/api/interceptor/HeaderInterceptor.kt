/*
 * Adds every entry of a mutable header map to each request, and addHeader with a null value
 * removes that key from the map.
 */
package com.callerex.gsl.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    private val headers = HashMap<String, String>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        headers.forEach {
            // addHeader appends, so a name already on the request ends up with two values.
            builder.addHeader(it.key, it.value)
        }

        return chain.proceed(builder.build())
    }

    fun addHeader(key: String, value: String?){
        if (value != null){
            headers[key] = value
        }else{
            headers.remove(key)
        }
    }
}
