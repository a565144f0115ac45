/*
 * Keeps the student video slots shown in rtc mode: each child of the container given to init is a
 * slot whose gsLiveview tag holds the user id in it, with a null tag meaning the slot is free.
 * onMemberEnter takes the first free slot and returns its gsLiveview holding a new engine view,
 * and onMemberLeave clears the tag and hides the slot; the map of LiveAvStatus per user follows
 * these same calls. Video and audio notices update the map, the mute overlay and sound icon of the
 * slot, and the icons of the popup. The popup opens only from the local user's slot, takes its
 * size from the container width measured after init, and is dismissed whenever a slot is taken or
 * freed.
 */
package com.callerex.gsl.gsl_saas.live.control

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.utils.GslCommonUtils.dp2px
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.live.bean.LiveAvStatus
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.entity.GslStreamState
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine

/**
 * Description:rtc模式下显示学生画面
 */
class StuVideoManager {

    /**
     * Used for dp conversion, inflating the popup and creating engine views; onMemberEnter and
     * initPopup dereference it with !!, so init must run first.
     */
    private var mActivity: Activity?=null
    /**
     * Created on the first notifyAudioStatusChanged call and bound to the Looper of that calling
     * thread; null before then.
     */
    private var mHandler: Handler?=null
    /**
     * User id to AV status. An entry lives from onMemberEnter until onMemberLeave;
     * stopAllStuRemoteView leaves it in place.
     */
    private val map :MutableMap <String,LiveAvStatus?> = HashMap()
    /**
     * Target popup width in px, 0 until the measurement posted in init runs.
     */
    private var popwidth = 0
    private var popupWindow: PopupWindow? = null
    private var mContainer: ViewGroup? = null
    /**
     * Posting the measurement waits until the container has been laid out, so measuredWidth is
     * real; a container 1200 px wide gives 1200 * 2.65 / 6 = 530. A null container makes the !!
     * below throw.
     */
    fun init(container: ViewGroup?,activity: Activity?){
       container?.removeAllViews()
        mContainer = container
        mActivity=activity
        mContainer!!.post {
            popwidth = (mContainer!!.measuredWidth * 2.65 / 6).toInt()
        }
    }

    /**
     * Returns null until the first audio notice has created the handler.
     */
    fun getHandler(): Handler? {
        return mHandler
    }

    /**
     * Fetched once on first use; the other methods read GslLiveManager.getInstance().liveEngine
     * afresh on each call.
     */
    val liveEngine: IGslLiveEngine by lazy {
        GslLiveManager.getInstance().liveEngine
    }

    private object InstanceHolder {
        var instance = StuVideoManager()
    }

    companion object{
        var stuVideoManager: StuVideoManager? = null
        /**
         * Created lazily. After destroyStuVideoManager the next call builds a new manager with an
         * empty map and no container, so init must run again.
         */
        fun getInstance(): StuVideoManager {
            if (stuVideoManager == null) {
                stuVideoManager = StuVideoManager()
            }
            return stuVideoManager!!
        }

        fun destroyStuVideoManager() {
            stuVideoManager = null
        }
    }


    /**
     * Stores the flag for a known user and refreshes the popup icons, then sets the slot's mute
     * overlay to GONE when video is available and VISIBLE otherwise.
     */
    fun notifyVideoStatusChanged(userId: String,available:Boolean){
        if (map.containsKey(userId)){
            val status = map[userId]
            if (status != null) {
                status.isVideoAvilable = available
                map[userId] = status
                updatePopwinStatus(status, userId)
            }
        }
        if (mContainer!=null){
            val pos = mContainer?.childCount
            if (pos!! > 0){
                for (m in 0 until pos){
                    val layout = mContainer!!.getChildAt(m) as LinearLayout
                    // While the map has entries, a tagged slot changes only if its tag equals
                    // userId, but untagged slots always change. With map {a} and slots tagged a, b
                    // and none, notifying (a, false) shows the overlay on slot a and on the free
                    // slot and leaves b alone.
                    if (map.isNotEmpty()) {
                        val tag = layout.findViewById<LinearLayout>(R.id.gsLiveview)?.tag
                        if (!TextUtils.isEmpty(tag?.toString())) {
                            if (tag?.toString() == userId) {
                                layout.findViewById<LinearLayout>(R.id.ll_stu_video_mute).visibility = if (available) View.GONE else View.VISIBLE
                            }
                        }else{
                            layout.findViewById<LinearLayout>(R.id.ll_stu_video_mute).visibility = if (available) View.GONE else View.VISIBLE
                        }
                    }else{
                        layout.findViewById<LinearLayout>(R.id.ll_stu_video_mute).visibility = if (available) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Same rules as the video notice, but the work runs 800 ms later, so it reads the map and
     * slots as they are then. The sound icon has the opposite sense to the overlay: VISIBLE when
     * audio is available.
     */
    fun notifyAudioStatusChanged(userId: String,available:Boolean){
        if (null == mHandler){
            mHandler = Handler()
        }
        // Each call posts its own runnable and none is cancelled, so quick toggles apply one by
        // one in posting order.
        mHandler!!.postDelayed({
            if (map.containsKey(userId)){
                val status = map[userId]
                if (status != null) {
                    status.isAudioAvilable = available
                    map[userId] = status
                    updatePopwinStatus(status, userId)
                }
            }

            if (mContainer!=null){
                val pos = mContainer?.childCount
                if (pos!! > 0){
                    for (m in 0 until pos){
                        val layout = mContainer!!.getChildAt(m) as LinearLayout
                        if (map.isNotEmpty()) {
                            val tag = layout.findViewById<LinearLayout>(R.id.gsLiveview)?.tag
                            if (!TextUtils.isEmpty(tag?.toString())) {
                                if (tag?.toString() == userId) {
                                    layout.findViewById<ImageView>(R.id.iv_stu_sound).visibility = if (available) View.VISIBLE else View.GONE
                                }
                            }else{
                                layout.findViewById<ImageView>(R.id.iv_stu_sound).visibility = if (available) View.VISIBLE else View.GONE
                            }
                        }else{
                            layout.findViewById<ImageView>(R.id.iv_stu_sound).visibility = if (available) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }, 800)

    }

    /**
     * False for null or empty ids; any other id is passed through transformId before it is
     * compared with the local user id.
     */
    private fun isSelf(userId: String?): Boolean {
        GslSaasLog.d("   StuVideoManager#isSelf ,userId:${userId}")
        if (userId.isNullOrEmpty() ){
            return false
        }
        return GslLiveManager.transformId(userId) == GslGlobalConfigurator.getInstance().globalInfo.userId
    }

    /**
     * Stops the remote view of every user in the map and also unpublishes the local stream when
     * the local user is among them. The map entries and slot tags stay as they were.
     */
    fun stopAllStuRemoteView(){
        for ((key,value) in map.entries) {
            if (key == null){
                continue
            }
            // Here the key is checked with isSelf, which applies transformId. On a match, the
            // local stream is also unpublished.
            if (isSelf(key)){
                GslLiveManager.getInstance().liveEngine.unPublish()
            }
            GslLiveManager.getInstance().liveEngine.stopRemoteView(key)
        }
    }
    fun onMemberEnter(userId:String): LinearLayout? {
        GslSaasLog.d("--》onMemberEnter userid:$userId,,,,mContainer:${mContainer}")
        GslSaasLog.d("onUserJoined , mContainer!!.childCount:${mContainer!!.childCount}")
        // A user who enters again first has the old remote view stopped and the old slot freed, so
        // one id never holds two slots.
        if (map.containsKey(userId)){
            GslSaasLog.d("map.containsKey(userId)")
            GslLiveManager.getInstance().liveEngine.stopRemoteView(userId)
            onMemberLeave(userId)
        }
        map[userId] = LiveAvStatus()
        var linearLayout:LinearLayout?=null
        if (mContainer!=null){
            val pos = mContainer?.childCount
            if (pos!! > 0){
                for (position in 0 until pos){
                    val layout = mContainer!!.getChildAt(position) as LinearLayout
                    val liveView: LinearLayout = layout.findViewById(R.id.gsLiveview)
                    val imgOpertor = layout.findViewById<ImageView>(R.id.iv_stu_operate)
                    val selfView = layout.findViewById<View>(R.id.view_self_stroke)
                    // take the first free slot
                    if (liveView.tag == null){
                        liveView.tag = userId
                        layout.visibility  = View.VISIBLE
                        // Only the local user's slot shows the operate icon and stroke and opens
                        // the popup. Other slots get an empty listener, which replaces any
                        // listener left by an earlier local occupant.
                        if (isSelf(userId)){
                            imgOpertor.visibility = View.VISIBLE
                            selfView.visibility = View.VISIBLE
                            layout.findViewById<View>(R.id.card_stu_live_view).setOnClickListener {
                                GslSaasLog.d("click  userid $userId isSelf:${isSelf(userId)}")
                                initPopup(userId,layout)
                            }
                        }else{
                            imgOpertor.visibility = View.GONE
                            selfView.visibility = View.GONE
                            layout.findViewById<View>(R.id.card_stu_live_view).setOnClickListener {
                            }
                        }
                        // The value returned is the inner gsLiveview, not the slot layout.
                        linearLayout = liveView
                        break
                    }
                }
            }
        }
        // Without braces only the refresh depends on a slot being found; the engine view is
        // created in every case, and null is returned when every slot is taken.
        if (linearLayout!=null)
        refreshPopPosition()
        val videoView = liveEngine.newLiveviewInstance(mActivity!!)
        // Removes the render view left by the previous occupant, since onMemberLeave does not
        // remove it.
        linearLayout?.removeAllViews()
        linearLayout?.addView(videoView)
        return  linearLayout
    }

    fun onMemberLeave(userId:String): LinearLayout? {
        map.remove(userId)
        GslSaasLog.d("StuManager#onMemberLeave #mContainer:${mContainer}")
        var linearLayout:LinearLayout?= null
        if (mContainer!=null){
            val pos = mContainer?.childCount
            if (pos!! > 0){
                var position = 0
                while (position < pos){
                    val layout = mContainer!!.getChildAt(position) as LinearLayout
                    val liveView: LinearLayout = layout.findViewById(R.id.gsLiveview)
                    // Slots are matched by comparing the tag as a string with userId.
                    if (liveView.tag != null && !TextUtils.isEmpty(liveView.tag?.toString()) && liveView.tag?.toString() == userId){
                        // Clearing the tag frees the slot for the next onMemberEnter; its child
                        // views stay until that call clears them.
                        liveView.tag = null
                        layout.visibility  = View.GONE
                        linearLayout = liveView
                        break
                    }
                    position +=1
                }
            }
        }
        // Slot layout changes when a slot is hidden, so an open popup is dismissed instead of
        // being left at its old place.
        if (linearLayout!=null)
        refreshPopPosition()
        return linearLayout
    }

    private fun initPopup(userId: String,anchor: View){
        val liveAVStatus = map[userId]
        if (liveAVStatus != null) {
            val videoAvilable = liveAVStatus.isVideoAvilable
            val audioAvilable = liveAVStatus.isAudioAvilable
            // The popup layout is designed for a width of 202 dp and scaled to popwidth. At
            // density 2, 202 dp is 404 px; with popwidth 530, scale is about 1.312, so 24 dp of
            // padding becomes 48 * 1.312, truncated to 62 px. If popwidth is still 0, every scaled
            // size is 0.
            val scale = popwidth*1.0f / (dp2px(mActivity!!,202)*1.0f)
            // Tapping while the popup is showing only closes it; a new popup is built on the next
            // tap.
            popupWindow?.let {
                if (it.isShowing){
                    it.dismiss()
                    return
                }
            }
            popupWindow = PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT)
            val contentView: LinearLayout = LayoutInflater.from(mActivity).inflate(R.layout.gsl_saas_live_stu_a_v, null,false) as LinearLayout
            var padding = (dp2px(mActivity!!,24)*scale).toInt()
            contentView.setPadding(padding,padding,padding,padding)

            val ivVideoStatus = contentView.findViewById<ImageView>(R.id.iv_video_status)
            var imgWithScale = ivVideoStatus.layoutParams as LinearLayout.LayoutParams
            imgWithScale.width = (dp2px(mActivity!!, 40)*scale).toInt()
            imgWithScale.height =  (dp2px(mActivity!!,24)*scale).toInt()
            imgWithScale.leftMargin =  (dp2px(mActivity!!,24)*scale).toInt()
            ivVideoStatus.setImageResource(if (videoAvilable) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)

            val tvVideoStatus = contentView.findViewById<TextView>(R.id.tv_video_status)
            val tvVideoPaint = tvVideoStatus.paint
            tvVideoPaint.textSize =  dp2px(mActivity!!,18)*scale

            val flVideoStatus = contentView.findViewById<LinearLayout>(R.id.ll_video_status)
            val llVideoParams = flVideoStatus.layoutParams as LinearLayout.LayoutParams
            llVideoParams.bottomMargin = (dp2px(mActivity!!,24)*scale).toInt()
            // The flags are captured when the popup is built. When video is on,
            // muteLocalVideoStream(true) is called, and the notice sets the map and slot overlay
            // to off; the map write after it stores the same value again.
            flVideoStatus.setOnClickListener{
                val liveEngine = GslLiveManager.getInstance().liveEngine
                liveEngine.muteLocalVideoStream(videoAvilable)
                notifyVideoStatusChanged(userId, !videoAvilable)
                val status = map[userId]
                if (status != null) {
                    status.isVideoAvilable = !videoAvilable
                    map[userId] = status
                }
                popupWindow!!.dismiss()
            }
            val ivAudioStatus = contentView.findViewById<ImageView>(R.id.iv_audio_status)

            val ivAudioParams = ivAudioStatus.layoutParams as LinearLayout.LayoutParams
            ivAudioParams.width = (dp2px(mActivity!!,40)*scale).toInt()
            ivAudioParams.height = (dp2px(mActivity!!,24)*scale).toInt()
            ivAudioParams.leftMargin = (dp2px(mActivity!!,24)*scale).toInt()
            ivAudioStatus.setImageResource(if (audioAvilable) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)

            val tvAudioStatus = contentView.findViewById<TextView>(R.id.tv_audio_status)
            val tvAudioPaint = tvAudioStatus.paint
            tvAudioPaint.textSize = dp2px(mActivity!!,18)*scale
            val flAudioStatus = contentView.findViewById<View>(R.id.ll_audio_status)
            // Works like the video switch, but the slot's sound icon changes 800 ms later through
            // notifyAudioStatusChanged.
            flAudioStatus.setOnClickListener {
                val liveEngine = GslLiveManager.getInstance().liveEngine
                liveEngine.muteLocalAudioStream(audioAvilable)
                notifyAudioStatusChanged(userId, !audioAvilable)
                val status = map[userId]
                if (status != null) {
                    status.isAudioAvilable = !audioAvilable
                    map[userId] = status
                }
                popupWindow!!.dismiss()
            }

            popupWindow?.contentView = contentView
            popupWindow?.isOutsideTouchable = true
            showPopwin(anchor,scale)
        }
    }
    /**
     * Places the popup from the anchor's window coordinates, aligned with its left edge. For an
     * anchor top of 500 at density 2 with scale 1.312: 500 - 60 = 440, minus 180 * 1.312 = 236.16,
     * gives 203.84, truncated to 203.
     */
    private  fun showPopwin(anchor: View?,scale:Float){
        val location = IntArray(2)
        anchor!!.getLocationInWindow(location)
        if (popupWindow != null) {
            val x = location[0]
            val y = location[1] - dp2px(mActivity!!, 30)
            popupWindow!!.showAtLocation(anchor, Gravity.NO_GRAVITY, x, (y - dp2px(mActivity!!, 90)*scale).toInt())
        }
        popupWindow?.isFocusable = true
    }
    /**
     * Changes only the icons, and only while the popup is showing for the local user, because the
     * popup opens only from that user's slot.
     */
    private fun updatePopwinStatus(status: LiveAvStatus?, userId:String) {
        GslSaasLog.d("updatePopwinStatus:uid:$userId,,,,isSelf:${isSelf(userId)}")
        if (status!=null){
            val window = popupWindow
            if (window != null && window.isShowing && isSelf(userId) ) {
                val video = status.isVideoAvilable
                val audio = status.isAudioAvilable
                val contentView = window.contentView
                val ivVideoStatus = contentView.findViewById<ImageView>(R.id.iv_video_status)
                ivVideoStatus.setImageResource(if (video) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)
                val ivAudioStatus = contentView.findViewById<ImageView>(R.id.iv_audio_status)
                ivAudioStatus.setImageResource(if (audio) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)
            }
        }
    }
    /**
     * Takes the icons from the engine's stream state instead of the map and writes nothing to the
     * map, so the next popup still opens with the flags held in the map.
     */
    fun updateSwitchStatus( status: GslStreamState?,userId: String) {
        GslSaasLog.d("updateSwitchStatus:uid:$userId,,,,isSelf:${isSelf(userId)}")
        if (status!=null){
            val window = popupWindow
            if (window != null && window.isShowing && isSelf(userId) ) {
                val video = status.enableVideo
                val audio = status.enableAudio

                val contentView = window.contentView
                val ivVideoStatus = contentView.findViewById<ImageView>(R.id.iv_video_status)
                ivVideoStatus.setImageResource(if (video) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)
                val ivAudioStatus = contentView.findViewById<ImageView>(R.id.iv_audio_status)
                ivAudioStatus.setImageResource(if (audio) R.mipmap.gsl_saas_core_stream_control_open else R.mipmap.gsl_saas_core_stream_control_close)
            }
        }
    }

    /**
     * False when no activity is stored, or when it is finishing or destroyed.
     */
    private fun isActivityAlive(): Boolean {
       var isAlive = false
        if(null != mActivity) {
            isAlive = !mActivity!!.isFinishing && !mActivity!!.isDestroyed
        }
        return isAlive
    }

    /**
     * Does not move the popup; it dismisses it, and only while the activity is alive, so the user
     * has to tap again to open it at the new slot position. The infix and evaluates both sides.
     */
    private fun refreshPopPosition() {
        val window = popupWindow
        if (window != null) {
            if (window.isShowing and isActivityAlive()) {
                window.dismiss()
            }
        }
    }

}
