/*
 * Callback pair reporting a stuck remote downlink stream or a stuck local uplink stream.
 */
package com.callerex.gsl.utils

interface StreamStuckListener {
    fun onRemoteDownStuck()
    fun onLocalUpStuck()
}
