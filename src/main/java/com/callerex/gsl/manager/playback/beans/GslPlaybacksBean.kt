/*
 * Mutable list of a room's playback records. Each record holds ids, times, a file path, a status
 * code, and a playbackVersion that defaults to empty.
 */
package com.callerex.gsl.manager.playback.beans

/**
 * playback/records 的返回：房间的回放记录列表
 */
class GslPlaybacksBean {

    var recordMappings: List<RecordMappingsBean>? = null

    class RecordMappingsBean {
        var id: Int = 0
        var roomId: Int = 0
        var complete: Boolean = false
        var createTime: String? = null
        var startTime: Long = 0
        var endTime: Long = 0
        var filePath: String? = null
        var status: Int = 0
        var playbackVersion: String = ""
    }
}
