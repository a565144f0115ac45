/*
 * Shows a Lottie loading animation with a line of text over the panel. show(info) stores the
 * message and calls the base show(). onUpdate writes the message to the text view and starts the
 * animation. onDetach cancels the animation and clears the message, so a later show needs a new
 * one.
 */
package com.callerex.gsl.saas.playback

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.saas.view.GslSaasFrameWidget

class GslSaasPlaybackLoadingIndicator(panel: FrameLayout)
    : GslSaasFrameWidget<GslSaasPlaybackLoadingIndicator.Holder>(panel, R.layout.gsl_saas_playback_loading_indicator) {

    private var info: String? = null

    override fun onCreate(widget: View): Holder {
        return Holder(widget)
    }

    override fun onUpdate(widget: View, holder: Holder) {
        holder.tv_loading_text.text = info
        holder.tv_loading_lottie.playAnimation()
    }

    override fun onDetach(widget: View, holder: Holder) {
        // Cancelling here stops the animation from running while the widget is detached.
        holder.tv_loading_lottie.cancelAnimation()
        info = null
    }

    fun show(info: String) {
        this.info = info
        this.show()
    }

    class Holder(widget: View) : GslSaasFrameWidget.Holder {
        /**
         * The field named tv_loading_lottie is bound to the view with id v_loading_lottie.
         */
        val tv_loading_lottie: LottieAnimationView = widget.findViewById(R.id.v_loading_lottie)

        val tv_loading_text: TextView = widget.findViewById(R.id.tv_loading_text)
    }

}
