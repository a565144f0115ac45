/*
 * Runs the given block only if the shared playback timer is initialized and has main media;
 * otherwise it reports a failure.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

class OperableRunOnMain4(
    private val callback: GslCallback?,
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        when {
            !GslPlaybackTimerV2_1.initialized -> GslException("${GslPlaybackTimerV2_1.name}未初始化").let {
                GslPlaybackTimerV2_1.notifyException(it, callback)
            }
            // This check is reached only once the timer is initialized, and with a null callback
            // this failure goes nowhere.
            GslPlaybackTimerV2_1.playbackMainMedia == null -> callback?.onFailure(
                GslException("未设置主媒体资源")
            )
            else -> block.invoke()
        }
    }
}
