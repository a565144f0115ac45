/*
 * Slides a top bar and a bottom bar in and out together, tracked by the isShow and isMoving flags.
 * showBar animates the bars in and queues message 101, which mHandler turns into a dismissBar call
 * after 5000 ms. If the bars are already shown, showBar cancels that message and dismisses them at
 * once. The exit animation listeners hide the views and clear the flags, and destory drops any
 * queued auto-hide.
 */
package com.callerex.gsl.gslsaascore.live.skin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.callerex.gsl.gslsaascore.R

/**
 * Shows the top and bottom bars with slide animations and hides them again after a delay.
 */
class BarAnim(context: Context, topBar: View, bottomBar: View) {
    private var mContext:Context? = null
    private val mTopBar: View?
    private val mBottomBar: View?
    private var hasStatus: Boolean = false
    private var isShow: Boolean = false
    private var isMoving: Boolean = false
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates BarAnim. Any message it handles dismisses the bars, whatever its what value.
     */
    private val mHandler = object: Handler() {
        override fun handleMessage(msg: Message) {
            dismissBar()
        }
    }
    private val hideRunnable = Runnable {
        mHandler.obtainMessage(101).sendToTarget()
    }

    init {
        this.mContext = context
        this.mTopBar = topBar
        this.mBottomBar = bottomBar
    }

    fun showBar(){
        showBar(false)
    }

    /**
     * Acts as a toggle: hidden bars are animated in, and shown bars are dismissed early. A call
     * made while an animation is running is ignored.
     */
    fun showBar(hasStatus: Boolean) {
        this@BarAnim.hasStatus = hasStatus

        if(!this@BarAnim.isShow){
            // Animations start only for an Activity that isn't finishing. With any other context
            // nothing happens, and isShow stays false.
            if (mContext != null && mContext is Activity && !(mContext as Activity).isFinishing){
                if(isMoving){
                    return
                }
                isMoving = true

                val topAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_sass_core_anim_enter_from_top)
                val bottomAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_sass_core_anim_enter_from_bottom)
                topAnim.setAnimationListener(object: Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    // Only the top bar's enter animation clears isMoving, so the next show or
                    // dismiss is accepted once the top bar has finished entering.
                    override fun onAnimationEnd(animation: Animation?) {
                        isMoving = false
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })

                mTopBar?.setVisibility(View.VISIBLE)
                mTopBar?.startAnimation(topAnim)
                mBottomBar?.setVisibility(View.VISIBLE)
                mBottomBar?.startAnimation(bottomAnim)

                // auto-hide after 5 seconds
                mHandler.sendEmptyMessageDelayed(101, 5000)

                isShow = true
            }
        }else{
            if(isMoving){
                return
            }
            // Cancel the pending auto-hide. Otherwise, if the bars are shown again within 5000 ms,
            // the old message would hide them early.
            mHandler.removeMessages(101)
            dismissBar()
        }
    }

    fun dismissBar(){
        if(isShow){
            if (mContext != null && mContext is Activity && !(mContext as Activity).isFinishing){
                var hasStatus = this@BarAnim.hasStatus
                if(isMoving){
                    return
                }
                isMoving = true

                val topAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_sass_core_anim_exit_from_top)
                val bottomAnim = AnimationUtils.loadAnimation(mContext!!.applicationContext, R.anim.gsl_sass_core_anim_exit_from_bottom)

                mTopBar?.clearAnimation()
                topAnim.setAnimationListener(object: Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    // Hide the top bar once it has slid out, and release the isMoving guard.
                    override fun onAnimationEnd(animation: Animation) {
                        mTopBar?.setVisibility(View.GONE)
                        isMoving = false
                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                mTopBar?.startAnimation(topAnim)

                mBottomBar?.clearAnimation()
                bottomAnim.setAnimationListener(object: Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    // isShow is reset only here, so showBar treats the bars as shown until the
                    // bottom bar's exit has ended.
                    override fun onAnimationEnd(animation: Animation) {
                        mBottomBar?.setVisibility(View.GONE)
                        isShow = false
                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                mBottomBar?.startAnimation(bottomAnim)
            }
        }
    }

    /**
     * Removes all queued messages from mHandler, including the auto-hide, so dismissBar isn't
     * called after teardown.
     */
    fun destory(){
        mHandler.removeCallbacksAndMessages(null)
    }
}
