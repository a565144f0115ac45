package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog

/**
 * 网络不佳提示指示View
 *
 * @constructor
 * @param context Context
 * @param attrs AttributeSet?
 * @param defStyleAttr Int
 */
class GSLNetworkPoorIndicateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private var mRootView: View? = null
    private var mMainHandler: Handler? = null
    private var mEnableMonitor = false //是否开启网络卡顿监听
    private var mStartTime: Long = 0
    private var mTotalConsume: Long = 0
    private var mIsShowCorrentView = true //是否需要显示更正进度按钮

    private var mOnActionListener: OnActionListener? = null

    init {
        mRootView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_network_poor_indicate_layout, this)
        mRootView?.visibility = View.GONE
        initView()
    }

    fun setOnActionListener(onActionListener: OnActionListener) {
        this.mOnActionListener = onActionListener
    }

    private fun initView() {
        // Bound to the main looper so view visibility always changes on the UI thread.
        mMainHandler = object: Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == WHAT_HIDE_PROGRESS_VIEW) {
                    // Once the indicator times out by itself, mIsShowCorrentView stays false and
                    // later buffering is no longer timed, so it shows at most one auto-hide cycle.
                    mIsShowCorrentView = false
                    mStartTime = 0
                    mRootView?.visibility = View.GONE
                }

            }

        }
        findViewById<Button>(R.id.corrent_progress_btn).setOnClickListener {
            // A tap hides the view, cancels the pending auto-hide and starts the stall total
            // afresh without clearing mIsShowCorrentView, so it can show again after new stalls.
            mTotalConsume = 0
            mRootView?.visibility = View.GONE
            mMainHandler?.removeMessages(WHAT_HIDE_PROGRESS_VIEW)
            mOnActionListener?.onCorrentProgress()
        }
    }

    fun bufferingStart() {
        if (mEnableMonitor && mIsShowCorrentView) {
            // A timestamp of 0 means no buffering is being timed; bufferingEnd() checks for it.
            mStartTime = System.currentTimeMillis()
        }
    }

    fun enableMonitor(flag: Boolean) {
        mEnableMonitor = flag
    }

    fun bufferingEnd() {
        // mStartTime is cleared here, so an end without a new start adds nothing.
        if (mStartTime!= 0L) {
            // Stall times add up until the correct-progress button is tapped, e.g. stalls of 12 s,
            // 10 s and 9 s total 31 s and reach the 30 s threshold.
            mTotalConsume += (System.currentTimeMillis() - mStartTime) //耗时
            mStartTime = 0
            GslSaasLog.d("耗时:$mTotalConsume")
            if (mTotalConsume >= TRIGGER_THRESHOLD) {
                mRootView?.visibility = View.VISIBLE
                mMainHandler?.removeMessages(WHAT_HIDE_PROGRESS_VIEW)
                // Each later end after the threshold restarts the 10 s hide timer.
                mMainHandler?.sendEmptyMessageDelayed(WHAT_HIDE_PROGRESS_VIEW, 10 * 1000)
            }
        }
    }

    fun destroy() {
        mMainHandler?.removeCallbacksAndMessages(null)
        mMainHandler = null
    }

    companion object {
        /**
         * Milliseconds of buffering in total before the indicator appears.
         */
        const val TRIGGER_THRESHOLD = 30 * 1000
        const val WHAT_HIDE_PROGRESS_VIEW = 1001
    }


    interface OnActionListener {
        fun onCorrentProgress()
    }

}
