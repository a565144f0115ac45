/*
 * Callback holding the activity that reruns its initData on every invocation and returns Unit.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.Lambda

internal class GslSaasPlayback1V1ActivityInitDataRetry2(
    private val activity: GslSaasPlayback1V1Activity
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.initData()
    }
}
