/*
 * Media kinds in a playback, each carrying a numeric code.
 */
package com.callerex.gsl.manager.playback

enum class GslPlaybackMediaType(val code: Int) {
    UNKNOWN(0),
    VIDEO_CAMERA(11),           // 摄像头
    VIDEO_SCREEN_CAPTURE(12)    // 屏幕共享；
}
