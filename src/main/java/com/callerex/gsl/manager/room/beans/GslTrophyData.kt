/*
 * Wraps a list of trophy entries that defaults to an empty list rather than null.
 */
package com.callerex.gsl.manager.room.beans

data class GslTrophyData(
    val trophyInfos: List<TrophyBody> = emptyList()
)
