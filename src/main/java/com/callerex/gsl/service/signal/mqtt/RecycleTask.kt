/*
 * Runnable form of the RecycleOnSubscribe teardown, reaching the transceiver through owner.impl
 * and signalling the given emitter. It stops auto-reconnect, then for CONNECTED or CONNECTING
 * force-disconnects and closes the client on a new thread; any other state completes right away.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.service.signal.GslSignalTransceiverState
import io.reactivex.CompletableEmitter

class RecycleTask(private val owner: RecycleOnSubscribe, private val emitter: CompletableEmitter) :
    Runnable {
    override fun run() {
        owner.impl.stopAutoReconnect()
        when (owner.impl.state) {
            // Errors from disconnect or close go to emitter.onError, and the finally block still
            // drops the client reference.
            GslSignalTransceiverState.CONNECTED, GslSignalTransceiverState.CONNECTING -> {
                Thread(Runnable {
                        try {
                            if (owner.impl.initialized) {
                                owner.impl.client!!.disconnectForcibly()
                                owner.impl.client!!.close()
                            }
                            owner.impl.client = null
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e)
                        } finally {
                            owner.impl.client = null
                        }
                    }).start()
            }
            else -> {
                emitter.onComplete()
            }
        }
    }
}
