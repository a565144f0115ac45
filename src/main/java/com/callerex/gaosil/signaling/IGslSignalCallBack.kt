/*
 * Declares the callbacks a signal listener receives: connection state, errors with an integer code
 * and message, each incoming Signal, and users joining or leaving a group.
 */
package com.callerex.gaosil.signaling

import com.callerex.gaosil.signaling.entity.Signal
import org.json.JSONException

interface IGslSignalCallBack {
    fun onSignalConnected(connect: Boolean)
    fun onSignalError(code: Int, message: String)
    @Throws(JSONException::class)
    fun onSignalReceived(entity: Signal)
    fun onSignalUserJoin(userFlag: String, groupFlag: String, role: String, bodyMessage: String)
    fun onSignalUserLeave(userId: String, groupFlag: String, role: String, bodyMessage: String)
}
