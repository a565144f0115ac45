/*
 * Forwards each ban-video signal bean unchanged to the activity's onSignalReceivedBanVideo
 * callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.BanSignalBean

class SignalBanVideoHandler(private val activity: GSLLive1V1Activity) : (BanSignalBean) -> Unit {
    override fun invoke(bean: BanSignalBean) {
        activity.onSignalReceivedBanVideo(bean)
    }
}
