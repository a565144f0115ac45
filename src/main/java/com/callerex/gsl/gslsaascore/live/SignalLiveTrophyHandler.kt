/*
 * Forwards each live-trophy signal bean unchanged to the activity's onSignalReceivedLiveTrophy
 * callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.LiveTrophySignalBean

class SignalLiveTrophyHandler(private val activity: GSLLive1V1Activity) : (LiveTrophySignalBean) -> Unit {
    override fun invoke(bean: LiveTrophySignalBean) {
        activity.onSignalReceivedLiveTrophy(bean)
    }
}
