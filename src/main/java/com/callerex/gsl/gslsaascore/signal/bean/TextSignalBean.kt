/*
 * Parsed chat text signal: the sender's name, flag and role plus the message, all nullable.
 */
package com.callerex.gsl.gslsaascore.signal.bean

/**
 * 聊天文字信令：{"userName":"...","userFlag":"...","userRole":"student","message":"..."}
 */
class TextSignalBean {
    var userName: String? = null
    var userFlag: String? = null
    var userRole: String? = null
    var message: String? = null
}
