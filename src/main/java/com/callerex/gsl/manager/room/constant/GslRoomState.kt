/*
 * Maps integer room state codes to enum values; parse returns ROOM_STATE_UNKONW for any code that
 * matches no entry, such as 7.
 */
package com.callerex.gsl.manager.room.constant

enum class GslRoomState(val code: Int) {

    ROOM_STATE_UNKONW(0),

    /*未开始*/
    ROOM_STATE_WAITING(1),

    /*直播中*/
    ROOM_STATE_LIVING(2),

    /*暂停*/
    ROOM_STATE_SUSPEND(3),

    /*结束*/
    ROOM_STATE_END(4),
    ;

    companion object {
        fun parse(type: Int): GslRoomState {
            return values().firstOrNull { it.code == type } ?: ROOM_STATE_UNKONW
        }
    }

}
