/*
 * Constants and small record types shared by the live-room code. TRTCQuality and TRTCVolumeInfo
 * carry per-user network quality and volume for InterfaceRoomListener. Role holds the role strings
 * that User and the signal parser compare as plain text. Error codes are negative and grouped by
 * thousands: -1xxx for parameters, network and devices, -2xxx for signaling, -3xxx for entering a
 * room, -4xxx for linking with the teacher, and -5000 for TRTC. GslLiveSignalCallback reports
 * ERROR_SIGNAL_* through onError.
 */
package com.callerex.gaosil.live.entity

class GslDef {
    class TRTCQuality {
        /**
         * 用户Id
         */
        var userId: String = ""

        /**
         * 上行网络质量:[0-6，0:未定义，1:最好，6:最差]
         */
        var quality = 0
    }

    class TRTCVolumeInfo {
        /**
         * 用户Id
         */
        var userId: String = ""

        /**
         * 声音大小[0-100]
         */
        var volume = 0
    }

    /**
     * These are plain vals, not const, and are compared as ordinary strings. Student is the
     * fallback role both in User and when a parsed entry has no "role".
     */
    object Role {
        val student = "student"
        val teacher = "teacher"
    }


    /**
     * Warning codes are positive, so they cannot collide with the negative Error codes below.
     */
    object Warning {
        /**
         * 视频解码失败 2105
         */
        const val WARNING_VIDEO_TAG = 2105
    }

    /**
     * onSignalError passes unmapped signal codes through unchanged, so a listener can receive
     * error codes that are not in this object.
     */
    object Error {
        /**
         * 错误参数 -1001
         */
        const val ERROR_WRONG_PARAMS = -1001

        /**
         * 无网络 -1002
         */
        const val ERROR_NO_NETWORK = -1002

        /**
         * 找不到 -1003
         */
        const val ERROR_NOT_FOUND = -1003

        /**
         * 摄像头错误 -1101
         */
        const val ERROR_CAMERA_FAIL = -1101

        /**
         * 麦克风错误 -1102
         */
        const val ERROR_MICROPHONE_FAIL = -1102

        /**
         * 信令接口超时 -2001
         */
        const val ERROR_SIGNAL_TIMEOUT = -2001

        /**
         * 信令发送失败 -2002
         */
        const val ERROR_SIGNAL_FAIL = -2002

        /**
         * 信令没有连接 -2003
         */
        const val ERROR_SIGNAL_UNCONNECTED = -2003

        /**
         * 房间无人 -3001
         */
        const val ERROR_NO_DATA = -3001

        /**
         * 进入房间超时 -3002
         */
        const val ERROR_ENTERROOM_TIMEOUT = -3002

        /**
         * 错误的参数 -3003
         */
        const val ERROR_ENTERROOM_WRONG_PARAMS = -3003

        /**
         * 房间人数过多 -3004
         */
        const val ERROR_TOOMUCH_PEOPLE = -3004

        /**
         * 房间Id过长 -3005
         */
        const val ERROR_ROOMID_TOO_LONG = -3005

        /**
         * 房间被停用 -3006
         */
        const val ERROR_SERVICE_SUSPENDED = -3006

        /**
         * 未找到老师，无法上麦 -4001
         */
        const val ERROR_NO_TEACHER = -4001

        /**
         * TRTC错误码
         */
        const val ERROR_TRTC = -5000

    }

}
