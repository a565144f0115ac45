/*
 * Supplies the fixed connection-lost text as a no-argument String function.
 */
package com.callerex.gsl.service.signal.mqtt

internal object ConnectionLostLabel : Function0<String> {
    override fun invoke(): String {
        return "连接断开"
    }
}
