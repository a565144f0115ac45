/*
 * Callback contract for a trace: final result, failure code and reason, progress text.
 */
package com.pelmeren.traceroute

interface TraceRouteCallback {

    fun onSuccess(traceRouteResult: TraceRouteResult)

    fun onFailed(code: Int, reason: String)

    fun onUpdate(text: String)

}
