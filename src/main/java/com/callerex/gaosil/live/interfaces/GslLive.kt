/*
 * Abstract facade for a live classroom session. It covers entering a room through a
 * GslSignalCenter, local capture and preview, rendering remote main and sub streams, encoder and
 * view settings, and the link-with-teacher flow (applyLink, cancelApplyLink, refuseInviteLink,
 * connectAnchor, disLink). Events go out through the InterfaceRoomListener given to setListener.
 * The signal callback reaches the listener only through null-safe calls, so events that arrive
 * before a listener is set are dropped. The accessors at the end expose the session's view of who
 * is in the room and of the local mute state.
 */
package com.callerex.gaosil.live.interfaces

import com.callerex.gaosil.live.AudioRoute
import com.callerex.gaosil.live.MirrorType
import com.callerex.gaosil.live.QosPreference
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.ViewFillModel
import com.callerex.gaosil.live.ViewRotation
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import org.json.JSONException

abstract class GslLive {

    /**
     * liveId is a String here, but IRtcClient.enterRoom takes an Int roomId plus an expiry and a
     * server address. An implementation has to supply those values itself.
     */
    abstract fun enterRoom(
        signal: GslSignalCenter,
        appId: String,
        userId: String,
        userToken: String,
        liveId: String
    )

    abstract fun setListener(interfaceRoomListener: InterfaceRoomListener?)

    abstract fun exitOnlyRoom()

    abstract fun destroy()

    // 获取视频传输surfaceView
    abstract fun startRemoteView(userId: String, view: IRtcVideoView)

    abstract fun stopRemoteView(userId: String)

    abstract fun startRemoteSubStreamView(userId: String, view: IRtcVideoView)

    abstract fun stopRemoteSubStreamView(userId: String)

    abstract fun setAudioRoute(@AudioRoute route: Int)

    /**
     * In Kotlin, overriding functions inherit this default of 1 and cannot declare their own. A
     * call through this base type without an argument always sends 1.
     */
    abstract fun setNetworkQosParam(@QosPreference preference: Int = 1)

    abstract fun setLocalViewMirror(@MirrorType type: Int)

    abstract fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration)

    /**
     * The default creates a fresh VideoEncoderParam on each call that omits the argument.
     */
    abstract fun setVideoEncoderParam(params: VideoEncoderParam = VideoEncoderParam())

    abstract fun setVideoEncoderMirror(isMirror: Boolean)

    abstract fun setVideoEncoderRotation(@ViewRotation rotation: Int)

    abstract fun setLocalViewRotation(@ViewRotation rotation: Int)

    abstract fun setRemoteViewRotation(userId: String, @ViewRotation rotation: Int)

    abstract fun setLocalViewFillMode(@ViewFillModel mode: Int)

    abstract fun setRemoteViewFillMode(userId: String, @ViewFillModel mode: Int)

    abstract fun setRemoteSubStreamViewFillMode(userId: String, @ViewFillModel mode: Int)

    // 显示视频通话画面
    abstract fun startLocalPreview(frontCamera: Boolean, view: IRtcVideoView)

    // 关闭视频通话画面
    abstract fun stopLocalPreview()

    // 切换前后摄像头
    abstract fun switchCamera()

    // 闭麦关麦音频
    abstract fun muteLocalAudio(mute: Boolean)

    // 开启音频上行
    abstract fun startLocalAudio()

    // 关闭音频上行
    abstract fun stopLocalAudio()

    // 不上传视频
    abstract fun muteLocalVideo(mute: Boolean)

    /**
     * This overload adds a flag that controls whether the change is also sent as a signal. The
     * single-argument form leaves that choice to the implementation.
     */
    abstract fun muteLocalVideo(mute: Boolean, isSignalSend: Boolean)

    // 静音其他音频
    abstract fun muteRemoteAudio(userId: String, mute: Boolean)

    // 不接收远端视频
    abstract fun muteRemoteVideoStream(userId: String, mute: Boolean)

    abstract fun applyLink()

    abstract fun cancelApplyLink()

    @Throws(JSONException::class)
    abstract fun refuseInviteLink(isRefuse: Boolean, view: IRtcVideoView?)

    abstract fun connectAnchor(mSurfaceView: IRtcVideoView)

    abstract fun disLink()

    abstract fun exitRoom()

    /**
     * Takes a nullable id. The signal callback uses it to decide whether a signal's user id refers
     * to the local user.
     */
    abstract fun isSelf(userId: String?): Boolean

    /**
     * Nullable because the signal callback assigns the current user only when a received user list
     * contains an entry matching isSelf.
     */
    abstract fun getCurrentUser(): User?
    abstract fun getAnchor(): String
    /**
     * Null until the first user list arrives.
     */
    abstract fun getUsers(): ArrayList<User>?
    abstract fun getSelf(): String

    /**
     * These report the local mute state as the implementation tracks it. They are not tied to the
     * ban flags in User.
     */
    abstract fun isLocalAudioMute(): Boolean
    abstract fun isLocalVideoMute(): Boolean
}
