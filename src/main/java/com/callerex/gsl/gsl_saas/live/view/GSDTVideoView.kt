/*
 * A FrameLayout that plays a class video whose source depends on classType, backed by the Polyv
 * player in video_view and its controller video_control. Setting classType registers handlers with
 * either the bypass-live manager (DT_TYPE) or the simulated-live manager (AI_TYPE) and then
 * initializes that manager. Those handlers fill mPlayUrl, plus the script URL and event list for
 * AI, and call retry. retry is the one place that hands a URL to the player, and it does so only
 * while the room is living. Player listeners send errors to video_error_view and buffering start
 * and end to the caton view, and destory tears down the player, the controller and both managers.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.callerex.gsl.common.GslErrorCode
import com.renvitix.keys.GetSdkKeyCallback
import com.renvitix.keys.SDKKeys
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.manager.live.bypass.IGslBypassLiveEventHandler
import com.callerex.gsl.manager.live.bypass.IGslBypassLiveManager
import com.callerex.gsl.manager.live.bypass.IGslBypassLiveMessageHandler
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveEventHandler
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveManager
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveMessageHandler
import com.callerex.gsl.manager.live.bypass.bean.GslBypassSignalBean
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.room.constant.GslRoomState
import com.callerex.gsl.manager.signal.GslSignalMessage
import kotlinx.android.synthetic.main.gsl_saas_dt_video_view.view.*

class GSDTVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    //播放地址
    private var mPlayUrl: String? = null
    //脚本地址
    private var mScriptUrl: String? = null
    //卡顿对齐
    private var manualAligning = false
    //双师直播类型
    var classType: Int? = null
        set(value) {
            // The field is stored before dispatch, so it keeps the new value even when an unknown
            // value, including null, makes the else branch throw.
            field = value
            when (value) {
                DT_TYPE -> {
                    initBypassMangner()
                }
                AI_TYPE -> {
                    initAIMangner()
                }
                else -> {
                    throw IllegalArgumentException("please check your classType parameter")
                }
            }
        }

    // Only forwards the web container to the media controller.
    fun setWebContainer(webContainer: GSCloudEnjoyWebGroup) {
        video_control.setWebContainer(webContainer)
    }

    //卡顿提示
    private var mUiViewGroup: GSLCwCustomUiViewGroup? = null

    fun initUiViewGroup(uiViewGroup: GSLCwCustomUiViewGroup) {
        mUiViewGroup = uiViewGroup
        // If classType is not set yet, the caton view gets 0, which matches neither DT_TYPE (1)
        // nor AI_TYPE (2).
        mUiViewGroup?.initCatonView(classType ?: 0)
    }

    init {
        // The layout must be inflated first, because initConfig and initListener reach video_view,
        // pro_bar and video_control through the synthetic view references.
        LayoutInflater.from(getContext()).inflate(R.layout.gsl_saas_dt_video_view, this)
        initConfig()
        initListener()
    }

    private fun initConfig() {
        // The SDK keys arrive in a callback, while the player options below are applied at once
        // without waiting for it. If sdkKey is null, every credential passed is null.
        SDKKeys.getSdkKey(object : GetSdkKeyCallback {
            override fun onSuccess(sdkKey: JSONObject?) {
                val polyvClient = PolyvSDKClient.getInstance()
                polyvClient.settingsWithUserid(
                    sdkKey?.getString("polyvUserid"),
                    sdkKey?.getString("polyvSecretkey"),
                    sdkKey?.getString("polyvReadtoken"),
                    sdkKey?.getString("polyvWritetoken")
                )
                polyvClient.enableHttpDns(false)
            }
        })

        video_view.setOpenPreload(true, 60) // 预加载
        video_view.setLoadTimeoutSecond(true, 30) // 视频开始加载超时时间
        video_view.setBufferTimeoutSecond(true, 30) // 缓冲的超时时间
        video_view.setPlayerBufferingIndicator(pro_bar)
        video_view.setSeekType(1)
        // The controller is attached after the load, buffer and seek options are set.
        video_view.setMediaController(video_control)
    }

    private fun initAIMangner() {
        // Both handlers are registered before initialize() is called further down.
        IGslSimulatedLiveManager.registerMessageHandler(object : IGslSimulatedLiveMessageHandler {
            override fun scriptJson(url: String) {
                // A repeated script URL is ignored, so the same url pushed twice triggers only one
                // parameter fetch.
                if (mScriptUrl != url) {
                    mScriptUrl = url
                    getSimulatedLiveParam()
                }
            }

            override fun interactInfoChange(message: GslSignalMessage<*>) {
                video_control.interactInfoChange(message)
            }
        })

        IGslSimulatedLiveManager.registerEventHandler(object : IGslSimulatedLiveEventHandler {
            override fun onInitialized() {
                getSimulatedLiveParam()
            }

            override fun onError(e: GslException) {
                video_error_view?.show(e.code)
                video_view.setPlayerBufferingViewVisibility(View.GONE)
            }
        })

        IGslSimulatedLiveManager.initialize()
    }

    private fun getSimulatedLiveParam() {
        // Only the first returned item is used, and a null first item ends the callback without
        // any message. The script and play paths are stored before the interaction info is
        // requested.
        IGslSimulatedLiveManager.getSimulatedLiveParam(
            mScriptUrl,
            { it ->
                val script = it[0] ?: return@getSimulatedLiveParam
                mScriptUrl = script.scriptPath
                mPlayUrl = script.path

                // Both outcomes set the event list, with subItem or with null, and then call
                // retry, so playback starts even when the interaction info request fails.
                IGslSimulatedLiveManager.getRoomInteractInfo({ subItem ->
                    video_control.setEventList(script.eventListJs, subItem)
                    retry()
                }, {
                    video_control.setEventList(script.eventListJs, null)
                    retry()
                })

            },
            {
                when (it.code) {
                    // A missing AI script shows the "no video yet, please wait" text instead of an
                    // error code. In both branches the buffering view is hidden.
                    GslErrorCode.GS_ERR_NETWORK_REQUEST_AI_SCRIPT_ISNULL -> video_error_view?.show("暂无视频，请耐心等待")
                    else -> video_error_view?.show(it.code)
                }
                video_view.setPlayerBufferingViewVisibility(View.GONE)
            })
    }

    private fun initBypassMangner() {
        IGslBypassLiveManager.registerEventHandler(object : IGslBypassLiveEventHandler {
            override fun onInitialized() {
                // The parameters are fetched once after initialization. A null url is skipped,
                // which leaves mPlayUrl unchanged and does not call retry.
                IGslBypassLiveManager.getBypassLiveParam(
                    {
                        it.url?.let { finalUrl ->
                            mPlayUrl = finalUrl
                            retry()
                        }
                    },
                    {
                        when (it.code) {
                            GslErrorCode.GS_ERR_NETWORK_REQUEST_BYPASS_FLOW_ISNULL -> video_error_view?.show("暂无视频，请耐心等待")
                            else -> video_error_view?.show(it.code)
                        }
                        video_view.setPlayerBufferingViewVisibility(View.GONE)
                    }
                )
            }

            override fun onError(e: GslException) {
                video_error_view?.show(e.code)
                video_view.setPlayerBufferingViewVisibility(View.GONE)
            }
        })

        IGslBypassLiveManager.registerMessageHandler(object : IGslBypassLiveMessageHandler {
            override fun onBypassLiveParamChange(param: GslBypassSignalBean) {
                param.url?.let { it ->
                    if (mPlayUrl != it) {
                        mPlayUrl = it
                        retry()
                    }
                }
            }
        })

        IGslBypassLiveManager.initialize()
    }

    private fun initListener() {
        //卡顿事件
        video_view.setOnVideoTimeoutListener { type, bufferTimes ->
            ToastUtil.toastCenter(context, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络")
        }

        //状态变化事件
        video_view.setOnVideoStatusListener { status ->
            if (status < 60) {
                // Any status below 60 is shown on the error view with its number, for example
                // "视频状态错误:50". Other statuses are only logged.
                video_error_view?.show("视频状态错误:$status")
            } else {
                GslSaasLog.d(String.format("状态正常 %d", status))
            }
        }

        //错误事件
        video_view.setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 { playErrorReason ->
            GslSaasLog.e("playErrorReason:$playErrorReason")
            // The reason is shown on the loading label and playback is retried at once. Returning
            // true reports the error as handled.
            load_tv.text = "视频加载中($playErrorReason)"
            retry()
            true
        })

        //错误提示
        video_view.setOnVideoPlayerErrorListener { tipsZhCn, _, _ ->
            video_error_view?.show(tipsZhCn)
        }

        (video_view as PolyvVideoViewListenerEvent).setOnInfoListener { what, extra ->
            GslSaasLog.d("what:$what|extra:$extra")
            // Only 701 and 702 drive the caton view. Every other code is just logged, and the
            // listener returns true for all of them.
            when (what) {
                // 开始缓冲
                701 -> mUiViewGroup?.getCatonView()?.bufferingStart()
                // 缓冲结束
                702 -> {
                    mUiViewGroup?.getCatonView()?.bufferingEnd()
                    // The manualAligning flag is set by correntProgress. The first buffering end
                    // after that shows the "progress aligned" toast and clears the flag.
                    if (manualAligning) {
                        ToastUtil.toastCenter(context, "你已对齐进度")
                        manualAligning = false
                    }
                }
            }
            true
        }
    }

    fun retry() {
        // Outside the living state this does nothing, so a URL received earlier stays stored until
        // a later retry call.
        if (GslRoomManager.getInstance().roomState == GslRoomState.ROOM_STATE_LIVING) {
            //AI类型开启循环
            if (classType == AI_TYPE && !video_control.isLoop) {
                video_control.openLoop()
            }
            if (mPlayUrl.isNullOrEmpty()) {
                // With no URL, the keys are reapplied and classType is reassigned. That runs the
                // setter again, which re-registers the handlers and reinitializes the manager, so
                // a null classType throws here.
                initConfig()
                classType = classType
            } else {
                if (mPlayUrl!!.startsWith("http")) {
                    video_view.setVideoPath(mPlayUrl!!)
                } else {
                    video_view.setVid(mPlayUrl!!)
                }
                GslSaasLog.d("视频地址：$mPlayUrl")
                video_error_view?.hide()
            }
        }
    }

    fun correntProgress() {
        // Records a correctAction point under the MOD tag, then reloads with the alignment flag
        // set so that the next buffering end confirms the alignment.
        GslBuriedPointExpress.post(MOD, "correctAction")
        manualAligning = true
        retry()
    }

    fun destory() {
        // The polyvConfig value is applied whenever the key callback fires, while the teardown
        // below runs right away.
        SDKKeys.getSdkKey(object : GetSdkKeyCallback {
            override fun onSuccess(sdkKey: JSONObject?) {
                PolyvSDKClient.getInstance().setConfig(sdkKey?.getString("polyvConfig"))
            }
        })

        video_view.destroy()
        video_control.destroy()
        // Both managers are released whichever classType was used.
        IGslBypassLiveManager.release()
        IGslSimulatedLiveManager.release()
    }

    companion object {
        /**
         * MOD is the module tag sent with the buried point in correntProgress.
         */
        const val MOD = "ui"

        //直播
        const val DT_TYPE = 1

        //AI
        const val AI_TYPE = 2
    }
}
