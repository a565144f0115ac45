/*
 * Student-side live-class screen built on the base live activity. onCreate sets up a fullscreen,
 * keep-screen-on window, then adds a chat list into the ll_im container and wires the MediaToolBar
 * callbacks (back, send, hand-up, fullscreen, refresh, audio/video switch) to base-class actions.
 * Callbacks arriving from the base class (chat ban, incoming messages, link status, class status,
 * signals, TRTC statistics) are pushed back out to the toolbar and the chat list. Touches outside
 * the main regions are also copied to the toolbar, and device permissions are checked once at
 * creation, with a dialog when they are missing.
 */
package com.callerex.gsl.gslsaascore.live.skin

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.signaling.entity.Signal
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.live.base.GslLiveBaseActivity
import com.callerex.gsl.gslsaascore.logD
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gslsaascore.utils.Tools
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.utils.PermissionTest
import com.tencent.trtc.TRTCStatistics

class GslLiveSkinActivity : GslLiveBaseActivity() {
    /**
     * Created in init and released in onDestroy; every other access uses a safe call, so callbacks
     * after release or before init do nothing.
     */
    private var messageListView: MessageListView? = null
    /**
     * Module name passed as the first argument of the buried-point posts in this class.
     */
    private val MOD: String = "GslLiveSkinActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature only works before content is added, which is why this block runs
        // before super.onCreate; any exception is swallowed so window styling cannot stop the
        // screen from opening.
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }catch (e :Exception){

        }
        super.onCreate(savedInstanceState)
        // init and initListener look views up with findViewById, so they run after super.onCreate;
        // checkDevice runs last because its dialogs can finish the activity.
        init()
        initListener()
        checkDevice()
        GslBuriedPointExpress.post("ui","entryRoomAction")
    }



    /**
     * Builds the chat list to fill ll_im and binds it to the current room, then seeds the toolbar
     * with the title and class status before attaching its click listener.
     */
    fun init() {
        this.messageListView = MessageListView(this)
        this.messageListView!!.layoutParams =
            LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        findViewById<LinearLayout>(R.id.ll_im).addView(messageListView)
        this.messageListView?.setRoomId(this.getRoomid())
        findViewById<MediaToolBar>(R.id.mediaToolBar).setTitle(getLiveTitle())
        findViewById<MediaToolBar>(R.id.mediaToolBar).setLiveStatus(this.getClassStatus())
        findViewById<MediaToolBar>(R.id.mediaToolBar).setOnItemClickListener(object :
            MediaToolBar.OnItemClickListener {
            override fun onBack() {
                this@GslLiveSkinActivity.goBack()
            }

            // The message is shown locally at once as the user's own message (last argument true)
            // with role "student", before it is sent through the base class.
            override fun onSend(msg: String) {
                messageListView?.putMessage(
                    Message.obtain(
                        mGslLive?.getSelf(),
                        this@GslLiveSkinActivity.params.userName,
                        "student",
                        msg,
                        true
                    )
                )
                this@GslLiveSkinActivity.sendMsg(msg)
            }

            // Status 0 cancels and 1 raises the hand; any other value, such as 2 set by
            // onLineStatus, only updates the toolbar.
            override fun onHandUp(currentStatus: Int) {
                findViewById<MediaToolBar>(R.id.mediaToolBar).setHandStatus(currentStatus)
                when (currentStatus) {
                    0 -> cancelHandup()
                    1 -> this@GslLiveSkinActivity.handUp()
                }
            }

            override fun onFullScreen(isFull: Boolean) {
                switchFullScreen(isFull)
            }

            override fun onRefresh() {
                logD("刷新页面啊")
                this@GslLiveSkinActivity.reload()
            }

            // Stores the chosen mode, switches the stream and posts a playMode point with sAction
            // "1" for audio or "2" for video; audienceNum is the number of student links, for
            // example three links post "3" and none post "0".
            override fun onSwitch(changeToAudio: Boolean) {
                GslSaasLog.d("onSwitch:#changeToAudio:$changeToAudio,,,linkList:${mStuLinks}")
                mIsAudioMode = changeToAudio
                    if (changeToAudio) {
                        switchToAudioMode()
                        var d = HashMap<String,String>()
                        d["sAction"] = "1"
                        if(mStuLinks.isEmpty()){
                            d["audienceNum"] = "0"
                        }else{
                            d["audienceNum"] = mStuLinks.size.toString()
                        }
                        GslBuriedPointExpress.post(MOD,"playMode",d)
                    } else {
                        switchToVideoMode()
                        var d = HashMap<String,String>()
                        d["sAction"] = "2"
                        if(mStuLinks.isEmpty()){
                            d["audienceNum"] = "0"
                        }else{
                            d["audienceNum"] = mStuLinks.size.toString()
                        }
                        GslBuriedPointExpress.post(MOD,"playMode",d)
                    }
                }
            })
    }

    /**
     * The switch-mode tip, when present, hides itself on click, turns on audio mode, enables the
     * toolbar's voice-mode button and posts a pureAudioTip point with the current link count.
     */
    private fun initListener() {
        findViewById<View>(R.id.ll_switch_mode)?.let {
                it.setOnClickListener {
                    findViewById<View>(R.id.ll_switch_mode)?.let {
                        it.visibility = View.GONE
                    }
                    switchToAudioMode()
                    findViewById<MediaToolBar>(R.id.mediaToolBar).setVoiceModeBtnEnable(true)
                    mIsAudioMode = true
                    var d = HashMap<String,String>()
                    d["sAction"] = "2"
                    if(mStuLinks.isEmpty()){
                        d["audienceNum"] = "0"
                    }else{
                        d["audienceNum"] = mStuLinks.size.toString()
                    }
                    GslBuriedPointExpress.post(MOD,"pureAudioTip",d)
                }
        }
    }

    /**
     * True when the touch lands on the web container while isSignalSuccess is false.
     */
    private fun isWebControl(ev: MotionEvent):Boolean{
        return Tools.isInView(ev, findViewById(R.id.webContainer)) && !isSignalSuccess
    }

    /**
     * Because && binds tighter than ||, the toolbar gets the event either when the touch misses
     * the top bar, bottom bar, student area, web container and fullscreen frame, or when
     * isWebControl holds. For example, a touch on the web container goes to the toolbar only while
     * isSignalSuccess is false. The event always continues to super as well.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (
            !Tools.isInView(ev, findViewById(R.id.topBar)) &&
            !Tools.isInView(ev, findViewById(R.id.bottomBar)) &&
            !isInStuArea(ev) &&
            !Tools.isInView(ev, findViewById(R.id.webContainer)) &&
            !Tools.isInView(ev, flFullScreen) || isWebControl(ev)
        ) {
            GslSaasLog.e("dispatchTouchEvent showbar")
            findViewById<MediaToolBar>(R.id.mediaToolBar).dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        GslSaasLog.d("GslLiveSkinAct     onDestroy")
        // Clears the audio-mode flag and frees the chat list and soft-input listener after the
        // base teardown.
        mIsAudioMode = false
        this.messageListView?.release()
        KeyBoardUtil.unregisterSoftInputChangedListener(this)
        GslBuriedPointExpress.post("ui","closeRoomAction")
    }

    /**
     * Shows the loading UI on every call; isShow is not read.
     */
    override fun onLoadingShow(isShow: Boolean) {
        UIController.loading(this)
    }

    override fun onErrorShow(isShow: Boolean) {
        findViewById<MediaToolBar>(R.id.mediaToolBar).setNetError(isShow)
    }

    /**
     * Network quality from this callback is ignored; the toolbar indicator is driven by
     * onStatistics instead.
     */
    override fun onNetworkQuality(
        localQuality: GslDef.TRTCQuality,
        remoteQuality: ArrayList<GslDef.TRTCQuality>
    ) {
    }

    override fun onBanMsg(isBan: Boolean) {
        super.onBanMsg(isBan)
        // Forbids or allows sending from the toolbar after the base handles the ban.
        findViewById<MediaToolBar>(R.id.mediaToolBar)?.isForbidden = isBan
    }

    override fun onRecieveMsg(userId: String?, nickName: String?, userRole: String?, content: String?) {
        super.onRecieveMsg(userId, nickName, userRole, content)
        messageListView?.putMessage(Message.obtain(userId,nickName,userRole,content))
    }

    /**
     * Maps the link state onto the toolbar hand status: 2 when linked, 0 when not.
     */
    override fun onLineStatus(isLined: Boolean) {
        var b = if(isLined){
            2
        }else{
            0
        }
        findViewById<MediaToolBar>(R.id.mediaToolBar).setHandStatus(b)
    }

    override fun getClassStatus(): Int {
        return super.getClassStatus()
    }


    override fun onClassStatus(status: Int) {
        super.onClassStatus(status)
        // The toolbar update is posted to the UI thread because it touches views.
        runOnUiThread {
            findViewById<MediaToolBar>(R.id.mediaToolBar)?.setLiveStatus(status)
        }
    }

    override fun getLiveTitle(): String {
        return super.getLiveTitle()
    }

    override fun getRoomid(): String {
        return super.getRoomid()
    }

    override fun goBack() {
        super.goBack()
    }

    override fun handUp() {
        super.handUp()
    }

    override fun cancelHandup() {
        super.cancelHandup()
    }

    override fun switchFullScreen(isFullScreen: Boolean) {
        super.switchFullScreen(isFullScreen)
    }

    override fun reload() {
        super.reload()
    }

    override fun sendMsg(msg: String?) {
        super.sendMsg(msg)
    }
    override fun isInStuArea(event: MotionEvent): Boolean {
        return super.isInStuArea(event)
    }
    val ACTION_ONTAP = "ACTION_ONTAP"
    /**
     * Only a signal with parentType 9999 and subType ACTION_ONTAP toggles the toolbar, on the UI
     * thread; the base class sees every signal first.
     */
    override fun onSignalReceived(entity: Signal) {
        super.onSignalReceived(entity)
        if (entity.parentType == 9999) {
            if (ACTION_ONTAP == entity.subType) {
                GslSaasLog.e("signal showbar")
                runOnUiThread {
                    findViewById<MediaToolBar>(R.id.mediaToolBar)?.controlBar()
                }
            }
        }
    }

    override fun onStatistics(info: TRTCStatistics) {
       // Logs the frame rate of each remote stream before the quality is judged.
       for(item:TRTCStatistics.TRTCRemoteStatistics in info.remoteArray){
           GslSaasLog.d("frameRate："+item.frameRate)
       }
        // With no remote streams the indicator is NONE and the base class is not called. Otherwise
        // any download loss gives BAD; with no download loss, upload loss 0 gives GOOD, 1 to 5
        // gives POOR and above 5 gives BAD. For example, downLoss 0 with upLoss 3 shows POOR, and
        // upLoss 8 shows BAD.
        if(info.remoteArray.size == 0){
            findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
                MediaToolBar.NetworkQuality.NONE
            )
        }else{
            super.onStatistics(info)
            var downLoss = info.downLoss
            var upLoss = info.upLoss
            var rtt = info.rtt
            GslSaasLog.d("downLoss："+downLoss)
            GslSaasLog.d("rtt："+rtt)
            if(downLoss>0){
                findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
                    MediaToolBar.NetworkQuality.BAD
                )
            }else{
                if(upLoss == 0){
                    findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
                        MediaToolBar.NetworkQuality.GOOD
                    )
                }else{
                    if(upLoss<=5) {
                        findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
                            MediaToolBar.NetworkQuality.POOR
                        )
                    }else {
                        findViewById<MediaToolBar>(R.id.mediaToolBar).setNetworkQuality(
                            MediaToolBar.NetworkQuality.BAD
                        )
                    }
                }
            }
        }
    }
    var audio:AudioManager? = null
    /**
     * Stores the permission result in deviceState and posts onFinished as true only for state 1.
     * Device info is added in every case. State -1 offers the app settings page and state -2
     * reports the device as unusable; both dialogs end the activity, while other non-1 states post
     * false but show no dialog.
     */
    private fun checkDevice() {
        var context = this
        deviceState = PermissionTest.isDevicePermission(context)
        if (deviceState == 1) { //视频权限均可用
            GslBuriedPointExpress.post(
                MOD,
                "onFinished",
                "result" to true
            )
        } else { //不可用
            GslBuriedPointExpress.post(
                MOD,
                "onFinished",
                "result" to false,
                "message" to "no permission"
            )
        }
        GslRoomManager.getInstance().addDeviceInfo(context,null);
        if (deviceState == -1) {
            AlertDialog.Builder(context)
                .setTitle("没有权限")
                .setMessage("打开摄像头/麦克风权限参与直播学习互动")
                .setPositiveButton(
                    "去开启"
                ) { dialog, which ->
                    finish()
                    // Opens this app's details page in system settings, addressed by a package URI
                    // built from packageName.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                    finish()
                }.show()
        } else if (deviceState == -2) {
            AlertDialog.Builder(context)
                .setTitle("设备不可用")
                .setMessage("您的摄像头/麦克风不可用，无法参与连麦，请检查设备是否未获取权限或被占用！")
                .setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    finish()
                }.show()
        }
    }
}
