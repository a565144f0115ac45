/*
 * Immutable data class holding display and id strings plus a Double rewardNumber, compared by
 * value.
 */
package com.callerex.gsl.manager.live.bypass.bean

data class Msg(
    val display: String,
    val id: String,
    val rewardNumber: Double,
)
