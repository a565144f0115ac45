/*
 * Builds one debug log entry per request: the Retrofit method, the HTTP method and URL, headers,
 * request body, response body or failure, and elapsed milliseconds. The entry is written in
 * finally, so it is logged whether the call succeeds, returns an error code or throws.
 */
package com.callerex.gsl.api.interceptor

import com.callerex.gsl.common.util.GslCommonLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Invocation

class LogInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val log = StringBuilder()
        val request = chain.request()
        log.append(request.tag(Invocation::class.java)?.method())

        // %7s right-aligns the method in seven characters, e.g. "    GET : ", so the labels line
        // up.
        log.append( "\n" + String.format("%7s : ", request.method()) + request.url())


        val headers = request.headers()
        if (headers.size() > 0){
            log.append("\n   HEAD : ")
            log.append(headers.toMultimap())
        }

        // A body of unknown length reports -1 and is skipped just like an empty one.
        val body: RequestBody? = request.body()?.takeIf { it.contentLength() > 0 }
        body?.let {
            log.append("\n   BODY : ")
            log.append(it.contentType())
            log.append(" : ")
            Buffer().also { buffer -> it.writeTo(buffer) }.readUtf8().also { utf8 -> log.append(utf8) }
        }

        val t1 = System.currentTimeMillis()
        try{
            val response = chain.proceed(request)
            if (response.isSuccessful){
                val responseBody = response.body()!!
                // bytes() consumes the body stream, so the response is rebuilt over the same bytes
                // for the caller to read.
                val source =  responseBody.bytes()
                log.append("\nRESPONSE : ")
                log.append(String(source))

                return response.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), source))
                    .build()
            }else{
                log.append("\nFAILURE : ")
                log.append("(").append(response.code()).append(")").append(response.message())

                return response
            }

        }catch (e: Exception){
            log.append("\nFAILURE : ").append(e)
            throw e
        }finally {
            // Elapsed time starts just before proceed, so the time spent formatting the request
            // log is not counted.
            log.append("\n FINISH : ").append(System.currentTimeMillis() - t1)
            GslCommonLog.d { "API $log" }
        }
    }
}
