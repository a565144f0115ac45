/*
 * Behaves like InitDataRetryOne: each invoke calls initData on the held activity.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.Lambda

internal class InitDataRetryTwo(val activity: GslSaasPlaybackActByCloudEnjoy) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = activity.initData()
}
