/*
 * Lower-level engine contract that a GslLive implementation can drive. Unlike GslLive, it takes a
 * numeric room id, an expiry and a server address when entering. It exposes roles and view modes
 * as raw Ints, with no annotation except on setNetworkQosParam. Events come back through the
 * InterfaceRoomListener passed to setListener, the same listener type GslLive uses.
 * getEnginePlatform returns a name that lets callers tell which engine backs the client.
 */
package com.callerex.gaosil.live.interfaces

import com.callerex.gaosil.live.QosPreference
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration

interface IRtcClient {
    /**
     *
     * @param frontFacing 前/后摄像头
     * @param videoView 本地画面
     */
    fun startLocalPreview(frontFacing: Boolean, videoView: IRtcVideoView?)

    /**
     * 关闭本地预览和摄像头
     */
    fun stopLocalPreview()

    fun switchCamera()

    /**
     * expire and sdkServerAdd have no counterpart in GslLive.enterRoom, so the caller must work
     * them out before calling.
     */
    fun enterRoom(
        sdkAppId: String,
        userId: String,
        userToken: String,
        roomId: Int,
        expire:Long,
        sdkServerAdd: String
    )

    fun exitRoom()

    fun muteLocalAudio(mute: Boolean)

    fun muteLocalVideo(mute: Boolean)

    /**
     * 不订阅该用户的视频数据
     * @param userId 播放该用户ID的视频
     * @param mute true:停止该用户的视频
     */
    fun muteRemoteVideo(userId: String, mute: Boolean)

    /**
     * 不播放该用户的音频数据
     * @param userId 播放该用户ID的音频
     * @param mute true:停止该用户的音频
     */
    fun muteRemoteAudio(userId: String, mute: Boolean)

    /**
     * @param audioRoute 音频路由：扬声器或听筒
     */
    fun setAudioRoute(audioRoute: Int)

    /**
     * 设置回调监听
     */
    fun setListener( listener: InterfaceRoomListener)

    fun destory()


    fun startLocalAudio()

    fun stopLocalAudio()

    /**
     * Takes an Int role, whereas GslDef.Role and User use strings. Any mapping between the two is
     * left to the caller.
     */
    fun switchRole(role: Int)

    /**
     * These three calls are the engine side of the link flow that GslLive exposes as applyLink and
     * refuseInviteLink.
     */
    fun applyConnectToAnchor()

    fun agreeConnectToAnchor()

    fun refuseConnectToAnchor()

    /**
     * 开始播放远端视频画面
     * @param userId
     * @param view
     */
    fun startRemoteView(userId: String, view: IRtcVideoView)

    fun stopRemoteView(userId: String)


    /**
     * 开始播放实时共享屏幕
     * @param userId
     * @param view
     */
    fun startRemoteSubStreamView(userId: String, view: IRtcVideoView)

    fun stopRemoteSubStreamView(userId: String)


    fun setGSensorMode(sensorMode: Int)

    /**
     * 视频参数设置
     * @param params 视频参数
     */
    fun setVideoEncoderParam(params: VideoEncoderParam)

    /**
     * Takes no parameters, unlike setNetworkQosParam, so any QoS values it uses come from the
     * implementation.
     */
    fun setVideoQosParam()

    /**
     * Carries no default here, so callers going through this interface must always pass a
     * preference.
     */
    fun setNetworkQosParam(@QosPreference preference: Int)

    fun setVideoEncoderMirror(isMirror: Boolean)

    fun setVideoEncoderRotation(rotation: Int)

    fun setLocalViewMirror(mode: Int)

    fun setRemoteViewRotation(userId: String, rotation: Int)

    fun setLocalViewRotation(rotation: Int)

    fun setLocalViewFillMode(mode: Int)

    fun setRemoteViewFillMode(userId: String, mode: Int)

    fun setRemoteSubStreamViewFillMode(userId: String, mode: Int)

    fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration)

    fun getEnginePlatform(): String
}
