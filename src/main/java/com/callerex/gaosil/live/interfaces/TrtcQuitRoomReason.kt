/*
 * A source-retained IntDef that restricts annotated fields and parameters to the three exit-reason
 * constants 0, 1 and 2, so lint flags any other int.
 */
package com.callerex.gaosil.live.interfaces

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 退出房间的原因（InterfaceRoomListener.onExitRoom）
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    TrtcQuitRoomReason.EXIT_ROOM,
    TrtcQuitRoomReason.KICKED_OUT,
    TrtcQuitRoomReason.ROOM_DISMISSED ])
annotation class TrtcQuitRoomReason {
    companion object {
        const val EXIT_ROOM = 0 // 主动调用 exitRoom 退出
        const val KICKED_OUT = 1    // 被服务器踢出
        const val ROOM_DISMISSED = 2    // 房间已解散
    }
}
