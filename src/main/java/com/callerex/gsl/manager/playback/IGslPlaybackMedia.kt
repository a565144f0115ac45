package com.callerex.gsl.manager.playback

import com.callerex.gsl.common.GslRole

/**
 * 回放资源对象(包括回放文档对象与回放视频对象)
 * <p>由于回放文档与回放视频对象都有共同之处(均为媒体资源)，此处将其抽象为统一对象，供外部调用</p>
 * <p>获取此对象，请通过{[IGslPlayback.medias]}</p>
 */
interface IGslPlaybackMedia {

    /**
     * These relative times sit beside the original startTime and endTime declared below. Callers
     * must not mix the two bases when computing positions.
     */
    val relativeStartTime: Long
    val relativeEndTime: Long


    /**
     * 场次编号
     *
     * @return Long
     */
    val id:Long

    /**
     * 媒体编号
     *
     * @return String
     */
    val vid: String

    /**
     * 媒体类型(文档/视频)
     *
     * @return String
     */
    val mimeType:String

    /**
     * 媒体类型
     *
     * @return GslPlaybackMediaType
     */
    val mediaType: GslPlaybackMediaType

    /**
     * 媒体房间编号
     *
     * @return Int
     */
    val roomId:Int

    /**
     * 媒体产生者编号
     *
     * @return String
     */
    val userId:String

    /**
     * 媒体产生者名字
     *
     * @return String
     */
    val userName:String

    /**
     * 媒体产生者角色
     *
     * @return GslRole
     */
    val userRole:GslRole

    /**
     * 原始媒体持续开始时间
     *
     * @return Long
     */
    val startTime:Long

    /**
     * 原始会话持续结束时间
     *
     * @return Long
     */
    val endTime:Long

    /**
     * 当前媒体持续时间
     *
     * @return Long
     */
    val duration:Long

    /**
     * 当前播放时间
     *
     * @return Long
     */
    var current:Long

    /**
     * 回放资源地址
     *
     * @return String
     */
    var playUrl:String

}
