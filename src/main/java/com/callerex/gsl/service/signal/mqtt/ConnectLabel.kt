/*
 * Supplies the fixed text "connect" as a no-argument String function.
 */
package com.callerex.gsl.service.signal.mqtt

internal object ConnectLabel : Function0<String> {
    override fun invoke(): String {
        return "connect"
    }
}
