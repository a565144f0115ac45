/*
 * Completable source that tears down the impl's MQTT client. It stops auto-reconnect and then, if
 * the client is CONNECTED or CONNECTING, force-disconnects and closes it on a new thread,
 * completing the emitter or passing it the error. The stop and the state check run directly when
 * subscribed on the main looper and are otherwise posted to mainHandler. Any other state completes
 * at once.
 */
package com.callerex.gsl.service.signal.mqtt

import android.os.Looper
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.service.signal.GslSignalTransceiverState
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class RecycleOnSubscribe(val impl: GslSignalTransceiverMqttImpl) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post {
                impl.stopAutoReconnect()
                when (impl.state) {
                    GslSignalTransceiverState.CONNECTED, GslSignalTransceiverState.CONNECTING -> {
                        // A separate thread keeps the blocking disconnectForcibly and close calls
                        // off the thread running this block.
                        Thread(Runnable {
                                try {
                                    if (impl.initialized) {
                                        impl.client!!.disconnectForcibly()
                                        impl.client!!.close()
                                    }
                                    emitter.onComplete()
                                } catch (e: Exception) {
                                    emitter.onError(e)
                                } finally {
                                    // Cleared in finally, so impl holds no client afterwards
                                    // whether teardown succeeded or threw.
                                    impl.client = null
                                }
                            }).start()
                    }
                    else -> {
                        // Any other state is treated as needing no teardown and completes
                        // immediately.
                        emitter.onComplete()
                    }
                }

            }
        } else {
            // Same steps as the posted block, run directly because the caller is already on the
            // main looper.
            impl.stopAutoReconnect()
            when (impl.state) {
                GslSignalTransceiverState.CONNECTED, GslSignalTransceiverState.CONNECTING -> {
                    Thread(Runnable {
                            try {
                                if (impl.initialized) {
                                    impl.client!!.disconnectForcibly()
                                    impl.client!!.close()
                                }
                                emitter.onComplete()
                            } catch (e: Exception) {
                                emitter.onError(e)
                            } finally {
                                impl.client = null
                            }
                        }).start()
                }
                else -> {
                    emitter.onComplete()
                }
            }
        }
    }
}
