/*
 * Maps stream type codes to enum values; parse reads any unmatched code, such as 5, as
 * ROOM_STREAM_TYPE_MEDIA.
 */
package com.callerex.gsl.manager.room.constant

enum class GslRoomStreamType(val code: Int) {
    /*音视频流*/
    ROOM_STREAM_TYPE_MEDIA(0),

    /*数据流*/
    ROOM_STREAM_TYPE_DATA(1);

    companion object {
        fun parse(type: Int): GslRoomStreamType {
            return values().firstOrNull { it.code == type } ?: ROOM_STREAM_TYPE_MEDIA
        }
    }
}
