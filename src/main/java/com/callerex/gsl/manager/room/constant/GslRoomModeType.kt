package com.callerex.gsl.manager.room.constant

enum class GslRoomModeType(val code: Int) {

    /*房间类型未知*/
    ROOM_STATE_UNKNOW(0),

    /*一对一软硬件房间*/
    ROOM_STATE_1V1_SIT(101),

    /*一对六软硬件房间*/
    ROOM_STATE_1V6_SIT(201),

    /*一对多软件房间*/
    ROOM_STATE_1VN_SIT(301),

    /*一对多软件房间 分班软件房间坐姿 分层听说*/
    ROOM_STATE_1VN_SUBCLASS_SIT(302),

    /*一对多软件房间 分班软件房间站姿  分层听说*/
    ROOM_STATE_1VN_SUBCLASS_STAND(303),

    /*一对一软件讲座坐姿*/
    ROOM_STATE_1V1_LECTURE_SIT(304),

    /*一对多软件房间  分组上课坐姿*/
    ROOM_STATE_1VN_GROUPCLASS_SIT(305),

    /*一对多软件房间 分组上课站姿*/
    ROOM_STATE_1VN_GROUPCLASS_STAND(306),


    /*一对一新软硬件房间*/
    ROOM_STATE_1V1_SIT_NEW(401),

    /*一对六新软硬件房间*/
    ROOM_STATE_1V6_SIT_NEW(402),

    /*自定义12强*/
    ROOM_STATE_CUSTOM(99),
    ;

    companion object {
        /**
         * Unknown codes and null both fall back to ROOM_STATE_UNKNOW, so callers never get null.
         * Codes are not in declaration order (99 comes last), so lookup is by code, never by
         * ordinal.
         */
        fun parse(type: Int?): GslRoomModeType {
            return values().firstOrNull { it.code == type } ?: ROOM_STATE_UNKNOW
        }
    }

}
