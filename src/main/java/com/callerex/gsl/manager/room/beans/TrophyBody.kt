/*
 * Immutable pairing of a user id with a trophy count, defaulting to zero.
 */
package com.callerex.gsl.manager.room.beans

data class TrophyBody(
    val userId: String? = null,
    val trophyCount: Int = 0
)
