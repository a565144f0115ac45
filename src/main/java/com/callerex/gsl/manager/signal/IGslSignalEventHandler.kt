/*
 * Adds signal callbacks to IGslEventHandler; both have empty default bodies, so implementers
 * override only the ones they need.
 */
package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.IGslEventHandler

interface IGslSignalEventHandler : IGslEventHandler {

    /**被踢下线*/
    fun onKickOff() {}

    /**发送消息失败*/
    fun onSendMessageFailure(e: GslException) {}
}
