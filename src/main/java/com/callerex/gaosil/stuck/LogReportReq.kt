/*
 * Carries an app id and a token as a serializable request object.
 */
package com.callerex.gaosil.stuck

import java.io.Serializable

internal class LogReportReq(
    /**
     * APPID
     */
    var appId: String = "",
    var token: String = ""
) : Serializable {
}
