/*
 * Supplier that takes no input and answers false on every call.
 */
package com.callerex.gsl.manager.playback.v1

internal object LoopingDisabled : () -> Boolean {

    override fun invoke(): Boolean = false
}
