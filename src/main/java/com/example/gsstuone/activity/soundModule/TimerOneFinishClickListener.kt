/*
 * On click, secondInt 1 stops the running timer and starts a 90-second answer timer (1000 * 90
 * ms). Any other value calls backTwoListener, then starts a 120-second timer.
 */
package com.example.gsstuone.activity.soundModule

import android.view.View

class TimerOneFinishClickListener(private val activity: AnswerHighListenReportSubjectActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.secondInt == 1) {
            activity.destoryTimer()
            activity.setTimerAnswer(1000 * 90)
        } else {
            activity.backTwoListener()
            activity.setTimerThreeLyAnswer(1000 * 120)
        }
    }

}
