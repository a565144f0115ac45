/*
 * Builds debug log text holding the current reconnect try count.
 */
package com.callerex.gsl.service.signal.mqtt

internal class AutoReconnectAttemptLog(
    private val owner: AutoReconnectConnect
) : () -> String {

    override fun invoke(): String {
        return "重连${owner.owner.owner.autoReconnectTry}"
    }
}
