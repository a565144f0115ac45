/*
 * Passes room events from the InterfaceRoomListener side on to the listener held by a GslLiveImp
 * instance, and posts tracking events through the shared gslBuriedPointCourie using the global
 * channelId and roleModel. Most callbacks forward first and post second, but onEnterRoom posts
 * before forwarding, and onUserEnter records the anchor and requests the user list before
 * forwarding. onStatistics also derives a coarse local network quality from packet loss and keeps
 * the last value in currentNetworkQuality, so only changes are posted. Several room-management
 * callbacks have empty bodies.
 */
package com.callerex.gaosil.live

import com.callerex.gaosil.common.GsLiveLog
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.service.live.entity.GslStatisticsTRTCLog
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType
import com.tencent.trtc.TRTCStatistics

/**
 *   直播播放器通知
 *
 *   实现： InterfaceRoomListener
 */
internal class InternalLivePlayerStateChangeListener(instance: GslLiveImp) : InterfaceRoomListener {

    /**
     * 当前网络状态
     */
    private var currentNetworkQuality = 0

    /**
     * The instance whose listener receives every forwarded callback; listener is read again on
     * each call, so a null listener skips forwarding while tracking posts still happen.
     */
    private var ins: GslLiveImp = instance

    /**
     * 离开房间
     */
    override fun onExitRoom(reason: Int) {
        ins.listener?.onExitRoom(reason)
    }

    /**
     * 切换角色
     */
    override fun onSwitchRole(errorCode: Int, errorMsg: String) {
        ins.listener?.onSwitchRole(errorCode, errorMsg)

        // The role comes from the global roleModel at callback time, not from the callback
        // arguments, so the posted value reflects whatever roleModel holds now: ANCHOR posts
        // curRole 1 and any other value posts 2.
        if (roleModel == RoleModel.ANCHOR) {
            // 打点 切换到主播
            gslBuriedPointCourie.post("native-web", "onRoleChanged", "curRole" to 1)
        } else {
            // 打点 切换到观众
            gslBuriedPointCourie.post("native-web", "onRoleChanged", "curRole" to 2)
        }
    }

    /**
     * 进入房间
     */
    override fun onEnterRoom(elapsed: Long) {
        // Only a positive elapsed counts as success; zero or negative goes to joinFail, and
        // elapsed is sent as trtcErrcode in both cases, e.g. elapsed -1 posts joinFail with
        // trtcErrcode -1.
        if (elapsed > 0) {
            // 成功
            gslBuriedPointCourie.post("native-web", "onJoin", "channelId" to channelId, "trtcErrcode" to elapsed, "type" to "TRTC")
        } else {
            // 失败
            gslBuriedPointCourie.post("native-web", "joinFail", "channelId" to channelId, "trtcErrcode" to elapsed, "type" to "TRTC")
        }

        ins.listener?.onEnterRoom(elapsed)
    }

    /**
     * 错误信息回调
     */
    override fun onError(errCode: Int, errMsg: String) {
        ins.listener?.onError(errCode, errMsg)
    }

    /**
     * 连接丢失时回调
     */
    override fun onConnectionLost() {
        ins.listener?.onConnectionLost()

        // 打点 网路中断
        gslBuriedPointCourie.post("native-web", "onConnectionStateChanged", "curState"
                to GslLiveConnectionStateType.LIVE_CONNECTION_STATE_DISCONNECTED.value())
    }

    /**
     * 连接恢复时回调
     */
    override fun onConnectionRecovery() {
        ins.listener?.onConnectionRecovery()

        // 打点 网路恢复
        gslBuriedPointCourie.post("native-web", "onConnectionStateChanged", "curState"
                to GslLiveConnectionStateType.LIVE_CONNECTION_STATE_CONNECTED.value())
    }

    /**
     * 警告信息回调，转给监听者的 onError
     */
    override fun onWarning(errCode: Int, errMsg: String) {
        // The listener cannot tell warnings from errors by method, only by the code passed along.
        ins.listener?.onError(errCode, errMsg)
    }

    /**
     * 首个音频帧回调
     */
    override fun onFirstAudioFrame(userId: String) {
        ins.listener?.onFirstAudioFrame(userId)
    }

    /**
     * 渲染首个视频数据包(I帧)回调
     */
    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
        ins.listener?.onFirstVideoFrame(userId, streamType, width, height)
    }

    /**
     * 网络质量回调
     */
    override fun onNetworkQuality(localQuality: GslDef.TRTCQuality, remoteQuality: ArrayList<GslDef.TRTCQuality>) {
        ins.listener?.onNetworkQuality(localQuality, remoteQuality)
    }

    /**
     * 用户声音的音量
     */
    override fun onUserVoiceVolume(userVolumes: ArrayList<GslDef.TRTCVolumeInfo>, totalVolume: Int) {
        ins.listener?.onUserVoiceVolume(userVolumes, totalVolume)
    }

    /**
     * 远端音频回调（静音、非静音）
     */
    override fun onUserAudioAvailable(userId: String, available: Boolean) {
        ins.listener?.onUserAudioAvailable(userId, available)
        // 打点
        gslBuriedPointCourie.post("native-web", "onRemoteAudioStateChanged", "remoteUserId"
                to userId, "channelId" to channelId, "state" to (if (available) "1" else "0"))
    }

    /**
     * 辅流可用状态回调
     */
    override fun onUserSubStreamAvailable(userId: String, available: Boolean, isAnchor: Boolean) {
        ins.listener?.onUserSubStreamAvailable(userId, available,isAnchor)
        // 打点
        gslBuriedPointCourie.post("native-web", "onRemoteSubVideoStateChanged", "channelId"
                to channelId, "remoteUserId" to userId, "state" to (if (available) "1" else "0"))

    }

    /**
     * 远端视频回调（视频关闭、视频打开）
     */
    override fun onUserVideoAvailable(userId: String, available: Boolean, isAnchor: Boolean) {
        ins.listener?.onUserVideoAvailable(userId, available, isAnchor)
        // 打点
        gslBuriedPointCourie.post("native-web", "onRemoteVideoStateChanged", "channelId"
                to channelId, "remoteUserId" to userId, "state" to (if (available) 1 else 0))
    }

    /**
     * 用户离开房间
     */
    override fun onUserExit(userId: String, reason: Int, isAnchor: Boolean) {
        ins.listener?.onUserExit(userId, reason, isAnchor)
    }

    /**
     * 用户进入房间
     */
    override fun onUserEnter(userId: String, isAnchor: Boolean) {
        GsLiveLog.e("onUserEnter_step_1")
        // anchorId is written before requestUsers and before the listener is told, so both see the
        // new anchor; non-anchor entries leave the stored anchorId unchanged.
        if (isAnchor){
            GslLiveImp.anchorId = userId
        }
        GsLiveLog.e("onUserEnter_step_2")
        if (ins == null){
            GsLiveLog.e("onUserEnter_step_2_1")
        }else{
            GsLiveLog.e("onUserEnter_step_2_2")
        }
        // The user list is requested on every entry, anchor or not.
        ins.requestUsers()
        GsLiveLog.e("onUserEnter_step_3")
        if (ins.listener == null){
            GsLiveLog.e("onUserEnter_step_3_1")
        }else{
            GsLiveLog.e("onUserEnter_step_3_2")
        }
        ins.listener?.onUserEnter(userId, isAnchor)
        GsLiveLog.e("onUserEnter_step_4")
    }

    /**
     * 禁言视频回调
     */
    override fun onBanVideo(userId: String?, isMute: Boolean) {

    }

    /**
     * 禁言音频回调
     */
    override fun onBanAudio(userId: String?, isMute: Boolean) {
    }

    /**
     * Break-line and invite-link notifications are accepted and ignored, with nothing forwarded or
     * posted.
     */
    override fun onBreakLine(userId: String) {
    }

    override fun onInviteLink() {
    }

    /**
     * 课堂状态回调
     */
    override fun onClassStatus(status: Int) {
    }

    /**
     * 是否拒绝申请回调
     */
    override fun onRefuseApply(isRefuse: Boolean) {
    }

    /**
     * 是否全员禁言回调
     */
    override fun onGetMuteChatStatus(isMute: Boolean) {
    }

    /**
     * 用户列表回调
     */
    override fun onGetUserList(users: MutableList<User>?) {
    }

    /**
     * SDK的性能统计数据回调
     */
    override fun onStatistics(trtcStatistics: TRTCStatistics) {
        // The raw statistics are forwarded before any quality estimate or tracking is done.
        ins.listener?.onStatistics(trtcStatistics)

            var lastQuality: Int
            // The quality estimate only runs when remote users are present; with an empty
            // remoteArray, currentNetworkQuality keeps its old value.
            if (trtcStatistics.remoteArray.size != 0) {
                // 根据上下行丢包率估算本地网络质量
                if (trtcStatistics.downLoss <= 0) {
                    // Any download loss gives quality 3; with no download loss, upload loss 0
                    // gives 1, 1 to 5 gives 2, and above 5 gives 3, e.g. downLoss 0 and upLoss 4
                    // gives 2.
                    lastQuality = if (trtcStatistics.upLoss == 0) {
                        1
                    } else {
                        if (trtcStatistics.upLoss <= 5) {
                            2
                        } else {
                            3
                        }
                    }
                } else {
                    lastQuality = 3
                }
                // The post only happens when the quality changes; currentNetworkQuality starts at
                // 0, which the estimate never produces, so the first estimate always posts with
                // preQuality 0.
                if (lastQuality != currentNetworkQuality) {
                    if (gslBuriedPointCourie != null) {
                        gslBuriedPointCourie
                                .post("native-web", "onLocalNetworkQualityChange", "preQuality"
                                        to currentNetworkQuality, "curState" to lastQuality)
                    }
                    currentNetworkQuality = lastQuality
                }
            }

            // The full statistics snapshot is posted on every callback, whether or not remote
            // users are present, serialized to JSON through GslStatisticsTRTCLog.
            gslBuriedPointCourie.post("liveEngine", "trtc_statistics",
                    "trtc_statistics" to json(GslStatisticsTRTCLog(trtcStatistics)))
    }
}
