/*
 * Shows a timed sign-in panel for a teacher's sign-in round and sends the student's answer back as
 * a signal message. The panel is built once, when a container tagged signIn_tag is supplied. The
 * same call registers handlers for the sign-in start and end messages on both the live signal
 * manager and the playback timer. A start message closes other plugins, shows the panel, marks the
 * round unanswered (mSignFlag -1) and starts a SignInCountDownTimer. A tap, the close button, the
 * timer finishing or the end message then goes through sendSignal, and hideContainer resets the
 * views and the flag after the scale-out animation.
 */
package com.callerex.gsl.gsl_saas.plugin.signin

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.utils.hide
import com.callerex.gsl.common.utils.show
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager

import kotlin.LazyThreadSafetyMode

/**
 *Description 倒计时签到插件
 */
class SignInPlugin :BasePlugin(),View.OnClickListener{
    /**
     * One shared instance, created on first access under a lock.
     */
    companion object {
        val instance: SignInPlugin by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SignInPlugin() }
    }

    private var mSignInContaier: ViewGroup? = null
    private var mRootView: View? = null
    internal var mTimeTv: TextView? = null
    private var mSignIv: ImageView? = null
    private var mBtnClose: ImageButton? = null // 关闭
    private var mOverIv: ImageView? = null
    private var mSuccessIv: ImageView? = null
    private var mContentRv: RelativeLayout? = null
    private var mTimer: CountDownTimer? = null
    // -1未作答 0未签 1签到成功
    internal var mSignFlag = 1
    private var mAnimScaleIn: Animation? = null
    private var mAnimScaleOut: Animation? = null
    private var mSignInId: String? = null   // 签到id

    /**
     * Bound to the constructing thread's looper; it runs the delayed mHideThread, and release or a
     * new round removes any pending post.
     */
    internal val mHandler = Handler()

    /**
     * Posted 3 s after an answer or the end of a round, so the result image stays visible before
     * the panel animates out.
     */
    internal var mHideThread = Runnable {
        hideContainer()
    }

    override val pluginName: String get() = "pluginSignin"


    /**
     * Only the first container tagged "signIn_tag" is used; without one, no views are built and no
     * handlers are registered, so the plugin does nothing.
     */
    override fun pluginParentViewIdentifier(context: Context, params: PluginParams, vararg pluginContainers: FrameLayout) {
        super.pluginParentViewIdentifier(context, params, *pluginContainers)
        if(pluginContainers.isEmpty()) return
        val container = pluginContainers.firstOrNull { "signIn_tag" == it.tag } ?: return
        mSignInContaier = container
        mRootView = View.inflate(context, R.layout.gsl_saas_plugin_sign_in, null)
        mTimeTv  = mRootView!!.findViewById(R.id.time_tv)
        mSignIv  = mRootView!!.findViewById(R.id.sign_iv)
        mBtnClose  = mRootView!!.findViewById(R.id.btn_close)
        mOverIv  = mRootView!!.findViewById(R.id.iv_over)
        mSuccessIv  = mRootView!!.findViewById(R.id.iv_success)
        mContentRv  = mRootView!!.findViewById(R.id.content_rv)

        mSuccessIv?.setOnClickListener(this)
        mSignIv?.setOnClickListener(this)
        mBtnClose?.setOnClickListener(this)

        mSignInContaier?.addView(mRootView)
        mAnimScaleIn = AnimationUtils.loadAnimation(context, R.anim.gsl_saas_anim_scale_in)
        mAnimScaleOut = AnimationUtils.loadAnimation(context, R.anim.gsl_saas_anim_scale_out)

        // Handlers are registered only after the views exist, because each handler uses them
        // directly.
        initSignIn()
    }


    /**
     * Taps are matched by view identity; any other view has no effect.
     */
    override fun onClick(v: View?) {
        when(v){
            mSignIv->{
                sendSignal(1)
                // After signing in, the success image stays up for 3 s; tapping that image hides
                // the panel at once.
                mHandler.postDelayed(mHideThread,3000)
            }
            mBtnClose->{
                // "Not signed" is sent only while this round is still unanswered.
                if(-1==mSignFlag)sendSignal(0)
                hideContainer()
            }
            mSuccessIv->{
                hideContainer()
            }
        }
    }
    /**
     * 隐藏整个容器
     */
    private fun hideContainer() {
        mAnimScaleOut?.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The reset runs only when the animation ends: the panel and result images are
                // hidden, the content and close button come back for the next round, and the flag
                // returns to 1 so a later close sends nothing.
                arrayListOf(mSignInContaier,mRootView,mSuccessIv,mOverIv).hide()
                arrayListOf(mContentRv,mBtnClose).show()
                mSignFlag = 1
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        mRootView?.startAnimation(mAnimScaleOut)
    }

    /**
     * A value of 1 shows the success image and hides the close button, and 0 shows the over image.
     * The timer is cancelled so its onFinish cannot report a second time, then a SignInResult with
     * the round id and the current user is sent.
     */
    internal fun sendSignal(isSigned: Int) {
        mSignFlag = isSigned
        mContentRv?.hide()
        when(isSigned) {
            0 -> {
                mOverIv?.show()
            }
            1 -> {
                mBtnClose?.hide()
                mSuccessIv?.show()
            }
        }
        mTimer?.cancel()
        val result = SignInResult()
        result.signInId = mSignInId
        result.userId = GslGlobalConfigurator.getInstance().globalInfo.userId
        result.userName = GslGlobalConfigurator.getInstance().globalInfo.userName
        result.signed = isSigned
        val signalMessage = GslSignalMessage<SignInResult>(1010302)
        signalMessage.body = result
        IGslSignalManager.sendMessage(signalMessage)
    }

    /**
     * 注册信息处理器
     */
    private fun initSignIn() {
        val handlerSignIn = object :GslSignalCommonMessageHandler(){
            override fun onMessage(message: GslSignalMessage<*>) {
                super.onMessage(message)
                receivedSignalPostPoint(message.body.toString())
                GslSaasLog.d("收到老师发送的签到:body:${message.body}")
                // A new round starts unanswered, so a later close or timeout reports "not signed".
                mSignFlag = -1
                // A hide still pending from an earlier round would otherwise close the new panel
                // in the middle of its countdown.
                mHandler.removeCallbacks(mHideThread)
                PluginManager.instance.sendCloseAllPluginMsg()
                arrayListOf(mSignInContaier,mRootView).show()
                mRootView?.startAnimation(mAnimScaleIn)
                // Gson reads JSON numbers in a raw map as Double, hence the cast; a countDown of
                // 10 gives a timer of 10*1000+1000 = 11000 ms.
                val jsonMap = GsonUtils.fromJson(message.body.toString(),HashMap::class.java)
                val countDown = jsonMap["countDown"] as Double
                mSignInId = jsonMap["signInId"] as String?
                mTimer = SignInCountDownTimer(this@SignInPlugin,(countDown*1000+1000).toLong()).apply {
                    start()
                }
            }

        }
        val handlerSignInOver = object :GslSignalCommonMessageHandler(){
            override fun onMessage(message: GslSignalMessage<*>) {
                super.onMessage(message)
                receivedSignalPostPoint(message.body.toString())
                GslSaasLog.d("收到老师发送的签到结束:body:${message.body}")
                // The teacher's end message reports "not signed" only if the student has not yet
                // answered, then hides after 3 s.
                if(-1==mSignFlag) sendSignal(0)
                mHandler.postDelayed(mHideThread,3000)
            }

        }
        //注册交互信令
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.SIGN_IN, handlerSignIn)
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.SIGN_OVER, handlerSignInOver)
        //注册播放信令
        IGslPlaybackManager.playbackTimer?.registerSignalMessageHandler(GslLiveSignalMessageType.SIGN_IN, handlerSignIn)
        IGslPlaybackManager.playbackTimer?.registerSignalMessageHandler(GslLiveSignalMessageType.SIGN_OVER, handlerSignInOver)
        // The handlers are also recorded by message type in the inherited signalHandlerList.
        signalHandlerList.put(GslLiveSignalMessageType.SIGN_IN,handlerSignIn)
        signalHandlerList.put(GslLiveSignalMessageType.SIGN_OVER,handlerSignInOver)
    }

    /**
     * Detaches the panel and stops the pending hide and the countdown, so neither fires after
     * release.
     */
    override fun release() {
        mSignInContaier?.removeView(mRootView)
        mHandler.removeCallbacks(mHideThread)
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * A "close" plugin message resets the views at once, without the scale-out animation, and
     * stops the timer without sending a result; mSignFlag keeps its value.
     */
    override fun onReceiveMessage(msg: PluginMessage) {
        if("close"==msg.type) {
            arrayListOf(mSignInContaier, mRootView, mSuccessIv, mOverIv).hide()
            arrayListOf(mContentRv, mBtnClose).show()
            mTimer?.cancel()
        }
    }
}
