/*
 * Advances the listening exercise when the timer button is clicked, choosing the next action from
 * secondInt and the step counters. Each branch first closes and nulls whichever MediaPlayer it
 * belongs to, so the earlier clip stops before the next audio or timer starts.
 */
package com.example.gsstuone.activity.soundModule

import android.view.View

import com.example.utils.MediaUtils

class TimerThreeFinishClickListener(private val activity: AnswerHighListenReportSubjectActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.secondInt == 1) {
            // With secondInt 1, stepInt 1 leads to a 60-second timer and stepInt 2 leads to the
            // subject audio. Other stepInt values do nothing.
            when {
                activity.stepInt == 1 -> {
                    if (activity.media != null) {
                        MediaUtils.closeMedia(activity.media)
                        activity.media = null
                    }
                    activity.setTimerOne(1000 * 60)
                }
                activity.stepInt == 2 -> {
                    if (activity.timerLook != null) {
                        activity.timerLook!!.stop()
                    }
                    // strSubjectUrl must be set here, or the !! throws NullPointerException.
                    activity.startPlayAudio(activity.strSubjectUrl!!)
                }
            }
        } else {
            // Any secondInt other than 1 is driven by stepOneInt 1 to 3; values outside that range
            // do nothing.
            if (activity.stepOneInt == 1) {
                if (activity.media != null) {
                    MediaUtils.closeMedia(activity.media)
                    activity.media = null
                }

                activity.startPlayAudioThree(activity.strSubjectUrl!!)
            } else if (activity.stepOneInt == 2) {
                if (activity.mediaSubject != null) {
                    MediaUtils.closeMedia(activity.mediaSubject)
                    activity.mediaSubject = null
                    // The progress timer is paused only when the subject player was still present.
                    if (activity.timerProgress != null) {
                        activity.timerProgress!!.pause()
                    }

                }
                // strUrlThrid must be set here, or the !! throws NullPointerException.
                activity.startThreeAudioTingZLOne(activity.strUrlThrid!!)
            } else if (activity.stepOneInt == 3) {
                if (activity.mediaOne != null) {
                    MediaUtils.closeMedia(activity.mediaOne)
                    activity.mediaOne = null
                }
                activity.setTimerThreeAnswer(1000 * 120)
            }
        }
    }
}
