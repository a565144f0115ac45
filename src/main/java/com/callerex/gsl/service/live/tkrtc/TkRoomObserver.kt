/*
 * Receives TKRoomManager room callbacks for one GslLiveEngineTKrtcImpl. It turns the callbacks it
 * handles into log lines, engine.postPointBy... calls and IGslLiveEngineEventHandler callbacks,
 * the last always passed through engine.runOnListenerThread. mEventHandler is read inside each
 * block, so a null handler just skips delivery. User, audio, video and screen status events about
 * the local peer are ignored, and state 1 is taken as available while any other state is not. Many
 * callbacks are left empty or only log.
 */
package com.callerex.gsl.service.live.tkrtc

import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType
import com.velmeren.media.entity.RtcStats
import com.velmeren.media.entity.TK_AUDIO_STATE
import com.velmeren.media.entity.TK_VIDEO_STATE
import com.velmeren.room.TKRoomManager
import com.velmeren.room.TKRoomManagerObserver
import com.velmeren.room.entity.RoomUser
import com.velmeren.room.entity.TK_RECORD_STATE
import com.velmeren.room.entity.TkAudioStatsReport
import com.velmeren.room.entity.TkVideoStatsReport

import org.json.JSONObject

/**
 * Created and registered in the engine's init block, and unregistered in destroy.
 */
class TkRoomObserver constructor(
    val engine: GslLiveEngineTKrtcImpl
) : TKRoomManagerObserver {

    override fun onAudioStatsReport(peerId: String?, statsReport: TkAudioStatsReport?) {

    }

    override fun onGetRoomPullUrlList(list: String?) {

    }

    override fun onGetRoomUserNumBack(errorCode: Int, num: Int) {

    }

    override fun onGetRoomUsersBack(errorCode: Int, userList: ArrayList<RoomUser>?) {

    }

    override fun onGetStreamStatus(errorCode: Int, streamStates: JSONObject?) {

    }

    override fun onInfo(infoCode: Int, message: String?) {

    }

    override fun onMessageReceived(user: RoomUser?, toId: String?, message: JSONObject?, ts: Long) {

    }

    override fun onRemoteDelMsg(
        id: String?,
        name: String?,
        ts: Long,
        data: Any?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?
    ) {

    }

    override fun onRemoteDelMsg(
        id: String?,
        name: String?,
        ts: Long,
        data: Any?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?,
        serverDate: JSONObject?
    ) {

    }

    override fun onRemoteDelMsg(
        id: String?,
        name: String?,
        ts: Long,
        dataJson: String?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?
    ) {

    }

    override fun onRemotePubMsg(
        id: String?,
        name: String?,
        ts: Long,
        data: Any?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?
    ) {

    }

    override fun onRemotePubMsg(
        id: String?,
        name: String?,
        ts: Long,
        data: Any?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?,
        serverDate: JSONObject?
    ) {

    }

    override fun onRemotePubMsg(
        id: String?,
        name: String?,
        ts: Long,
        dataJson: String?,
        inList: Boolean,
        fromId: String?,
        associatedMsgId: String?,
        associatedUserId: String?
    ) {

    }

    override fun onRoomServerRecordStateChange(
        state: TK_RECORD_STATE?,
        userId: String?,
        mp4RecordId: String?,
        commonRecordId: String?
    ) {

    }

    override fun onRoomServerRecordStateChange(
        state: TK_RECORD_STATE?,
        userId: String?,
        params: HashMap<String, Any>?
    ) {

    }

    override fun onRtcStatsReport(rtcStats: RtcStats?) {

    }

    override fun onShareFileState(peerId: String?, state: Int, attrs: MutableMap<String, Any>?) {

    }

    override fun onShareMediaState(peerId: String?, state: Int, attrs: MutableMap<String, Any>?) {

    }

    override fun onUpdateAttributeStream(
        peerId: String?,
        pos: Long,
        isPlay: Boolean,
        attrMap: HashMap<String, Any>?
    ) {

    }

    override fun onVideoDeviceDisableStateChanged(userId: String?, isDisable: Boolean) {

    }

    override fun onVideoDeviceStateChanged(cameraName: String?, state: Int) {

    }

    override fun onVideoStatsReport(peerId: String?, statsReport: TkVideoStatsReport?) {

    }

    override fun onGroupJoined(roomUsers: List<RoomUser>) {
        GslSDKLog.d(engine.TAG + "|onGroupJoined")
    }

    override fun onGroupExited() {
        GslSDKLog.d(engine.TAG + "|onGroupExited")
    }

    /**
     * The duration is computed inside the block, so any delay before the block runs is included;
     * onJoin always reports success with the constant 1L.
     */
    override fun onRoomJoined() {
        GslSDKLog.d(engine.TAG + "|onRoomJoined")
        engine.runOnListenerThread {
            val joinTime = (System.currentTimeMillis()-engine.mStartJoinTime)
            engine.postPointByJoinSuccess(joinTime)
            engine.mEventHandler?.onJoin(true, 1L)
        }
    }

    override fun onRoomLeaved() {
        GslSDKLog.d(engine.TAG + "|onRoomLeaved")
        engine.runOnListenerThread {
            engine.mEventHandler?.onLeave()
        }
    }

    /**
     * The handler is always told the connection FAILED; nothing here reports a reconnect.
     */
    override fun onConnectionLost() {
        GslSDKLog.d(engine.TAG + "|onConnectionLost")
        engine.postPointByOnConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_DISCONNECTED.value())
        engine.runOnListenerThread {
            engine.mEventHandler?.onConnectionStateChanged(GslLiveConnectionStateType.LIVE_CONNECTION_STATE_FAILED)
        }
    }

    /**
     * The engine error point is posted before the handler callback is queued, using the same code
     * and message.
     */
    override fun onError(errorCode: Int, errMsg: String?) {
        GslSDKLog.d(engine.TAG + "|errorCode:$errorCode|errMsg:$errMsg")
        engine.postPointByError(errorCode, errMsg)
        engine.runOnListenerThread {
            engine.mEventHandler?.onError(errorCode, errMsg)
        }
    }

    override fun onWarning(warning: Int) {
        GslSDKLog.d(engine.TAG + "|warning:$warning")
        engine.postPointByOnWarning(warning, "onWarning")
        engine.runOnListenerThread {
            engine.mEventHandler?.onWaring(warning, "onWarning")
        }
    }

    /**
     * inList is only logged; every joined user is reported with just its peer id, which may be
     * null.
     */
    override fun onUserJoined(user: RoomUser?, inList: Boolean) {
        GslSDKLog.d(engine.TAG + "|onUserJoined|peerId:" + user?.peerId + "|inList:" + inList)
        engine.postPointByOnUserJoined(user?.peerId)
        engine.runOnListenerThread {
            engine.mEventHandler?.onUserJoined(user?.peerId)
        }
    }

    override fun onUserJoinedOnlyIM(user: RoomUser?) {
        GslSDKLog.d(engine.TAG + "|onUserJoinedOnlyIM" )
    }

    /**
     * leaveReason is only logged; the handler learns only which peer went offline.
     */
    override fun onUserLeft(user: RoomUser?, leaveReason: Int) {
        GslSDKLog.d(engine.TAG + "|onUserLeft|peerId:" + user?.peerId + "|leaveReason:" + leaveReason)
        engine.postPointByOnUserOffline(user?.peerId)
        engine.runOnListenerThread {
            engine.mEventHandler?.onUserOffline(user?.peerId)
        }
    }

    override fun onUserPropertyChanged(
        user: RoomUser?,
        changedProperties: MutableMap<String, Any>?,
        fromId: String?
    ) {
        GslSDKLog.d(engine.TAG + "|onUserPropertyChanged" )
    }

    override fun onUserVideoStatus(uid: String?, state: Int, cameraId: String?) {
        // The local peer is skipped so only remote video changes reach the handler; cameraId is
        // only logged.
        if (uid != TKRoomManager.getInstance().mySelf?.peerId){
            GslSDKLog.d(engine.TAG + "|onUserVideoStatus|uid:" + uid + "|state:" + state + "|cameraId:" + cameraId)
            engine.postPointByOnRemoteVideoStateChanged(uid, if (state == 1)1 else 0)
            engine.runOnListenerThread {
                engine.mEventHandler?.onUserVideoAvailable(uid, state == 1)
            }
        }
    }

    /**
     * Delegates with a null cameraId so both overloads report the same way.
     */
    override fun onUserVideoStatus(uid: String?, state: Int) {
        onUserVideoStatus(uid, state, null)
    }

    /**
     * Besides notifying, this starts or stops playback of the remote audio itself, so a later
     * state 1 resumes playback even after muteRemoteAudio stopped it.
     */
    override fun onUserAudioStatus(uid: String?, state: Int) {
        if (uid != TKRoomManager.getInstance().mySelf?.peerId){
            GslSDKLog.d(engine.TAG + "|onUserAudioStatus|uid:" + uid + "|state:" + state)
            engine.postPointByOnRemoteAudioStateChanged(uid, if (state == 1)1 else 0)
            if (state == 1) {
                TKRoomManager.getInstance().playAudio(uid)
            } else {
                TKRoomManager.getInstance().unPlayAudio(uid)
            }
            engine.runOnListenerThread {
                engine.mEventHandler?.onUserAudioAvailable(uid, state == 1)
            }
        }
    }

    /**
     * Only logs; the other kick-out callback below is the one that ends the session for the
     * handler.
     */
    override fun onKickedout(message: JSONObject?) {
        GslSDKLog.d(engine.TAG + "|onKickedout" )
    }

    /**
     * Reuses onRoomLeaved, so the handler sees a normal onLeave; reason, desc and reconnect are
     * ignored.
     */
    override fun onKickout(
        roomUser: RoomUser?,
        fromID: String?,
        reason: Int,
        desc: String?,
        reconnect: Boolean
    ) {
        GslSDKLog.d(engine.TAG + "|onKickedout" )
        onRoomLeaved()
    }

    override fun onShareScreenState(peerId: String?, state: Int, attrs: MutableMap<String, Any>?) {
        GslSDKLog.d(engine.TAG + "|onShareScreenState|peerId:" + peerId + "|state:" + state)
        // Only remote screen sharing is forwarded; state 1 means the sub stream is available.
        if (peerId != TKRoomManager.getInstance().mySelf?.peerId){
            engine.postPointByOnRemoteSubVideoStateChanged(peerId, if (state == 1)1 else 0)
            engine.runOnListenerThread {
                engine.mEventHandler?.onUserSubStreamAvailable(peerId, state == 1)
            }
        }
    }

    /**
     * The raw volume is scaled against Short.MAX_VALUE to a percentage and truncated, e.g. 16384
     * gives 50 and 32767 gives 100. Each call delivers a list holding one entry.
     */
    override fun onAudioVolume(peerId: String?, volumes: Int) {
        val volumeInfoList = arrayListOf<GslVolumeInfo>()
        volumeInfoList.add(GslVolumeInfo().apply {
            userId = peerId
            volume = ((volumes * 1.0/Short.MAX_VALUE) * 100).toInt()
        })
        engine.runOnListenerThread {
            engine.mEventHandler?.onUserVoiceVolume(volumeInfoList)
        }
    }

    /**
     * Nothing is logged when fromId does not resolve to a known user.
     */
    override fun onAudioRoomSwitch(fromId: String?, isSwitch: Boolean) {
        val user = TKRoomManager.getInstance().getUser(fromId)
        if (user != null) {
            GslSDKLog.d(engine.TAG + '|' + user.nickName + ':' +  if (isSwitch) "切换为纯音教室" else "切换为音视频教室" )
        }
    }

    /**
     * Delegates with a null cameraId so both overloads post the same point and callback.
     */
    override fun onFirstVideoFrame(peerId: String?, mediaType: Int, width: Int, height: Int) {
        onFirstVideoFrame(peerId, mediaType, width, height, null)
    }

    /**
     * cameraId is not used; the handler gets the peer id, media type and frame size.
     */
    override fun onFirstVideoFrame(
        peerId: String?,
        mediaType: Int,
        width: Int,
        height: Int,
        cameraId: String?
    ) {
        GslSDKLog.d(engine.TAG + "|onFirstVideoFrame|peerId:" + peerId + "|mediaType:" + mediaType)
        engine.postPointByPlay(peerId, mediaType)
        engine.runOnListenerThread {
            engine.mEventHandler?.onFirstVideoFrame(peerId, mediaType, width, height)
        }
    }

    override fun onFirstAudioFrame(peerId: String?, mediaType: Int) {
        GslSDKLog.d(engine.TAG + "|onFirstAudioFrame|peerId:" + peerId + "|mediaType:" + mediaType )
    }


    override fun onNetworkQuality(networkQuality: Int, delay: Long) {
        GslSDKLog.d(engine.TAG + "|onNetworkQuality|networkQuality:" + networkQuality + "|delay:" + delay)
    }

    override fun onVideoStateChange(peerId: String?, id: String?, state: TK_VIDEO_STATE?) {
        GslSDKLog.d(engine.TAG + "|onVideoStateChange|peerId:" + peerId + "|id:" + id + "|state:" + state)
    }

    override fun onAudioStateChange(peerId: String?, state: TK_AUDIO_STATE?) {
        GslSDKLog.d(engine.TAG + "|onAudioStateChange|peerId:" + peerId + "|state:" + state)
    }

    override fun onMediaError(code: Int, errMsg: String?) {
        GslSDKLog.d(engine.TAG + "|onMediaError|code:" + code + "|errMsg:" + errMsg)
    }
}
