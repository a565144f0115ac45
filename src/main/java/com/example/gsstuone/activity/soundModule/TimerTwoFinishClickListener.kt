/*
 * Ends the answer stage on click. At secondInt 1 with stepInt 6, or secondInt 2 with stepOneInt 5,
 * a true selectData only stops the timer instead of calling successAnswer. Every other step calls
 * successAnswer, and secondInt values besides 1 and 2 do nothing.
 */
package com.example.gsstuone.activity.soundModule

import android.view.View

class TimerTwoFinishClickListener(private val activity: AnswerHighListenReportSubjectActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.secondInt == 1) {
            if (activity.stepInt == 6) {
                if (activity.selectData) {
                    activity.destoryTimer()
                } else {
                    activity.successAnswer()
                }
            } else {
                activity.successAnswer()
            }
        } else if (activity.secondInt == 2) {
            if (activity.stepOneInt == 5) {
                if (activity.selectData) {
                    activity.destoryTimer()
                } else {
                    activity.successAnswer()
                }
            } else {
                activity.successAnswer()
            }
        }
    }
}
