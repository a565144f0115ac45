/*
 * When a countdown finishes, makes the text view clickable and attaches the next step's click
 * handler, chosen by sType. onTick is empty, so the view changes only at the end of the countdown.
 */
package com.example.gsstuone.activity.soundModule

import androidx.appcompat.widget.AppCompatTextView

import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.gsstuone.R

class TimerClickListener(private val activity: AnswerHighListenReportSubjectActivity, private val view: AppCompatTextView, private val sType: Int) : OnCountDownTimerListener {
    override fun onFinish() {
        view.isClickable = true
        // sType 1 and 2 also restyle the button background. Any other value, such as 3, keeps the
        // current background and gets the third handler.
        if (sType == 1) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener(TimerOneFinishClickListener(activity))
        } else if (sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener(TimerTwoFinishClickListener(activity))
        } else {
            view.setOnClickListener(TimerThreeFinishClickListener(activity))
        }

    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
