/*
 * Uploads batches of queued log items to an Aliyun log endpoint over HTTP. The target URL lives in
 * the shared AliLogReport holder: the constructor overwrites it, and when it is empty, deliverable
 * starts a configuration request that may fill it in. deliver then parses each item's JSON into a
 * map, posts all of them in one request and reports whether the HTTP call succeeded.
 */
package com.callerex.gsl.common.express.alilog

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.api.interceptor.LogInterceptor
import com.callerex.gsl.common.GslCommon
import com.callerex.gsl.common.api.ILogReport
import com.callerex.gsl.common.express.api.LogReportDto
import com.callerex.gsl.common.util.GslCommonLog

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 默认的投递器实现<br></br>
 * 机制：将调用方传入的日志整理后上传至阿里云
 */
open class GslAliReportWorker(url: String) : GslAliLogExpress.Worker {

    /**
     * Shared by every deliver call on this instance; each request runs synchronously on the
     * caller's thread.
     */
    private val okClient: OkHttpClient

    init {
        AliLogReport.aliyunLogUrl = url
        okClient = with(OkHttpClient.Builder()) {
            addInterceptor(LogInterceptor())
            connectTimeout(10L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            build()
        }
    }

    /**
     * Each preset passes a fixed endpoint, so creating one replaces the shared URL.
     */
    class Release : GslAliReportWorker("https://log-pro.example/logstores/sdk-log/track")
    class Debug : GslAliReportWorker("https://log-dev.example/logstores/sdk-log/track")

    override fun deliverable(): Boolean {
        //主要根据AliLogReport里的aliyunLogUrl取判断
        if (TextUtils.isEmpty(AliLogReport.aliyunLogUrl)) {
            // If the fetch result arrives later, this call still sees the empty URL and returns
            // false; only later calls benefit.
            getToken()
        }
        return NetworkUtils.isAvailable() && !TextUtils.isEmpty(AliLogReport.aliyunLogUrl)
    }

    override fun deliver(data: List<GslAliLogExpress.Deliverable>): Boolean {
        return try {
            // Each item's JSON object, such as {"ev":"x"}, becomes one map, and the list is sent
            // as {"__logs__":[{"ev":"x"}]}.
            val logs = data.map { GsonUtils.fromJson(it.serialize(), HashMap::class.java) }
            val bodyStr = LinkedHashMap<String, Any>().apply {
                this["__logs__"] = logs
            }
            val body = RequestBody.create(
                MediaType.get("application/json"),
                GsonUtils.toJson(bodyStr)
            )
            val request = Request.Builder()
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", "1234")
                .url(AliLogReport.aliyunLogUrl)
                .post(body)
                .build()
            // A non-successful response yields false, and exceptions such as timeouts are also
            // turned into false.
            val result = okClient.newCall(request).execute()
            if (!result.isSuccessful) {
                GslCommonLog.d { "打点上传失败:$result" }
            } else {
                GslCommonLog.d { "打点上传成功" }
            }
            result.isSuccessful
        } catch (e: Exception) {
            GslCommonLog.e(e) { "打点上传异常" }
            false
        }
    }

    /**
     * 获取阿里打点配置信息
     */
    private fun getToken(){
        try {
            // The configuration is requested only while GslCommon.enterRoom is true; otherwise the
            // URL stays empty.
            if (GslCommon.enterRoom) {
                API.create(ILogReport::class)
                    .getLogReport(3)
                    .subscribe(object : SingleObserver<LogReportDto> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(t: LogReportDto) {
                            AliLogReport.aliyunLogUrl = t.aliyunLogUrl
                        }

                        override fun onError(e: Throwable) {
                            GslCommonLog.e("请求getLogReport接口失败")
                        }

                    })
            }
        }catch (e:Exception){
            e.printStackTrace()
            GslCommonLog.e(e.message)
        }
    }
}
