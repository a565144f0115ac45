/*
 * Event hooks with empty defaults, so implementers override only those they need.
 */
package com.callerex.gsl.common

interface IGslEventHandler {
    fun onInitialized() {

    }

    fun onError(e: GslException) {

    }
}
