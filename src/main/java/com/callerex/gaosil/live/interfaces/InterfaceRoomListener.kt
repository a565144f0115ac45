package com.callerex.gaosil.live.interfaces

import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.entity.User
import com.tencent.trtc.TRTCStatistics

/**
 * Several callbacks are fired by GslLiveSignalCallback: onRefuseApply(false) means the apply was
 * agreed, onError may carry a raw signal code, and onGetMuteChatStatus receives an inverted
 * CHAT_STATUS value but the MUTE_CHAT_STATUS value as is.
 */
interface InterfaceRoomListener {
    /**
     * 进入房间成功
     */
    fun onEnterRoom(elapsed: Long)

    /**
     * 退出房间
     */
    fun onExitRoom(@TrtcQuitRoomReason reason: Int)

    /**
     * 服务器断开
     */
    fun onConnectionLost()

    /**
     * 服务器恢复
     */
    fun onConnectionRecovery()

    /**
     * Quality values follow TRTCQuality's 0-6 scale.
     */
    fun onNetworkQuality(localQuality: GslDef.TRTCQuality, remoteQuality: ArrayList<GslDef.TRTCQuality>)

    /**
     * 调用登录房间时，出错回调
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    fun onError(errCode: Int, errMsg: String)

    /**
     * 用户离开房间
     * @param userId 用户ID
     * @param reason 离开原因，0表示正常离开，1表示短暂掉线，2表示被踢掉线
     * @param isAnchor 是否主播
     */
    fun onUserExit(userId: String, reason: Int, isAnchor: Boolean)

    /**
     * 回调当前房间的用户列表
     */
    fun onGetUserList(users: MutableList<User>?)

    /**
     * 网络中继通道的质量，可自行实现类似信号强弱提示，建议通话没有接通之前通过今天统计网络强弱即可
     * @param info 数据统计
     */
    fun onStatistics(info: TRTCStatistics)

    /**
     * 某主播开启或停止视频画面
     * @param userId 用户ID
     * @param available  true:开启，false:停止
     */
    fun onUserVideoAvailable(userId: String, available: Boolean, isAnchor: Boolean)
    /**
     * Sub-stream is the shared-screen stream played through startRemoteSubStreamView.
     */
    fun onUserSubStreamAvailable(userId: String, available: Boolean, isAnchor: Boolean)

    /**
     * 播放SDK本地录屏触发回调
     */
    fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int)

    /**
     * 播放SDK远程过来的第一个音频数据触发回调
     */
    fun onFirstAudioFrame(userId: String)

    /**
     * 禁止音频回调
     */
    fun onBanAudio(userId: String?, isMute: Boolean)

    /**
     * 禁止视频回调
     */
    fun onBanVideo(userId: String?, isMute: Boolean)

    /**
     * 断开连线回调
     */
    fun onBreakLine(userId: String)

    /**
     * 房间动态，说话的用户音频大小，房间其他人音频大小
     * @param userVolumes 远程用户
     * @param totalVolume
     */
    fun onUserVoiceVolume(userVolumes: ArrayList<GslDef.TRTCVolumeInfo>, totalVolume: Int)

    /**
     * 告警回调，暂时只用于告诉质量监控结果，出现问题之后会有告警回调
     * @param errCode 告警代码
     * @param errMsg 告警原因
     */
    fun onWarning(errCode: Int, errMsg: String)

    /**
     * 老师弹窗邀请上麦
     */
    fun onInviteLink()

    /**
     * 老师拒绝或同意连麦申请
     */
    fun onRefuseApply(isRefuse: Boolean)

    /**
     * 用户进入房间
     * @param userId 用户id
     * @param isAnchor  是否主播
     */
    fun onUserEnter(userId: String, isAnchor: Boolean)
    fun onSwitchRole(errorCode: Int,errorMsg:String)
    /**
     * Receives the raw "status" int of LIVE_START, LIVE_END and LIVE_SUSPEND signals, 0 when the
     * field is missing.
     */
    fun onClassStatus(status:Int)

    /**
     * 获取当前房间总禁言状态回调
     * @param isMute  是否禁言
     */
    fun onGetMuteChatStatus(isMute: Boolean)
    fun onUserAudioAvailable(userId: String,available:Boolean)
}
