/*
 * Performs one tick of the plugin's countdown on the main thread, posted once a second by the
 * Timer task in startTimer. It advances serviceTime, then walks datas in order. Items whose end
 * time has passed are expired; the first unexpired item is shown as running, starting soon or
 * waiting.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.callerex.gsl.gsl_saas.R

internal class StartTimerMainRunnable(private val plugin:DiagnosePlugin) : Runnable {
    override fun run() {
        // Each call adds one second, so the clock stays in step with the server only while ticks
        // keep arriving once a second. The return after the first item that is drawn ends run, so
        // later items wait their turn.
        plugin.serviceTime++
        plugin.datas.forEach continueLab@ {

            if (it.isExpired) return@continueLab
            // The end must be strictly past: with an end of 10:00:20 the item still shows at
            // serviceTime 10:00:20 and expires one tick later.
            if (it.diagnoseEndTimeSeconds < plugin.serviceTime) {
                plugin.mContentView!!.visibility = View.GONE
                plugin.mContext?.sendBroadcast(Intent("com.gaosi.diagnoseplugin.close"))
                it.isExpired = true
                return@continueLab
            }
            // Zero or negative means the start time has been reached; only then is plugin.url set
            // and the start button shown.
            var time = it.diagnoseStartTimeSeconds - plugin.serviceTime
            if (time <= 0) {
                plugin.url = it.diagnoseUrl
                plugin.mContentView!!.visibility = View.VISIBLE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "正在进行，快点击开始吧！"
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time).text = ""
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.GONE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.VISIBLE
            } else if (time < 30 * 60) {
                plugin.mContentView!!.visibility = View.VISIBLE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "距离开始"
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time).text = plugin.timeFormat(time)
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.VISIBLE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_state).text = "即将开始"
                plugin.mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.GONE
            } else {
                plugin.mContentView!!.visibility = View.VISIBLE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "距离开始"
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time).text = plugin.timeFormat(time)
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.VISIBLE
                plugin.mContentView!!.findViewById<TextView>(R.id.d_time_state).text = "等待开始"
                plugin.mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.GONE
            }
            // 只展示第一个未过期的诊断
            return
        }

    }
}
