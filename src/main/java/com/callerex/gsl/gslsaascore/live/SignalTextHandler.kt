/*
 * Forwards each text signal bean unchanged to the activity's onSignalReceivedText callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.TextSignalBean

class SignalTextHandler(private val activity: GSLLive1V1Activity) : (TextSignalBean) -> Unit {
    override fun invoke(bean: TextSignalBean) {
        activity.onSignalReceivedText(bean)
    }
}
