/*
 * Probes a host hop by hop with InetAddress.isReachable at TTL 1, 2, 3 and so on. It appends one
 * text line per probe until a probe answers or MAX_HOPS is used up. One stored callback receives
 * every hop line and then a single success or failure. Each of these is posted to the main-thread
 * Handler rather than called from the tracing thread. A trace reads the callback once at its
 * start, so setCallback during a running trace affects only later traces.
 */
package com.pelmeren.traceroute

import android.os.Handler
import android.os.Looper
import java.net.InetAddress

/**
 * 路由追踪：逐跳（TTL 1..MAX_HOPS）探测目标主机，每跳结果经 update 回调，到达目标后 success，
 * 解析失败或始终未到达时 failed。回调在主线程执行。
 */
object TraceRoute {

    private const val MAX_HOPS = 30
    private const val TIMEOUT_MS = 1000

    /**
     * Shared by all traces; each setCallback replaces it, and null makes later traces silent.
     */
    private var callback: TraceRouteCallback? = null

    /**
     * Lazy, so the main-thread Handler is only created on the first post.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun setCallback(callback: TraceRouteCallback?) {
        this.callback = callback
    }

    /**
     * Builder lambdas left unset turn the matching event into a no-op.
     */
    fun setCallback(block: CallbackBuilder.() -> Unit) {
        val builder = CallbackBuilder().apply(block)
        this.callback = object : TraceRouteCallback {
            override fun onSuccess(traceRouteResult: TraceRouteResult) {
                builder.success?.invoke(traceRouteResult)
            }

            override fun onFailed(code: Int, reason: String) {
                builder.failed?.invoke(code, reason)
            }

            override fun onUpdate(text: String) {
                builder.update?.invoke(text)
            }
        }
    }

    /**
     * async 为 true 时在新线程中追踪并返回 null；否则在当前线程追踪并返回结果
     */
    fun traceRoute(hostname: String, async: Boolean = false): TraceRouteResult? {
        // In async mode the caller gets null at once and must read results from the callback.
        if (async) {
            Thread({ trace(hostname) }, "traceroute").start()
            return null
        }
        return trace(hostname)
    }

    private fun trace(hostname: String): TraceRouteResult {
        // Snapshot, so every event of one trace goes to the same listener even if setCallback runs
        // meanwhile.
        val cb = callback
        val result = TraceRouteResult.instance()
        val address = try {
            InetAddress.getByName(hostname)
        } catch (e: Exception) {
            // The code field keeps whatever TraceRouteResult.instance() set, and onFailed receives
            // that code.
            result.message = "unknown host $hostname"
            post { cb?.onFailed(result.code, result.message) }
            return result
        }
        val text = StringBuilder("traceroute to $hostname (${address.hostAddress}), $MAX_HOPS hops max\n")
        // Each probe may wait TIMEOUT_MS, so a host never reached costs about 30 × 1000 ms of
        // waiting.
        for (ttl in 1..MAX_HOPS) {
            val reached = try {
                address.isReachable(null, ttl, TIMEOUT_MS)
            } catch (e: Exception) {
                // A probe that throws counts as no answer, and the loop moves on to the next TTL.
                false
            }
            // Example: a first answer at TTL 3 gives "1 *", "2 *" and "3 <address>" below the
            // header line.
            val line = if (reached) "$ttl ${address.hostAddress}\n" else "$ttl *\n"
            text.append(line)
            // Hop lines are posted before success, so listeners see the last hop line before
            // onSuccess.
            post { cb?.onUpdate(line) }
            if (reached) {
                // Code 0 marks success; message holds the header plus every hop line.
                result.code = 0
                result.message = text.toString()
                post { cb?.onSuccess(result) }
                return result
            }
        }
        result.message = text.toString()
        // The stored message is the full report, while onFailed gets a short reason naming the
        // host and the hop limit.
        post { cb?.onFailed(result.code, "$hostname not reached in $MAX_HOPS hops") }
        return result
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    class CallbackBuilder {
        internal var success: ((TraceRouteResult) -> Unit)? = null
        internal var update: ((String) -> Unit)? = null
        internal var failed: ((Int, String) -> Unit)? = null

        fun success(block: (TraceRouteResult) -> Unit) {
            success = block
        }

        fun update(block: (String) -> Unit) {
            update = block
        }

        fun failed(block: (code: Int, reason: String) -> Unit) {
            failed = block
        }
    }
}
