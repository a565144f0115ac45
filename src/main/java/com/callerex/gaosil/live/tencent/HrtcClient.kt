/*
 * Adapts an HRTC live engine to the IRtcClient interface. Calls from the app become calls on
 * GslLiveEngineHrtcImpl, and engine events become InterfaceRoomListener callbacks. User IDs cross
 * this boundary through GslLiveImp: putId turns the engine's string IDs into the Long IDs the
 * listener receives, and getId converts the app's IDs before they reach the engine. One client is
 * kept in the companion object, and the private constructor fetches the engine and registers the
 * event handler. destory releases the engine and clears that instance, so a later
 * getInstance(context, ...) builds a new client.
 */
package com.callerex.gaosil.live.tencent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.callerex.gaosil.live.GslLiveImp
import com.callerex.gaosil.live.VideoEncoderParam
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.interfaces.IRtcClient
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gsl.manager.live.GslLiveNetQuality
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import com.callerex.gsl.service.live.entity.GslLiveInitParam
import com.callerex.gsl.service.live.entity.GslLiveJoinParam
import com.callerex.gsl.service.live.entity.GslStatistics
import com.callerex.gsl.service.live.entity.GslVideoEncoderConfiguration
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType
import com.callerex.gsl.service.live.enums.GslLiveEngineType
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import com.callerex.gsl.service.live.hrtc.GslLiveEngineHrtcImpl
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler

/**
 * Built only through the companion getInstance, so the engine setup and handler registration in
 * init run once per stored client.
 */
class HrtcClient private constructor(
    context: Context,
    rtcAppId: String,
    sdkServerAdd: String
) : IRtcClient {
    /**
     * Nullable so destory can drop it; every later call goes through ?. and then does nothing.
     */
    private var liveEngine: GslLiveEngineHrtcImpl?

    init {
        // The init parameter fixes the engine type to HRTC and carries the same context, app ID
        // and server address passed to the constructor.
        liveEngine = GslLiveEngineHrtcImpl.getInstance(
            GslLiveInitParam(GslLiveEngineType.HRTC, context, rtcAppId, sdkServerAdd)
        )
        // The handler reads mListener only when an event arrives, so events delivered before
        // setListener are not forwarded. mListener's own initializer runs after this init block,
        // which does not matter because the handler only reads the field later.
        liveEngine?.registerEventHandler(object : IGslLiveEngineEventHandler {
            override fun onError(errorCode: Int, msg: String) {
                mListener?.onError(errorCode, msg)
            }

            override fun onWaring(errorCode: Int, msg: String?) {
            }

            override fun onConnectionStateChanged(connectionStateType: GslLiveConnectionStateType?) {
            }

            override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
            }

            override fun onUserJoined(uid: String) {
                // putId yields the Long ID the listener works with, and isAnchor supplies the
                // anchor flag for the same string uid.
                val userIdLong = GslLiveImp.putId(uid)
                mListener?.onUserEnter(userIdLong, GslLiveImp.isAnchor(uid))
            }

            override fun onUserOffline(uid: String) {
                val userIdLong = GslLiveImp.putId(uid)
                // The exit reason passed on is always 0.
                mListener?.onUserExit(userIdLong, 0, GslLiveImp.isAnchor(uid))
            }

            override fun onLeave() {
                // The engine's leave notice is reported as a room exit with reason 0.
                mListener?.onExitRoom(0)
            }

            override fun onStatistics(statistics: GslStatistics?) {
            }

            // Each engine quality entry is copied field by field into GslDef.TRTCQuality, so the
            // listener only sees TRTC-shaped objects. An empty remote list yields an empty
            // ArrayList.
            override fun onNetworkQuality(localQuality: GslLiveNetQuality, remoteQuality: List<GslLiveNetQuality>) {
                val local: GslDef.TRTCQuality = GslDef.TRTCQuality()
                local.quality = localQuality.quality
                local.userId = localQuality.userId

                val remote: ArrayList<GslDef.TRTCQuality> = ArrayList()
                for (remoteTemp in remoteQuality) {
                    val remoteItem: GslDef.TRTCQuality = GslDef.TRTCQuality()
                    remoteItem.quality = remoteTemp.quality
                    remoteItem.userId = remoteTemp.userId

                    remote.add(remoteItem)
                }

                mListener?.onNetworkQuality(local, remote)
            }

            override fun onUserVideoAvailable(userId: String, available: Boolean) {
                val userIdLong = GslLiveImp.putId(userId)
                mListener?.onUserVideoAvailable(userIdLong, available, GslLiveImp.isAnchor(userId))
            }

            override fun onUserAudioAvailable(userId: String, available: Boolean) {
            val userIdLong = GslLiveImp.putId(userId)
            mListener?.onUserAudioAvailable(userIdLong, available)
        }

            override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
            }

            override fun onUserVoiceVolume(userVolumes: MutableList<GslVolumeInfo?>?) {
            }

            // onEnterRoom receives 1 on success; a failed join passes its code as a negative value,
            // the way TRTC reports a failed entry.
            override fun onJoin(isSuccess: Boolean, errCode: Long) {
                // For example, an errCode of 1001 or of -1001 both arrive as -1001, because the
                // absolute value is negated.
                mListener?.onEnterRoom(if (isSuccess) 1L else -Math.abs(errCode))
            }

            override fun onClientRoleChanged(code: Int, msg: String) {
            // Role-change results pass through with their code and message unchanged.
            mListener?.onSwitchRole(code, msg)
        }
        })
    }

    override fun getEnginePlatform(): String {
        return "HRTC"
    }

    /**
     * Null until setListener is called; the handler created in init reads it at each callback.
     */
    private var mListener: InterfaceRoomListener? = null
    override fun setListener(listener: InterfaceRoomListener) {
        mListener = listener
    }

    override fun enterRoom(
        sdkAppId: String,
        userId: String,
        userToken: String,
        roomId: Int,
        expire: Long,
        sdkServerAdd: String
    ) {
        val param = GslLiveJoinParam()
        param.userId = userId
        param.userSig = sdkServerAdd
        param.appId = sdkAppId
        // The engine takes the room ID as a string, so room 1234 is sent as "1234".
        param.roomId = roomId.toString()
        param.token = userToken
        param.expire = expire
        liveEngine?.join(param)
    }

    override fun exitRoom() {
        liveEngine?.leave()
    }

    /**
     * The engine is destroyed first, then both references are cleared, so getInstance(context,
     * ...) will construct a fresh client and engine.
     */
    override fun destory() {
        liveEngine?.destroy()
        liveEngine = null
        instance = null
    }

    override fun startLocalPreview(frontCamera: Boolean, view: IRtcVideoView?) {
        // The view must be a ViewGroup; a null view or any other type makes this cast throw.
        val group = view as ViewGroup
        // The engine creates its own render view, which becomes the only child of the supplied
        // container.
        val tx: View? = liveEngine?.newLiveviewInstance(group.context)
        liveEngine?.startPreview(frontCamera, tx)

        // Previous children are cleared so an older render view does not stay stacked under the
        // new one.
        group.removeAllViews()
        group.addView(tx)
    }

    override fun setVideoQosParam() {
    }

    override fun setNetworkQosParam(preference: Int) {

    }

    override fun stopLocalPreview() {
            liveEngine?.stopPreview()
        }

    /**
     * 始终使用填充模式，忽略 mode
     */
    override fun setLocalViewFillMode(mode: Int) {
        liveEngine?.setLocalViewFillMode(GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL)
    }

    override fun setLocalViewRotation(rotation: Int) {
    }

    override fun setLocalViewMirror(mode: Int) {
    }

    override fun setVideoEncoderParam(params: VideoEncoderParam) {
        val encoderParam = GslVideoEncoderConfiguration()
        liveEngine?.setVideoEncoderConfiguration(encoderParam)
    }

    override fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration) {
    }

    override fun setAudioRoute(audioRoute: Int) {
    }

    override fun switchRole(role: Int) {
        // 20：主播
        if (role == 20) {
            liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_BROADCASTER)
        } else {
            // Any role value other than 20, for example 21, sets the audience role.
            liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_AUDIENCE)
        }

    }

    override fun applyConnectToAnchor() {

    }

    override fun agreeConnectToAnchor() {

    }

    override fun refuseConnectToAnchor() {

    }

    override fun startLocalAudio() {
        // Local audio capture is switched through enableLocalAudio, while muteLocalAudio below
        // only mutes the stream.
        liveEngine?.enableLocalAudio(true)
    }

    override fun stopLocalAudio() {
        liveEngine?.enableLocalAudio(false)
    }

    override fun muteLocalVideo(mute: Boolean) {
        liveEngine?.muteLocalVideoStream(mute)
    }

    override fun muteLocalAudio(mute: Boolean) {
        liveEngine?.muteLocalAudioStream(mute)
    }

    override fun switchCamera() {

    }

    override fun startRemoteView(
        userId: String,
        tRTCVideoView: IRtcVideoView
    ) {
        // The app's user ID is converted through getId before the engine uses it to bind the view.
        val userIdStr = GslLiveImp.getId(userId)
        val group = tRTCVideoView as ViewGroup
        // As with the local preview, a new engine view replaces whatever the container held.
        val tx: View? = liveEngine?.newLiveviewInstance(group.context)
        liveEngine?.setupRemoteView(userIdStr, tx)
        group.removeAllViews()
        group.addView(tx)
    }

    override fun setRemoteViewFillMode(
        userId: String,
        mode: Int
    ) {
        val userIdStr = GslLiveImp.getId(userId)
        // As with the local view, fill mode is always requested whatever mode is passed.
        liveEngine?.setRemoteViewFillMode(userIdStr, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FILL)
    }

    override fun setRemoteViewRotation(
        userId: String,
        mode: Int
    ) {

    }

    override fun stopRemoteView(userId: String) {
        val userIdStr = GslLiveImp.getId(userId)
        // Uses the same getId conversion as startRemoteView, so stopping addresses the same engine
        // user.
        liveEngine?.stopRemoteView(userIdStr)
    }

    override fun startRemoteSubStreamView(
        userId: String,
        tRTCVideoView: IRtcVideoView
    ) {

    }

    override fun setRemoteSubStreamViewFillMode(
        userId: String,
        mode: Int
    ) {

    }

    override fun stopRemoteSubStreamView(userId: String) {

    }

    override fun muteRemoteAudio(
        userId: String,
        mute: Boolean
    ) {
        val userIdStr = GslLiveImp.getId(userId)
        // Mutes or unmutes the remote user's audio after converting the ID through getId.
        liveEngine?.muteRemoteAudio(userIdStr, mute)
    }

    override fun muteRemoteVideo(
        userId: String,
        mute: Boolean
    ) {
        val userIdStr = GslLiveImp.getId(userId)
        liveEngine?.muteRemoteVideo(userIdStr, mute)
    }

    override fun setVideoEncoderMirror(isMirror: Boolean) {

    }

    override fun setVideoEncoderRotation(rotation: Int) {

    }

    override fun setGSensorMode(mode: Int) {

    }

    companion object {
        /**
         * Shared client; cleared by destory or by setInstance(null).
         */
        private var instance: HrtcClient? = null

        /**
         * 获取SDK封装的实例
         *
         * @return [HrtcClient]
         */
        fun getInstance(): HrtcClient? {
            return instance
        }

        fun setInstance(instance: HrtcClient?) {
            Companion.instance = instance
        }

        /**
         * Creates the client only when none is stored; once one exists, later calls ignore their
         * arguments and return it.
         */
        fun getInstance(context: Context, rtcAppId: String, sdkServerAdd: String): HrtcClient {
            if (getInstance() == null) {
                setInstance(HrtcClient(context, rtcAppId, sdkServerAdd))
            }
            return getInstance() ?: throw NullPointerException()
        }
    }
}
