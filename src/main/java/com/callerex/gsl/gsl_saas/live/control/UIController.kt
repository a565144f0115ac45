/*
 * Singleton holding live-page UI helpers and the state they share across calls. eyeShield toggles
 * a half-screen overlay in the Activity's content FrameLayout and tracks it by a generated view
 * id. showInputWindow and showHotWorldDialog build a new window on each call and store only the
 * latest, which is the one the hide methods act on. previewImage lays a full-screen black
 * container holding a zoomable image over the content, and a tap removes it. Because the state
 * lives in an object, it outlives any single Activity until release clears the shield id.
 */
package com.callerex.gsl.gsl_saas.live.control

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.view.GSLHotWordDialog
import com.callerex.gsl.gsl_saas.view.GSLInputSoftWindow
import com.github.chrisbanes.photoview.PhotoView

/**
 * ui管理工具类
 */
object UIController {

    //护眼遮片的view id，-1表示未开启
    private var isEyeShieldMode: Int = -1

    /**
     * Overwritten on each showInputWindow call, so hideInputWindow reaches only the most recent
     * window.
     */
    private var mInputSoftWindow: GSLInputSoftWindow? = null
    /**
     * Replaced on each showHotWorldDialog call; internal, so other code in the module can reach
     * it.
     */
    internal var mHotWordDialog: GSLHotWordDialog? = null


    /**
     * 护眼模式 半遮挡
     */
    fun eyeShield(context: Context): Int {
        // A non-Activity context returns -1 and leaves the shield state untouched.
        if (context !is Activity) return -1
        val contentView = context.findViewById<FrameLayout>(android.R.id.content)

        // generateViewId yields positive ids, so any value of 0 or less, including -1, means no
        // shield is shown.
        if (isEyeShieldMode <= 0) {
            //添加遮片
            val shieldView = View(context).apply {
                background = ContextCompat.getDrawable(context, R.drawable.gsl_saas_bg_half_eyeshield)
            }
            //生成id
            isEyeShieldMode = View.generateViewId()
            shieldView.id = isEyeShieldMode
            // Adding at index childCount puts the shield last, so it is drawn above every existing
            // child.
            contentView.addView(shieldView, contentView.childCount, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        } else {
            //移除遮片
            contentView.removeView(contentView.findViewById(isEyeShieldMode))
            isEyeShieldMode = -1
        }
        // Returns the new id when the shield turns on and -1 when it turns off, so callers can
        // read the state from the sign.
        return isEyeShieldMode
    }


    /**
     * 热词弹框
     */
    fun showHotWorldDialog(context: Context,action: (String) -> Unit) {
        // runCatching swallows any exception from building or showing the dialog, and its Result
        // is discarded.
        runCatching {
            mHotWordDialog = GSLHotWordDialog(context)
            mHotWordDialog?.setOnClickListener(object : GSLHotWordDialog.OnClickListener {
                override fun onClickBtnClose() {
                    mHotWordDialog?.hide()
                }
                // The word goes to the caller first, then the dialog hides, then the tracking
                // event is posted.
                override fun onClickEmoji(hotWord: String) {
                    //数据
                    action(hotWord)
                    //关闭
                    mHotWordDialog?.hide()
                    //统计数据
                    //记录事件
                    GslBuriedPointExpress.post("ui","hotwordAction")
                }
            })
            mHotWordDialog?.show()
        }
    }


    /**
     * 直播页 显示输入框
     */
    fun showInputWindow(
        v: View?,
        context: Context?,
        onClickSendListener: GSLInputSoftWindow.onClickSendListener
    ) {
        // A null argument returns early and keeps whatever window was stored before.
        if (v == null || context == null)
            return
        mInputSoftWindow = GSLInputSoftWindow(context = context)
        mInputSoftWindow?.setOnClickSendListener(onClickSendListener)
        // A TextView's current text pre-fills the input window; any other View opens it without
        // text.
        if (v is TextView) {
            mInputSoftWindow?.showSelf(context, v.text.toString())
        } else {
            mInputSoftWindow?.showSelf(context)
        }
    }

    /**
     * 图片预览
     */
    @SuppressLint("WrongConstant")
    fun previewImage(context: Context, url: String) {
        if (context !is Activity)
            return
        // 最外层布局
        val contentView = context.findViewById<FrameLayout>(android.R.id.content)
        val container = FrameLayout(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = 0x00000011;
                }

            background = ContextCompat.getDrawable(context, R.color.gsl_saas_000000)
        }
        // 放大视图
        val photoView = PhotoView(context)
        // 点击
        photoView.setOnClickListener {
            // A tap anywhere on the image removes the whole container, closing the preview.
            contentView.removeView(container)
        }
        //加载图片
        Glide.with(context).load(url).into(photoView)

        container.addView(photoView)
        // Appended without an index, so the preview sits on top of all content.
        contentView.addView(container)
    }


    fun hideInputWindow() {
        // The comparison with true treats a null window as not showing.
        if (mInputSoftWindow?.isShowing == true) {
            mInputSoftWindow?.dismiss()
        }
    }

    fun hideHotDialog() {
        if (mHotWordDialog?.isShowing == true) {
            mHotWordDialog?.dismiss()
        }
    }

    fun release(){
        // Only resets the id; a shield view still in a layout stays there, and the next eyeShield
        // call adds a new one.
        isEyeShieldMode = -1
    }
}
