/*
 * Maps the app's IRtcClient interface onto the TRTC SDK. A single process-wide TencentClient wraps
 * the shared TRTCCloudImpl and passes each command on to it, while an inner TRTCCloudListener
 * turns SDK callbacks into InterfaceRoomListener calls. User ids are translated in both
 * directions: commands pass ids through GslLiveImp.getId before they reach the SDK, and callbacks
 * pass SDK ids through GslLiveImp.putId before they reach the listener. Callers get the object
 * from getInstance, register a listener with setListener, then call enterRoom; callbacks that
 * arrive before setListener are dropped. After destory, SDK calls on this object do nothing until
 * getInstance builds a new one.
 */
package com.callerex.gaosil.live.tencent

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.callerex.gaosil.common.GsLiveLog
import com.callerex.gaosil.live.CacheUtil
import com.callerex.gaosil.live.GslLiveImp
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.interfaces.IRtcClient
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import com.callerex.gsl.service.live.enums.GslLiveAudioMode
import com.tencent.liteav.trtc.impl.TRTCCloudImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

/**
 * The constructor is private, so objects come only from getInstance; the context is used only by
 * init to get the SDK's shared instance.
 */
class TencentClient private constructor(context: Context) : IRtcClient {

    /**
     * This field is null only after destory, and every method reaches it with ?., so calls made
     * after that point do nothing without failing.
     */
    private var client: TRTCCloudImpl? = null
    /**
     * This is the only receiver of forwarded events; each setListener call replaces the previous
     * one, and while it is null all events are dropped.
     */
    private var mListener: InterfaceRoomListener? = null

    companion object {
        /**
         * The object shared by every getInstance caller; destory sets it back to null.
         */
        var instance: TencentClient? = null

        /**
         * The instance is created on the first call. Later calls ignore their context argument and
         * return the existing object until destory clears it.
         */
        fun getInstance(context: Context):TencentClient{
            if (instance == null) {
                instance = TencentClient(context)
            }
            return instance!!
        }
    }

    /**
     * This runs once per TencentClient. It registers a listener that holds this object, so
     * callbacks can reach mListener, and it turns on volume evaluation, which is what makes
     * onUserVoiceVolume fire; the value 300 is passed to the SDK unchanged.
     */
    init {
        // 初始化音视频通道
        client = TRTCCloudImpl.sharedInstance(context) as TRTCCloudImpl
        client?.let {
            //事件监听
            it.setListener(InternalTRTCCloudListener(this))
            //启动音量大小提示
            it.enableAudioVolumeEvaluation(300)
        }

    }

    override fun setListener(listener: InterfaceRoomListener) {
        this.mListener = listener
    }

    /**
     * sdkAppId must parse as an Int; otherwise toInt throws NumberFormatException before the SDK
     * is called. The room is always joined in the audience role, and the result comes back later
     * through onEnterRoom.
     */
    override fun enterRoom(sdkAppId: String, userId: String, userToken: String, roomId: Int, expire: Long, sdkServerAdd: String) {
        val sdkAppIdInt = sdkAppId.toInt()
        val params = TRTCCloudDef.TRTCParams(sdkAppIdInt, userId, userToken, roomId, "", "")
        params.role = TRTCCloudDef.TRTCRoleAudience
        //进房  进房结果事件onEnterRoom
        client?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    override fun applyConnectToAnchor() {
        //观看端发起连麦通信
    }

    override fun agreeConnectToAnchor() {
        //主播端同意与观看端之间的连麦
    }

    override fun refuseConnectToAnchor() {
        //主播端拒绝与观看端进行连麦
    }

    override fun exitRoom() {
        //退房
        client?.exitRoom()
    }

    /**
     * The steps run in this order: destroy the SDK object, detach its listener, drop the field,
     * release the SDK's shared instance, then clear the singleton. The next getInstance then
     * builds a new client and registers a new internal listener, but the old mListener is not
     * carried over, so setListener must be called again.
     */
    override fun destory() {
        //注销
        client?.destroy()
        client?.setListener(null)
        client = null
        TRTCCloud.destroySharedInstance()
        instance = null
    }

    override fun getEnginePlatform(): String {
        //获取视频引擎平台
        return "TRTC"
    }

    /**
     * The view must be a non-null ViewGroup or the cast throws. Each call creates a new
     * TXCloudVideoView, and removeAllViews throws out whatever the container held before,
     * including an earlier preview.
     */
    override fun startLocalPreview(frontCamera: Boolean, view: IRtcVideoView?) {
        //启动本地视频预览
        val parent = view as ViewGroup
        val videoView = TXCloudVideoView(parent.context)
        client?.startLocalPreview(frontCamera, videoView)
        parent.removeAllViews()
        parent.addView(videoView)
    }

    override fun stopLocalPreview() {
        //停止本地视频预览
        client?.stopLocalPreview()
    }

    override fun setLocalViewFillMode(mode: Int) {
        //设置本地画面的填充模式
        client?.setLocalViewFillMode(mode)
    }

    override fun setLocalViewRotation(rotation: Int) {
        //设置本地渲染画面顺时针旋转角度
        client?.setLocalViewRotation(rotation)
    }

    override fun setLocalViewMirror(mode: Int) {
        //设置本地渲染画面的镜像模式
        client?.setLocalViewMirror(mode)
    }

    override fun setVideoEncoderMirror(isMirror: Boolean) {
        // 设置视频编码器编码出的图像镜像模式
        client?.setVideoEncoderMirror(isMirror)
    }

    override fun setVideoEncoderRotation(mode: Int) {
        //设置视频编码器输出的图像旋转角度
        client?.setVideoEncoderRotation(mode)
    }

    override fun muteLocalVideo(mute: Boolean) {
        //暂停/恢复 发布本地视频流
        client?.muteLocalVideo(mute)
    }

    /**
     * Only startLocalAudio reads this, so setAudioEncoderConfiguration has no effect on audio that
     * has already started.
     */
    private var audioConfig : GslAudioEncoderConfiguration ? = null
    /**
     * The quality is chosen from audioConfig. For example, a config with audioMode MUSIC starts
     * audio at TRTC_AUDIO_QUALITY_MUSIC, while a null config keeps the default quality.
     */
    override fun startLocalAudio() {
        //启动本地音频的采集和发布，默认质量
        var audioQ = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT
        audioConfig?.let {
            when(it.audioMode){
                GslLiveAudioMode.SPEECH -> audioQ = TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH
                GslLiveAudioMode.MUSIC -> audioQ = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
                GslLiveAudioMode.DEFAULT -> audioQ = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT
            }
        }
        client?.startLocalAudio(audioQ)
    }

    override fun stopLocalAudio() {
        //停止本地音频的采集和发布
        client?.stopLocalAudio()
    }

    override fun muteLocalAudio(mute: Boolean) {
        //暂停/恢复推送本地音频流
        client?.muteLocalAudio(mute)
    }

    /**
     * This follows the same pattern as startLocalPreview: a new child view replaces the
     * container's contents, and the app-side userId is translated with getId before the SDK sees
     * it.
     */
    override fun startRemoteView(userId: String, view: IRtcVideoView) {
        //启动对远端页面的渲染
        val parent = view as ViewGroup
        val videoView = TXCloudVideoView(parent.context)
        val userIdCach = GslLiveImp.getId(userId)
        client?.startRemoteView(userIdCach, videoView)
        parent.removeAllViews()
        parent.addView(videoView)
    }

    override fun setRemoteViewFillMode(userId: String, mode: Int) {
        //设置远端画面的填充模式
        val userIdCach = GslLiveImp.getId(userId)
        client?.setRemoteViewFillMode(userIdCach, mode)
    }

    override fun setRemoteViewRotation(userId: String, rotation: Int) {
        //设置远端图像的顺时针旋转角度
        val userIdCach = GslLiveImp.getId(userId)
        client?.setRemoteViewRotation(userIdCach, rotation)
    }

    override fun stopRemoteView(userId: String) {
        //停止接收指定的远端视频流
        val userIdCach = GslLiveImp.getId(userId)
        client?.stopRemoteView(userIdCach)
    }

    /**
     * Unlike startRemoteView, no child view is created here; the passed view itself must be a
     * TXCloudVideoView, and it is rendered into directly.
     */
    override fun startRemoteSubStreamView(userId: String, view: IRtcVideoView) {
        //启动远端辅流画面的渲染
        val userIdCach = GslLiveImp.getId(userId)
        val parent = view as TXCloudVideoView
        client?.startRemoteSubStreamView(userIdCach, parent)
    }

    override fun setRemoteSubStreamViewFillMode(userId: String, mode: Int) {
        val userIdCach = GslLiveImp.getId(userId)
        client?.setRemoteSubStreamViewFillMode(userIdCach, mode)
    }

    override fun stopRemoteSubStreamView(userId: String) {
        //停止接收指定的远端辅流画面
        val userIdCach = GslLiveImp.getId(userId)
        client?.stopRemoteSubStreamView(userIdCach)
    }

    override fun muteRemoteVideo(userId: String, mute: Boolean) {
        //暂停/恢复拉取对应userId的远端视频流
        val userIdCach = GslLiveImp.getId(userId)
        GsLiveLog.e("version= ${System.getProperty("java.version")}     model=${System.getProperty("sun.arch.data.model")}")
        client?.muteRemoteVideoStream(userIdCach, mute)
    }

    override fun muteRemoteAudio(userId: String, mute: Boolean) {
        //暂停/恢复 拉某一路远端的音频流
        val userIdCach = GslLiveImp.getId(userId)
        client?.muteRemoteAudio(userIdCach, mute)
    }

    /**
     * Values are copied field by field into a new SDK parameter object; the app's miniBr becomes
     * the SDK's minVideoBitrate.
     */
    override fun setVideoEncoderParam(params: VideoEncoderParam) {
        //设置视频编码参数
        val param = TRTCCloudDef.TRTCVideoEncParam()
        param.videoResolution = params.videoResolution
        param.videoResolutionMode = params.videoResolutionMode
        param.videoBitrate = params.videoBitrate
        param.videoFps = params.videoFps
        param.minVideoBitrate = params.miniBr
        client?.setVideoEncoderParam(param)
    }

    override fun setVideoQosParam() {

    }

    /**
     * This only stores the configuration. It must be called before startLocalAudio to change the
     * audio quality chosen there.
     */
    override fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration) {
        //设置音频编码参数
        this.audioConfig = params
    }

    /**
     * The caller's preference is passed through unchanged; only the control mode is fixed.
     */
    override fun setNetworkQosParam(preference: Int) {
        //设置网络流控相关参数，流控模式交由服务端控制
        val param = TRTCCloudDef.TRTCNetworkQosParam()
        param.controlMode = 1
        param.preference = preference
        client?.setNetworkQosParam(param)
    }

    override fun switchCamera() {
        //切换摄像头
        client?.switchCamera()
    }

    override fun setGSensorMode(sensorMode: Int) {
        //设置重力感应模式
        client?.setGSensorMode(sensorMode)
    }

    override fun setAudioRoute(audioRoute: Int) {
        // 设置音频路由
        client?.setAudioRoute(audioRoute)
    }

    override fun switchRole(role: Int) {
        //切换角色
        client?.switchRole(role)
    }

    /**
     * Every callback forwards through reference.mListener with ?., so events are logged where
     * logging exists and are then lost if no listener is set.
     */
    private class InternalTRTCCloudListener(private val reference: TencentClient) : TRTCCloudListener(){
        /**
         * These caches supply the entry objects used in onUserVoiceVolume; they are reset on every
         * callback.
         */
        private val cacheVolume = CacheUtil<GslDef.TRTCVolumeInfo>()
        private val cacheQuality = CacheUtil<GslDef.TRTCQuality>()

        /**
         * These lists are created once and reused for every callback rather than allocated per
         * event.
         */
        private val cacheVolumeList = ArrayList<GslDef.TRTCVolumeInfo>()
        private val cacheQualityList = ArrayList<GslDef.TRTCQuality>()

        /**
         * All SDK errors reach the listener under the single code -5000, with the SDK code
         * appended to the message: errMsg "x" with errCode 7 becomes "x_7".
         */
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
            GsLiveLog.e("onTrtcError ==  " + "errCode=" + errCode + "  errMsg=" + errMsg)
            reference?.apply {
                mListener?.onError(-5000,"${errMsg}_$errCode")
            }
        }

        /**
         * Warnings 1101 and 2105 get an extra info log. Every warning is then forwarded, and a
         * null message is sent as an empty string.
         */
        override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
            GsLiveLog.w("onWarning== p0=" + warningCode + "   p1="+ warningMsg + "  extra==" + extraInfo)
            super.onWarning(warningCode, warningMsg, extraInfo)
            if (warningCode == 1101) {
                GsLiveLog.i("上行受阻，太小")
            }

            if (warningCode == 2105) {
                GsLiveLog.i("开始卡顿了 ")
            }
            reference?.apply {
                mListener?.onWarning(warningCode, warningMsg?:"")
            }
        }

        /**
         * 收到远端用户的首帧音频
         */
        override fun onFirstAudioFrame(userId: String) {
            // putId is applied to the SDK id here, so the listener receives the translated id just
            // as with the other user events.
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onFirstAudioFrame ==  userId=$userIdCach")
            reference?.apply {
                mListener?.onFirstAudioFrame(userIdCach)
            }
        }

        /**
         * A null userId skips putId and is forwarded as null; a non-null one is translated first.
         */
        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            if (userId != null) {
                val userIdCach = GslLiveImp.putId(userId)
                GsLiveLog.i("onFirstVideoFrame ==  userId=$userIdCach  streamType=$streamType  width=$width  height=$height")
                reference?.apply {
                    mListener?.onFirstVideoFrame(userIdCach, streamType, width, height)
                }
            } else {
                reference?.apply {
                    mListener?.onFirstVideoFrame(null, streamType, width, height)
                }
            }
        }

        /**
         * SDK quality objects are copied into GslDef.TRTCQuality. A new list is built on every
         * call, so the listener may keep it.
         */
        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>) {
            val gslLocal = GslDef.TRTCQuality()
            gslLocal.userId = localQuality.userId
            gslLocal.quality = localQuality.quality
            val gslRemoteList = remoteQuality.map {
                val gslRemote = GslDef.TRTCQuality()
                gslRemote.userId = it.userId
                gslRemote.quality = it.quality
                gslRemote
            }
            reference?.apply {
                mListener?.onNetworkQuality(gslLocal, ArrayList(gslRemoteList))
            }
        }

        /**
         * cacheVolumeList is cleared and refilled on each callback, and the same list object is
         * handed to the listener every time. A listener that keeps it past the call will see its
         * contents replaced by the next callback unless it copies them.
         */
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            cacheVolume.reset()
            cacheVolumeList.clear()
            userVolumes.forEach {
                // The string template turns a null SDK userId into the text "null" before putId
                // sees it.
                val userIdCach = GslLiveImp.putId("${it.userId}")
                val volumeTemp = cacheVolume.getEntity(GslDef.TRTCVolumeInfo::class.java)
                volumeTemp.userId = userIdCach
                volumeTemp.volume = it.volume
                cacheVolumeList.add(volumeTemp)
            }
            reference?.apply {
                mListener?.onUserVoiceVolume(cacheVolumeList, totalVolume)
            }
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onUserAudioAvailable ==  userId=$userIdCach  available=$available")
            reference?.apply {
                mListener?.onUserAudioAvailable(userIdCach,available)
            }
        }

        override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onUserSubStreamAvailable ==  userId=$userIdCach  available=$available")
            reference?.apply {
                // isAnchor receives the raw SDK userId, while the listener receives the translated
                // id.
                mListener?.onUserSubStreamAvailable(userIdCach,available, GslLiveImp.isAnchor(userId))
            }
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onUserVideoAvailable ==  userId=$userIdCach  available=$available")
            reference?.apply {
                mListener?.onUserVideoAvailable(userIdCach, available, GslLiveImp.isAnchor(userId))
            }
        }

        override fun onUserExit(userId: String, reason: Int) {
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onUserExit ==  userId=$userId id=$userIdCach  reason=$reason")
            reference?.apply {
                // As in the other user events, the anchor check uses the untranslated SDK id.
                mListener?.onUserExit(userIdCach,reason,GslLiveImp.isAnchor(userId))
            }
        }

        override fun onUserEnter(userId: String) {
            val userIdCach = GslLiveImp.putId(userId)
            GsLiveLog.i("onUserEnter ==  userId=$userId$userIdCach")
            reference?.apply {
                mListener?.onUserEnter(userIdCach, GslLiveImp.isAnchor(userId))
            }
        }

        override fun onExitRoom(reason: Int) {
            GsLiveLog.i("onExitRoom ==  reason=$reason")
            reference?.apply {
                mListener?.onExitRoom(reason)
            }
        }

        override fun onEnterRoom(elapsed: Long) {
            GsLiveLog.i("onEnterRoom ==  elapsed=$elapsed  ")
            reference?.apply {
                mListener?.onEnterRoom(elapsed)
            }
        }

        override fun onConnectionLost() {
            GsLiveLog.d("onConnectionLost ==  断开连接")
            reference?.apply {
                mListener?.onConnectionLost()
            }
        }

        /**
         * This event is only logged; the listener has no reconnect-attempt callback, so it only
         * learns of onConnectionLost and onConnectionRecovery.
         */
        override fun onTryToReconnect() {
            super.onTryToReconnect()
            GsLiveLog.d("尝试重新连接")
        }

        override fun onConnectionRecovery() {
            super.onConnectionRecovery()
            GsLiveLog.d("连接恢复")
            reference?.apply {
                mListener?.onConnectionRecovery()
            }
        }

        override fun onSwitchRole(errCode: Int, errMsg: String?) {
            super.onSwitchRole(errCode, errMsg)
            GsLiveLog.d("切换角色")
            reference?.apply {
                // The string template turns a null errMsg into the text "null" rather than an
                // empty string, which differs from onWarning.
                mListener?.onSwitchRole(errCode, "$errMsg")
            }
        }

        /**
         * Only non-null statistics are forwarded, and they are passed as the SDK's own
         * TRTCStatistics type, not converted to a GslDef type.
         */
        override fun onStatistics(statistics: TRTCStatistics?) {
            super.onStatistics(statistics)
            statistics?.let {
                reference?.mListener?.onStatistics(it)
            }
        }
    }
}
