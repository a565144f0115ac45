/*
 * Extension overload that sets a scope on the message and then sends it through the manager's
 * two-argument sendImMessage.
 */
@file:JvmName("IGslImManagerKt")

package com.callerex.gsl.manager.im

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.manager.signal.GslSignalMessageScope

fun IGslImManager.sendImMessage(
    scope: GslSignalMessageScope,
    message: AGslImMessage<*>,
    callback: GslCallback? = null) {

    // This overwrites any scope already on the message, and it changes the caller's own object.
    message.scope = scope
    sendImMessage(message, callback)
}
