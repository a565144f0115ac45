package com.example.gsstuone.activity.soundModule

import android.os.Handler
import android.os.Message

import com.example.getApplication.Latte
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.utils.Tools

/**
 * Handles messages for the report-subject screen. It posts to the thread whose Looper was current
 * at construction, so it must be built on the main thread.
 */
class ActivityHandler(private val activity: AnswerHighListenReportSubjectActivity) : Handler() {
    /**
     * Messages with any what other than 18 are ignored.
     */
    override fun handleMessage(msg: Message) {
        when {
            msg.what == 18 && msg.obj is String -> {
                // What 18 with a String obj carries the upload URL; an empty 18 means the upload
                // failed and falls to the branch below.
                val strUrl = msg.obj as String
                // Submitting the answer hands completion to SubmitChoiceListener, which deletes
                // the recording and leaves the screen.
                SubmitSoundAnswerNet.Builder.getInstance(activity as BaseActivity)
                        .submitRecordRetellAnswer(strUrl).setChoiceSubmitListener(SubmitChoiceListener(activity))
            }
            msg.what == 18 -> {
                Tools.showInfo(Latte.getApplication(), "上传失败")
                // Failure only shows a message and closes the dialog. Nothing is submitted, and
                // the screen stays open.
                activity.dissDialog()
            }
        }
    }
}
