/*
 * Builds debug log text with the try count, read through the starter chain.
 */
package com.callerex.gsl.service.signal.mqtt

internal class AutoReconnectNestedAttemptLog(
    private val owner: AutoReconnectNestedConnect
) : () -> String {

    override fun invoke(): String {
        return "重连${owner.owner.owner.owner.autoReconnectTry}"
    }
}
