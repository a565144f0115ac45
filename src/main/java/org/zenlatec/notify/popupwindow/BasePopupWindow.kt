/*
 * Base popup window that places its content above or below an anchor view, depending on how much
 * screen space each side has. The constructor sets wrap-content sizing and a transparent
 * background, then calls onCreateData, so that hook runs before a subclass's own fields are
 * initialized. show stores the expected content height and measures the room above and below the
 * anchor, then picks a placement. showAtTop and showAtBottom shrink the window height to the
 * available room when the content would not fit. The status bar height is looked up once and
 * cached.
 */
package org.zenlatec.notify.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

abstract class BasePopupWindow(context: Context) : PopupWindow(context) {

    protected var context: Context

    private var mStatusBarHeight = 0

    private var contentHeight = 0

    init {
        this.context = context
        initView()
        onCreateData(this.context)
    }

    abstract fun onCreateData(context: Context)

    /**
     * Fetched from Util.getStatusBarHeight on first read and cached in mStatusBarHeight; a cached
     * value of zero or less is fetched again on the next read.
     */
    private val statusBarHeight: Int
        get() {
            if (mStatusBarHeight <= 0) {
                mStatusBarHeight = Util.getStatusBarHeight(context)
            }
            return mStatusBarHeight
        }

    protected fun initView() {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // A fully transparent color, so only the content view is visible.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true
        isTouchable = true
        isOutsideTouchable = false
    }

    override fun setTouchable(touchable: Boolean) {
        super.setTouchable(touchable)
    }

    override fun setOutsideTouchable(touchable: Boolean) {
        super.setOutsideTouchable(touchable)
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
    }

    /**
     * locationEnum: 4 prefers below the anchor, 3 prefers above it,
     * 2 always shows below, 1 always shows above.
     */
    fun show(parent: View, locationEnum: Int, contentHeight: Int) {
        // Stored first because the fit checks and showAtTop/showAtBottom all compare against it.
        this.contentHeight = contentHeight
        // Reset so a height clipped by an earlier showAtTop or showAtBottom call does not carry
        // over.
        height = WindowManager.LayoutParams.WRAP_CONTENT
        val entityAtTop = isShowAtTopFine(parent)
        val entityAtBottom = isShowAtBottomFine(parent)
        // Example: status bar 60, screen 1920, anchor at y=500 and 100 tall. Content 400 fits
        // below (1320 free), so it drops down. Content 1500 fits on neither side, so the larger
        // side wins and showAtBottom clips the height to 1320.
        if (4 == locationEnum) {
            if (entityAtBottom.enable) {
                showAsDropDown(parent)
            } else {
                if (entityAtTop.enable) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
                } else {
                    // Ties go below.
                    if (entityAtTop.balanceSize > entityAtBottom.balanceSize) {
                        showAtTop(parent)
                    } else {
                        showAtBottom(parent)
                    }
                }
            }
        }  else if (3 == locationEnum) {
            if (entityAtTop.enable) {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
            } else {
                if (entityAtBottom.enable) {
                    showAsDropDown(parent)
                } else {
                    // Ties go above.
                    if (entityAtBottom.balanceSize > entityAtTop.balanceSize) {
                        showAtBottom(parent)
                    } else {
                        showAtTop(parent)
                    }
                }
            }
        } else if (2 == locationEnum) {
            showAtBottom(parent)
        } else if (1 == locationEnum) {
            showAtTop(parent)
        }
    }

    protected fun showAtTop(parent: View) {
        val location = IntArray(2)
        parent.getLocationOnScreen(location)
        val statusBarHeight = statusBarHeight
        // Example: anchor at y=300, status bar 60, content 400; the 240 px of room becomes the
        // height.
        if (location[1] - statusBarHeight < contentHeight) {
            height = location[1] - statusBarHeight
        }
        // A y offset equal to the status bar height starts the popup just under it.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, statusBarHeight)
    }

    protected fun showAtBottom(targetView: View) {
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // Room between the anchor's bottom edge and the screen bottom; this depends on the anchor
        // already being measured.
        val surplus =
            Util.getScreenHeight(context) - location[1] - targetView.measuredHeight
        if (surplus < contentHeight) {
            height = surplus
        }
        showAsDropDown(targetView)
    }

    private fun isShowAtTopFine(targetView: View?): PopEntity {
        val entity = PopEntity()
        // A null anchor yields enable false and balanceSize 0.
        if (targetView == null) {
            return entity
        }
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val statusBarHeight = statusBarHeight
        val fineSize = location[1] - statusBarHeight
        val enable = fineSize >= contentHeight
        entity.enable = enable
        entity.balanceSize = fineSize
        return entity
    }

    private fun isShowAtBottomFine(targetView: View?): PopEntity {
        val entity = PopEntity()
        if (targetView == null) {
            return entity
        }
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val fineSize =
            Util.getScreenHeight(context) - location[1] - targetView.measuredHeight
        entity.enable = fineSize >= contentHeight
        entity.balanceSize =
            Util.getScreenHeight(context) - location[1] - targetView.measuredHeight
        return entity
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <V : View> findView(id: Int): V? {
        // Returns null when no content view is set; the cast is unchecked, so a mismatched V fails
        // only where the caller uses the result.
        return if (contentView == null) {
            null
        } else contentView.findViewById<View>(id) as V
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3dp at density 1.5 gives
     * 4.5 + 0.5, which becomes 5; a null context gives 0.
     */
    protected fun dp2px(context: Context?, dpVal: Float): Int {
        return if (context == null) {
            0
        } else (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal,
            context.resources.displayMetrics
        ) + 0.5f).toInt()
    }
}
