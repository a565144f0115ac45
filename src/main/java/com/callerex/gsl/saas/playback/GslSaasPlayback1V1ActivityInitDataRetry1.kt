/*
 * Zero-argument callback holding the activity that calls its initData again each time it runs.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.Lambda

internal class GslSaasPlayback1V1ActivityInitDataRetry1(
    private val activity: GslSaasPlayback1V1Activity
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.initData()
    }
}
