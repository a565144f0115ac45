/*
 * Handler bound to the creating thread's looper that reacts to two message codes for the
 * listening-subject activity. Code 17 carries the answer JSON in msg.obj and submits it; on
 * success it deletes the local recording file, releases the recorder, opens the finish screen with
 * the title and closes the activity. Code 20 reports an upload failure and dismisses the dialog;
 * other codes are ignored.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Handler
import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.utils.FileDelUtils
import com.example.utils.Tools

class SubjectHandler(private val activity: AnswerListenSubjectActivity) : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 17) {//提交
            //上传题目
            val jsonData : String = msg.obj as String
            SubmitSoundAnswerNet.Builder.getInstance(activity).submitAnsweringAnswer(jsonData).setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener{
                override fun submitChoice(answer: String?) {
                    Tools.showInfo(Latte.getApplication(), "提交成功")
                    FileDelUtils.delete(activity.strFile)
                    val intent = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
                    intent.putExtra("title", activity.title)
                    if(activity.mRecorder!=null){
                        activity.mRecorder.delMp3relse()
                    }
                    activity.startActivity(intent)
                    activity.finish()
                }
            })
        }else if(msg.what == 20){
            Tools.showInfo(Latte.getApplication(), "上传失败")
            activity.dissDialog()
        }
    }
}
