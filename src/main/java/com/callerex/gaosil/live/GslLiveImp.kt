/*
 * Exposes one live-room session behind GslLive by pairing an RTC engine client with a signaling
 * center and posting a tracking event for most media actions. enterRoom validates its arguments,
 * fetches the room's resource description over HTTP, picks the Tencent or Huawei client named by
 * the response's platform, wires it up through initClient and joins the RTC room. Almost every
 * other method forwards to rtcClient through a null-safe call, so it does nothing until a client
 * exists, and then posts an event tagged with MOD and the current channelId. The companion object
 * keeps the last context-built instance, the anchor id and a map from prefix-stripped user ids
 * back to the raw ids. destroy drops the client, listener, signal center and context, so the
 * object is not reused after it.
 */
package com.callerex.gaosil.live

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.callerex.gaosil.common.GsLiveLog
import com.callerex.gaosil.live.common.NetConfig
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.live.interfaces.GslLive
import com.callerex.gaosil.live.interfaces.IRtcClient
import com.callerex.gaosil.live.interfaces.IRtcVideoView
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener
import com.callerex.gaosil.live.signal.GslLiveSignalCallback
import com.callerex.gaosil.live.tencent.HrtcClient
import com.callerex.gaosil.live.tencent.TencentClient
import com.callerex.gaosil.network.HttpClient
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gaosil.signal.IGslSignalCenter
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.json
import com.callerex.gsl.service.live.entity.GslAudioEncoderConfiguration
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

class GslLiveImp : GslLive {
    /**
     * Set by enterRoom and used by the signaling methods; while it is null their calls are
     * skipped.
     */
    private var mGslSignalCenter: IGslSignalCenter? = null;
    /**
     * Updated by muteLocalVideo before the engine call, so isLocalVideoMute reports the last
     * requested state even with no client.
     */
    var isLocalVideomute: Boolean = false;
    var isLocalAudiomute: Boolean = false;
    private var context: Context? = null;
    private var rtcClient: IRtcClient? = null;

    var allUsers: ArrayList<User>? = null;
    var cUser: User? = null;
    /**
     * The caller's user id from enterRoom, sent as the sender id in mute and link signals.
     */
    private var self: String = ""

    private val RTC_TENCENT = "rtc_tencent"
    private val RTC_HUAWEI = "rtc_huawei"

    companion object {
        const val MOD = "native-web"
        var instance: GslLiveImp? = null
        /**
         * Shared by every instance: key is the stripped id from transformId, value is the raw id
         * first seen for it.
         */
        private var idMaps:HashMap<String,String> = HashMap()
        @JvmField
        var anchorId :String = ""
        /**
         * 初始化
         * @param context Context
         * @return GslLive
         */
        @JvmStatic
        fun newInstance(context: Context): GslLive {
            // Only this factory stores the instance; the two-argument factory does not, so
            // getInstance may return null or an earlier object.
            instance=GslLiveImp(context)
            return instance as GslLiveImp
        }

        /**
         * 初始化
         * @param context Context
         * @param iRtcClient IRtcClient
         * @return GslLive
         */
        @JvmStatic
        fun newInstance(context: Context, iRtcClient: IRtcClient?): GslLive {
            // Runs initClient straight away, since the client is supplied rather than chosen from
            // the room response.
            return GslLiveImp(context, iRtcClient)
        }

        @JvmStatic
        fun getInstance(context: Context): GslLiveImp? {
            // The context argument is ignored; this only reads the stored instance.
            return instance;
        }

        @JvmStatic
        fun isAnchor(userId: String?): Boolean {
            // A user counts as anchor by the "11" prefix alone; null is false.
            return userId != null && userId.startsWith("11");
        }

        @JvmStatic
        fun putId(userId: String): String {
            // Example: "11_abc_def" is stored as key "abc" with value "11_abc_def" and "abc" is
            // returned.
            var tUserId = transformId(userId);
            if(tUserId == null){
                tUserId = userId
            }
            // The first raw id for a key wins; a later id that strips to the same key does not
            // overwrite it.
            if (!idMaps.containsKey(tUserId)) {
                idMaps.put(tUserId, userId)
            }
            return tUserId
        }

        @JvmStatic
        fun getId(userId: String): String {
            var tUserId = userId
            // Reverse of putId; an id never registered comes back unchanged.
            if (idMaps.containsKey(userId)) {
                tUserId = idMaps[userId]!!
            }
            return tUserId
        }

        /**
         * 转换用户Id 去前缀
         * @param  userId String
         * @return String
         */
        @JvmStatic
        fun transformId(userId: String?): String? {
            // For null input both indexes are 0, so the comparison fails and null is returned.
            var index = if(userId!=null) userId.indexOf("_") else 0;
            var lastIndex = if(userId!=null) userId.lastIndexOf("_") else 0;
            // Strips only when there are at least two underscores and the id starts with "11" or
            // "21"; "11_abc_def" gives "abc", "31_abc_def" and "11_abc" are returned whole.
            return if (lastIndex > index && userId != null && (userId.startsWith("11")||userId.startsWith("21"))) {
                userId.substring(index + 1, lastIndex)
            } else {
                userId;
            }
        }

        fun transformToRTCId(userId: String?): String? {
            var index = if(userId!=null) userId.indexOf("_") else 0;
            var lastIndex = if(userId!=null) userId.lastIndexOf("_") else 0;
            // Same slicing as transformId without the prefix check, so "31_abc_def" also gives
            // "abc".
            return if (lastIndex > index && userId != null) {
                userId.substring(index + 1, lastIndex)
            } else {
                userId;
            }
        }
    }

    /**
     * Leaves rtcClient null; enterRoom picks the engine later.
     */
    private constructor(context: Context) {
        this.context = context
    }

    /**
     * This constructor also stores the context. initClient runs at once here, while the
     * context-only constructor leaves it to enterRoom after a platform is chosen.
     */
    private constructor(context: Context, iRtcClient: IRtcClient?) {
        this.context = context
        if (iRtcClient != null) {
            rtcClient = iRtcClient
        }
        initClient();
    }

    private fun initClient() {
        // Routes engine events back to this object through the wrapper listener.
        if(rtcClient != null) {
            rtcClient?.setListener(InternalLivePlayerStateChangeListener(this))
        }
        if(rtcClient != null){
            // Audio route 0 is applied on every call, including the client chosen in enterRoom.
            rtcClient?.setAudioRoute(0)
        }
        // Records the engine platform for tracking, or an empty string when no client exists yet.
        GslBuriedPointExpress.engineType = rtcClient?.getEnginePlatform() ?: ""
    }

    override fun enterRoom(gslSignalCenter: GslSignalCenter, appId: String, userId: String, userToken: String, liveId: String) {
        mGslSignalCenter = gslSignalCenter;
        // The signal callback is registered before validation, so it stays attached even when
        // enterRoom returns early.
        mGslSignalCenter?.setLiveSignalListener(GslLiveSignalCallback(this))
        self = userId
        // self is already set above, so a failed check still changes getSelf.
        if (!verifyParams(appId, userId, userToken, liveId)) {
            return
        }
        // The token is URI-encoded because it goes into the query string; requestId is the current
        // time in milliseconds.
        var params = "?appId=" +
                "$appId&liveId=$liveId&requestId=${System.currentTimeMillis()}&token=${Uri.encode(userToken)}"
        val url = NetConfig.getInstance().baseHost + NetConfig.getInstance().URL_LIVE_RESOURCE + params
        GsLiveLog.d("start enter room $url");
        HttpClient.get(url, { success ->
                    GsLiveLog.d("onSuccess=$success");
                    try {
                        val result = JSONObject(success)
                        // A response without success true reports -3001 with the server's message.
                        if (result.optBoolean("success")) {
                            val data = result.optJSONObject("data")
                            // A missing live object throws here; missing data, liveSolution or
                            // resources yield nulls that fail on the next call, and all of these
                            // land in the catch as -3001.
                            val live = data.getJSONObject("live")
                            val liveSolution = data.optJSONObject("liveSolution")
                            val resources = liveSolution.optJSONArray("resources")
                            // Only the first resource entry is used.
                            val resObj = resources.optJSONObject(0)
                            val rtcAppId = resObj.optString("sdkAppId")
                            val rtcSig = resObj.optString("userSig")
                            val rtcUserId = resObj.optString("userId")
                            val roomId = resObj.optInt("roomId")
                            val expire = resObj.optLong("expire")
                            val sdkServerAdd = resObj.optString("sdkServerAdd")
                            // Any other platform value leaves rtcClient as it was, so with none
                            // chosen initClient records an empty engine type and the RTC enter
                            // call is skipped.
                            when {
                                RTC_TENCENT == live.optString("platform") -> {
                                    rtcClient = TencentClient.getInstance(context!!)
                                }
                                RTC_HUAWEI == live.optString("platform") -> {
                                    rtcClient = HrtcClient.getInstance(context!!, rtcAppId, sdkServerAdd)
                                }
                            }
                            initClient()
                            rtcClient?.enterRoom(rtcAppId, rtcUserId, rtcSig, roomId, expire, sdkServerAdd)
                            // channelId becomes the numeric room id only after the RTC enter call.
                            channelId = roomId.toString()
                        } else {
                            listener?.onError(-3001, result.optString("message"))
                        }
                    } catch (e: Exception) {
                        listener?.onError(-3001, e.message ?: "返回参数异常")
                        GsLiveLog.e( "数据异常");
                    }
                },
                { error ->
                    GsLiveLog.e(error.code.toString() + error.message);
                    // Transport failures report -1, unlike -3001 for bad responses.
                    listener?.onError(-1, error.code.toString() + " 进入直播失败，网络异常");
                })
        // Posted once the request is issued, whatever its result; channelId carries whatever value
        // it holds at this moment.
        gslBuriedPointCourie.post(MOD, "join", "channelId" to channelId, "role" to "audience", "type" to "TRTC")
    }

    override fun exitRoom() {
        // Leaves both the RTC room and signaling, unlike exitOnlyRoom, which keeps signaling open.
        rtcClient?.exitRoom()
        mGslSignalCenter?.exit();
        gslBuriedPointCourie.post(MOD, "leave")
    }

    override fun exitOnlyRoom() {
        rtcClient?.exitRoom()
        gslBuriedPointCourie.post(MOD, "leaveOnlyRoom")
    }

    override fun destroy() {
        // The client is destroyed before its reference is cleared; later calls on this object are
        // null-safe no-ops.
        rtcClient?.destory()
        rtcClient = null;
        GsLiveLog.e( "onUserEnter_的listener被销毁了");
        // Clearing the listener stops later errors from being reported.
        setListener(null)
        mGslSignalCenter = null;
        context = null;
    }

    internal var listener: InterfaceRoomListener? = null

    override fun setListener(interfaceRoomListener: InterfaceRoomListener?) {
        listener = interfaceRoomListener
    }

    override fun startLocalPreview(frontCamera: Boolean, video: IRtcVideoView) {
        rtcClient?.startLocalPreview(frontCamera, video)
        gslBuriedPointCourie.post(MOD, "startPreview")
        // Two events are posted: the preview itself and local video turned on.
        gslBuriedPointCourie.post(MOD, "enableLocalVideo", "channelId" to channelId, "enable" to true)
    }

    override fun startLocalAudio() {
        rtcClient?.startLocalAudio()
        gslBuriedPointCourie.post(MOD, "enableLocalAudio", "channelId" to channelId, "enable" to true)
    }

    override fun startRemoteView(userId: String, video: IRtcVideoView) {
        rtcClient?.startRemoteView(userId, video)
        gslBuriedPointCourie.post(MOD, "setupRemoteVideoView", "channelId" to channelId, "remoteUserId" to userId)
    }

    override fun startRemoteSubStreamView(userId: String, video: IRtcVideoView) {
        rtcClient?.startRemoteSubStreamView(userId, video)
        gslBuriedPointCourie.post(MOD, "setupRemoteSubStreamView", "channelId" to channelId, "remoteUserId" to userId)
    }

    override fun setLocalViewFillMode(mode: Int) {
        rtcClient?.setLocalViewFillMode(mode)
    }

    override fun setLocalViewMirror(mode: Int) {
        rtcClient?.setLocalViewMirror(mode)
    }

    override fun setVideoEncoderMirror(isMirror: Boolean) {
        rtcClient?.setVideoEncoderMirror(isMirror)
    }

    override fun setVideoEncoderRotation(mode: Int) {
        rtcClient?.setVideoEncoderRotation(mode)
    }

    override fun setRemoteViewFillMode(userId: String, mode: Int) {
        rtcClient?.setRemoteViewFillMode(userId, mode)
    }

    override fun setRemoteSubStreamViewFillMode(userId: String, mode: Int) {
        rtcClient?.setRemoteSubStreamViewFillMode(userId, mode)
    }

    override fun setLocalViewRotation(rotation: Int) {
        rtcClient?.setLocalViewRotation(rotation)
    }

    override fun stopLocalAudio() {
        rtcClient?.stopLocalAudio()
        gslBuriedPointCourie.post(MOD, "enableLocalAudio", "channelId" to channelId, "enable" to false)
    }

    override fun stopLocalPreview() {
        rtcClient?.stopLocalPreview()
        gslBuriedPointCourie.post(MOD, "stopPreview")
        gslBuriedPointCourie.post(MOD, "enableLocalVideo", "channelId" to channelId, "enable" to false)
    }

    override fun stopRemoteView(userId: String) {
        rtcClient?.stopRemoteView(userId)
        gslBuriedPointCourie.post(MOD, "stopRemoteView", "channelId" to channelId, "remoteUserId" to userId)
    }

    override fun stopRemoteSubStreamView(userId: String) {
        rtcClient?.stopRemoteSubStreamView(userId)
        gslBuriedPointCourie.post(MOD, "stopRemoteSubStreamView", "channelId" to channelId, "remoteUserId" to userId)
    }

    override fun setVideoEncoderParam(params: VideoEncoderParam) {
        rtcClient?.setVideoEncoderParam(params)
        gslBuriedPointCourie.post(MOD, "setVideoEncoderConfiguration", "channelId" to channelId, "params" to json(params))
    }

    override fun setAudioEncoderConfiguration(params: GslAudioEncoderConfiguration) {
        rtcClient?.setAudioEncoderConfiguration(params)
        gslBuriedPointCourie.post(MOD, "setAudioEncoderConfiguration", "channelId" to channelId, "params" to json(params))
    }

    override fun setNetworkQosParam(preference: Int) {
        rtcClient?.setNetworkQosParam(preference)
    }

    override fun switchCamera() {
        rtcClient?.switchCamera()
    }

    override fun setRemoteViewRotation(userId: String, rotation: Int) {
        rtcClient?.setRemoteViewRotation(userId, rotation)
    }

    override fun setAudioRoute(route: Int) {
        rtcClient?.setAudioRoute(route)
    }

    override fun muteLocalAudio(mute: Boolean) {
        isLocalAudiomute = mute
        rtcClient?.muteLocalAudio(mute)
        // The signal sends 1 for muted and 0 for unmuted, tagged with self.
        mGslSignalCenter?.muteLocalAudio(self, if (mute) 1 else 0)
        gslBuriedPointCourie.post(MOD, "muteLocalAudioStream", "channelId" to channelId, "mute" to mute)
    }

    override fun muteLocalVideo(mute: Boolean, isSignalSend: Boolean) {
        isLocalVideomute = mute
        rtcClient?.muteLocalVideo(mute)
        // With isSignalSend false only the local engine state changes and peers are not told.
        if (isSignalSend) {
            mGslSignalCenter?.muteLocalVideo(self, if (mute) 1 else 0)
        }
        gslBuriedPointCourie.post(MOD, "muteLocalVideoStream", "channelId" to channelId, "mute" to mute)
    }

    /**
     * Same as the two-argument form with signaling on, except that no tracking event is posted.
     */
    override fun muteLocalVideo(mute: Boolean) {
        isLocalVideomute = mute
        rtcClient?.muteLocalVideo(mute)
        mGslSignalCenter?.muteLocalVideo(self, if (mute) 1 else 0)
    }

    override fun muteRemoteAudio(userId: String, mute: Boolean) {
        rtcClient?.muteRemoteAudio(userId, mute)
        gslBuriedPointCourie.post(MOD, "muteRemoteAudio", "channelId" to channelId, "remoteUserId" to userId, "mute" to mute)
    }

    override fun muteRemoteVideoStream(userId: String, mute: Boolean) {
        rtcClient?.muteRemoteVideo(userId, mute)
        gslBuriedPointCourie.post(MOD, "muteRemoteVideo", "channelId" to channelId, "remoteUserId" to userId, "mute" to mute)
    }

    override fun getSelf(): String {
        return self
    }

    override fun getCurrentUser(): User? {
        return cUser
    }

    override fun isSelf(userId: String?): Boolean {
        if (!TextUtils.isEmpty(userId)) {
            if (userId == self) {
                return true;
            }
        }
        return false;
    }

    override fun getAnchor(): String {
        return anchorId
    }

    override fun getUsers(): ArrayList<User>? {
        return allUsers;
    }

    override fun isLocalVideoMute(): Boolean {
        return isLocalVideomute;
    }

    override fun isLocalAudioMute(): Boolean {
        return isLocalAudiomute;
    }

    override fun disLink() {
        // Muting goes first, so peers get mute signals before capture stops.
        muteLocalVideo(true)
        muteLocalAudio(true)
        stopLocalPreview()
        stopLocalAudio()
        //下麦需要切换为普通用户,只能收流
        roleModel = 21

        rtcClient?.switchRole(21)
        mGslSignalCenter?.disLink(self)
        gslBuriedPointCourie.post(MOD, "unpublish", "channelId" to channelId)
    }

    override fun connectAnchor(video: IRtcVideoView) {
        // Role 20 is set before audio and preview start so the engine can publish them.
        roleModel = 20
        rtcClient?.switchRole(20)
        muteLocalAudio( false)
        muteLocalVideo( false)
        startLocalAudio()
        startLocalPreview(true, video)
        // Refreshes the user list after going on mic.
        requestUsers()
        gslBuriedPointCourie.post(MOD, "publish", "channelId" to channelId)
    }

    override fun applyLink() {
        mGslSignalCenter?.ApplyLink(anchorId, self)
    }

    override fun cancelApplyLink() {
        mGslSignalCenter?.cancelApplyLink(anchorId, self)
    }

    @Throws(JSONException::class)
    override fun refuseInviteLink(isRefuse: Boolean, video: IRtcVideoView?) {
        // A refusal only signals the anchor; local media is left untouched.
        if (isRefuse) {
            mGslSignalCenter?.refuseInviteLink(anchorId, self)
        } else {
            // Acceptance starts local audio and, if a view is given, the preview, then signals
            // agreement; unlike connectAnchor it does not switch role.
            muteLocalAudio( false)
            muteLocalVideo( false)
            video?.let { startLocalPreview(true, it) }
            startLocalAudio()
            requestUsers()
            mGslSignalCenter?.agreeInviteLink(anchorId, self)
        }
    }

    /**
     * 参数为空时回调 -1001 错误
     */
    private fun verifyParams(appId: String, userId: String, userToken: String, liveId: String): Boolean {
        // Checks run in this order and only the first empty argument is reported.
        if (appId.isEmpty()) {
            listener?.onError(-1001, "appId 不能为空")
            return false;
        }
        if (userId.isEmpty()) {
            listener?.onError(-1001, "userId 不能为空")
            return false;
        }
        if (userToken.isEmpty()) {
            listener?.onError(-1001, "userToken 不能为空")
            return false;
        }
        if (liveId.isEmpty()) {
            listener?.onError(-1001, "liveId 不能为空")
            return false;
        }
        return true;
    }

    private fun addUser(user: User) {
        if (allUsers == null) {
            allUsers = ArrayList()
        }
        // Duplicates are judged by User equality, so the list keeps the order of first arrival.
        if (allUsers?.contains(user) == false) {
            allUsers?.add(user);
        }
    }

    fun requestUsers() {
        mGslSignalCenter?.getUserList()
    }

    /**
     * Linear scan by userFlag; returns null when the list is missing, empty or has no match.
     */
    fun getUser(userId: String): User? {
        if (allUsers != null) {
            if (allUsers!!.size > 0) {
                for (user in allUsers!!) {
                    if (user != null && user.userFlag == userId) {
                        return user
                    }
                }
            }
        }
        return null
    }

    /**
     * Matches by userFlag, as getUser does, and does nothing when the list is null or empty.
     */
    private fun removeUser(userId: String) {
        if (allUsers != null) {
            if (allUsers!!.size > 0) {
                for (user in allUsers!!) {
                    if (user.userFlag == userId) {
                        allUsers!!.remove(user)
                    }
                }
            }
        }
    }
}
