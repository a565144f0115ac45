/*
 * Parsed end-link signal naming the user whose link ends.
 */
package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 断开连麦信令：{"user":{"userId":"..."}}
 */
class BreakLinkSignalBean {
    var user: UserBean? = null

    class UserBean {
        var userId: String? = null
    }
}
