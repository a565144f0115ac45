/*
 * Serializable collection and reporting settings; numeric fields default to -1 and the nested
 * StuckInfo and NotifyInfo default to null when not provided.
 */
package com.callerex.gsl.manager.room.beans

import java.io.Serializable

class Config : Serializable {
    /**
     * 上报间隔
     */
    var collectInterval: Int = -1

    /**
     * 收集时间长
     */
    var collectLen: Int = -1

    /**
     * 卡顿上报
     */
    var stuck: StuckInfo? = null

    /**
     * 达到条件开始上报
     */
    var uploadOnConsequent: Int = -1

    /**
     * 达到连续通知
     */
    var notifyOnConsequent: NotifyInfo? = null
}
