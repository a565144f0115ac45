/*
 * Manages a row of live participant tiles inside a container view. Each participant gets an
 * inflated binding whose root is tagged with the user id, kept in viewBindList and added to the
 * container. Every lookup matches on that tag, and status changes for audio, video, volume, hand
 * state and painting rights are written to the tile's GslLinkAreaDataObs model, which the front
 * layout binds to. init must run before tiles are created, because mActivity and mContainer are
 * dereferenced with !!. One shared instance is kept in the companion object, and checkLinkStu
 * compares an incoming student list against the existing tiles and hands the differences to a
 * callback.
 */
package com.callerex.gsl.gsl_saas.live.control

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.utils.GslCommonUtils
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLinkContainerBinding
import com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.live.entity.GslVolumeInfo
import com.callerex.gsl.manager.room.beans.Stu
import com.callerex.gsl.manager.room.entity.GslUser
import com.callerex.gsl.service.live.enums.GslLiveViewMode

/** 学生连麦区域管理器*/
class StuLinkManagerNew {

    /** 学生连麦区域控件*/
    private val viewBindList = mutableListOf<GslSaasLayoutStuLinkContainerBinding>()

    /**
     * Set by init; while it is null, onMemberEnter returns null and the add and remove helpers do
     * nothing.
     */
    private var mContainer: ViewGroup? = null
    private var mActivity: Activity? = null
    /**
     * Pixel size of one tile's inner layouts; both stay 0 until the runnable posted in init runs,
     * so layout params built before then are 0 by 0.
     */
    private var mStuViewWidth = 0
    private var mStuViewHeight = 0
    /** 学生连麦进入动画*/
    private var mAnimScaleIn: Animation? = null
    /** 学生连麦退出动画*/
    private var mAnimScaleOut: Animation? = null
    /** 是否启用有声模式，有声模式下所有学生的视频均不显示*/
    private var enableOnlyAudioMode: Boolean = false

    /** 是否正在主动開關視頻或音頻*/
    var selfControlVideoOrAudio: Boolean = false

    /**
     * getInstance creates the instance on first use; destroyStuVideoManager only drops the
     * reference, so the next getInstance starts with an empty tile list while views already added
     * stay in the old container.
     */
    companion object {
        var stuLinkManager: StuLinkManagerNew? = null
        const val MAX_USER = 8
        fun getInstance(): StuLinkManagerNew {
            if (stuLinkManager == null) {
                stuLinkManager = StuLinkManagerNew()
            }
            return stuLinkManager!!
        }

        /**
         * 销毁
         */
        fun destroyStuVideoManager() {
            stuLinkManager = null
        }
    }

    /**
     * 初始化布局
     */
    fun init(container: ViewGroup, activity: Activity) {
        /** 防止重复添加*/
        container.removeAllViews()
        mContainer = container
        mActivity = activity

        mAnimScaleIn = AnimationUtils.loadAnimation(mActivity, R.anim.gsl_saas_anim_translate_in)
        mAnimScaleOut = AnimationUtils.loadAnimation(mActivity, R.anim.gsl_saas_anim_scale_out)

        // measuredWidth is 0 before the first layout pass, so sizing is posted. Example: width
        // 1000px with a 4dp gap of 8px gives (1000 - 8*7)/8 = 118 wide and 118*3/4 = 88 high,
        // using integer division.
        mContainer?.post {
            val gap = GslCommonUtils.dp2px(mActivity!!, 4)

            mStuViewWidth =
                (mContainer!!.measuredWidth - gap * (MAX_USER - 1)) / (MAX_USER)
            mStuViewHeight = mStuViewWidth * 3 / 4
        }

    }

    /** 获取学生3:4的布局*/
    fun get3To4LayoutParams(): FrameLayout.LayoutParams? {
        // Returns null before init; otherwise uses whatever width and height are current, which
        // beyondWithRequestLayout may have changed.
        if (mContainer == null) return null
        return FrameLayout.LayoutParams(mStuViewWidth, mStuViewHeight)
    }

    /** 获取最基本原始大小，不进行布局计算和变化*/
    fun getOriginalStuRootLp(): FrameLayout.LayoutParams {
        // The root is 4dp wider than the inner layouts to leave the gap, and it has 8dp top and
        // bottom margins.
        val lp = FrameLayout.LayoutParams(
            mStuViewWidth + GslCommonUtils.dp2px(mActivity!!, 4),
            mStuViewHeight
        )
        lp.topMargin = GslCommonUtils.dp2px(mActivity!!, 8)
        lp.bottomMargin = GslCommonUtils.dp2px(mActivity!!, 8)
        return lp
    }

    /** 获取用户信息*/
    private fun getUserInfo(userId: String): GslUser? {
        // Null when the id is not in the global user map; the tile name is then null.
        return GslGlobalConfigurator.getInstance().globalInfo.userList[userId]
    }

    /**
     * 创建连麦用户的View，并返回其bind对象，以方便操作View内部的子View。
     * @param viewGroup 挂载有连麦区域布局的容器
     * @param user 用户信息
     */
    private fun createLinkView(
        viewGroup: ViewGroup,
        user: Stu,
    ): GslSaasLayoutStuLinkContainerBinding {
        // Inflated with no parent and attachToRoot false, so the root has no layout params until
        // addView gives it some.
        val userView: GslSaasLayoutStuLinkContainerBinding = DataBindingUtil.inflate(
            mActivity!!.layoutInflater,
            R.layout.gsl_saas_layout_stu_link_container,
            null,
            false
        )
        // Audio and video start as unavailable; later notify calls and checkLinkStu compare
        // against these values.
        GslLinkAreaDataObs().apply {
            role = user.role
            isSelf = this@StuLinkManagerNew.isSelf(user.id)
            name = getUserInfo(user.id)?.userName
            isAudioAvaiable = false
            isVideoAvaiable = false
        }.also {
            userView.frontLayout.model = it
        }

        userView.frontLayout.root.layoutParams = get3To4LayoutParams()
        userView.backLayout.root.layoutParams = get3To4LayoutParams()

        /** 保存绑定的数据*/
        viewBindList.add(userView)
        viewGroup.addView(userView.root, getOriginalStuRootLp())
        beyondWithRequestLayout(viewGroup, user.lm)
        return userView
    }

    /** 超出即请求布局更新尺寸*/
    private fun beyondWithRequestLayout(viewGroup: ViewGroup, layoutMode: Int) {
        // Resizing starts only when the container holds more than MAX_USER children. It uses a 5dp
        // gap and the list size. Example: 1000px, 9 tiles, 10px gap gives (1000 - 80)/9 = 102 wide
        // and 76 high. The shared width is overwritten, so tiles added later also use it.
        if (viewGroup.childCount > MAX_USER) {
            /** 按当前人数重新计算视图宽度*/
            mStuViewWidth =
                (viewGroup.measuredWidth - GslCommonUtils.dp2px(
                    mActivity!!,
                    5
                ) * (viewBindList.size - 1)) / (viewBindList.size)
            mStuViewHeight = mStuViewWidth * 3 / 4

            viewBindList.forEach {
                /** 布局模式为3时只调整学生视图*/
                if (layoutMode == 3 && it.frontLayout.model?.role != GslRole.STUDENT) {
                    return@forEach
                }
                it.frontLayout.root.layoutParams = get3To4LayoutParams()
                it.backLayout.root.layoutParams = get3To4LayoutParams()
                // Assigning the params again makes the root lay itself out at the new size.
                it.root.layoutParams = it.root.layoutParams.apply {
                    width = mStuViewWidth + GslCommonUtils.dp2px(mActivity!!, 4)
                    height = mStuViewHeight
                }
            }
        }
    }

    /**
     * Raise hand action.
     *
     * @param userId 用户id（视频id）
     */
    fun raiseHandAction(userId: String) {
        val videoView = viewBindList.find { it.root.tag?.toString() == userId }
        videoView?.apply {
            val lotImg = frontLayout.lottieView
            val model = frontLayout.model!!
            // A call in the RAISE state moves on to waving, a call in the WAVE state does nothing,
            // and a call in DOWN or DONE plays the raise animation once and marks the state RAISE.
            when(model.handStatus){
                GslLinkAreaDataObs.HandUpState.RAISE -> {
                    waveHandAction(userId)
                }
                GslLinkAreaDataObs.HandUpState.WAVE -> {
                }
                GslLinkAreaDataObs.HandUpState.DOWN,
                GslLinkAreaDataObs.HandUpState.DONE -> {
                    lotImg.setAnimation("gsl_saas/raiseHand.json")
                    lotImg.loop(false)
                    lotImg.playAnimation()
                    model.handStatus = GslLinkAreaDataObs.HandUpState.RAISE
                }
            }
        }
    }

    /**
     * Wave hand action
     *
     * @param userId 用户id（视频id）
     */
    fun waveHandAction(userId: String) {
        val videoView = viewBindList.find { it.root.tag?.toString() == userId }
        videoView?.apply {
            val lotImg = frontLayout.lottieView
            // While any animation is still running, including the one-shot raise, the wave request
            // is ignored and the state does not become WAVE.
            if (lotImg.isAnimating) {
                return@apply
            }
            lotImg.setAnimation("gsl_saas/waveHand.json")
            lotImg.loop(true)
            lotImg.playAnimation()
            frontLayout.model?.let {
                it.handStatus = GslLinkAreaDataObs.HandUpState.WAVE
            }
        }
    }

    /**
     * Cancel hand up action
     *
     * @param userId 用户id（视频id）
     */
    fun cancelHandUpAction(userId: String) {
        val videoView = viewBindList.find { it.root.tag?.toString() == userId }
        videoView?.apply {
            val lotImg = frontLayout.lottieView
            // Plays whatever is currently running, including a looping wave, and always sets the
            // state to DOWN.
            lotImg.setAnimation("gsl_saas/downHand.json")
            lotImg.loop(false)
            lotImg.playAnimation()
            frontLayout.model?.handStatus = GslLinkAreaDataObs.HandUpState.DOWN
        }
    }

    fun refeshAllLiveView(visible:Boolean){
        viewBindList.forEach {
            // The live video view is the first child of gsLiveview. Tiles without one are skipped,
            // and INVISIBLE keeps the space the view takes up.
            val liveView = it.frontLayout.gsLiveview.getChildAt(0) ?: return@forEach
            liveView.visibility = if(visible)View.VISIBLE else View.INVISIBLE
        }
    }

    /** 获取某个学生View对象集合*/
    fun getStuRootView(userId: String) = viewBindList.find {
        it.root.tag?.toString() == userId
    }

    /** 获取老师的View对象*/
    fun getAnchorRootView() = viewBindList.find {
        // Returns the first tile whose model role is TEACHER, or null.
        it.frontLayout.model?.role == GslRole.TEACHER
    }

    fun getUserView(userId: String) = viewBindList.find { it.root.tag?.toString() == userId }?.frontLayout


    /** 更新用户音量*/
    fun notifyVolumeChanged(volumeInfo: GslVolumeInfo) {
        try {
            volumeInfo.apply {
                // The id on the passed object is rewritten in place before matching, so the
                // caller's GslVolumeInfo is changed too.
                userId = GslLiveManager.transformId(userId)
            }
            val bindView = viewBindList.find { it.root.tag?.toString() == volumeInfo.userId } ?: return
            // showType 1 shows a level icon chosen from the volume; any other type receives the
            // raw volume.
            if (bindView.frontLayout.model?.showType == 1) {
                bindView.frontLayout.model?.voiceImg = setThumbVoice(volumeInfo.volume)
            } else {
                bindView.frontLayout.model?.volume = volumeInfo.volume
            }
        } catch (ex: Exception) {
            // Any exception is logged and swallowed.
            GslSaasLog.e(ex.message)
        }
    }

    private fun setThumbVoice(vol: Int): Int {
        // The ranges overlap at 25, 50 and 75, and when takes the first match, so 25 maps to
        // level1, 50 to level2 and 75 to level3. Zero or negative volumes map to none, and 60 maps
        // to level3.
        return when (vol) {
            in 1..25 -> R.mipmap.gsl_saas_stage_voice_level1
            in 25..50 -> R.mipmap.gsl_saas_stage_voice_level2
            in 50..75 -> R.mipmap.gsl_saas_stage_voice_level3
            in 75..Int.MAX_VALUE -> R.mipmap.gsl_saas_stage_voice_level4
            else -> R.mipmap.gsl_saas_stage_voice_none
        }
    }

    /**
     * Notify all remote video status
     *
     * @param available 是否接收远端视频
     */
    fun notifyAllRemoteVideoStatus(available: Boolean) {
        // Passes the inverted flag as a mute; nothing happens when there is no engine.
        GslLiveManager.getInstance().liveEngine?.muteAllRemoteVideoStream(!available)
    }

    /**
     * 是否为仅音频模式
     */
    fun isSmoothMode(): Boolean = enableOnlyAudioMode

    /**
     * 设置仅音频模式
     */
    fun setOnlyAudioMode(enable: Boolean) {
        // Only tiles that exist now are changed; this method does not touch tiles created later.
        enableOnlyAudioMode = enable

        val viewSize = viewBindList.size
        for (i in 0 until viewSize) {
            // Your own tile and tiles for non-students are left as they are.
            val vm = viewBindList[i].frontLayout.model ?: continue
            if (!vm.isSelf //为了控制视频，需要跳过自己的View
                && vm.role == GslRole.STUDENT //只管理学生
            ) {


                // The remote uid is the first entry in rtcUidList whose text contains this user
                // id; it is null if there is none.
                val remoteUid: String? = GslLiveManager.getInstance().rtcUidList.firstOrNull {
                    it.contains(vm.userId)
                }
                // Enabling shows the no-video overlay and stops remote rendering when a uid was
                // found.
                if (enable) {
                    //--隐藏视频画面，停止播放
                    viewBindList[i].frontLayout.llStuVideoMute.visibility =
                        View.VISIBLE //显示无视频白板

                    remoteUid?.let { GslLiveManager.getInstance().liveEngine?.stopRemoteView(it) }

                } else {
                    //动态刷新一下，修改fillMode为适配
                    if (vm.isVideoAvaiable && remoteUid != null) {
                        GslLiveManager.getInstance().liveEngine?.setRemoteViewFillMode(
                            remoteUid,
                            GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT
                        )
                        GslLiveManager.getInstance().liveEngine?.setupRemoteView(
                            remoteUid,
                            viewBindList[i].frontLayout.gsLiveview.getChildAt(0)
                        )
                        viewBindList[i].frontLayout.llStuVideoMute.visibility =
                            View.GONE //隐藏无视频白板
                    }
                }
            }
        }

    }

    /**
     * Notify video status changed
     *
     * @param userId 用户id（视频id）
     * @param available available 是否有视频
     */
    fun notifyVideoStatusChanged(userId: String, available: Boolean) {
        // Does nothing when no tile matches the id or the tile has no model.
        viewBindList.find { it.root.tag?.toString() == userId }?.frontLayout?.model?.apply {
            isVideoAvaiable = available
        }
    }

    /**
     * 是否为主播（id以11开头）
     */
    private fun isAnchor(userId: String) = userId.startsWith("11")

    /**
     * Check link stu
     *
     * @param stuList 学生列表
     */
    fun checkLinkStu(
        stuList: ArrayList<Stu>,
        action: (
            otherParams: ArrayList<Stu>,
            removeParams: ArrayList<GslSaasLayoutStuLinkContainerBinding>,
            newParams: ArrayList<Stu>,
        ) -> Unit,
    ) {
        // otherParams holds students with no matching tile, removeParams holds tiles to drop, and
        // newParams holds matched students whose state changed.
        val otherParams = arrayListOf<Stu>()
        val removeParams = arrayListOf<GslSaasLayoutStuLinkContainerBinding>()
        val newParams = arrayListOf<Stu>()

        try {
            var stuIndex = 0
            var viewIndex = 0
            // Two-pointer walk that assumes both lists use the same order. Example: students [A,C]
            // and tiles [A,B,C] match A, put B in removeParams, then match C. Students [A,B,C] and
            // tiles [A,C] put C in removeParams and then report both B and C as others.
            while (stuIndex < stuList.size || viewIndex < viewBindList.size) {
                if (viewIndex >= viewBindList.size) {
                    otherParams.addAll(stuList.slice(stuIndex until stuList.size))
                    break
                }
                if (stuIndex >= stuList.size) {
                    removeParams.addAll(viewBindList.slice(viewIndex until viewBindList.size))
                    break
                }
                val stu = stuList[stuIndex]
                val view = viewBindList[viewIndex]
                // The tag is turned into a string, so a null tag compares as "null".
                if (stu.id == view.root.tag.toString()) {
                    view.frontLayout.model!!.apply {
                        // A null vp becomes "" on both the model and the student, so null and
                        // empty compare as equal; the Stu object is changed in place.
                        vp = vp ?: ""
                        stu.vp = stu.vp ?: ""

                        // da == 1 means painting permission, and for students ma == 0 and mv == 0
                        // mean audio and video are available. The branches are else-if, so each
                        // student is added at most once.
                        if (isPaintAuth != (stu.da == 1)
                            || (role == GslRole.STUDENT && isAudioAvaiable != (stu.ma == 0))
                        ) {
                            newParams.add(stu)
                        } else if (role == GslRole.STUDENT && isVideoAvaiable != (stu.mv == 0)) {
                            newParams.add(stu)
                        } else if (handStatus.code != stu.hs
                            || vp != stu.vp
                            || showType != stu.st
                            || isPush != stu.isPush) {
                            newParams.add(stu)
                        }
                    }
                    stuIndex ++
                    viewIndex ++
                } else {
                    removeParams.add(view)
                    viewIndex ++
                }
            }
        } catch (ex: Exception) {
            // After an exception, the groups filled so far are still passed to action.
            GslSaasLog.e("checkLinkStu异常：${ex.stackTrace.contentToString()}")
        }

        action(otherParams, removeParams, newParams)
    }

    /**
     * Notify all audio status changed
     *
     * @param available 音频状态
     */
    fun notifyAllAudioStatusChanged(available: Boolean) {
        val size = viewBindList.size
        // The loop starts at index 1, so the first tile in the list is never updated. For your own
        // tile, local audio capture and sending are also switched.
        for (i in 1 until size) {
            val model = viewBindList[i].frontLayout.model ?: continue
            if (model.isSelf){
                GslLiveManager.getInstance().liveEngine?.enableLocalAudio(available)
                GslLiveManager.getInstance().liveEngine?.muteLocalAudioStream(!available)
            }
            model.isAudioAvaiable = available
        }
    }

    /**
     * Notify audio status changed
     *
     * @param userId 用户id（视频id）
     * @param available 音频状态
     */
    fun notifyAudioStatusChanged(userId: String, available: Boolean) {
        viewBindList.find { it.root.tag?.toString() == userId }?.frontLayout?.model?.apply {
            isAudioAvaiable = available
        }
    }

    /**
     * 依据传入的数据判断是否是自己
     */
    fun isSelf(userId: String) = if (userId.isNotEmpty())
        (userId == GslGlobalConfigurator.getInstance().globalInfo.userId)
    else
        false

    /**
     * 用户进入时调用
     */
    fun onMemberEnter(user: Stu) : GslSaasLayoutStuLinkContainerBinding? {
        // An empty id creates no tile.
        if (user.id.isEmpty())
            return null

        // An existing tile is matched by comparing the tag object directly and is returned without
        // being added again.
        viewBindList.find { it.root.tag == user.id }?.apply {
            GslSaasLog.d("onMemberEnter|已存在用户：${user.id}")
            return this
        }


        // Returns null when init has not set a container.
        return mContainer?.let {
            createLinkView(it, user).apply {
                // The tag is set after createLinkView returns; every lookup by user id depends on
                // it.
                root.tag = user.id
                frontLayout.model?.userId = user.id
                val lvContainer = frontLayout.gsLiveview

                // When there is no engine, the inflated gsLiveview contents are left as they are.
                val liveview = GslLiveManager.getInstance().liveEngine?.newLiveviewInstance(user.id, mActivity!!)
                liveview?.let {
                    lvContainer.removeAllViews()
                    lvContainer.addView(liveview)
                }
            }
        }
    }


    fun teaLiveView(userId:String):View? {
        // Returns the first child of gsLiveview, or null when it has no children or no tile
        // matches.
        return viewBindList.find { it.root.tag?.toString() == userId }?.let { it.frontLayout.gsLiveview.let {
            if(it.childCount>=1) it.getChildAt(0) else null
        } }
    }

    /**
     * 用户退出时调用
     */
    fun onMemberLeave(userId: String) {
        mContainer?.apply {
            // Removes the tile from both the container and the list; an unknown id does nothing.
            viewBindList.find { it.root.tag?.toString() == userId }?.let { bind ->
                removeView(bind.root)
                viewBindList.remove(bind)
            }
        }
    }

    fun onMemberLeaveWithAll() {
        mContainer?.apply {
            // Clears both the views and the list, but only when a container is set.
            removeAllViews()
            viewBindList.clear()
        }
    }


    fun removeTeaView(rootView: View?) {
        rootView?:return
        // Removes the view from the container only; its binding stays in viewBindList, so lookups
        // still find it.
        mContainer?.removeView(rootView)
    }

    fun addTeaView(rootBind: GslSaasLayoutStuLinkContainerBinding) {
        rootBind.frontLayout.root.layoutParams = get3To4LayoutParams()
        rootBind.backLayout.root.layoutParams = get3To4LayoutParams()
        mContainer?.apply {
            // Inserts the tile at the front and uses layout mode 0, so every tile is resized if
            // the count goes above MAX_USER; the binding is not added to viewBindList here.
            addView(rootBind.root, 0, getOriginalStuRootLp())
            beyondWithRequestLayout(this, 0)
        }

    }
}
