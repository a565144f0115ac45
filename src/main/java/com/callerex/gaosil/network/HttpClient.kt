package com.callerex.gaosil.network

import android.os.Handler
import android.os.Looper
import com.callerex.gaosil.util.ObjUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

private val String.isHttpScheme :Boolean
    get() {
        return ObjUtil.isNotEmpty(this)&&(this.startsWith("http://")||this.startsWith("https://"))
    }

internal val String.isNotHttpScheme:Boolean
    get() {
        return !this.isHttpScheme;
    }

/**
 * 直播模块的 GET 请求：结果在主线程回调，成功给出响应体，失败给出 ObtainException
 */
object HttpClient {

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun get(url: String, success: (String) -> Unit, error: (ObtainException) -> Unit) {
        // Even this immediate rejection is posted rather than called directly, so the error
        // callback still runs later, on the main thread.
        if (url.isNotHttpScheme) {
            mainHandler.post { error(ObtainException("url 非法: $url", ObtainException.CODE_APP_EXCEPTION)) }
            return
        }
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { error(ObtainException(e.message ?: "网络异常")) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    // A missing body becomes an empty string, so success can be called with "".
                    response.body()?.string() ?: ""
                } catch (e: IOException) {
                    mainHandler.post { error(ObtainException(e.message ?: "网络异常")) }
                    return
                } finally {
                    // Closing in finally releases the connection even when reading throws; the
                    // isSuccessful and status checks below use the stored status line, not the
                    // body.
                    response.close()
                }
                if (response.isSuccessful) {
                    mainHandler.post { success(body) }
                } else {
                    mainHandler.post { error(ObtainException(response.message(), response.code().toString())) }
                }
            }
        })
    }
}
