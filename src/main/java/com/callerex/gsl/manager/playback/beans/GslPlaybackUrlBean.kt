/*
 * Holds a nullable list of playback videos, each with ids and a nullable URL.
 */
package com.callerex.gsl.manager.playback.beans

class GslPlaybackUrlBean {

    var videos: List<VideoBean>? = null

    class VideoBean {
        var appId: Long = 0
        var id: Long = 0
        var roomId: Long = 0
        var url: String? = null
    }
}
