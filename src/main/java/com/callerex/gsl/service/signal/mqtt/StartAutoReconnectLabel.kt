/*
 * Supplies the fixed log label for starting automatic reconnect.
 */
package com.callerex.gsl.service.signal.mqtt

internal object StartAutoReconnectLabel : () -> String {

    override fun invoke(): String {
        return "startAutoReconnect"
    }
}
