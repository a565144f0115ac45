/*
 * Holds whiteboard signal message codes; ACT is the module base plus 101.
 */
package com.callerex.gsl.manager.whiteboard

object GslWhiteboardSignalMessageType {
    private const val MODULE = 2050000

    const val ACT = MODULE + 101
}
