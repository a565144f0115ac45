/*
 * Function object that returns 0L on every call and holds no state.
 */
package com.callerex.gsl.manager.playback.v1

internal object CurrentDefault : () -> Long { override fun invoke() = 0L }
