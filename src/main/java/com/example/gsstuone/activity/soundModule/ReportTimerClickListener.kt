/*
 * Count-down listener for the report activity that, once the timer ends, enables the view and
 * attaches a click action chosen by sType. Only sTypes 1 and 2 restyle the background. Each click
 * reads the owner's secondInt, step counters, submitData flag, players and timers when it fires,
 * not when the count ends, so the activity must keep those current. onTick does nothing.
 */
package com.example.gsstuone.activity.soundModule

import androidx.appcompat.widget.AppCompatTextView
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.gsstuone.R
import com.example.utils.MediaUtils

class ReportTimerClickListener(private val owner: AnswerListenReportSubjectActivity, private val view: AppCompatTextView, private val sType: Int) : OnCountDownTimerListener {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        // The view accepts clicks only from the moment the count ends.
        view.isClickable = true
        if (sType == 1) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener {
                // secondInt 1 restarts a 90 s answer timer (90 * 1000 = 90000 ms); any other value
                // goes back and starts a 120 s one.
                if (owner.secondInt == 1) {
                    owner.destoryTimer()
                    owner.setTimerAnswer(90 * 1000)
                } else {
                    owner.backTwoListener()
                    owner.setTimerThreeLyAnswer(120 * 1000)
                }
            }
        } else if (sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener {
                // A click ends the answer via successAnswer, except on the last step (stepInt 6
                // for secondInt 1, stepOneInt 5 for secondInt 2) after data was submitted, when
                // only the timer is destroyed; other secondInt values do nothing.
                if (owner.secondInt == 1) {
                    if (owner.stepInt == 6) {
                        if (owner.submitData) {
                            owner.destoryTimer()
                        } else {
                            owner.successAnswer()
                        }
                    } else {
                        owner.successAnswer()
                    }
                }else if(owner.secondInt == 2){
                    if (owner.stepOneInt == 5) {
                        if (owner.submitData) {
                            owner.destoryTimer()
                        } else {
                            owner.successAnswer()
                        }
                    } else {
                        owner.successAnswer()
                    }
                }
            }
        } else {
            view.setOnClickListener {
                // Each branch releases and nulls the player or timer still running before starting
                // the next stage, so the old audio stops first.
                if(owner.secondInt == 1){
                    if (owner.stepInt == 1) {
                        if (owner.media != null) {
                            MediaUtils.closeMedia(owner.media)
                            owner.media = null
                        }
                        owner.setTimerOne(60 * 1000)
                    } else if (owner.stepInt == 2) {
                        if (owner.timerLook != null) {
                            owner.timerLook!!.stop()
                        }
                        // Requires strSubjectUrl to be set by step 2; the !! throws otherwise.
                        owner.startPlayAudio(owner.strSubjectUrl!!)
                    }
                }else{
                    if(owner.stepOneInt == 1){
                        if (owner.media != null) {
                            MediaUtils.closeMedia(owner.media)
                            owner.media = null
                        }
                        owner.startPlayAudioThree(owner.strSubjectUrl!!)
                    }else if(owner.stepOneInt == 2){
                        if (owner.mediaSubject != null) {
                            MediaUtils.closeMedia(owner.mediaSubject)
                            owner.mediaSubject = null
                            // The progress timer is paused only when a subject player was running.
                            if (owner.timerProgress != null) {
                                owner.timerProgress!!.pause()
                            }
                        }
                        owner.startThreeAudioTingZLOne(owner.strUrlThrid!!)
                    }else if(owner.stepOneInt == 3){
                        if (owner.mediaOne != null) {
                            MediaUtils.closeMedia(owner.mediaOne)
                            owner.mediaOne = null
                        }
                        owner.setTimerThreeAnswer(120 * 1000)
                    }
                }
            }
        }
    }
}
