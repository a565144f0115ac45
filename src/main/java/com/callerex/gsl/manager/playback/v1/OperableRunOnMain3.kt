/*
 * Runnable that runs its task only once the playback timer is initialized and has a main media.
 * The initialization check comes first, so a timer missing both reports only the uninitialized
 * error.
 */
package com.callerex.gsl.manager.playback.v1

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException

internal class OperableRunOnMain3(private val callback: GslCallback?, private val task: () -> Unit) : Runnable {

    override fun run() {
        GslPlaybackTimerV1_1.run {
            when {
                !initialized -> notifyException(GslException("${name}未初始化"), callback)
                // A null callback means this failure is dropped without any report.
                playbackMainMedia == null -> callback?.onFailure(GslException("未设置主媒体资源"))
                else -> task()
            }
        }
    }
}
