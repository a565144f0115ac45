/*
 * Forwards each user-list signal bean unchanged to the activity's onSignalReceivedUserListChanged
 * callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.GetUserListSignalBean

class SignalUserListHandler(private val activity: GSLLive1V1Activity) : (GetUserListSignalBean) -> Unit {
    override fun invoke(bean: GetUserListSignalBean) {
        activity.onSignalReceivedUserListChanged(bean)
    }
}
