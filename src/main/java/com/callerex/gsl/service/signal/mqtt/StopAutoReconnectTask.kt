/*
 * Removes the pending reconnect post and clears the active action. A connect already in flight
 * then finds runOnValid false on failure and stops retrying.
 */
package com.callerex.gsl.service.signal.mqtt

internal class StopAutoReconnectTask(
    private val owner: GslSignalTransceiverMqttImpl
) : Runnable {

    override fun run() {
        val autoReconnectAction = owner.autoReconnectAction
        if (autoReconnectAction != null) {
            owner.autoReconnectHandler.removeCallbacks(autoReconnectAction)
            owner.autoReconnectAction = null
        }
    }
}
