/*
 * Forwards each invite-link signal bean unchanged to the activity's onSignalReceivedInviteLink
 * callback.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.InviteLinkSignalBean

class SignalInviteLinkHandler(private val activity: GSLLive1V1Activity) : (InviteLinkSignalBean) -> Unit {
    override fun invoke(bean: InviteLinkSignalBean) {
        activity.onSignalReceivedInviteLink(bean)
    }
}
