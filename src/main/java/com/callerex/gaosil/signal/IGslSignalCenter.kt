/*
 * Declares the API a signal center offers: setup through init and teardown through exit, separate
 * listeners for common, live and stage signals, and one method per request such as linking,
 * muting, courseware, whiteboard or stage queries. Request methods take at most user identifiers,
 * a role or a status code. The exception is sendCommonSignal, which takes a whole Signal.
 */
package com.callerex.gaosil.signal

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal
import org.json.JSONException

interface IGslSignalCenter{
    /**
     * callBack, extra and webConfig are nullable; the three set...Listener methods take non-null
     * callbacks and are the other way to register them.
     */
    fun init(activity: Activity, appId: String, token: String, userFlag: String, roomId: String, liveId: String, extra: Map<String, String>?, callBack: IGslSignalCallBack?, webConfig : GslWebConfig?)
    fun exit()
    fun setCommonSignalListener(signalCallBack: IGslSignalCallBack)
    fun setLiveSignalListener(signalCallBack: IGslSignalCallBack)
    fun setStageSignalListener(signalCallBack: IGslSignalCallBack)
    fun sendCommonSignal(entity: Signal)
    fun getUserList()
    fun ApplyLink(studentUserId: String, teacherUserId: String)
    fun cancelApplyLink(studentUserId: String, teacherUserId: String)
    @Throws(JSONException::class)
    fun agreeInviteLink(studentUserId: String, teacherUserId: String)
    @Throws(JSONException::class)
    fun refuseInviteLink(studentUserId: String, teacherUserId: String)
    fun disLink(studentUserId: String)
    fun getMuteChatStatus(self: String, role : String)
    fun muteLocalAudio(self: String, status: Int)
    fun muteLocalVideo(self: String, status: Int)
    fun getCurrentInfo()
    fun getCourseWareResource()
    fun getWhiteboardResource()
    fun initStage()
    fun getCurrentStageInfo()
    fun getCurWhiteboardInfo()
    fun attachContainer(contanier: ViewGroup)
    fun getWebview(): WebView?
}
