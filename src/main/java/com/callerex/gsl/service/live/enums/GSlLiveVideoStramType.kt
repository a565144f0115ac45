/*
 * Lists the remote video stream grades a viewer can ask for: big, small and sub.
 */
package com.callerex.gsl.service.live.enums

/**
 * 直播视频流规格
 */
enum class GSlLiveVideoStramType {
    VIDEO_STREAM_TYPE_BIG,   /// 大流，即高分辨率、高码率的视频流
    VIDEO_STREAM_TYPE_SMALL, /// 小流，指低分辨率、低码率的视频流
    VIDEO_STREAM_TYPE_SUB;   /// 辅流
}
