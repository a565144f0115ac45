/*
 * Supplier that returns false on every call, whatever the state.
 */
package com.callerex.gsl.manager.playback

private object LoopingFalseSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
