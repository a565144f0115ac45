/*
 * Maps user presence codes to enum values, with offline as 0; unmatched codes parse to
 * USER_STATE_UNKONW (-1).
 */
package com.callerex.gsl.manager.room.constant

enum class GslUserState(val code: Int) {

    USER_STATE_UNKONW(-1),

    USER_STATE_ONLINE(1),

    USER_STATE_OFFLINE(0);

    companion object {
        fun parse(type: Int): GslUserState {
            return values().firstOrNull { it.code == type } ?: USER_STATE_UNKONW
        }
    }
}
