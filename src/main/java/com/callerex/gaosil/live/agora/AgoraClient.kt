/*
 * Implements IRtcClient with bodies that do nothing: every call, whether room entry, preview,
 * audio and video mutes, encoder and view settings, co-host requests or role and route changes,
 * returns at once without changing any state. getEnginePlatform is the only member that returns a
 * value, a fixed name. Since no state is kept, callers may invoke the methods in any order or
 * repeatedly with the same outcome, and setListener stores nothing, so no InterfaceRoomListener
 * callback is ever made from here.
 */
package com.callerex.gaosil.live.agora

import android.content.Context
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.interfaces.IRtcClient
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration

/**
 * agora 声网服务类
 */
class AgoraClient(context: Context) : IRtcClient {
    //设置 RTC 的事件回调
    override fun setListener(listener: InterfaceRoomListener) {

    }

    //进入直播间
    override fun enterRoom(
        sdkAppId: String,
        userId: String,
        userToken: String,
        roomId: Int,
        expire: Long,
        sdkServerAdd: String
    ) {

    }

    //退出直播间
    override fun exitRoom() {

    }

    /**
     * No resources are held, so calling this before exitRoom, after it, or twice has no effect.
     */
    override fun destory() {

    }

    //开启本地预览
    override fun startLocalPreview(frontCamera: Boolean, view: IRtcVideoView?) {

    }

    //停止本地预览
    override fun stopLocalPreview() {

    }

    //开启本地音频的采集和发布
    override fun startLocalAudio() {

    }

    //关闭本地音频的采集和发布
    override fun stopLocalAudio() {

    }

    //静音本地音频的采集和发布
    override fun muteLocalAudio(mute: Boolean) {

    }

    //暂停（恢复）本地视频的发布
    override fun muteLocalVideo(mute: Boolean) {

    }

    //切换前后摄像头
    override fun switchCamera() {

    }

    //设置音频设置相关参数,当前支持codec设置为2(Low latency with packet loss concealment)或者3(Low latency with high quality)。
    override fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration) {

    }

    //设置视频设置相关参数
    override fun setVideoEncoderParam(params: VideoEncoderParam) {}

    //设置网络质量控制
    override fun setNetworkQosParam(preference: Int) {

    }

    /**
     * Both userId and view are ignored, so no remote picture is bound to the view.
     */
    override fun startRemoteView(userId: String, view: IRtcVideoView) {

    }

    /**
     * Behaves like startRemoteView for the sub stream; nothing is rendered.
     */
    override fun startRemoteSubStreamView(userId: String, view: IRtcVideoView) {

    }

    //禁止（允许）显示主播画面
    override fun muteRemoteVideo(userId: String, mute: Boolean) {

    }

    //禁用（启用）音频播放
    override fun muteRemoteAudio(userId: String, mute: Boolean) {

    }

    //停止（唤醒）指定成员视频
    override fun stopRemoteView(userId: String) {

    }

    //停止（唤醒）指定成员辅流（分享屏幕）
    override fun stopRemoteSubStreamView(userId: String) {

    }

    //设置视频的编码旋转模式
    override fun setVideoEncoderRotation(mode: Int) {

    }

    //开启/关闭视频的重力感应效果
    override fun setGSensorMode(sensorMode: Int) {

    }

    //设置视频编码镜像
    override fun setVideoEncoderMirror(isMirror: Boolean) {

    }

    //设置本地渲染的填充模式
    override fun setLocalViewFillMode(mode: Int) {

    }

    //设置本地渲染的顺时针旋转角度
    override fun setLocalViewRotation(rotation: Int) {

    }

    //设置预览画面是否镜像
    override fun setLocalViewMirror(mode: Int) {

    }

    //设置远端画面的填充模式
    override fun setRemoteViewFillMode(userId: String, mode: Int) {

    }

    //设置远端辅流画面的填充模式
    override fun setRemoteSubStreamViewFillMode(userId: String, mode: Int) {

    }

    //设置远端画面的顺时针旋转角度
    override fun setRemoteViewRotation(userId: String, rotation: Int) {

    }

    //连麦相关
    override fun applyConnectToAnchor() {

    }

    /**
     * Like applyConnectToAnchor, agreeing or refusing keeps no record, so these calls cannot
     * conflict with each other or be checked against an earlier request.
     */
    override fun agreeConnectToAnchor() {

    }

    override fun refuseConnectToAnchor() {

    }

    //切换用户/主播角色
    override fun switchRole(role: Int) {

    }

    //设置音频路由
    override fun setAudioRoute(audioRoute: Int) {

    }

    //音质（网络质量控制）
    override fun setVideoQosParam() {

    }

    //获取rtc 引擎名称
    override fun getEnginePlatform(): String {
        // Constant result, the same whatever methods were called before.
        return "ARTC"
    }
}
