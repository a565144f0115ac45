package com.callerex.gsl.manager.playback.beans

/**
 * 回放场景记录中的一条：相对时间与场景缩略图
 */
class GslPlaybackSceneBean {
    var time: Long = 0
    var thumbnailUrl: String = ""
}
