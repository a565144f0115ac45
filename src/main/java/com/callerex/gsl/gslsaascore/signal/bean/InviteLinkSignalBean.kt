/*
 * Parsed invite-to-link signal; user.userId names the invited user.
 */
package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 老师邀请连麦信令：{"user":{"userId":"..."}}
 */
class InviteLinkSignalBean {
    var user: UserBean? = null

    class UserBean {
        var userId: String? = null
    }
}
