/*
 * Prompts the user to switch to smooth mode when downstream stutter is reported, up to a limit
 * that can be configured. Upstream stutter is ignored.
 */
package com.callerex.gsl.gsl_saas.live

import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.room.beans.StuttersReportConfig
import com.callerex.gsl.utils.StreamStuckListener

class StuckListener(private val activity: GSLLiveActivityByCloudEnjoy, private val config: StuttersReportConfig?) : StreamStuckListener {
    override fun onRemoteDownStuck() {

        // The limit defaults to 3 when the config has no audioCount. The counter lives on the
        // activity, so with a limit of 3 the fourth and later reports only write a log line.
        var maxAudio = 3
        if (config?.reportConfig?.stuck?.audioCount != null) {
            maxAudio = config.reportConfig?.stuck?.audioCount ?: 3
        }
        if (activity.audioCount < maxAudio) {
            activity.audioCount++
            var msg = "当前网络状态不佳，为了不影响学习体验，请切换为流畅模式"
            // Configured audioTips text replaces the default prompt.
            if (config?.reportConfig?.stuck?.audioTips != null) {
                msg = config.reportConfig?.stuck?.audioTips ?: msg
            }
            activity.showMsg(msg)
        } else {
            GslSaasLog.d("切换纯音频提示超过：${activity.audioCount}次了，不在提示")
        }
    }

    override fun onLocalUpStuck() {

    }
}
