/*
 * Shows an error message with an optional top icon over the panel and runs a retry callback when
 * tapped. show(icon, info, retry) stores all three and then calls the base show(), and onUpdate
 * copies the icon and text into the text view. onDetach clears the stored values, so every later
 * show must supply them again.
 */
package com.callerex.gsl.saas.playback

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.saas.view.GslSaasFrameWidget

class GslSaasPlaybackErrorIndicator(panel: FrameLayout)
    : GslSaasFrameWidget<GslSaasPlaybackErrorIndicator.Holder>(panel, R.layout.gsl_saas_playback_error_indicator) {

    private var retry: (() -> Unit)? = null

    private var info: String? = null
    private var icon: Int? = null

    override fun onCreate(widget: View): Holder {
        return Holder(widget).apply {
            // A tap anywhere on the widget runs the stored retry, if one is set, and then hides
            // the indicator.
            widget.setOnClickListener {
                retry?.invoke()
                hide()
            }
        }
    }

    override fun onUpdate(widget: View, holder: Holder) {
        // A null icon leaves whatever compound drawable the text view already has.
        icon?.let {
            holder.tv_error_text.setCompoundDrawablesWithIntrinsicBounds(0, it, 0, 0)
        }
        holder.tv_error_text.text = info
    }

    override fun onDetach(widget: View, holder: Holder) {
        retry = null
        info = null
        icon = null
    }

    fun show(icon: Int?, info: String?, retry: () -> Unit) {
        this.retry = retry
        this.info = info
        this.icon = icon

        this.show()
    }

    class Holder(widget: View) : GslSaasFrameWidget.Holder {

        val tv_error_text: TextView = widget.findViewById(R.id.tv_error_text)

    }

}
