/*
 * Parsed user-online signal with the user's flag, role and display name, each possibly null.
 */
package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 用户上线信令：{"user":{"userFlag":"...","role":"teacher","userName":"..."}}
 */
class OnlineSignalBean {
    var user: UserBean? = null

    class UserBean {
        var userFlag: String? = null
        var role: String? = null
        var userName: String? = null
    }
}
