/*
 * Integer codes and role strings shared by live-room code; callers compare against these exact
 * values.
 */
package com.callerex.gsl.gslsaascore.live

object Constant {
    const val LIVE_1V1_ENTRY_STATUS_EMPTY = 1
    const val LIVE_1V1_ENTRY_STATUS_SELF = 2
    const val LIVE_1V1_ENTRY_STATUS_OCCUPY = 3
    const val ROOM_MODE_1V1_SIT = 101
    const val ROLE_TEACHER = "teacher"
    const val ROLE_STUDENT = "student"
}
