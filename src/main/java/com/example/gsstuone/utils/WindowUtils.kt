/*
 * Shows one full-screen overlay window through the WindowManager and removes it again. The overlay
 * is either a confirm popup or a network-loading animation. Both show methods share isShown and
 * mView, so only one overlay is up at a time, and any show call is ignored until hidePopupWindow
 * clears the flag. The overlay type is TYPE_APPLICATION_OVERLAY on Android O and later and
 * TYPE_SYSTEM_ALERT before that. The popup's two buttons, an outside touch and the back key all
 * lead to hidePopupWindow.
 */
package com.example.gsstuone.utils

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnKeyListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.utils.LogUtil

object WindowUtils {

    /**
     * Set to the application context in showPopupWindow, so the object does not hold on to the
     * caller's own context.
     */
    private var mContext : Context? = null;

    private const val LOG_TAG = "WindowUtils";

    private var mWindowManager : WindowManager? = null;

    /**
     * Shared by both overlays: true from the start of a show call until hidePopupWindow removes
     * the view.
     */
    var isShown = false;

    /**
     * The overlay view currently added, whether popup or animation; hidePopupWindow removes
     * whichever one it is.
     */
    private var mView : View? = null;

    fun showPopupWindow(context: Context) {
        if (isShown) {
            LogUtil.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;
        LogUtil.i(LOG_TAG, "showPopupWindow");
        mContext = context.applicationContext;
        mWindowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager;

        // The view is inflated with the caller's context, while the window manager comes from the
        // application context.
        mView = setUpView(context);
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        // MATCH_PARENT in both directions makes the overlay cover the whole screen, so a touch
        // anywhere reaches the root view's touch listener.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager?.addView(mView, params);
        LogUtil.i(LOG_TAG, "add view");
    }


    /**
     * 隐藏弹出框
     */
    fun hidePopupWindow() {
        LogUtil.i(LOG_TAG, "hide " + isShown + ", " + mView)
        // The flag guard makes repeated calls harmless: only the first call removes the view.
        // mView is kept and only isShown is reset.
        if (isShown && null != mView) {
            LogUtil.i(LOG_TAG, "hidePopupWindow")
            mWindowManager?.removeView(mView)
            isShown = false
        }
    }


    private fun setUpView(context: Context) : View {
        LogUtil.i(LOG_TAG, "setUp view");
        val view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);

        val text = view.findViewById<View>(R.id.positiveBtn) as Button;
        text.setOnClickListener {
            LogUtil.i(LOG_TAG, "ok on click");
            hidePopupWindow();
        }

        val calcelText = view.findViewById<View>(R.id.negativeBtn) as Button;
        calcelText.setOnClickListener {
            LogUtil.i(LOG_TAG, "cancel on click");
            hidePopupWindow();
        }

        val popup_window = view.findViewById<View>(R.id.popup_window);

        // Touches outside the popup area close it
        view.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            LogUtil.i(LOG_TAG, "onTouch");
            val x = motionEvent.x.toInt()
            val y = motionEvent.y.toInt()
            val rect = Rect()
            popup_window.getGlobalVisibleRect(rect)
            if (!rect.contains(x, y)) {
                hidePopupWindow();
            }
            LogUtil.i(LOG_TAG, "onTouch : $x, $y"+", rect: "+rect);
            // Returning false leaves the touch unconsumed.
            false
        }

        view.setOnKeyListener(OnKeyListener { view: View?, keyCode: Int, event: KeyEvent? ->
            when (keyCode) {
                // onKey runs for both the down and the up event of back. The first call hides the
                // overlay, the second finds isShown false and does nothing, and both events are
                // consumed.
                KeyEvent.KEYCODE_BACK -> {
                    hidePopupWindow();
                    return@OnKeyListener true
                }
                else -> return@OnKeyListener false
            }
        })

        return view;
    }

    /**
     * 显示网络动画
     *
     */
    fun showNetWorkView(): View {
        // With no parent given, the layout's root parameters are dropped, and the window
        // parameters set in showNetAnim decide the size.
        return LayoutInflater.from(Latte.getApplication()).inflate(R.layout.anim_dialog, null)
    }

    fun showNetAnim() {
        //已经显示
        if (isShown) {
            LogUtil.i(LOG_TAG, "return cause already shown")
            return
        }
        isShown = true
        // This replaces mView, so hidePopupWindow removes this animation view instead of a popup.
        mView = showNetWorkView()
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // mWindowManager is also fetched here, in case showPopupWindow has never run.
        if (mWindowManager == null) {
            mWindowManager = Latte.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        }
        // Unlike showPopupWindow, this path leaves mContext unchanged.
        mWindowManager?.addView(mView, params);
    }

}
