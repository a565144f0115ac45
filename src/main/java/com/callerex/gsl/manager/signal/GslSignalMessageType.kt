/*
 * Holds message type constants; UNKNOWN (0) is the default type of a signal message.
 */
package com.callerex.gsl.manager.signal

object GslSignalMessageType {

    const val UNKNOWN = 0

}
