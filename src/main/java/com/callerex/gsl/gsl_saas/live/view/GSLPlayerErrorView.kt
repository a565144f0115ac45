/*
 * Shows a hidden error panel with a message and an optional retry button. A retry tap runs the
 * current retry listener and hides the panel again.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callerex.gsl.gsl_saas.R

/**
 * 播放器错误 Layout
 *
 * @constructor
 * @param context Context
 * @param attrs AttributeSet?
 * @param defStyleAttr Int
 */
class GSLPlayerErrorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr)  {

    private var mRetryListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.gsl_saas_player_error_view, this)
        initListener()
        visibility = View.GONE
    }

    fun setRetryPlayListener(listener: () -> Unit) {
        this.mRetryListener = listener
    }

    fun show(reason: Int, block: (() -> Unit)? = null) {
        // For example, reason 3 shows "视频加载失败(3)".
        val str = "视频加载失败($reason)"
        show(str, block)
    }

    fun show(reason: String, block: (() -> Unit)? = null) {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.video_error_content).text = reason
        // A non-null block replaces the retry listener. A null block only hides the button and
        // leaves the earlier listener in place.
        if (block != null) {
            this.mRetryListener = block
            findViewById<TextView>(R.id.video_error_retry).visibility = View.VISIBLE
        }else {
            findViewById<TextView>(R.id.video_error_retry).visibility = View.GONE
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * Called once from init. The listener is looked up at click time, so later calls to
     * setRetryPlayListener or show take effect.
     */
    fun initListener() {
        findViewById<TextView>(R.id.video_error_retry).setOnClickListener {
            // The listener runs before the panel hides, so it may call show again, and that new
            // panel is then hidden at once.
            mRetryListener?.invoke()
            visibility = View.GONE
        }
    }
}
