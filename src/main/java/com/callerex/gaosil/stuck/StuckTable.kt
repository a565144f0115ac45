/*
 * Names the t_stock table and its columns as constants. StuckSQLiteOpenHelper uses _ID in its
 * delete filters and NETWORK_TYPE as the insert null-column hack.
 */
package com.callerex.gaosil.stuck

internal object StuckTable {
    const val TABLE_NAME = "t_stock"
    const val _ID = "_id"
    const val STUCK_START = "stuckStart"
    const val NETWORK_TYPE = "netWorkType"
    const val TIMESTAMP = "timestamp"
    const val RESOLUTION = "resolution"
    const val STATUS = "status"
    const val DURATION = "duration"
    const val STUCK_DURATION = "stuckDuration"
    const val CURRENT_RESOURCE = "currentResource"
}
