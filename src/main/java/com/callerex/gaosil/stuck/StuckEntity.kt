/*
 * Holds one stuck record: a row id plus a status, stuck timing, resource, network, resolution,
 * duration, timestamp and playback fields, all kept as strings. Companion constants give the
 * status values, and the nested object gives the play status values.
 */
package com.callerex.gaosil.stuck

import java.io.Serializable

internal class StuckEntity constructor(
    var _id: Int = -1,
    var status: String = NONE,

    var stuckStart: String = "0",
    var stuckDuration: String = "0",

    var currentResource: String = "",
    var netWorkType: String = "",
    var resolution: String = "",
    var duration: String = "0",
    var timestamp: String = "0",

    var playStatus:String = "",
    var playSpeed:String = "1.0"
) : Serializable {
    companion object {
        const val NONE = "none"
        const val START = "start"
        const val END = "end"
    }
    object PlayStatus {
        const val START = "start"
        const val SEEK = "seek"
        const val PAUSE = "pause"
    }

    override fun toString(): String {
        return "StuckEntity(_id=$_id, status='$status', stuckStart='$stuckStart', stuckDuration='$stuckDuration', currentResource='$currentResource', netWorkType='$netWorkType', resolution='$resolution', duration='$duration', timestamp='$timestamp', playStatus='$playStatus', playSpeed='$playSpeed')"
    }


}
