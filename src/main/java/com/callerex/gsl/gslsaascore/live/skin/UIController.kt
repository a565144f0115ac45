/*
 * Adds and removes full-screen overlays on an Activity's content FrameLayout, and opens the chat
 * input window. eyeShield and loading are toggles. Each one stores the generated id of the view it
 * last added in a field of this singleton. The next call looks that id up in the current content
 * view: if the view is found it is removed, otherwise a new overlay is added.
 */
package com.callerex.gsl.gslsaascore.live.skin

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.windows.InputSoftWindow

/**
 * 1vN 直播页（GslLiveSkinActivity / MediaToolBar）的 ui 管理工具类
 */
object UIController {

    //护眼遮片的view id，-1表示未开启
    private var isEyeShieldMode: Int = -1

    //加载遮罩的view id，-1表示未显示
    private var loadingViewId: Int = -1

    private var mInputSoftWindow: InputSoftWindow? = null

    /**
     * 护眼模式 半遮挡，每次调用切换一次；返回遮片 view id，关闭时返回 -1
     */
    fun eyeShield(context: Context): Int {
        // A non-Activity context has no content view to attach to, so the call does nothing and
        // reports -1.
        if (context !is Activity) return -1
        val contentView = context.findViewById<FrameLayout>(android.R.id.content)
        // Adds a shield when no id is stored, or when the stored view is no longer in this content
        // view, for example one left in an earlier Activity.
        if (isEyeShieldMode <= 0 || contentView.findViewById<View>(isEyeShieldMode) == null) {
            //添加遮片
            val shieldView = View(context).apply {
                setBackgroundColor(ContextCompat.getColor(context, R.color.gsl_sass_core_eyeshield))
            }
            isEyeShieldMode = View.generateViewId()
            shieldView.id = isEyeShieldMode
            // Inserting at childCount places the shield above every existing child, so it tints
            // the whole page.
            contentView.addView(shieldView, contentView.childCount, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        } else {
            //移除遮片
            contentView.removeView(contentView.findViewById(isEyeShieldMode))
            isEyeShieldMode = -1
        }
        return isEyeShieldMode
    }

    /**
     * 加载中遮罩，每次调用切换一次（显示/隐藏）；返回遮罩 view id，隐藏时返回 -1
     */
    fun loading(activity: Activity): Int {
        val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
        val current = if (loadingViewId > 0) contentView.findViewById<View>(loadingViewId) else null
        if (current == null) {
            val container = FrameLayout(activity).apply {
                setBackgroundColor(ContextCompat.getColor(activity, R.color.gsl_sass_core_loading_bg))
                // A clickable view consumes touches, so taps on the mask do not reach the page
                // underneath.
                isClickable = true
                addView(ProgressBar(activity), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            loadingViewId = View.generateViewId()
            container.id = loadingViewId
            contentView.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        } else {
            contentView.removeView(current)
            loadingViewId = -1
        }
        return loadingViewId
    }

    /**
     * 直播页 显示输入框
     */
    fun showInputWindow(
        v: View?,
        context: Context?,
        onClickSendListener: InputSoftWindow.onClickSendListener
    ) {
        if (v == null || context == null)
            return
        // Each call builds a new window and replaces the reference to any earlier one.
        mInputSoftWindow = InputSoftWindow(context)
        mInputSoftWindow?.setOnClickSendListener(onClickSendListener)
        mInputSoftWindow?.showSelf(context)
    }
}
