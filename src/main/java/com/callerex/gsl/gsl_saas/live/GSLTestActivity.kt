/*
 * Plays one fixed video on a test screen with the Polyv player and reports its state. onCreate
 * sets the layout, then init sets up the SDK and video_view, then initListener attaches the
 * timeout, status and error callbacks. init asks SDKKeys for credentials and passes four key
 * values to the shared PolyvSDKClient in onSuccess. The player setup after that request runs as
 * soon as getSdkKey returns, whether or not onSuccess has fired. The first play error runs init
 * once more, and onDestroy releases the player.
 */
package com.callerex.gsl.gsl_saas.live

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.renvitix.keys.GetSdkKeyCallback
import com.renvitix.keys.SDKKeys
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.video.PolyvVideoView
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import kotlinx.android.synthetic.main.gsl_saas_test_act.*

class GSLTestActivity : AppCompatActivity() {
    private var mVideoView: PolyvVideoView? = null
    // Set once and never cleared, so each activity instance retries at most once.
    private var hasRetried = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because init reaches video_view and pro_bar through
        // the synthetic layout properties.
        setContentView(R.layout.gsl_saas_test_act)
        init()
        initListener()
    }

    // Called again from the play-error listener, so the key request and every player setting below
    // are repeated when it is.
    private fun init() {
        SDKKeys.getSdkKey(object : GetSdkKeyCallback {
            override fun onSuccess(sdkKey: JSONObject?) {
                //存储Keys
                val sdkClient = PolyvSDKClient.getInstance()
                // If sdkKey is null, null is passed for all four values.
                sdkClient.settingsWithUserid(
                    sdkKey?.getString("polyvUserid"),
                    sdkKey?.getString("polyvSecretkey"),
                    sdkKey?.getString("polyvReadtoken"),
                    sdkKey?.getString("polyvWritetoken")
                )
                sdkClient.enableHttpDns(false)
            }
        })
        //预加载
        video_view.setOpenPreload(true, 60)
        //加载超时
        video_view.setLoadTimeoutSecond(true, 30)
        //缓冲超时
        video_view.setBufferTimeoutSecond(true, 30)
        //加载中界面
        video_view.setPlayerBufferingIndicator(pro_bar)
        // 进度条拖动模式
        video_view.setSeekType(1)

        // A fixed literal with no http prefix, so the branch below calls setVid.
        val vid = "616e4a986b42e48687d3b9395ca6f6e2_6"

        // http开头按地址播放，否则按vid播放
        if (vid.startsWith("http")) {
            video_view.setVideoPath(vid)
        } else {
            video_view.setVid(vid)
        }
    }

    private fun initListener() {
        video_view.setOnVideoTimeoutListener { vid, type ->
            ToastUtil.toastCenter(this, "视频加载速度缓慢，请切换到低清晰度的视频或调整网络")
        }
        video_view.setOnVideoStatusListener {
            // 状态小于60为非正常状态
            if (it < 60) {
                ToastUtil.toastCenter(this, "状态错误:$it")
            } else {
                GslSaasLog.d(
                    String.format("状态正常 %d", it)
                )
            }
        }
        video_view.setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 {
            // playErrorReason参考PolyvPlayErrorReason中的错误原因
            GslSaasLog.e("playErrorReason:$it")

            //显示错误码并重新初始化播放器
            load_tv.text = "视频加载中(${it})"
            // Re-running init on the first play error re-sets the vid; later errors do not retry.
            if (!hasRetried) {
                hasRetried = true
                init()
            }
            // Returns true for every error, including those after the one retry.
            true
        })
        video_view.setOnVideoPlayerErrorListener { tipsZhCn, tipsEn, errorCode ->
            GslSaasLog.e(tipsZhCn)
        }
    }

    override fun onDestroy() {
        // Releases the player before the superclass teardown.
        video_view.release()
        super.onDestroy()
    }
}
