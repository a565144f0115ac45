/*
 * Runs after AnswerHighListenReportSubjectActivity's answer submit succeeds. It shows a toast,
 * deletes the recorded file, releases the recorder's MP3 if a recorder exists, then opens
 * FinishAnswerActivity with the activity title and finishes the current activity. The url argument
 * is not used.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent

import com.example.getApplication.Latte
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.utils.FileDelUtils
import com.example.utils.Tools

class SubmitChoiceListener(private val activity: AnswerHighListenReportSubjectActivity) : SubmitSoundAnswerNet.ChoiceSubmitListener {
    override fun submitChoice(url: String?) {
        Tools.showInfo(Latte.getApplication(), "提交成功")
        FileDelUtils.delete(activity.strFilePath)
        if (activity.mRecorder != null) {
            activity.mRecorder!!.delMp3relse()
        }
        val intent = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
        intent.putExtra("title", activity.title)
        activity.startActivity(intent)
        activity.finish()
    }
}
