/*
 * Count-down listener for the listening-subject activity: when the timer ends it makes the view
 * clickable and wires a click action chosen by sType. sType 1 goes back and starts a 10 s answer
 * timer. sType 2 submits via successAnswer unless step 6 was already submitted, in which case it
 * only destroys the timer. For any other sType, step 1 closes the running player and starts a 5 s
 * timer, and step 2 stops timerLook and plays the subject audio. Only sTypes 1 and 2 restyle the
 * background.
 */
package com.example.gsstuone.activity.soundModule

import androidx.appcompat.widget.AppCompatTextView
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.gsstuone.R
import com.example.utils.MediaUtils

class SubjectTimerClickListener(private val owner: AnswerListenSubjectActivity, private val view: AppCompatTextView, private val sType: Int) : OnCountDownTimerListener {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        view.isClickable = true
        if (sType == 1) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener {
                owner.backListener()
                owner.setTimerAnswer(10 * 1000)
            }
        } else if (sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener {
                if (owner.stepInt == 6) {
                    if (owner.submitData) {
                        owner.destoryTimer()
                    } else {
                        owner.successAnswer()
                    }
                } else {
                    owner.successAnswer()
                }
            }
        } else {
            view.setOnClickListener {
                if (owner.stepInt == 1) {
                    if (owner.media != null) {
                        MediaUtils.closeMedia(owner.media)
                        owner.media = null
                    }
                    owner.setTimerOne(5 * 1000)
                } else if (owner.stepInt == 2) {
                    if (owner.timerLook != null) {
                        owner.timerLook!!.stop()
                    }
                    owner.startPlayAudio(owner.strSubjectUrl!!)
                }
            }
        }
    }
}
