/*
 * Passes the live-start payload, typed only as Any, to onSignalReceivedLiveStart.
 */
package com.callerex.gsl.gslsaascore.live

class SignalLiveStartHandler(private val activity: GSLLive1V1Activity) : (Any) -> Unit {
    override fun invoke(bean: Any) {
        activity.onSignalReceivedLiveStart(bean)
    }
}
