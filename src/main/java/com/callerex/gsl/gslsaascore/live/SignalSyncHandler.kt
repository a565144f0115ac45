/*
 * Forwards each sync signal bean unchanged to the activity's onSignalReceivedSync callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.SyncSignalBean

class SignalSyncHandler(private val activity: GSLLive1V1Activity) : (SyncSignalBean) -> Unit {
    override fun invoke(bean: SyncSignalBean) {
        activity.onSignalReceivedSync(bean)
    }
}
