/*
 * Immutable data class pairing two Doubles, condition and fragmentID, compared by value.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class Next(
    val condition: Double,
    val fragmentID: Double,
)
