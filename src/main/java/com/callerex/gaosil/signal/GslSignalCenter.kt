/*
 * Routes signaling both ways for a live room. Outgoing methods build a Signal of type 9999 with an
 * instruct name and, where needed, a JSONObject payload, then hand it to signalingBridge; each
 * send is silently skipped while the bridge is null, as it is after exit. Incoming events arrive
 * because init registers this object as the bridge's callback, and each event is fanned out to up
 * to three optional listeners: stage, live and common. No method here recreates the bridge, so
 * exit ends signaling for this instance.
 */
package com.callerex.gaosil.signal

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView

import com.callerex.gaosil.live.common.NetConfig
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.signaling.GslSignalClient
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.IGslSignalClient
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal

import org.json.JSONObject

/**
 * Implements both the caller-facing center and the callback the bridge reports into, so it sits
 * between the two.
 */
class GslSignalCenter : IGslSignalCenter, IGslSignalCallBack {
    //作为课件的观察者、被观察者
    var mStageSignalCallback: IGslSignalCallBack? = null
    //桥
    var signalingBridge: IGslSignalClient? = null
    //来自直播bridge层的回调
    var mLiveSignalCallback: IGslSignalCallBack? = null
    /**
     * Filled by init or setCommonSignalListener; the init callback lands in this slot.
     */
    var mCommonSignalCallback :IGslSignalCallBack? =null

    /**
     * Takes the bridge from GslSignalClient.newInstance(); the second constructor accepts a
     * caller-supplied IGslSignalClient instead.
     */
    constructor() {
        signalingBridge = GslSignalClient.newInstance()
    }

    constructor(signalingBridge: IGslSignalClient) {
        this.signalingBridge = signalingBridge
    }

    /**
     * Payload is {"user":{"userId":self},"role":role}, and the signal has no target user.
     */
    override fun getMuteChatStatus(self: String, role: String) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)
        data.put("role", role)


        val instructSignal = Signal(
                signalType = 9999,
                instruct = "MUTE_CHAT_STATUS",
                targetUser = "", data = data
        )
        signalingBridge?.send(instructSignal)
    }

    /**
     * status is passed through unchanged as an int, inside the same user-wrapping payload shape as
     * the mute-chat query.
     */
    override fun muteLocalAudio(self: String, status: Int) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)
        data.put("status", status)


        val instructSignal = Signal(
                signalType = 9999,
                instruct = "MUTE_LOCAL_AUDIO",
                targetUser = "", data = data
        )
        signalingBridge?.send(instructSignal)
    }

    /**
     * Video counterpart of muteLocalAudio; only the instruct name differs.
     */
    override fun muteLocalVideo(self: String, status: Int) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)
        data.put("status", status)

        val instructSignal = Signal(
                signalType = 9999,
                instruct = "MUTE_LOCAL_VIDEO",
                targetUser = "", data = data
        )
        signalingBridge?.send(instructSignal)
    }


    /**
     * Sends no payload, so data keeps Signal's default.
     */
    override fun initStage() {
        val instructSignal = Signal(
                signalType = 9999,
                instruct = "INIT_STAGE",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    /**
     * Addressed to userId with target role teacher, while the applicant's own id travels in
     * data.user.
     */
    override fun ApplyLink(userId: String, self: String) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)

        val signal = Signal(
                signalType = 9999,
                instruct = "APPLY_LINK",
                targetUser = userId, data = data
        )
        signal.targetUserRole = GslDef.Role.teacher
        signalingBridge?.send(signal)
    }

    /**
     * Mirror of ApplyLink with the same addressing and payload; only the instruct differs.
     */
    override fun cancelApplyLink(userId: String, self: String) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)


        val signal = Signal(
                signalType = 9999,
                instruct = "CANCEL_APPLY_LINK",
                targetUser = userId, data = data
        )
        signal.targetUserRole = GslDef.Role.teacher
        signalingBridge?.send(signal)
    }

    /**
     * Here userId sits at the top level of data, not under a user object as in the link requests,
     * and the signal has no target user.
     */
    override fun disLink(userId: String) {
        val data = JSONObject()
        data.put("userId", userId)


        val signal = Signal(
                signalType = 9999,
                instruct = "DISLINK",
                targetUser = "", data = data
        )
        signalingBridge?.send(signal)
    }

    /**
     * Addressed to userId with target role teacher; the refusing user's id goes in data.user.
     */
    override fun refuseInviteLink(userId: String, self: String) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)

        val signal = Signal(
                signalType = 9999,
                instruct = "REFUSE_INVITE_LINK",
                targetUser = userId, data = data
        )

        signal.targetUserRole = "teacher"
        signalingBridge?.send(signal)
    }

    /**
     * Carries the accepting user's id in data.user, with target role teacher and an empty
     * targetUser.
     */
    override fun agreeInviteLink(userId: String, self: String) {
        val user = JSONObject()
        user.put("userId", self)
        val data = JSONObject()
        data.put("user", user)

        val signal = Signal(
                signalType = 9999,
                instruct = "AGREE_INVITE_LINK",
                targetUser = "", data = data
        )

        signal.targetUserRole = "teacher"
        signalingBridge?.send(signal)
    }


    /**
     * Passes the container straight to the bridge; once exit has cleared the bridge, nothing
     * happens.
     */
    override fun attachContainer(container: ViewGroup) {
        signalingBridge?.attachContainer(container)
    }

    /**
     * 初始化
     */
    override fun init(activity: Activity, appId: String, token: String, userFlag: String, roomId: String, liveId: String, extra: Map<String, String>?, callback: IGslSignalCallBack?,webConfig:GslWebConfig?) {
        //参数校验
        if (!checkParams(appId, token, userFlag, roomId)) {
            // The check covers appId, token, userFlag and roomId, each rejected when empty; liveId
            // and extra are not checked. The -2001 error goes to callback directly, because
            // callback is registered only further down.
            if (null != callback) {
                callback.onSignalError(-2001, "信令初始化参数错误")
            }
        }

        //设置监听器
        if (null != callback) {
            // The init callback replaces any common listener set earlier; a null callback leaves
            // the previous one in place.
            setCommonSignalListener(callback)
        }

        // The signaling address comes from the shared NetConfig, not from the caller.
        var signalUrl = NetConfig.getInstance().signalUrl
        // Passing this rather than callback makes the bridge report to this object, which then
        // fans each event out to the three listener slots.
        this.signalingBridge?.init(activity, signalUrl, appId, token, userFlag, roomId, liveId, extra, this,webConfig)
    }

    /**
     * 获取信令房间成员列表
     */
    override fun getUserList() {
        val data = JSONObject()
        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_USER_LIST",
                targetUser = "", data = data
        )
        // The only request here that passes a second argument, true, to send; an empty JSONObject
        // goes as data.
        signalingBridge?.send(instructSignal, true)
    }

    /**
     * 退出信令房间
     */
    override fun exit() {
        // The bridge is exited and then dropped, so later sends and attachContainer do nothing,
        // and getWebview returns null.
        signalingBridge?.exit()
        signalingBridge = null
    }

    override fun getCourseWareResource() {
        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_COURSEWARE_RESOURCES",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    override fun getCurrentInfo() {

        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_CURRENT_COURSEWARE_INFO",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    //获取当前stage信息
    override fun getCurrentStageInfo() {

        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_CURRENT_STAGE_INFO",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////// 统一信令回调 //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     *  信令连接状态回调   true : 连接  false : 断开
     */
    override fun onSignalConnected(isConnected: Boolean) {

        // Notifies stage, live, then common; onSignalReceived keeps this order, while error and
        // user join/leave events notify common first and stage last.
        mStageSignalCallback?.onSignalConnected(isConnected)
        mLiveSignalCallback?.onSignalConnected(isConnected)
        mCommonSignalCallback?.onSignalConnected(isConnected)

    }

    /**
     * 信令执行成功回调
     */
    override fun onSignalReceived(entity: Signal) {

        // Signals are not filtered by instruct here; each registered listener receives every one.
        mStageSignalCallback?.onSignalReceived(entity)
        mLiveSignalCallback?.onSignalReceived(entity)
        mCommonSignalCallback?.onSignalReceived(entity)
    }

    /**
     * 信令执行失败回调
     */
    override fun onSignalError(code: Int, msg: String) {
        // Only errors reported by the bridge pass through here; the -2001 parameter error from
        // init reaches the init callback alone.
        mCommonSignalCallback?.onSignalError(code, msg)
        mLiveSignalCallback?.onSignalError(code, msg)
        mStageSignalCallback?.onSignalError(code, msg)
    }

    /**
     * 用户加入房间
     */
    override fun onSignalUserJoin(userFlag: String, groupFlag: String, role: String, bodyMessage: String) {

        mCommonSignalCallback?.onSignalUserJoin(userFlag, groupFlag, role, bodyMessage)
        mLiveSignalCallback?.onSignalUserJoin(userFlag, groupFlag, role, bodyMessage)
        mStageSignalCallback?.onSignalUserJoin(userFlag, groupFlag, role, bodyMessage)

    }

    /**
     * 用户离开房间
     */
    override fun onSignalUserLeave(userId: String, groupFlag: String, role: String, bodyMessage: String) {

        mCommonSignalCallback?.onSignalUserLeave(userId, groupFlag, role, bodyMessage)
        mLiveSignalCallback?.onSignalUserLeave(userId, groupFlag, role, bodyMessage)
        mStageSignalCallback?.onSignalUserLeave(userId, groupFlag, role, bodyMessage)

    }

    /**
     * 设置信令监听至组件
     */
    override fun setCommonSignalListener(callback: IGslSignalCallBack) {
        mCommonSignalCallback = callback
    }


    /**
     * 发送单/多个命令信令
     */
    override fun sendCommonSignal(signal: Signal) {
        signalingBridge?.send(signal)
    }

    /**
     * Each setter fills its own single slot, so listeners of different kinds coexist, but a second
     * listener of the same kind replaces the first.
     */
    override fun setStageSignalListener(callback: IGslSignalCallBack) {
        this.mStageSignalCallback= callback
    }

    override fun setLiveSignalListener(callback: IGslSignalCallBack) {
        this.mLiveSignalCallback = callback
    }

    /**
     * 必须参数校验
     */
    private fun checkParams(vararg params: String): Boolean {
        // Returns false at the first empty string, so ("a", "", "c") stops at the second argument;
        // with no arguments the loop never runs and the result is true.
        for (param: String in params) {
            if (TextUtils.isEmpty(param)) {
                return false
            }
        }
        return true
    }

    /**
     * Payload-less query like getCurrentInfo, asking for whiteboard state instead of courseware
     * state.
     */
    override fun getCurWhiteboardInfo() {

        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_CURRENT_WHITEBOARD_INFO",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    override fun getWhiteboardResource() {

        val instructSignal = Signal(
                signalType = 9999,
                instruct = "GET_WHITEBOARD_RESOURCES",
                targetUser = ""
        )
        signalingBridge?.send(instructSignal)
    }

    override fun getWebview(): WebView? {
        // Null after exit; otherwise whatever the bridge returns.
        return signalingBridge?.getWebview()
    }
}
