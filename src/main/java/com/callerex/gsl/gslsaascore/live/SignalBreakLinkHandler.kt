/*
 * Forwards each break-link signal bean unchanged to the activity's onSignalReceivedBreakLink
 * callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.BreakLinkSignalBean

class SignalBreakLinkHandler(private val activity: GSLLive1V1Activity) : (BreakLinkSignalBean) -> Unit {
    override fun invoke(bean: BreakLinkSignalBean) {
        activity.onSignalReceivedBreakLink(bean)
    }
}
