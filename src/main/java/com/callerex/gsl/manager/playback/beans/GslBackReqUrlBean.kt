/*
 * Mutable request body for video/getVideoPath; videoIds starts as an empty string rather than
 * null.
 */
package com.callerex.gsl.manager.playback.beans

/**
 * video/getVideoPath 的请求参数
 */
class GslBackReqUrlBean {
    var appId: Int = 0
    var requestId: String? = null
    var roomId: Int = 0
    var videoIds: String = ""
    var token: String? = null
}
