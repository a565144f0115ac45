/*
 * Handles messages for AnswerListenReportSubjectActivity's upload flow. Code 18 submits the retell
 * answer JSON and, when that succeeds, moves to the finish screen. Code 19 reports a failed upload
 * and dismisses the dialog. Any other code is ignored.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Handler
import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.utils.FileDelUtils
import com.example.utils.Tools

class ReportSubjectHandler(private val activity: AnswerListenReportSubjectActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        when {
            msg.what == 18 -> {
                // obj must hold the answer JSON as a String, or this cast throws
                // ClassCastException.
                val jsonData : String = msg.obj as String
                SubmitSoundAnswerNet.Builder.getInstance(activity).submitRecordRetellAnswer(jsonData).setChoiceSubmitListener(object :
                    SubmitSoundAnswerNet.ChoiceSubmitListener {
                    override fun submitChoice(answer: String?) {
                        Tools.showInfo(Latte.getApplication(), "提交成功")
                        // The recording file and the recorder's MP3 are discarded before
                        // navigating, because the activity finishes right afterwards and nothing
                        // else cleans them up here.
                        FileDelUtils.delete(activity.strFilePath)
                        if(activity.mRecorder!=null){
                            activity.mRecorder.delMp3relse()
                        }
                        val intent = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
                        intent.putExtra("title", activity.title)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                })
            }
            msg.what == 19 -> {
                Tools.showInfo(Latte.getApplication(), "上传失败")
                // The dialog is dismissed only on failure; on success the activity itself is
                // finished instead.
                activity.dissDialog()
            }
        }
    }
}
