/*
 * Slides a top and a bottom bar in and out together as one toggle. A show hides them again after
 * 5000 ms through a delayed handler message. isMoving blocks a new show or hide while an animation
 * is still running, and isShow records whether the bars count as visible. Every animation call
 * needs the context to be an Activity that is not finishing, and destory drops the context so that
 * later calls do nothing.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.callerex.gsl.gsl_saas.R

/**
 * 控制栏管理类
 *
 * @property mContext Context
 * @property mTopBar View
 * @property mBottomBar View
 * @property isShow Boolean
 * @property isMoving Boolean
 * @constructor
 */
class GSLBarAnim(context: Context, private val mTopBar: View, private val mBottomBar: View) {

    /**
     * Nullable so destory can clear it. After that the Activity checks in showBar and dismissBar
     * fail and both return without animating.
     */
    private var mContext: Context? = context
    private var isShow: Boolean = false
    /**
     * Set when an enter or exit animation starts and cleared when the top bar's animation ends.
     * While it is true, show and hide requests return at once.
     */
    private var isMoving: Boolean = false
    private var hasStatus: Boolean = false

    /**
     * 自动隐藏方法
     */
    private val mHandler = object: Handler() {
        // Hides the bars for any message it receives, though only message 101 is ever sent.
        override fun handleMessage(msg: Message) {
            dismissBar()
        }
    }

    fun showBar(block: (() -> Unit)? = null) {
        showBar(false, block)
    }

    /**
     * 展示控制栏方法
     * @param hasStatus Boolean 是否存在状态栏
     */
    fun showBar(hasStatus: Boolean, block: (() -> Unit)? = null) {
        // When the bars are hidden, this slides both in and schedules the auto-hide. When they are
        // shown, it cancels the timer and hides them, and block runs only on that hide path.
        this.hasStatus = hasStatus
        if (!isShow) {
            if (mContext is Activity && !(mContext as Activity).isFinishing) {
                if (isMoving) {
                    return
                }
                isMoving = true
                val mTopLoadAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_saas_anim_enter_from_top)
                val mBottomLoadAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_saas_anim_enter_from_bottom)
                mTopLoadAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }
                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        isMoving = false
                    }
                })
                mTopBar?.apply{
                    visibility = View.VISIBLE
                    startAnimation(mTopLoadAnim)
                }
                mBottomBar?.apply{
                    visibility = View.VISIBLE
                    startAnimation(mBottomLoadAnim)
                }
                // Auto-hide: after 5000 ms the handler calls dismissBar.
                mHandler.sendEmptyMessageDelayed(101, 5000)
                // Set before the enter animations finish, so a second call during the slide-in
                // takes the hide branch and returns there because isMoving is still true.
                isShow = true
            }
        }else {
            if (isMoving) {
                return
            }
            // Drops the pending auto-hide, so it cannot fire later and hide bars that have been
            // shown again within those 5000 ms.
            mHandler.removeMessages(101)
            dismissBar(block)
        }
    }

    /**
     * Keeps the bars up until dismissBar or showBar is called.
     */
    fun cancelTimerDelay() {
        mHandler.removeMessages(101)
    }

    fun dismissBar(block: (() -> Unit)? = null) {
        // Does nothing unless the bars count as shown and the Activity is still alive.
        if (isShow && mContext is Activity && !(mContext as Activity).isFinishing) {
            val hasStatus = hasStatus
            if (isMoving) {
                return
            }
            isMoving = true
            val mTopOutAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_saas_anim_exit_from_top)
            val mBottomOutAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_saas_anim_exit_from_bottom)
            // Stops any animation left on the view so the exit animation starts from a clean
            // state.
            mTopBar.clearAnimation()
            mTopOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationEnd(animation: Animation) {
                    mTopBar.visibility = View.GONE
                    // The top bar's end frees isMoving, while the bottom bar's end clears isShow.
                    isMoving = false
                }
            })
            mTopBar.startAnimation(mTopOutAnim)
            mBottomBar.clearAnimation()
            mBottomOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }
                override fun onAnimationRepeat(animation: Animation) {
                }
                override fun onAnimationEnd(animation: Animation) {
                    mBottomBar.visibility = View.GONE
                    isShow = false
                }
            })
            mBottomBar.startAnimation(mBottomOutAnim)
            // Runs as soon as the exit animations start, not when they finish.
            block?.invoke()
        }
    }

    /**
     * Cancels the auto-hide so the handler does not call into a released context.
     */
    fun destory() {
        cancelTimerDelay()
        mContext = null
    }
}
