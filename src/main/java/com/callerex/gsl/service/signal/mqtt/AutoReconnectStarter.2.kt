/*
 * Starts a reconnect round only if the transceiver is initialized and no round is active.
 * Otherwise it reports failure to the callback.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import kotlin.jvm.internal.Ref

internal class AutoReconnectStarter(
    val owner: GslSignalTransceiverMqttImpl,
    val callback: GslCallback?
) : Runnable {

    override fun run() {
        if (!owner.initialized) {
            callback?.onFailure(GslException("${owner.name}未初始化"))
        } else if (owner.autoReconnectAction != null) {
            callback?.onFailure(GslException("${owner.name}正在重连中"))
        } else {
            val startReconnectTime = Ref.LongRef()
            startReconnectTime.element = 0L
            // Storing the action before posting it is what lets its runOnValid checks pass. The
            // first attempt waits one autoReconnectTryDelay.
            owner.autoReconnectAction = AutoReconnectNestedAction(startReconnectTime, this)
            owner.autoReconnectHandler.postDelayed(owner.autoReconnectAction!!, owner.autoReconnectTryDelay)
        }
    }
}
