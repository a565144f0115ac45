/*
 * Turns each scene push (a JSON snapshot of who is on stage) into live-engine and view changes on
 * the stage and whiteboard. dealSceneEvent parses the snapshot, puts the teacher first in the
 * list, works out whether this user may publish, and hands the list to
 * StuLinkManagerNew.checkLinkStu. That diff calls back into linkAction, unLinkAction and
 * updateLinkAction, which start or stop local and remote streams, update the view models, and
 * place views on the whiteboard through stageAction. isCwMode, set in dealSceneEvent before the
 * diff runs, decides whether those handlers show stage toasts. subView and subGroup hold the
 * teacher's screen-share view between calls, and two helpers fetch trophy and stream data over the
 * network.
 */
package com.callerex.gsl.gsl_saas.live.present

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLinkContainerBinding
import com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs
import com.callerex.gsl.gsl_saas.live.bean.GslStreamConfig
import com.callerex.gsl.gsl_saas.live.control.StuLinkManagerNew
import com.callerex.gsl.gsl_saas.live.listener.ICloudEnjoyActView
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.network.GslBusinessAPI
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveManager
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.beans.GslSceneBean
import com.callerex.gsl.manager.room.beans.GslTrophyData
import com.callerex.gsl.manager.room.beans.Stu
import com.callerex.gsl.service.live.enums.GslLiveRoleType
import com.callerex.gsl.service.live.enums.GslLiveViewMode
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Presenter for the live room; it owns no views itself and reaches every container, state map and
 * the whiteboard through actView.
 */
class GSLCloudEnjoyActPresent(
    private val context: Context,
    private val actView: ICloudEnjoyActView
) {

    // 连麦时间
    private var connectMills = 0L

    /**
     * 老师展示类型
     */
    var teaShowType = 0
        /**
         * Only dealSceneEvent writes this, copying the teacher's st each time a scene with a
         * teacher id arrives.
         */
        private set

    /**
     * Render view for the remote screen-share sub stream; non-null only between applySubFlow
     * building it and dealSceneEvent tearing it down, and linkAction reads it to hide camera
     * surfaces.
     */
    var subView: View? = null
        private set
    /**
     * Black wrapper frame that holds subView inside actView.subContainer; applySubFlow builds a
     * new pair only when this is not a child of that container.
     */
    private var subGroup: ViewGroup? = null

    /**
     * 自己不在连麦列表时为 true
     */
    private var isCwMode = false

    /**
     * type is only logged; every decision comes from jsonStr. Steps that finish before an
     * exception stay applied, because the catch only logs the error and posts it as a ui error
     * point.
     */
    fun dealSceneEvent(type: Int, jsonStr: String) {
        try {
            GslSaasLog.d("dealSceneEvent:$type|$jsonStr")

            // Any parse or later failure lands in the catch below.
            val sceneBean = jsonStr.parse(GslSceneBean::class)

            // Layout mode and whiteboard ratio are pushed to the view only when they differ, so
            // repeated identical scenes cost nothing here.
            if (actView.homeDataObs.layoutMode != sceneBean.lm) {
                actView.controlLayoutMode(sceneBean.lm)
            }

            if (sceneBean.sr != actView.wbView.getWbRatio()) {
                actView.wbView.setWbRatio(sceneBean.sr)
            }

            // 更新白板状态
            if (GslRoomManager.getInstance().roomInfo.whiteBoardStatus != sceneBean.t.ws) {
                // Room info keeps the latest whiteboard status so other code reading roomInfo sees
                // the scene's value.
                GslRoomManager.getInstance().roomInfo.whiteBoardStatus = sceneBean.t.ws
            }

            // ====================== 老师返回会类似学生 ======================
            // 普通直播间，把老师当作学生一样第一个学生
            if (sceneBean.t.id.isNotEmpty()) {
                // The teacher is built as a Stu so the same diff, link and stage code handles
                // teacher and students alike; it takes the scene-wide lm and is tagged TEACHER.
                val item = Stu()
                item.id = sceneBean.t.id
                item.vp = sceneBean.t.vp
                item.st = sceneBean.t.st
                item.lm = sceneBean.lm
                item.role = GslRole.TEACHER
                
                // 更新老师的展示类型
                teaShowType = sceneBean.t.st
                
                // Index 0 makes the teacher the first entry checkLinkStu sees.
                sceneBean.s.add(0, item)
            }
            // ====================== 老师返回会类似学生 ======================

            // 老师视频状态固定为开启
            sceneBean.s.forEach {
                if (it.role == GslRole.TEACHER) {
                    // mv 0 means video on, so the teacher entry is always treated as having video
                    // whatever the scene said.
                    it.mv = 0
                }

                // Entries with no role become students, so only entries already tagged, such as
                // the one inserted above, are handled as teacher.
                it.role = it.role ?: GslRole.STUDENT
                // 每个学生更新布局方式
                it.lm = sceneBean.lm
            }

            // ======================== 补充自己是否可以推流 ========================
            val self = sceneBean.s.firstOrNull {
                // Self is searched in the stage list first; the cw list is consulted only when
                // self is absent.
                StuLinkManagerNew.getInstance().isSelf(it.id)
            }
            if (self != null) {
                // Being in the stage list lets this user publish and clears CW mode, which
                // re-enables stage toasts.
                self.isPush = true
                isCwMode = false
            } else {
                // When cw is null and self is absent, no self entry is added and isCwMode keeps
                // the value from the previous scene.
                if (sceneBean.cw != null) {
                    isCwMode = true
                    // The synthetic self entry is appended last and stays non-publishing unless
                    // self also appears in cw, in which case it takes that entry's mic state and
                    // may publish.
                    val cwSelf = Stu()
                    cwSelf.role = GslRole.STUDENT
                    cwSelf.id = GslGlobalConfigurator.getInstance().globalInfo.userId
                    cwSelf.isPush = false
                    val firstOrNull = sceneBean.cw?.firstOrNull { StuLinkManagerNew.getInstance().isSelf(it.id) }
                    if (firstOrNull != null) {
                        cwSelf.ma = firstOrNull.ma
                        cwSelf.isPush = true
                        cwSelf.lm = sceneBean.lm
                    }
                    // Adding self here lets the diff create or keep a view for a user who is not
                    // on stage.
                    sceneBean.s.add(cwSelf)
                }
            }

            // 显示是否展示音视频按钮
            actView.displayAudioAndVideoBtn(!isCwMode && self != null)
            // ======================== 补充自己是否可以推流 ========================

            // 比较该次和上次连麦列表
            StuLinkManagerNew.getInstance().checkLinkStu(sceneBean.s) { linkArr, unLinkArr, updateArr ->
                linkAction(linkArr)
                // The diff callback handles new entries, then departed views, then changed
                // entries, so a member who leaves is torn down before remaining members are
                // updated.
                unLinkAction(unLinkArr)
                updateLinkAction(updateArr)
            }

            // 更新老师屏幕共享状态
            if (actView.homeDataObs.isMediaFlow != (sceneBean.t.ms != 0 || sceneBean.t.ss != 0) && sceneBean.t.id.isNotEmpty()) {
                // Media flow is on when either ms or ss is nonzero: ms 0 and ss 1 gives true. It
                // is recomputed only when it changes and a teacher is present.
                actView.homeDataObs.isMediaFlow =
                    (sceneBean.t.ms != 0 || sceneBean.t.ss != 0)
                // 更新状态
                val stateCache = actView.subVideoStateMap[sceneBean.t.id] ?: return
                // 老师有共享流时显示推屏
                if (actView.isTeacher(stateCache.liveId) && actView.homeDataObs.isMediaFlow) {
                    // If no sub-video state is cached for the teacher id, the return above ends
                    // dealSceneEvent here. Otherwise the share is shown only when the cached
                    // liveId is the teacher's and media flow is on.
                    applySubFlow(stateCache.liveId, stateCache.avaiable)
                } else {
                    // Teardown order: stop the remote sub stream, tell the web layer sharing
                    // ended, detach the view, drop the wrapper, and null both fields so the next
                    // applySubFlow builds fresh views.
                    GslLiveManager.getInstance().liveEngine?.stopRemoteSubStreamView(stateCache.liveId)
                    updateWebLayerView(false)
                    if (subView?.parent != null) {
                        (subView?.parent as ViewGroup).removeView(subView)
                    }
                    actView.subContainer.removeView(subGroup)
                    subGroup = null
                    subView = null
                    // 刷新所有直播画面
                    StuLinkManagerNew.getInstance().refeshAllLiveView(true)
                }
            }
        } catch (e: Exception) {
            // Failures are both logged and reported with the full stack trace under the errorMsg
            // key.
            GslSaasLog.e(e)
            actView.pointExpress.post(
                "ui",
                "error",
                Pair("errorMsg", Log.getStackTraceString(e))
            )
        }
    }

    /**
     * Tells the web page through a JS call whether a screen share is active (status 1 or 0) and
     * hides the web overlay while sharing.
     */
    private fun updateWebLayerView(isShareScreen: Boolean) {
        actView.wbView.nativeCallJs(
            "SCREEN_SHARE_STATUS",
            "status", if (isShareScreen) 1 else 0
        )
        actView.wbView.setWebUpViewGone(isShareScreen)
    }

    /**
     * Replays the current media-flow state to the page before it loads, so a reloaded page matches
     * a share already running.
     */
    fun webBeforeLoadAction() {
        updateWebLayerView(actView.homeDataObs.isMediaFlow)
    }

    /**
     * 更新推屏状态
     */
    fun applySubFlow(liveId: String, avaiable: Boolean) {
        // indexOfChild returns -1 when subGroup is null or detached, so a wrapper and a view keyed
        // by the transformed liveId plus the _screen suffix are built only once per share.
        if (avaiable) {
            if (actView.subContainer.indexOfChild(subGroup) < 0) {
                subView =
                    GslLiveManager.getInstance().liveEngine?.newLiveviewInstance("${GslLiveManager.transformId(liveId)}_screen", context)
                subGroup = FrameLayout(context)
                // -1 is MATCH_PARENT for the black backdrop and -2 is WRAP_CONTENT for the
                // centered stream view.
                val fl1 = FrameLayout.LayoutParams(-1, -1)
                val fl = FrameLayout.LayoutParams(-2, -2)
                fl.gravity = Gravity.CENTER
                subGroup?.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.gsl_saas_black_1
                ))
                subGroup?.layoutParams = fl1
                subGroup?.addView(subView, fl)
                actView.subContainer.addView(subGroup)
            }
            // 画面自适应
            GslLiveManager.getInstance().liveEngine?.apply {
                // Fit mode and binding run on every available call, even when the views already
                // existed, so a changed liveId rebinds the same view.
                setRemoteSubStreamViewFillMode(liveId, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT)
                setupRemoteSubStreamView(liveId, subView)
            }
            // 关闭视频流
        } else {
            // When the share becomes unavailable only the stream stops; the views are left in
            // place until dealSceneEvent removes them.
            GslLiveManager.getInstance().liveEngine?.stopRemoteSubStreamView(liveId)
        }

        // The web layer is told the new state on both branches.
        updateWebLayerView(avaiable)
    }

    /**
     * Handles views that left the stage list; bindings without a model are skipped.
     */
    private fun unLinkAction(unLinkArr: ArrayList<GslSaasLayoutStuLinkContainerBinding>) {
        unLinkArr.forEach {
            // Skips only this entry; the rest of the list is still processed.
            val model = it.frontLayout.model ?: return@forEach
            // Leaving as self means becoming audience and shutting camera preview, mic capture and
            // both outgoing streams.
            if (model.isSelf) {
                // 离开舞台
                GslLiveManager.getInstance().liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_AUDIENCE)

                // 音视频流 关闭
                GslLiveManager.getInstance().liveEngine?.stopPreview()
                GslLiveManager.getInstance().liveEngine?.enableLocalAudio(false)
                GslLiveManager.getInstance().liveEngine?.muteLocalVideoStream(true)
                GslLiveManager.getInstance().liveEngine?.muteLocalAudioStream(true)

                if (!isCwMode) {
                    // No stage-down toast in CW mode, since that user was never shown as on stage.
                    actView.showMsg(context.getString(R.string.gsl_saas_down_stage))
                }

                // Duration is in milliseconds since the last self link: linked at 1000 and left at
                // 61000 posts 60000.
                GslBuriedPointExpress.post(
                    "live",
                    "onDisconnect",
                    Pair("duration", (System.currentTimeMillis() - connectMills))
                )
            } else {
                // 关闭视频流
                val stateCache = actView.videoStateMap[model.userId]
                // Remote streams are stopped by the cached liveId; with no cached state only the
                // map entries are cleared.
                stateCache?.liveId?.let {
                    GslLiveManager.getInstance().liveEngine?.stopRemoteView(it)
                    GslLiveManager.getInstance().liveEngine?.muteRemoteAudio(it, true)
                }
                // Dropping both cached states means a later rejoin starts from whatever state the
                // stream callbacks record next.
                actView.videoStateMap.remove(model.userId)
                actView.audioStateMap.remove(model.userId)
            }

            // The front view is pulled off the whiteboard before the member is dropped from the
            // manager.
            removeStageView(it)

            // After this, StuLinkManagerNew no longer lists the user as a linked member.
            StuLinkManagerNew.getInstance().onMemberLeave(model.userId)
            // 如果是老师，从主讲区移除
            if (model.role == GslRole.TEACHER) {
                // The teacher view may sit in the anchor area (see updateAnchorView mode 3), so it
                // is also removed there.
                actView.anchorContainer.removeView(it.root)
            }
        }
    }

    /**
     * Handles newly linked entries; the anchor layout is updated for each one even when
     * onMemberEnter returns no view.
     */
    private fun linkAction(linkArr: ArrayList<Stu>) {
        linkArr.forEach {
            // 连麦成功
            val view = StuLinkManagerNew.getInstance().onMemberEnter(it)
            updateAnchorView(it.lm)
            if (view == null) return@forEach
            // A binding returned by onMemberEnter is assumed to carry a model.
            val model = view.frontLayout.model!!

            // The first child of gsLiveview is the surface that local preview or remote video
            // draws into.
            val liveView = view.frontLayout.gsLiveview.getChildAt(0)
            // 如果有屏幕共享，同时有用户的连麦画面
            if (subView != null && it.lm == 2) {
                liveView.visibility = View.INVISIBLE
            }

            // 自己
            if (model.isSelf) {
                // mv 0 means video on. Self becomes a broadcaster even when not allowed to
                // publish.
                val videoAvaiable = it.mv == 0
                actView.updateVideoStatus(videoAvaiable)
                GslLiveManager.getInstance().liveEngine?.setRole(GslLiveRoleType.LIVE_ROLE_BROADCASTER)
                // A non-publishing self (the CW case) gets no preview and a muted video stream.
                if (!it.isPush) {
                    GslLiveManager.getInstance().liveEngine?.stopPreview()
                    GslLiveManager.getInstance().liveEngine?.muteLocalVideoStream(true)
                } else {
                    if (videoAvaiable) {
                        GslLiveManager.getInstance().liveEngine?.startPreview(true, liveView)
                    } else {
                        GslLiveManager.getInstance().liveEngine?.stopPreview()
                    }
                    GslLiveManager.getInstance().liveEngine?.muteLocalVideoStream(!videoAvaiable)
                }

                // The model mirrors the video flag so later updates can compare old against new.
                model.isVideoAvaiable = videoAvaiable

                // ma 0 means mic on; capture and outgoing audio are switched together.
                val audioAvaiable = it.ma == 0
                GslLiveManager.getInstance().liveEngine?.enableLocalAudio(audioAvaiable)
                GslLiveManager.getInstance().liveEngine?.muteLocalAudioStream(!audioAvaiable)
                actView.updateAudioStatus(audioAvaiable)

                model.isAudioAvaiable = it.ma == 0

                if (!isCwMode) {
                    actView.showMsg(context.getString(R.string.gsl_saas_up_stage))
                }
                // The link time restarts on every self link and is read by unLinkAction for the
                // disconnect duration.
                connectMills = System.currentTimeMillis()
                GslBuriedPointExpress.post("live", "onConnect")
            } else {
                // 开启视频流
                val stateCache = actView.videoStateMap[model.userId]
                if (stateCache != null) {
                    // The teacher shows video when the stream is available and st is 0; a student
                    // needs an available stream and smooth mode off.
                    val canSh =
                        if (model.role == GslRole.TEACHER) {
                            stateCache.avaiable && it.st == 0
                        } else {
                            stateCache.avaiable && !StuLinkManagerNew.getInstance().isSmoothMode()
                        }
                    // 有视频，且喊话中，不是流畅模式
                    if (canSh) {
                        GslLiveManager.getInstance().liveEngine?.apply {
                            setRemoteViewFillMode(stateCache.liveId, GslLiveViewMode.GSL_LIVE_VIEW_MODE_FIT)
                            setupRemoteView(stateCache.liveId, view.frontLayout.gsLiveview.getChildAt(0))
                        }
                    } else {
                        GslLiveManager.getInstance().liveEngine?.stopRemoteView(stateCache.liveId)
                    }
                    // The UI flag follows the decision, so a stream that is present but suppressed
                    // shows as off.
                    model.isVideoAvaiable = canSh
                }

                // 音频状态
                val audioStateCache = actView.audioStateMap[model.userId]
                if (audioStateCache != null) {
                    model.isAudioAvaiable = audioStateCache.avaiable
                }
            }
            // 更新数据
            updateStuModel(model, it)
        }

        // 学生列表更新
        stageAction(linkArr)
    }

    /**
     * 更新老师视图布局
     */
    fun updateAnchorView(mode: Int) {
        // Mode 0 or 1 moves the teacher view out of the anchor area back into the manager and
        // hides the area; mode 3 shows it; any other mode changes nothing.
        val teaView = StuLinkManagerNew.getInstance().getAnchorRootView()
        when (mode) {
            0, 1 -> {
                // 移除老师
                if (teaView != null && actView.anchorContainer.childCount > 1) {
                    actView.anchorContainer.removeView(teaView.root)
                    StuLinkManagerNew.getInstance().addTeaView(teaView)
                    actView.anchorContainer.visibility = View.GONE
                }
            }
            3 -> {
                val lpSize = actView.anchorContainer.layoutParams
                // The anchor is a quarter of the screen width, at 3:4 height: a width of 1080
                // gives 270 by 202.
                lpSize.width = ScreenUtils.getScreenWidth() / 4;
                lpSize.height = (ScreenUtils.getScreenWidth() / 4 * 0.75).toInt();
                // lpSize is the container's own params object changed in place; it is reassigned,
                // and the container shown, only when it was hidden.
                if (actView.anchorContainer.visibility == View.GONE) {
                    actView.anchorContainer.layoutParams = lpSize
                    actView.anchorContainer.visibility = View.VISIBLE
                }
                

                // 也去添加老师视图进来
                if (teaView != null && actView.anchorContainer.childCount <= 1) {
                    // The teacher view is moved from the manager into the anchor area at the same
                    // size, and only when the area holds at most one child.
                    StuLinkManagerNew.getInstance().removeTeaView(teaView.root)
                    val lp = FrameLayout.LayoutParams(lpSize.width, lpSize.height)
                    teaView.frontLayout.root.layoutParams =
                        FrameLayout.LayoutParams(lpSize.width, lpSize.height)
                    teaView.backLayout.root.layoutParams = lp
                    actView.anchorContainer.addView(teaView.root, lp)
                }
            }
        }
    }

    /**
     * 更新舞台视图
     */
    private fun stageAction(stageArr: ArrayList<Stu>) {
        // Collects views whose position string or show type changed, parses their placement, and
        // adds them to the whiteboard in weight order.
        val cacheStuViewList = ArrayList<GslSaasLayoutStuLinkContainerBinding>()
        stageArr.forEach {
            // Entries with no view in the manager are skipped.
            val linkStudentView = StuLinkManagerNew.getInstance().getStuRootView(it.id) ?: return@forEach
            val model = linkStudentView.frontLayout.model!!
            // 如果没有变化
            if (model.vp == it.vp && model.showType == it.st) return@forEach
            // 有变化才需要更新尺寸
            model.vp = it.vp
            // The model is updated before placement so the next scene compares against these
            // values.
            model.showType = it.st

            // 不在舞台上，直接移除
            if (TextUtils.isEmpty(it.vp)) {
                // An empty vp means the member is off stage, so the view goes back to its card
                // slot.
                removeStageView(linkStudentView)
            } else {
                val split =
                    it.vp!!.split("|")
                // vp holds five parts, x, y, width, height and weight, with the ratios in
                // ten-thousandths: 2500|0|5000|5000|3 gives left 0.25, top 0, width 0.5, height
                // 0.5, weight 3.
                val xs = split[0]?.toFloat()?.div(10000f) ?: 1f
                val ys = split[1]?.toFloat()?.div(10000f) ?: 1f
                val ws = split[2]?.toFloat()?.div(10000f) ?: 1f
                val hs = split[3]?.toFloat()?.div(10000f) ?: 1f
                val weight = split[4]?.toInt() ?: 0

                // The parsed placement travels as the front view's tag; the sort below reads it
                // back.
                linkStudentView.frontLayout.root.setTag(
                    GSCloudEnjoyWebGroup.SizeInfo().apply {
                        leftRatio = xs
                        topRatio = ys
                        widthRatio = ws
                        heightRatio = hs
                        this.weight = weight
                    })
                cacheStuViewList.add(linkStudentView)
            }
        }

        // 需要加到舞台列表
        if (cacheStuViewList.isEmpty()) return

        // Ascending weight makes higher-weight views join the whiteboard later.
        if (cacheStuViewList.size > 1) {
            cacheStuViewList.sortBy { (it.frontLayout.root.tag as GSCloudEnjoyWebGroup.SizeInfo).weight }
        }
        // Views are added one second later on the main handler, not at once.
        mainHandler.postDelayed({
            cacheStuViewList.forEach {
                addStageView(it)
            }
        }, 1000)
    }

    /**
     * Applies changed fields to members already linked; the self branch drives the engine, while
     * other members only get UI flags.
     */
    private fun updateLinkAction(updateArr: ArrayList<Stu>) {
        updateArr.forEach {
            val linkStudentView = StuLinkManagerNew.getInstance().getStuRootView(it.id) ?: return@forEach
            val model = linkStudentView.frontLayout.model ?: return@forEach
            if (model.isSelf) {
                val videoAvaiable = it.mv == 0
                // 更新视频状态
                if (!isCwMode) {
                    if (!StuLinkManagerNew.getInstance().selfControlVideoOrAudio && model.isVideoAvaiable != (it.mv == 0)) {
                        // mv 1 reports video closed; any other value reports it opened.
                        actView.showMsg(context.getString(if (it.mv == 1) R.string.gsl_saas_self_video_close else R.string.gsl_saas_self_video_open))
                    }
                }
                actView.updateVideoStatus(videoAvaiable)
                if (!it.isPush) {
                    GslLiveManager.getInstance().liveEngine?.stopPreview()
                    GslLiveManager.getInstance().liveEngine?.muteLocalVideoStream(true)
                } else {
                    if (videoAvaiable) {
                        // Preview draws into the same first child of gsLiveview that linkAction
                        // uses.
                        GslLiveManager.getInstance().liveEngine?.startPreview(true, linkStudentView.frontLayout.gsLiveview.getChildAt(0))
                    } else {
                        GslLiveManager.getInstance().liveEngine?.stopPreview()
                    }
                    GslLiveManager.getInstance().liveEngine?.muteLocalVideoStream(!videoAvaiable)
                }

                model.isVideoAvaiable = videoAvaiable

                // 更新音频状态
                val audioAvaiable = it.ma == 0
                GslLiveManager.getInstance().liveEngine?.enableLocalAudio(audioAvaiable)
                GslLiveManager.getInstance().liveEngine?.muteLocalAudioStream(!audioAvaiable)
                // 音频状态被改变时提示
                if (!isCwMode) {
                    if (!StuLinkManagerNew.getInstance().selfControlVideoOrAudio && model.isAudioAvaiable != (it.ma == 0)) {
                        actView.showMsg(context.getString(if (it.ma == 1) R.string.gsl_saas_self_audio_close else R.string.gsl_saas_self_audio_open))
                    }
                }
                model.isAudioAvaiable = it.ma == 0
                actView.updateAudioStatus(audioAvaiable)
            } else {
                // 更新音频状态
                model.isAudioAvaiable = it.ma == 0
                // 如果老师示意关闭视频，那么相关问题就不在调用底层关停视频方法，仅仅只是改变UI
                val canSh =
                    if (model.role == GslRole.TEACHER) {
                        // For the teacher only st matters. For others, only the UI flag changes
                        // and no engine call is made.
                        it.st == 0
                    } else {
                        it.mv == 0 && !StuLinkManagerNew.getInstance().isSmoothMode()
                    }
                val stateCache = actView.videoStateMap[model.userId]
                // Video shows only when the scene allows it and a cached, available stream exists.
                val avaiable = canSh && stateCache != null && stateCache.avaiable
                if (model.isVideoAvaiable != avaiable) {
                    model.isVideoAvaiable = avaiable
                }
            }
            // 更新数据
            updateStuModel(model, it)
        }

        // 学生列表更新
        stageAction(updateArr)
    }

    /**
     * 更新学生模型
     */
    private fun updateStuModel(model: GslLinkAreaDataObs, sceneBean: Stu) {
        // The teacher model is left untouched; fields change only when they differ from the scene.
        if (model.role == GslRole.TEACHER) return
        if (model.isPush != sceneBean.isPush) {
            model.isPush = sceneBean.isPush
        }
        if (model.isPaintAuth != (sceneBean.da == 1)) {
            model.isPaintAuth = sceneBean.da == 1
        }
        // 刷新交互效果
        if (!model.isSelf && model.handStatus.code != sceneBean.hs) {
            // 0 下课：隐藏交互动画；
            // 1 卡片举手和动画举手：
            // 2 挥手：活动才有的效果：优先级高于举手，完成的话，做展示操作，并再挂上该效果；
            // 3 取消举手或挥手：移除举手挂件
            when (sceneBean.hs) {
                // hs 0 resets to DONE directly; 1, 2 and 3 go to the manager's hand actions; any
                // other value is ignored. Self never gets hand effects.
                0 -> model.handStatus = GslLinkAreaDataObs.HandUpState.DONE
                1 -> StuLinkManagerNew.getInstance().raiseHandAction(sceneBean.id)
                2 -> StuLinkManagerNew.getInstance().waveHandAction(sceneBean.id)
                3 -> StuLinkManagerNew.getInstance().cancelHandUpAction(sceneBean.id)
            }
        }
    }

    /**
     * Two or more children in the binding root means the front layout is still in its card slot,
     * so it is moved to the whiteboard; otherwise it is already there and only repositioned.
     */
    private fun addStageView(stuRootView: GslSaasLayoutStuLinkContainerBinding) {
        if ((stuRootView.root as ViewGroup).childCount >= 2) {
            (stuRootView.root as ViewGroup).removeView(stuRootView.frontLayout.root)
            actView.wbView.addStuView(stuRootView.frontLayout)
        } else {
            actView.wbView.updateStuView(stuRootView.frontLayout)
        }
    }

    /**
     * At most one child means the front layout is out on the whiteboard; it is returned to the
     * root with its card shown and thumbnail hidden.
     */
    private fun removeStageView(stuRootView: GslSaasLayoutStuLinkContainerBinding) {
        if ((stuRootView.root as ViewGroup).childCount <= 1) {
            actView.wbView.removeStuView(stuRootView.frontLayout.root)
            stuRootView.frontLayout.stuRootCardView.visibility = View.VISIBLE
            stuRootView.frontLayout.thumbLayout.root.visibility = View.GONE
            (stuRootView.root as ViewGroup).addView(
                stuRootView.frontLayout.root,
                if (stuRootView.frontLayout.model?.role == GslRole.TEACHER && actView.anchorContainer.childCount > 1) {
                    // A teacher returning while the anchor area holds it takes the anchor's size;
                    // everyone else uses the manager's get3To4LayoutParams.
                    actView.anchorContainer.layoutParams
                } else {
                    StuLinkManagerNew.getInstance().get3To4LayoutParams()
                }
            )
        }
    }

    /**
     * Requests the trophy count for the configured room and user; callback runs only on success.
     */
    fun getTrophyCount(
        callback: ((GslTrophyData) -> Unit)? = null
    ) {
        API.create(GslBusinessAPI::class.java).getTrophyCount(
            roomId = GslGlobalConfigurator.getInstance().globalInfo.roomId,
            userId = GslGlobalConfigurator.getInstance().globalInfo.userId
        ).subscribe(object : SingleObserver<GslTrophyData> {
            // On failure only an error point is posted; callback is not called.
            override fun onError(e: Throwable) {
                GslBuriedPointExpress.post(
                    "ui",
                    "error",
                    Pair("errMsg", "获取奖杯数据失败：${e.message}"),
                    Pair("errStack", Log.getStackTraceString(e)),
                )
            }

            override fun onSubscribe(d: Disposable) = Unit

            // The result is passed through unchanged.
            override fun onSuccess(data: GslTrophyData) {
                callback?.invoke(data)
            }
        })
    }
    
    /**
     * Requests stream settings for the configured room with the constant 3. On failure
     * errorCallback runs before the error point is posted.
     */
    fun getStreamConfig(
        callback: ((GslStreamConfig.DataBean) -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        // Success and error callbacks are optional; a null callback drops the data.
        API.create(GslBusinessAPI::class.java).getStreamConfig(GslGlobalConfigurator.getInstance().globalInfo.roomId, 3).subscribe(object : SingleObserver<GslStreamConfig.DataBean> {
            override fun onError(e: Throwable) {
                errorCallback?.invoke()
                GslBuriedPointExpress.post(
                    "ui",
                    "error",
                    Pair("errMsg", "获取推流参数：${e.message}"),
                    Pair("errStack", Log.getStackTraceString(e)),
                )
            }

            override fun onSubscribe(d: Disposable) = Unit

            override fun onSuccess(data: GslStreamConfig.DataBean) {
                callback?.invoke(data)
            }
        })
    }
}
