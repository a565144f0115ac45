/*
 * Supplies the playback-complete overlay: the base widget inflates its layout into the given
 * panel, and onCreate wraps the view in a Holder that keeps no view references.
 */
package com.callerex.gsl.saas.playback

import android.view.View
import android.widget.FrameLayout
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.saas.view.GslSaasFrameWidget

internal class GslSaasPlaybackCompleteIndicator(panel: FrameLayout) : GslSaasFrameWidget<GslSaasPlaybackCompleteIndicator.Holder>(
    panel, R.layout.gsl_saas_playback_complete_indicator) {


    /**
     * 首次加载时回调, 提供布局对象
     */
    override fun onCreate(widget: View): Holder {
        return Holder(widget)
    }


    class Holder(widget: View) : GslSaasFrameWidget.Holder {

    }

}
