/*
 * Forwards each online signal bean unchanged to the activity's onSignalReceivedOnline callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.OnlineSignalBean

class SignalOnlineHandler(private val activity: GSLLive1V1Activity) : (OnlineSignalBean) -> Unit {
    override fun invoke(bean: OnlineSignalBean) {
        activity.onSignalReceivedOnline(bean)
    }
}
