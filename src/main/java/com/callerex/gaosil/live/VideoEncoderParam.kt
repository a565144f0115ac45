package com.callerex.gaosil.live

/**
 *视频编码设置
 * @param videoResolution 分辨率
 * @param videoResolutionMode 分辨率模式（landscape：表示竖屏手机采集分辨率为480 × 640，portrait：表示横屏手机的采集分辨率为640 × 480。）
 * @param videoBitrate 视频码率,单位为每秒千比特(kbps)
 * @param videoFps 视频帧率
 * @param miniBr 最小视频码率。如果设置的码率超出[minVideoBitrate,videoBitrate]的范围，SDK会自动调整到合适的码率值，调整策略为优先降低分辨率，再降低帧率，尽可能保证码率控制在最小码率以上。因此不建议设置太小的值，以480*360分辨率为例，400kbps基本可以保证清晰的画质，分辨率更低时可以适当减小码率。
 */
class VideoEncoderParam(
    @VideoResolution val videoResolution: Int = VideoResolution.R480_360,
    @VideoResolutionMode val videoResolutionMode: Int = VideoResolutionMode.LANDSCAPE,
    val videoBitrate: Int = 400,
    val videoFps: Int = 15,
    var miniBr: Int = 80
)
