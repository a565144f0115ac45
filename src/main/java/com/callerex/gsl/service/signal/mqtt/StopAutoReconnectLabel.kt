/*
 * Supplies the fixed log label for stopping automatic reconnect.
 */
package com.callerex.gsl.service.signal.mqtt

internal object StopAutoReconnectLabel : () -> String {

    override fun invoke(): String {
        return "stopAutoReconnect"
    }
}
