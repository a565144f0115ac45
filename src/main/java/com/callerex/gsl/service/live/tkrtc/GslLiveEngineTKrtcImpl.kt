/*
 * Puts the GslLiveBaseEngine operations onto the TKRoomManager singleton. Joining fills a
 * RoomParams from the join parameters. Role and mute changes become publish and unPublish calls.
 * Each view setup binds a SurfaceViewRenderer to a local, remote main or remote screen stream.
 * Three collections hold shared state: mRenderViewMap holds bound views by transformed id,
 * mPlayIdMap holds the raw ids needed to stop playback later, and mEglBaseList holds every EglBase
 * created for a view so destroy can release it. Construction, through getInstance, initialises
 * TKRoomManager and registers the room and media frame observers. destroy tears all of that down
 * and clears the singleton, so the next getInstance starts over.
 */
package com.callerex.gsl.service.live.tkrtc

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.callerex.gsl.GslSDK
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.service.live.GslLiveBaseEngine
import com.callerex.gsl.service.live.entity.GSLAudioFrame
import com.callerex.gsl.service.live.entity.GsLiveSnapshot
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import com.callerex.gsl.service.live.entity.GslLiveInitParam
import com.callerex.gsl.service.live.entity.GslLiveJoinParam
import com.callerex.gsl.service.live.entity.GslLiveNetworkConfiguration
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration
import com.callerex.gsl.service.live.enums.GSlLiveVideoStramType
import com.callerex.gsl.service.live.enums.GslLiveEngineType
import com.callerex.gsl.service.live.enums.GslLiveProfileType
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveVideoMirrorModeType
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import com.callerex.gsl.service.live.interfaces.GSLAudioFrameListener
import com.callerex.gsl.service.live.interfaces.GsLiveSnapshotCallBack
import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler
import com.velmeren.media.entity.TKAudioFrame
import com.velmeren.room.TKMediaFrameObserver
import com.velmeren.room.TKRoomManager
import com.velmeren.room.entity.RoomParams
import com.velmeren.room.entity.TKVideoMirrorMode
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE

import org.tkwebrtc.EglBase
import org.tkwebrtc.RendererCommon
import org.tkwebrtc.SurfaceViewRenderer
import org.tkwebrtc.VideoFrame

/**
 * The private constructor means instances come only from getInstance, and the init block at the
 * end runs once per instance.
 */
class GslLiveEngineTKrtcImpl private constructor(
    private val initParam: GslLiveInitParam
) : GslLiveBaseEngine(initParam.context) {

    /**
     * Set by registerAudioFrameListener and read in onCaptureAudioFrame; while it is null,
     * captured frames are not converted at all.
     */
    private var audioFrameListener: GSLAudioFrameListener? = null
    /**
     * Public because TkRoomObserver reads it on every event it forwards, so replacing it through
     * registerEventHandler affects all later callbacks.
     */
    var mEventHandler: IGslLiveEngineEventHandler? = null
    /**
     * Written just after joinRoom returns and read by TkRoomObserver.onRoomJoined to compute the
     * join duration, e.g. set at 10000 and joined at 10420 gives 420 ms.
     */
    var mStartJoinTime: Long = 0
    // 本地流画面渲染模式
    private var mLocalViewRenderMode = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
    // 远端主流画面渲染模式
    private var mRemoteViewRenderMode = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
    // 远端辅流画面渲染模式
    private var mSubViewRenderMode = RendererCommon.ScalingType.SCALE_ASPECT_FIT
    // 存储所有 RenderView 对象
    private val mRenderViewMap = mutableMapOf<String, SurfaceViewRenderer>()
    // Raw user ids used for playback, keyed like mRenderViewMap
    private val mPlayIdMap = mutableMapOf<String, String>()
    // EglBase objects created for render views
    private val mEglBaseList = mutableListOf<EglBase>()

    companion object {
        // Volatile so the unsynchronised first null check in getInstance sees an instance
        // published by another thread, and sees the null written by destroy.
        @Volatile
        private var instance: GslLiveEngineTKrtcImpl? = null

        // initParam is used only when no instance exists; later calls ignore it and return the
        // existing engine until destroy resets instance.
        fun getInstance(initParam: GslLiveInitParam): GslLiveEngineTKrtcImpl {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = GslLiveEngineTKrtcImpl(initParam)
                    }
                }
            }
            return instance!!
        }
    }

    override fun getEngineType(): String {
        return GslLiveEngineType.TKRTC.name
    }

    override fun registerAudioFrameListener(gslAudioFrameListener: GSLAudioFrameListener?) {
        this.audioFrameListener = gslAudioFrameListener
    }

    /**
     * The audience role stops publishing both video and audio, and the broadcaster role starts
     * both; a null role changes nothing.
     */
    override fun setRole(role: GslLiveRoleType?) {
        when (role) {
            GslLiveRoleType.LIVE_ROLE_AUDIENCE -> {
                postPointBySwitchRole("audience")
                TKRoomManager.getInstance().unPublishVideo()
                TKRoomManager.getInstance().unPublishAudio()
            }
            GslLiveRoleType.LIVE_ROLE_BROADCASTER -> {
                postPointBySwitchRole("anchor")
                TKRoomManager.getInstance().publishVideo()
                TKRoomManager.getInstance().publishAudio()
            }
            else -> {}
        }
    }


    override fun setLiveProfile(liveProfile: GslLiveProfileType?) {
        // 未实现
    }

    override fun setNetworkConfiguration(networkConfiguration: GslLiveNetworkConfiguration?) {
        // 未实现
    }

    /**
     * Only the mirror mode is read from the configuration. A null configuration or an unlisted
     * mode leaves mirroring unchanged, but the point is still posted, with null params in the null
     * case.
     */
    override fun setVideoEncoderConfiguration(videoEncoderConfiguration: GslVideoEncoderConfiguration?) {
        when (videoEncoderConfiguration?.mirrorModeType) {
            GslLiveVideoMirrorModeType.LIVE_VIDEO_MIRROR_MODE_AUTO -> TKRoomManager.getInstance().setLocalVideoMirrorMode(TKVideoMirrorMode.TKVideoMirrorModeAuto)
            GslLiveVideoMirrorModeType.LIVE_VIDEO_MIRROR_MODE_ENABLED -> TKRoomManager.getInstance().setLocalVideoMirrorMode(TKVideoMirrorMode.TKVideoMirrorModeEnable)
            GslLiveVideoMirrorModeType.LIVE_VIDEO_MIRROR_MODE_DISABLED -> TKRoomManager.getInstance().setLocalVideoMirrorMode(TKVideoMirrorMode.TKVideoMirrorModeDisabled)
            else -> {}
        }
        postPointByOther(
            "setVideoEncoderConfiguration",
            "params" to videoEncoderConfiguration?.json()
        )
    }

    override fun setAudioEncoderConfiguration(audioEncoderConfiguration: GslAudioEncoderConfiguration?) {
        // 未实现
    }

    override fun registerEventHandler(handler: IGslLiveEngineEventHandler?) {
        mEventHandler = handler
    }

    /**
     * A null param returns from join itself, because the return sits inside the inline runCatching
     * lambda, so the version log is skipped too. Any exception thrown while building or joining is
     * posted as error -1, with a fallback text when it has no message.
     */
    override fun join(param: GslLiveJoinParam?) {
        runCatching {
            param ?: return
            this.channelId = param.serial
            val roomParams = RoomParams();
            roomParams.roomId = param.serial
            roomParams.password = param.password
            // The user role is always 2 here, whatever the join parameters say.
            roomParams.userRole = 2
            roomParams.userId = param.userId
            roomParams.host = param.server
            roomParams.port = param.port
            roomParams.nickname = param.nickname
            TKRoomManager.getInstance().joinRoom(roomParams)
            // Set only when joinRoom returns without throwing, so a failed join leaves the
            // previous start time in place.
            mStartJoinTime = System.currentTimeMillis()
        }.onFailure {
            postPointByError(-1, it.message ?: "登录参数异常")
        }
        GslSDKLog.d(TAG + "|TKRTC版本号:" + TKRoomManager.getInstance().version)
    }

    override fun enableAudioVolumeEvaluation(intervalMs: Int) {
        // 未实现
    }

    override fun leave() {
        postPointByOnlyEvent("leave")
        TKRoomManager.getInstance().leaveRoom()
    }

    /**
     * 设置主流画面
     */
    override fun setupRemoteView(userId: String, liveView: View?) {
        // liveView must be a SurfaceViewRenderer or the cast below throws. A null view only logs
        // and posts the point; nothing is played or stored.
        GslSDKLog.d(TAG + "|setupRemoteView|userId:" + userId)
        postPointBySetupRemoteVideoView(userId)
        val transformedUserId = GslLiveManager.transformId(userId)
        if (liveView != null) {
            var remoteVideoView = mRenderViewMap[transformedUserId]
            // A new EglBase is created and the view initialised only when the stored view differs
            // from the one given, so passing the same view again skips re-initialisation. Every
            // EglBase created is kept until destroy releases it.
            if (remoteVideoView == null || remoteVideoView != liveView) {
                remoteVideoView = liveView as SurfaceViewRenderer
                val eglBase: EglBase = EglBase.create()
                mEglBaseList.add(eglBase)
                remoteVideoView.init(eglBase.eglBaseContext, null);
            }
            // playVideo gets the raw userId, and it runs even when the view is reused, so repeated
            // setup calls replay the stream.
            TKRoomManager.getInstance().playVideo(
                userId,
                remoteVideoView,
                mRemoteViewRenderMode
            );
            // Stored under the transformed id so muteRemoteVideo and newLiveviewInstance can find
            // the view. The raw id goes into mPlayIdMap because stopAllRemoteView must hand it
            // back to TKRoomManager.
            mRenderViewMap[transformedUserId] = remoteVideoView
            mPlayIdMap[transformedUserId] = userId
        }
        GslSDKLog.d(TAG + "|RenderViewMap:" + mRenderViewMap.size)
    }

    /**
     * Only playback stops; the view stays in mRenderViewMap so muteRemoteVideo(false) or
     * newLiveviewInstance can still use it.
     */
    override fun stopRemoteView(userId: String) {
        GslSDKLog.d(TAG + "|stopRemoteView")
        postPointByStopRemoteView(userId)
        TKRoomManager.getInstance().unPlayVideo(userId)
    }

    /**
     * Neither map is cleared, so views remain available for later setup or lookup.
     */
    override fun stopAllRemoteView() {
        GslSDKLog.d(TAG + "|stopAllRemoteView")
        for ((key, _) in mRenderViewMap) {
            // The entry from startPreview has no raw id recorded, so its transformed key is passed
            // instead.
            val playId = mPlayIdMap[key] ?: key
            // The "_screen" suffix added in setupRemoteSubStreamView is how screen entries are
            // told apart from camera entries.
            if (key.endsWith("_screen")) {
                TKRoomManager.getInstance().unPlayScreen(playId)
            } else {
                TKRoomManager.getInstance().unPlayVideo(playId)
            }
        }
    }

    /**
     * 设置辅流画面
     */
    override fun setupRemoteSubStreamView(userId: String, liveView: View?) {
        GslSDKLog.d(TAG + "|setupRemoteSubStreamView|userId:" + userId)
        postPointBySetupRemoteSubStreamView(userId)
        // The suffix keeps a user's screen view separate from its main view: if transformId
        // returns "42", the main key is "42" and this key is "42_screen".
        val transformId = GslLiveManager.transformId(userId) + "_screen"
        if (liveView != null) {
            var remoteVideoView = mRenderViewMap[transformId]
            if (remoteVideoView == null || remoteVideoView != liveView) {
                remoteVideoView = liveView as SurfaceViewRenderer
                val eglBase: EglBase = EglBase.create()
                remoteVideoView.init(eglBase.eglBaseContext, null);
                mEglBaseList.add(eglBase)
            }
            // playScreen gets the raw userId and the sub stream render mode, not the main stream
            // mode.
            TKRoomManager.getInstance().playScreen(
                userId,
                remoteVideoView,
                mSubViewRenderMode
            );
            mRenderViewMap[transformId] = remoteVideoView
            mPlayIdMap[transformId] = userId
        }
        GslSDKLog.d(TAG + "|RenderViewMap:" + mRenderViewMap.size)
    }

    override fun stopRemoteSubStreamView(userId: String) {
        GslSDKLog.d(TAG + "|stopRemoteSubStreamView|userId:" + userId)
        postPointByStopRemoteSubStreamView(userId)
        TKRoomManager.getInstance().unPlayScreen(userId)
    }

    /**
     * 设置本地画面
     */
    override fun startPreview(frontCamera: Boolean, liveView: View?) {
        postPointByOnlyEvent("startPreview")
        val peerId = TKRoomManager.getInstance().mySelf?.peerId
        GslSDKLog.d(TAG + "|startPreview|peerId:" + peerId)
        val transformId = GslLiveManager.transformId(peerId)
        if (liveView != null) {
            var remoteVideoView = mRenderViewMap[transformId]
            if (remoteVideoView == null || remoteVideoView != liveView) {
                remoteVideoView = liveView as SurfaceViewRenderer
                val eglBase: EglBase = EglBase.create()
                remoteVideoView.init(eglBase.eglBaseContext, null);
                mEglBaseList.add(eglBase)
            }
            // The camera is selected before playback starts, so the preview opens on the requested
            // side.
            TKRoomManager.getInstance().selectCameraPosition(frontCamera)
            TKRoomManager.getInstance().playVideo(
                peerId,
                remoteVideoView,
                mLocalViewRenderMode
            );
            // No raw id is recorded in mPlayIdMap for the local view, unlike the remote setups.
            mRenderViewMap[transformId] = remoteVideoView
        }
        GslSDKLog.d(TAG + "|RenderViewMap:" + mRenderViewMap.size)
    }

    override fun stopPreview() {
        GslSDKLog.d(TAG + "|stopPreview")
        postPointByOnlyEvent("stopPreview")
        TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().mySelf?.peerId)
    }

    /**
     * Muting stops publishing video rather than only hiding it, and unmuting publishes again.
     */
    override fun muteLocalVideoStream(isMute: Boolean) {
        GslSDKLog.d(TAG + "|muteLocalVideoStream|isMute:" + isMute)
        postPointByMuteLocalVideoStream(isMute)
        if (isMute) {
            TKRoomManager.getInstance().unPublishVideo()
        } else {
            TKRoomManager.getInstance().publishVideo()
        }
    }


    /**
     * liveView is not used; only the capture state is passed on.
     */
    override fun enableLocalVideo(isOpen: Boolean, liveView: View?) {
        GslSDKLog.d(TAG + "|enableLocalVideo|isOpen:" + isOpen)
        postPointByEnableLocalVideo(isOpen)
        TKRoomManager.getInstance().enableLocalVideo(isOpen)
    }

    override fun muteLocalAudioStream(isMute: Boolean) {
        GslSDKLog.d(TAG + "|muteLocalAudioStream|isMute:" + isMute)
        postPointByMuteLocalAudioStream(isMute)
        if (isMute) {
            TKRoomManager.getInstance().unPublishAudio()
        } else {
            TKRoomManager.getInstance().publishAudio()
        }
    }

    override fun enableLocalAudio(isOpen: Boolean) {
        GslSDKLog.d(TAG + "|enableLocalAudio|isOpen:" + isOpen)
        postPointByEnableLocalAudio(isOpen)
        TKRoomManager.getInstance().enableLocalAudio(isOpen)
    }


    /**
     * Preview is stopped first so startPreview rebinds the view cleanly. Audio and video are
     * published before the preview restarts. The preview always uses the front camera.
     */
    override fun publish(liveView: View?) {
        GslSDKLog.d(TAG + "|publish")
        postPointByPublish()
        stopPreview()
        muteLocalVideoStream(false);
        muteLocalAudioStream(false)
        startPreview(true, liveView);
        enableLocalAudio(true)
    }

    /**
     * Only local audio is disabled and the preview stopped; no unPublish call is made here.
     */
    override fun unPublish() {
        GslSDKLog.d(TAG + "|unPublish")
        postPointByUnPublish()
        enableLocalAudio(false)
        stopPreview()
    }

    /**
     * context is not used; the device manager switches cameras through the lambda passed to it.
     */
    override fun getDeviceManager(context: Context?): IGslLiveDeviceManager {
        return GslTkLiveDevicesManager.getInstance {
            TKRoomManager.getInstance().selectCameraPosition(it)
        }
    }

    override fun newLiveviewInstance(context: Context): View {
        return GslTKrtcLiveView(context)
    }

    /**
     * userId is used as the map key unchanged, so a stored view is found only if the caller passes
     * the transformed id, with "_screen" for a screen view. A found view is detached from its
     * parent first, since Android will not add a view that already has one.
     */
    override fun newLiveviewInstance(userId: String, context: Context): View {
        val remoteVideoView = mRenderViewMap[userId]
        if (remoteVideoView?.parent != null) {
            (remoteVideoView.parent as ViewGroup).removeView(remoteVideoView)
        }
        return remoteVideoView ?: newLiveviewInstance(context)
    } // newLiveviewInstance


    /**
     * The new mode applies to all remote main streams, but only to later playVideo calls; userId
     * is only logged. Null or unlisted modes fall back to SCALE_ASPECT_BALANCED.
     */
    override fun setRemoteViewFillMode(userId: String?, mode: GslLiveViewMode?) {
        GslSDKLog.d(TAG + "|setRemoteViewFillMode|userId:" + userId)
        mRemoteViewRenderMode = when (mode) {
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT->RendererCommon.ScalingType.SCALE_ASPECT_FIT;
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL->RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            else->RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        }
    } // setRemoteViewFillMode

    /**
     * Affects only later playScreen calls; already playing screen views keep their mode.
     */
    override fun setRemoteSubStreamViewFillMode(userId: String?, mode: GslLiveViewMode?) {
        GslSDKLog.d(TAG + "|setRemoteSubStreamViewFillMode|userId:" + userId)
        mSubViewRenderMode = when (mode) {
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT->RendererCommon.ScalingType.SCALE_ASPECT_FIT;
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL->RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            else->RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        }
    }// setRemoteSubStreamViewFillMode

    /**
     * Takes effect at the next startPreview, which is also called by publish.
     */
    override fun setLocalViewFillMode(mode: GslLiveViewMode?) {
        GslSDKLog.d(TAG + "|setLocalViewFillMode")
        mLocalViewRenderMode =  when (mode) {
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT->RendererCommon.ScalingType.SCALE_ASPECT_FIT;
            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL->RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            else->RendererCommon.ScalingType.SCALE_ASPECT_BALANCED
        }
    }// setLocalViewFillMode

    override fun muteRemoteAudio(userId: String, mute: Boolean) {
        GslSDKLog.d(TAG + "|muteRemoteAudio|userId:" + userId + "|mute:" + mute)
        postPointByMuteRemoteAudio(userId, mute)
        // Muting stops local playback of the remote audio, not the remote user's publishing.
        if (mute) TKRoomManager.getInstance().unPlayAudio(userId)
        else TKRoomManager.getInstance().playAudio(userId)
    } // muteRemoteAudio

    override fun muteRemoteVideo(userId: String, mute: Boolean) {
        GslSDKLog.d(TAG + "|muteRemoteVideo|userId:" + userId + "|mute:" + mute)
        postPointByMuteRemoteVideo(userId, mute)
        // The stored view is kept, which lets the unmute branch replay into it.
        if (mute) {
            TKRoomManager.getInstance().unPlayVideo(userId)
        } else {
            // Video is resumed only when a view is stored under this user's transformed id.
            // Otherwise unmuting does nothing.
            mRenderViewMap[GslLiveManager.transformId(userId)]?.let {
                TKRoomManager.getInstance().playVideo(userId, it, mRemoteViewRenderMode)
            }
        }
    } // muteRemoteVideo

    /**
     * A null or unlisted stream type sends no request.
     */
    override fun setupRemoteVideoStreamType(userId: String?, streamType: GSlLiveVideoStramType?) {
        GslSDKLog.d(TAG + "|setupRemoteVideoStreamType|userId:" + userId)
        when (streamType) {
            GSlLiveVideoStramType.VIDEO_STREAM_TYPE_BIG -> {
                TKRoomManager.getInstance().setRemoteVideoStreamType(
                    TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG,
                    userId,
                    null
                )
            }
            GSlLiveVideoStramType.VIDEO_STREAM_TYPE_SMALL -> {
                TKRoomManager.getInstance().setRemoteVideoStreamType(
                    TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL,
                    userId,
                    null
                )
            }
            else -> {}
        }
    } // setupRemoteVideoStreamType

    override fun muteAllRemoteVideoStream(mute: Boolean) {
        GslSDKLog.d(TAG + "|muteAllRemoteVideoStream|mute:" + mute)
        // Muting all remote video switches the room into audio-only mode with the same flag.
        TKRoomManager.getInstance().switchOnlyAudioRoom(mute)
    } // muteAllRemoteVideoStream

    override fun muteAllRemoteAudioStream(mute: Boolean) {
        GslSDKLog.d(TAG + "|muteAllRemoteAudioStream|mute:" + mute)
        TKRoomManager.getInstance().enableOtherAudio(mute)
    } // muteAllRemoteAudioStream

    override fun snapshotVideo(snapshotParam: GsLiveSnapshot?, callBack: GsLiveSnapshotCallBack?) {
        GslSDKLog.d(TAG + "|snapshotVideo")
    } // snapshotVideo

    /**
     * Renderers are released before the EglBase objects whose contexts they were initialised with.
     * Clearing instance last lets the next getInstance build a new engine and run init again.
     */
    override fun destroy() {
        super.destroy()
        mRenderViewMap.values.forEach { it.release() }
        mRenderViewMap.clear()
        mPlayIdMap.clear()
        mEglBaseList.forEach { it.release() }
        mEglBaseList.clear()
        TKRoomManager.getInstance().destroy()
        // Observers are unregistered after TKRoomManager.destroy, so callbacks arriving during
        // destroy can still reach this engine.
        TKRoomManager.getInstance().registerRoomObserver(null)
        TKRoomManager.getInstance().registerMediaFrameObserver(null)
        instance = null
    }

    init {
        // A null talkDomain is passed as an empty string, and secure sockets are always enabled.
        TKRoomManager.getInstance()
            .init(GslSDK.app, initParam.talkDomain ?: "", TKRoomManager.Builder().apply {
                setUseSecureSocket(true)
            })

        // TkRoomObserver keeps this engine to read mEventHandler and mStartJoinTime and to post
        // points.
        TKRoomManager.getInstance().registerRoomObserver(TkRoomObserver(this))
        TKRoomManager.getInstance().registerMediaFrameObserver(object : TKMediaFrameObserver {
            override fun onCaptureAudioFrame(
                audioFrame: TKAudioFrame?,
                uid: String?,
                type: Int
            ): Boolean {
                // A null audioFrame still yields a frame with null data and zero sample rate and
                // channels. The timestamp is the wall-clock time of the callback, not a time taken
                // from the frame.
                audioFrameListener?.let {
                    val gslAudioFrame = GSLAudioFrame()
                    gslAudioFrame.data = audioFrame?.buffer
                    gslAudioFrame.sampleRate = audioFrame?.samplesPerSec?:0
                    gslAudioFrame.channel = audioFrame?.channels?:0
                    gslAudioFrame.timestamp = System.currentTimeMillis()
                    it.onCapturedRawAudioFrame(gslAudioFrame)
                }
                // All five frame callbacks return false; only captured audio is read.
                return false;
            }

            override fun onCaptureVideoFrame(videoFrame: VideoFrame?, id: String?): Boolean =false

            override fun onRenderAudioFrame(
                audioFrame: TKAudioFrame?,
                uid: String?,
                type: Int
            ): Boolean {
                return false
            }

            override fun onRenderVideoFrame(videoFrame: VideoFrame?, uid: String?, type: Int) =false

            override fun onRenderVideoFrame(
                videoFrame: VideoFrame?,
                uid: String?,
                type: Int,
                cameraId: String?
            )=false

        })
    }

}
