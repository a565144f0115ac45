package com.callerex.gsl.gslsaascore.live.skin

/**
 * 直播间状态常量，取值与 live/get 返回的 status 及 LIVE_START/LIVE_SUSPEND/LIVE_END 信令的 status 一致
 */
object RoomVariable {
    /** 未开始 */
    const val LIVESTATUS_UNSTART = 1
    /** 上课中 */
    const val LIVESTATUS_LIVING = 2
    /** 课间休息 */
    const val LIVESTATUS_SUSPEND = 3
    /** 已下课 */
    const val LIVESTATUS_END = 4
}
