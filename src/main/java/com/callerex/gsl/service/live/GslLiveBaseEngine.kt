/*
 * Base for live-streaming engines: it records each engine action and callback as a tracking event,
 * keeps a timing cache, and moves callbacks onto the main thread. Every event goes to
 * GslBuriedPointExpress under module MOD and is tagged with the engine type from getEngineType(),
 * and most also carry the current channelId. Subclasses set channelId, call the postPointBy
 * helpers around their own calls, and push a timestamp before an action so that a later success
 * event can pop it and report the elapsed duration. Calling destroy clears the cache and drops
 * both handlers.
 */
package com.callerex.gsl.service.live

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine

/**
 * 通用的直播能力
 */
abstract class GslLiveBaseEngine(context: Context) : IGslLiveEngine{

    /**
     * Uses the runtime subclass's simple name, so each concrete engine gets its own tag.
     */
    val TAG = javaClass.simpleName

    companion object{
        /**
         * Module name passed as the first argument of every tracking post in this class.
         */
        const val MOD = "liveEngine"
    }
    /**
     * Holds the pending start entries that pushCacheStack and postPointByPublishFailDelay create
     * and that the pop methods and postPointByPlay remove.
     */
    private val engineHelper = GslEngineHelper()
    /**
     * Starts empty and is only assigned by subclasses, so any event sent before that reports an
     * empty channel.
     */
    protected var channelId = ""
    /**
     * 接口回调主handler
     */
    private var mListenerHandler: Handler? = null
    /**
     * Built from the same main looper as mListenerHandler, so it posts to the main thread.
     * runOnListenerThread falls back to it only when mListenerHandler is null.
     */
    private var mMainHandler: Handler? = null
    /**
     * Builds the handlers, records the engine type and posts a "create" event once per instance.
     */
    init{
        // Any exception here is printed and logged, and the object is still constructed. If the
        // first Handler call throws, both handlers stay null.
        try {
            mListenerHandler = Handler(context.mainLooper)
            mMainHandler = Handler(context.mainLooper)
            GslBuriedPointExpress.engineType = getEngineType()
            GslBuriedPointExpress.post(MOD,"create")
        }catch (e:Exception){
            e.printStackTrace()
            GslSDKLog.e(e.message)
        }
    }

    /**
     * Adds nothing of its own and defers to the interface's default implementation.
     */
    override fun newLiveviewInstance(type: String, context: Context): View {
        return super.newLiveviewInstance(type, context)
    }

    protected fun postPointByJoin(userRole: String) {
        engineHelper.channelId = channelId
        // The engine type is sent under both "ET" and "type". Before posting, the channel is
        // copied into the helper so that its cached entries belong to this channel.
        GslBuriedPointExpress.post(MOD,"join", "channelId" to channelId, "role" to userRole,  "ET" to getEngineType(),"type" to getEngineType())
    }

    protected fun postPointBySetupRemoteVideoView(userId: String?) {
        GslBuriedPointExpress.post(MOD,"setupRemoteVideoView", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to userId)
    }

    /**
     * A null userId becomes the key "", the same mapping popCacheStack uses, so a push and a pop
     * for the same user and stream type match up.
     */
    protected fun pushCacheStack(userId: String?, streamType : Int, delayAction : ((String,Int) -> Unit)? = null){
        engineHelper.pushCache(userId?:"",getEngineType(),streamType,delayAction)
    }

    protected fun postPointByStopRemoteView(userId: String?) {
        GslBuriedPointExpress.post(MOD,"stopRemoteView", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to userId)
    }

    protected fun popCacheStack(userId: String?, streamType : Int){
        engineHelper.popCache(userId?:"",getEngineType(),streamType)
    }

    /**
     * Drops every cached entry for this engine, unlike popCacheStack, which removes one user and
     * stream type.
     */
    protected fun popAllCacheStack(){
        engineHelper.popAllCache()
    }


    protected fun postPointByStopAllRemoteView() {
        GslBuriedPointExpress.post(MOD,"stopAllRemoteView", "channelId" to channelId, "ET" to getEngineType())
    }

    protected fun postPointBySetupRemoteSubStreamView(userId: String?) {
        GslBuriedPointExpress.post(MOD,"setupRemoteSubStreamView", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to userId)
    }

    protected fun postPointByStopRemoteSubStreamView(userId: String?) {
        GslBuriedPointExpress.post(MOD,"stopRemoteSubStreamView", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to userId)
    }

    /**
     * Uses the fixed key "startPublishTime" in place of a user id, and postPointByPublishSuccess
     * reads that same key to time the publish.
     */
    protected fun postPointByPublishFailDelay(streamType: Int, role: String) {
        // The callback ignores both of its arguments and only posts "publishFail" with the role
        // captured here. Whether and when it runs is decided by the helper.
        engineHelper.pushCache("startPublishTime",getEngineType(),streamType){ _, _ ->
            GslBuriedPointExpress.post(MOD,"publishFail", "channelId" to channelId,"ET"  to getEngineType(), "role" to role)
        }
    }

    protected fun postPointByPublishSuccess(streamType: Int) {
        // Null when no start entry exists for this key and stream type.
        val time = engineHelper.getKeyByUserId("startPublishTime",getEngineType(),streamType)
        // If the entry is missing, now is subtracted from now, so the duration is about 0. With a
        // start of 1000 and now at 1350, the duration is 350 ms.
        val duration = System.currentTimeMillis() - (time ?: System.currentTimeMillis())
        // The pop uses the same streamType, so the entry read above is the one removed here.
        engineHelper.popCache("startPublishTime",getEngineType(),streamType)
        GslBuriedPointExpress.post(MOD,"publishSuccess", "channelId" to channelId, "ET" to getEngineType(), "streamType" to streamType, "duration" to duration, "type" to getEngineType())
    }

    protected fun postPointBySwitchRole(role: String) {
        GslBuriedPointExpress.post(MOD,"switchRole", "channelId" to channelId, "ET" to getEngineType(), "role" to role)
    }

    protected fun postPointBySetVideoEncoderConfiguration(frameRate: Int, bitrate: Int, width: Int, height: Int) {
        GslBuriedPointExpress.post(MOD,"setVideoEncoderConfiguration", "channelId" to channelId, "ET" to getEngineType(),
            "frameRate" to frameRate, "bitrate" to bitrate, "width" to width, "height" to height)
    }

    protected fun postPointByMuteLocalVideoStream(isMute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteLocalVideoStream", "channelId" to channelId, "ET" to getEngineType(), "mute" to isMute)
    }

    protected fun postPointByMuteLocalAudioStream(isMute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteLocalAudioStream", "channelId" to channelId, "ET" to getEngineType(), "mute" to isMute)
    }

    protected fun postPointByEnableLocalAudio(enable: Boolean) {
        GslBuriedPointExpress.post(MOD,"enableLocalAudio", "channelId" to channelId, "ET" to getEngineType(), "enable" to enable)
    }

    protected fun postPointByEnableLocalVideo(enable: Boolean) {
        GslBuriedPointExpress.post(MOD,"enableLocalVideo", "channelId" to channelId, "ET" to getEngineType(), "enable" to enable)
    }

    protected fun postPointByPublish() {
        GslBuriedPointExpress.post(MOD,"publish", "ET" to getEngineType(), "channelId" to channelId)
    }

    protected fun postPointByUnPublish() {
        GslBuriedPointExpress.post(MOD,"unpublish", "ET" to getEngineType(), "channelId" to channelId)
    }

    protected fun postPointByRegisterAudioFrameListener() {
        GslBuriedPointExpress.post(MOD,"registerAudioFrameListener", "ET" to getEngineType())
    }

    protected fun postPointByDestroy() {
        GslBuriedPointExpress.post(MOD,"destroy", "ET" to getEngineType())
    }

    protected fun postPointBySetRemoteViewFillMode(mode: GslLiveViewMode) {
        GslBuriedPointExpress.post(MOD,"setRemoteViewFillMode", "channelId" to channelId, "ET" to getEngineType(), "GslLiveViewMode" to mode)
    }

    protected fun postPointBySetLocalViewFillMode(mode: GslLiveViewMode) {
        GslBuriedPointExpress.post(MOD,"setLocalViewFillMode", "channelId" to channelId, "ET" to getEngineType(), "GslLiveViewMode" to mode)
    }

    protected fun postPointBySetRemoteSubStreamViewFillMode(mode: GslLiveViewMode) {
        GslBuriedPointExpress.post(MOD,"setRemoteSubStreamViewFillMode", "channelId" to channelId, "ET" to getEngineType(), "GslLiveViewMode" to mode)
    }

    protected fun postPointByMuteRemoteAudio(uid: String?, mute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteRemoteAudio", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to uid, "mute" to mute)
    }

    protected fun postPointByMuteRemoteVideo(uid: String?, mute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteRemoteVideo", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to uid, "mute" to mute)
    }

    protected fun postPointByMuteAllRemoteVideo(mute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteAllRemoteVideo", "channelId" to channelId, "ET" to getEngineType(), "mute" to mute)
    }

    protected fun postPointByMuteAllRemoteAudio(mute: Boolean) {
        GslBuriedPointExpress.post(MOD,"muteAllRemoteAudio", "channelId" to channelId, "ET" to getEngineType(), "mute" to mute)
    }

    protected fun postPointBySnapshotVideo(uid: String, streamType: Int) {
        GslBuriedPointExpress.post(MOD,"snapshotVideo", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to uid, "streamType" to streamType)
    }

    /**
     * The channel and engine type go first, then the caller's attributes are spread after them in
     * the order given.
     */
    protected fun postPointByOther(event: String, vararg attrs: Pair<String, Any?>) {
        GslBuriedPointExpress.post(MOD,event, "channelId" to channelId, "ET" to getEngineType(), *attrs)
    }

    /************* 引擎回调埋点收口 ************/
    fun postPointByError(errCode: Int?, errMsg: String?) {
        GslBuriedPointExpress.post(MOD,"error", "channelId" to channelId, "ET" to getEngineType(), "errCode" to errCode, "errMsg" to errMsg)
    }

    /**
     * 警告回调事件
     */
    fun postPointByOnWarning(errCode: Int, errMsg : String) {
        // Unlike most events, this one carries no channelId.
        GslBuriedPointExpress.post(MOD,"onWarning", "ET" to getEngineType(), "errCode" to errCode, "errMsg" to errMsg)
    }

    protected fun postPointByFrozen(warningMsg: String) {
        // Also sends the engine type twice, under "ET" and "type".
        GslBuriedPointExpress.post(MOD,"frozen", "channelId" to channelId, "ET" to getEngineType(), "warningMsg" to warningMsg, "type" to getEngineType())
    }

    fun postPointByJoinSuccess(duration: Long) {
        GslBuriedPointExpress.post(MOD,"joinSuccess", "channelId" to channelId, "ET" to getEngineType(), "duration" to duration, "type" to getEngineType())
    }

    protected fun postPointByJoinFail(errCode: Long, errMsg: String?) {
        GslBuriedPointExpress.post(MOD,"joinFail", "channelId" to channelId, "ET" to getEngineType(), "errCode" to errCode, "errMsg" to errMsg)
    }

    fun postPointByOnUserJoined(userId: String?) {
        GslBuriedPointExpress.post(MOD,"onUserJoined", "channelId" to channelId, "ET" to getEngineType(), "userId" to userId)
    }

    fun postPointByOnUserOffline(userId: String?) {
        GslBuriedPointExpress.post(MOD,"onUserOffline", "channelId" to channelId, "ET" to getEngineType(), "userId" to userId)
    }

    protected fun postPointByOnRoleChanged(curRole: Int) {
        GslBuriedPointExpress.post(MOD,"onRoleChanged", "ET" to getEngineType(), "curRole" to curRole)
    }

    fun postPointByOnRemoteVideoStateChanged(uid: String?, state: Int) {
        GslBuriedPointExpress.post(MOD,"onRemoteVideoStateChanged", "channelId" to channelId, "ET" to getEngineType(), "remoteUserId" to uid, "state" to state)
    }

    fun postPointByOnRemoteSubVideoStateChanged(uid: String?, state: Int) {
        GslBuriedPointExpress.post(MOD,"onRemoteSubVideoStateChanged", "channelId" to channelId, "remoteUserId" to uid, "ET" to getEngineType(), "state" to state)
    }

    fun postPointByOnRemoteAudioStateChanged(uid: String?, state: Int) {
        GslBuriedPointExpress.post(MOD,"onRemoteAudioStateChanged", "channelId" to channelId, "remoteUserId" to uid, "ET" to getEngineType(), "state" to state)
    }

    fun postPointByPlay(uid: String?, streamType: Int) {
        // Stays 0 when there is no uid to look up.
        var duration = 0L
        // A null or empty uid skips the lookup. An entry pushed through pushCacheStack with a null
        // userId (key "") is therefore never timed or popped here.
        if(!uid.isNullOrEmpty()){
            val time = engineHelper.getKeyByUserId(uid, getEngineType(), streamType)
            // Same timing as a publish success: with an entry at 2000 and now at 2600, play
            // reports 600 ms. A missing entry gives about 0.
            duration = System.currentTimeMillis() - (time ?: System.currentTimeMillis())
            // Removing the entry means a second play event for the same user and stream type
            // reports about 0.
            engineHelper.popCache(uid,getEngineType(), streamType)
        }
        // A null uid is sent as "".
        GslBuriedPointExpress.post(MOD,"play", "remoteUserId" to (uid?:""), "channelId" to channelId, "duration" to duration, "ET" to getEngineType(), "streamType" to  streamType)
    }

    protected fun postPointByOnLocalNetworkQualityChange(preQuality: Int, curState: Int) {
        GslBuriedPointExpress.post(MOD,"onLocalNetworkQualityChange", "preQuality" to preQuality, "ET" to getEngineType(), "curState" to curState)
    }

    fun postPointByOnConnectionStateChanged(curState: Int) {
        GslBuriedPointExpress.post(MOD,"onConnectionStateChanged", "ET" to getEngineType(), "curState" to curState)
    }

    protected fun postPointByOnlyEvent(event: String) {
        GslBuriedPointExpress.post(MOD,event, "ET" to getEngineType())
    }

    /**
     * Runs the runnable inline when the caller is already on the target looper, and otherwise
     * posts it.
     */
    fun runOnListenerThread(runnable: Runnable) {
        // Null if the constructor failed or after destroy.
        if (mListenerHandler == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // If mMainHandler is also null, as after destroy, nothing is posted and the
                // runnable does not run.
                mMainHandler?.post(runnable)
            } else {
                // When there is no listener handler, a call on the main thread still runs
                // immediately.
                runnable.run()
            }
        } else if (Looper.myLooper() != mListenerHandler?.looper) {
            // Since this handler uses the main looper, this branch moves work from background
            // threads onto the main thread.
            mListenerHandler?.post(runnable)
        } else {
            // Already on the listener looper, so the runnable runs synchronously, before this
            // method returns.
            runnable.run()
        }
    }

    override fun destroy() {
        // Pending start entries are cleared before the handlers go. Later runOnListenerThread
        // calls then take the null-handler path.
        engineHelper.clean()
        mListenerHandler = null
        mMainHandler = null
    }

    /**
     * Empty, like onStop, so subclasses that need lifecycle handling must override it.
     */
    override fun onStart() {
    }

    override fun onStop() {
    }

}
