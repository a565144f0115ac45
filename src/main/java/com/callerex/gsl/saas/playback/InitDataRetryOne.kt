/*
 * No-argument callback that reruns the activity's initData each time it is invoked.
 */
package com.callerex.gsl.saas.playback

import kotlin.jvm.internal.Lambda

internal class InitDataRetryOne(val activity: GslSaasPlaybackActByCloudEnjoy) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = activity.initData()
}
