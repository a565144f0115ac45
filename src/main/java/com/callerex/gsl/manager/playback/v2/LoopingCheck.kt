/*
 * A predicate that always answers false, whatever state the timer is in.
 */
package com.callerex.gsl.manager.playback.v2

private object LoopingCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
