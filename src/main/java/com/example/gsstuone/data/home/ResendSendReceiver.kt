/*
 * Toggles a countdown text view between a non-clickable state showing App.instance.sendTime
 * followed by "s" and a clickable resend state, driven by two broadcast action strings. The
 * seconds shown change only when a start broadcast arrives.
 */
package com.example.gsstuone.data.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.App

class ResendSendReceiver(val sendTimeTv: AppCompatTextView) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        if (sendTimeTv == null)
            return

        // Only these two actions change the view; any other action leaves its text, colour and
        // clickability as they were.
        when (intent!!.action) {

            ("android.intent.myyyintent.threadstart") -> {
                sendTimeTv.isClickable = false
                // The value is read from the shared App instance each time the broadcast is
                // delivered, so each start broadcast refreshes the shown count.
                sendTimeTv.text = "${App.instance.sendTime}s"
                sendTimeTv.setTextColor(Color.parseColor("#ff9595a6"))
            }

            ("android.intent.myyyintent.threadend") -> {
                sendTimeTv.isClickable = true
                sendTimeTv.text = "重新获取"
                sendTimeTv.setTextColor(Color.parseColor("#ff14cc61"))
            }
        }
    }
}
