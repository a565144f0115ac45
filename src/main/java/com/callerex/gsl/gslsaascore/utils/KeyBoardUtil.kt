/*
 * Groups soft-keyboard helpers in one singleton. They show and hide the input method for an
 * activity or a view. They judge whether the keyboard is open by how much of the content view the
 * visible window frame leaves uncovered, and report changes in that height through one layout
 * listener per activity. They also clear InputMethodManager view fields that point at a given
 * context, and copy trimmed text to the clipboard. Registration state lives in the object, so each
 * register call should be paired with an unregister for the same activity.
 */
package com.callerex.gsl.gslsaascore.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

object KeyBoardUtil {
    /**
     * Last reported invisible height of any registration; this object holds one value
     * for all registrations.
     */
    private var sContentViewInvisibleHeightPre: Int = 0

    //==========================================================================
    // 打开或关闭软键盘
    //==========================================================================

    /**
     * 打开软键盘, view是editText
     * @param activity
     */
    fun showSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new view is made focusable and asked to take focus so the input
        // method has a target.
        val view = activity.currentFocus ?: View(activity).apply {
            isFocusable = true  // 需要设置这两个属性，否则 requestFocus 会失败
            isFocusableInTouchMode = true
            requestFocus()
        }
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }


    fun showSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Restores focusability that hideSoftInput(view) may have cleared.
        view.isFocusable = true  // 需要设置这两个属性，否则 requestFocus 会失败
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }


    fun hideSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        // Any view works here, because it only supplies the window token.
        if (view == null) view = View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    fun hideSoftInput(view: View) {
        // The view stays non-focusable until showSoftInput(view) sets it focusable again.
        view.isFocusable = false
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //==========================================================================
    // 监听软键盘的显示或隐藏
    //==========================================================================

    /**
     * @param activity
     * @return 软键盘是否是显示状态
     */
    fun isSoftInputVisible(activity: Activity): Boolean {
        // The threshold is in pixels, so a covered strip of 150 px is not taken for a keyboard.
        val minHeightOfSoftInput = 200
        return isSoftInputVisible(activity, minHeightOfSoftInput)
    }

    /**
     * 当软键盘的高度大于指定高度时认为是显示状态
     * @param activity
     * @param minHeightOfSoftInput
     * @return 软键盘是否是显示状态
     */
    fun isSoftInputVisible(activity: Activity, minHeightOfSoftInput: Int): Boolean {
        // The comparison is inclusive, so exactly 200 px with the default counts as visible.
        return getContentViewInvisibleHeight(activity) >= minHeightOfSoftInput
    }

    /**
     * 获取软键盘的高度
     * @param activity
     * @return 软键盘的高度
     */
    private fun getContentViewInvisibleHeight(activity: Activity): Int {
        val contentView = activity.findViewById<View>(android.R.id.content) // Activity顶层布局
        val outRect = Rect()
        /**
         * r will be populated with the coordinates of your view that area still visible. 
         */
        contentView.getWindowVisibleDisplayFrame(outRect)// 获取显示在窗口上的View的矩形坐标
        // Content bottom minus visible-frame bottom. For example, 1920 and 1100 give 820, and zero
        // or less means nothing is covered.
        return contentView.bottom - outRect.bottom
    }

    /**
     * Receives the new invisible height in pixels, only when it differs from the last value seen
     * by that registration.
     */
    interface OnSoftInputChangedListener {
        fun onSoftInputChanged(height: Int)
    }

    /**
     * These two hold only the most recent registration and are cleared only when that same
     * activity is unregistered.
     */
    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var onSoftInputChangedListener: OnSoftInputChangedListener? = null
    /**
     * Keyed by activity so unregister can find the exact listener to detach.
     */
    private val globalLayoutListeners = HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    fun registerSoftInputChangedListener(activity: Activity, listener: OnSoftInputChangedListener) {
        val flags = activity.window.attributes.flags
        // The flag is cleared before the first measurement, so the starting height is taken from
        // the adjusted window.
        if (flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0) {
            // 取消 FLAG_LAYOUT_NO_LIMITS
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        val contentView = activity.findViewById<View>(android.R.id.content) // Activity顶层布局
        // The baseline is captured before the listener exists. Starting at 0, a layout measuring
        // 820 fires with 820, and a later 820 does not fire again.
        var invisibleHeightPre = getContentViewInvisibleHeight(activity)
        sContentViewInvisibleHeightPre = invisibleHeightPre
        onSoftInputChangedListener = listener
        // Runs on every layout pass of the content view tree, so the comparison below keeps
        // callbacks to real height changes.
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val contentViewInvisibleHeight = getContentViewInvisibleHeight(activity)
            // 防止重复调用
            if (invisibleHeightPre != contentViewInvisibleHeight) {
                listener.onSoftInputChanged(contentViewInvisibleHeight)
                invisibleHeightPre = contentViewInvisibleHeight
                // Each change also updates the shared last-height field.
                sContentViewInvisibleHeightPre = contentViewInvisibleHeight
            }
        }
        onGlobalLayoutListener = layoutListener
        globalLayoutListeners[activity] = layoutListener
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun unregisterSoftInputChangedListener(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        // Only this activity's listener is detached from its view tree.
        val layoutListener = globalLayoutListeners.remove(activity)
        if (layoutListener != null) {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        // The shared fields are reset only if they belong to this activity. Unregistering A after
        // B has registered leaves B's fields intact.
        if (onGlobalLayoutListener === layoutListener) {
            onSoftInputChangedListener = null
            onGlobalLayoutListener = null
        }
    }

    /**
     * 修复/解决InputMethodMgr (内存泄露)
     */
    fun fixSoftInputLeaks(context: Context?) {
        if (context == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // These fields are read by reflection in this order; a field missing on the device throws,
        // the error is printed and the loop moves on.
        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        var i = 0
        while (true) {
            try {
                val f: Field? = imm.javaClass.getDeclaredField(arr[i])
                if (f != null) {
                    if (!f.isAccessible) {
                        f.isAccessible = true
                    }
                    val obj_get: Any? = f.get(imm)
                    // Fields that are null or hold something other than a View are skipped.
                    if (obj_get != null && obj_get is View) {
                        val v_get: View? = obj_get
                        if (v_get!!.context === context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                            f.set(imm, null) // 置空，破坏掉path to gc节点
                        } else {
                            // Stops at the first view owned by another context and leaves any
                            // later fields untouched.
                            break // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        }
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            // i runs 0, 1, 2; after the third field ++i gives 3 and the loop ends.
            if (++i > 2) break
        }
    }



    /**
     * 仅输出一条提示日志
     */
    fun clickBlankArea2HideSoftInput() {
        // Writes one info log line and does nothing else.
        Log.i("KeyboardUtils", "Please refer to the following code.")
    }


    //==========================================================================
    // 复制文本到剪切板
    //==========================================================================
    fun copy(content: String, context: Context) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The predicate trims every leading and trailing character at or below a space, so "
        // ab\n" becomes "ab".
        cmb.text = content.trim { it <= ' ' } // 去除字符串前后的空格、换行符或制表符
    }
}
