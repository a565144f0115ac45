/*
 * Sends batches of deliverables to one HTTP endpoint as a JSON array, using a blocking OkHttp
 * POST. deliverable() checks whether the endpoint's host can be reached. deliver() reports success
 * only when the response has a 2xx status. Debug and Release pass different URLs through App.host,
 * and Mock never touches the network.
 */
package com.callerex.gsl.common.express

import com.blankj.utilcode.util.NetworkUtils
import com.callerex.gsl.api.interceptor.LogInterceptor
import com.callerex.gsl.common.util.GslCommonLog
import com.example.gsstuone.App
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 提供埋点上传的外送员
 */
internal open class GslBuriedPointReportWorker(
    private val url: String
) : GslExpress.Worker {

    /**
     * Both checks use the host parsed from url, and ping runs only if the DNS check fails. A
     * malformed url makes java.net.URL throw from this method.
     */
    override fun deliverable(): Boolean {
        // Checked against the report server's own host (the one the setting gives, see App.host),
        // in place of the fixed host and IP that NetworkUtils.isAvailable() looks up.
        return NetworkUtils.isAvailableByDns(java.net.URL(url).host) || NetworkUtils.isAvailableByPing(java.net.URL(url).host)
    }

    /**
     * Each worker instance builds its own client, and LogInterceptor sees every request. No read
     * timeout is set here, so OkHttp's default applies.
     */
    private val okClient: OkHttpClient = run{
        OkHttpClient.Builder()
            .addInterceptor(LogInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    override fun deliver(data: List<GslExpress.Deliverable>): Boolean {
        return try {
            // Each serialize() result is joined unchanged, so each one must already be valid JSON.
            // For example, {"a":1} and {"b":2} become [{"a":1},{"b":2}], and an empty list sends
            // [].
            val requestBody = RequestBody.create(
                MediaType.get("application/json"),
                data.joinToString(",", "[", "]") {
                    it.serialize()
                })
            val request = Request.Builder()
                .url(url)
                .post(requestBody)
                .build()
            // execute() blocks the calling thread until a response arrives or a timeout fires, so
            // this cannot run on Android's main thread.
            val response = okClient.newCall(request).execute()
            if (response.isSuccessful.not()) {
                GslCommonLog.d { "打点上传失败:$response" }
            } else {
                GslCommonLog.d { "打点上传成功" }
            }
            // isSuccessful is true only for status codes 200 through 299.
            response.isSuccessful
        } catch (e: Exception) {
            GslCommonLog.e(e) { "打点上传异常" }
            // An exception reports failure, like a non-2xx response, so the batch stays for a
            // later retry.
            return false
        }
    }

    internal class Mock : GslExpress.Worker {
        override fun deliver(data: List<GslExpress.Deliverable>): Boolean {
            // Success needs a random value above 0.01, so about 99 of 100 calls succeed. This
            // exercises the failure path now and then without any network.
            return if (Math.random() > 0.01) {
                GslCommonLog.d { "GslBuriedPointReportWorker#上传成功" }
                true
            } else {
                GslCommonLog.d { "GslBuriedPointReportWorker#上传失败" }
                false
            }
        }

        override fun deliverable(): Boolean {
            return true
        }
    }

    /**
     * Debug and Release differ only in the URL they pass to App.host.
     */
    internal class Debug : GslBuriedPointReportWorker(App.host("https://log.analytics.example/log/multi/gsl_test?strict=false"))

    internal class Release : GslBuriedPointReportWorker(App.host("https://log.analytics.example/log/multi/gsl_fe_v2?strict=false"))

}
