/*
 * Mutable code-and-message pair; instance() makes a default one with code -1.
 */
package com.pelmeren.traceroute

data class TraceRouteResult(var code: Int, var message: String) {

    companion object {
        fun instance(): TraceRouteResult {
            return TraceRouteResult(-1, "")
        }
    }
}
