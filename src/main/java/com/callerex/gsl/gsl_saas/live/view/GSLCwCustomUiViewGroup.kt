/*
 * Hosts the network-poor indicator at the bottom of a FrameLayout and passes its correct-progress
 * taps on to the callback set here. getCatonView returns null until initCatonView has run and
 * again after destory.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * 直播课件 自定义UI通用视图容器
 *
 * @constructor
 *
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyleAttr Int
 */
class GSLCwCustomUiViewGroup @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private var mCatonView: GSLNetworkPoorIndicateView? = null
    private var mUiEventCallBack: ICourseWareUiEventCallBack? = null


    fun setOnCourseWareUiEventCallBack(uiEventCallBack: ICourseWareUiEventCallBack) {
        mUiEventCallBack = uiEventCallBack
    }

    /**
     * Monitoring is switched on only when clasType is 1. Each call inflates and adds a new
     * indicator.
     */
    fun initCatonView(clasType: Int) {
        mCatonView = GSLNetworkPoorIndicateView(context)
        // 仅课型 1 开启卡顿监听
        mCatonView?.enableMonitor(clasType == 1)
        mCatonView?.setOnActionListener(object : GSLNetworkPoorIndicateView.OnActionListener {
            override fun onCorrentProgress() { //更正进度
                // The callback is read at tap time, so it may be set before or after
                // initCatonView.
                mUiEventCallBack?.onCorrentProgress()
            }
        })
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        addView(mCatonView, params)
    }

    fun getCatonView() = mCatonView

    /**
     * Stops the indicator's handler and drops both references.
     */
    fun destory() {
        mCatonView?.destroy()
        mCatonView = null
        mUiEventCallBack = null
    }

    interface ICourseWareUiEventCallBack {
        fun onCorrentProgress() //更正进度
    }


}
