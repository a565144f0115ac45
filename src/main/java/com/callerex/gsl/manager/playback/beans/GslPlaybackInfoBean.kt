/*
 * Parsed playback info file: the list of media tracks, plus the paths of the message file and the
 * scene-record file.
 */
package com.callerex.gsl.manager.playback.beans

/**
 * 回放信息文件：媒体列表，以及消息与场景记录文件的路径
 */
class GslPlaybackInfoBean {

    var mediaList: List<MediaListBean>? = null
    var message: FileBean? = null
    var sceneRecord: FileBean? = null

    class FileBean {
        var filePath: String? = null
    }

    class MediaListBean {
        var id: Long = 0
        var startTime: Long = 0
        var milliDuration: Long = 0
        var userName: String? = null
        var userId: String? = null
        /**
         * role and both relative times are nullable, so a missing value stays distinct from zero.
         */
        var role: Int? = null
        var url: String? = null
        var streamType: String? = null
        var mimeType: String? = null
        var relativeStartTime: Long? = null
        var relativeEndTime: Long? = null
        /**
         * vid defaults to an empty string, unlike the nullable fields above.
         */
        var vid: String = ""
    }
}
