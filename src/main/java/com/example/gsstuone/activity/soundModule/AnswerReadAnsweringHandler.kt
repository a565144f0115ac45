/*
 * Drives the submission of read-answering answers through message codes on the given looper. Code
 * 23 gets an STS token and uploads the recorded answer list. When that succeeds, it wraps the
 * returned list, the listening id and the student code in an entity, turns it into JSON, and
 * queues code 24. If the upload fails, it queues code 21. Codes 24 and 25 post the JSON string to
 * two different submit calls, and both clean up and leave the same way on success. The activity's
 * nullable fields read with !! must be set before code 23 arrives.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.fastjson.JSON
import com.example.getApplication.Latte
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerEntity
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerList
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndHighUpdata
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.gsstuone.data.sound.UpdataFileListener
import com.example.utils.FileDelUtils
import com.example.utils.LogUtil
import com.example.utils.Tools

class AnswerReadAnsweringHandler (private val activity: AnswerReadAnsweringActivity, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if(msg.what == 23){
            // mSubmitReadAnsweringAnswerList must be non-null here, or this throws a
            // NullPointerException before any upload starts.
            StsTokenNetAndHighUpdata.Builder.getInstance(activity as BaseActivity).getStsToken(activity.mSubmitReadAnsweringAnswerList!!)
                .setUpdataFileListener(object : UpdataFileListener<SubmitReadAnsweringAnswerList> {
                    override fun onSuccess(data: MutableList<SubmitReadAnsweringAnswerList>) {
                        // 这个data就是 最新的 bena 对象
                        activity.mSubmitReadAnsweringAnswerData!!.read_answering_answer_list = data
                        val id = activity.mGetReadAnswerBean!!.data.listening_id
                        val mSubmitReadAnsweringAnswerEntity = SubmitReadAnsweringAnswerEntity(
                            id,
                            StuInfo.getStudentCode(),
                            activity.mSubmitReadAnsweringAnswerData!!
                        )
                        // 发送给后台
                        activity.dissDialog()
                        // The POST is not made inside the upload callback; it is queued as code
                        // 24, so it runs in the branch below on this handler's looper.
                        val m = Message()
                        m.what = 24
                        // obj carries a String because the code 24 branch casts it back with "as
                        // String", and any other type would throw ClassCastException there.
                        m.obj = JSON.toJSONString(mSubmitReadAnsweringAnswerEntity).toString()
                        sendMessage(m)
                        activity.dissDialog()
                        LogUtil.i(JSON.toJSONString(mSubmitReadAnsweringAnswerEntity).toString())

                    }

                    override fun onFailure() {
                        // Code 21 only shows the failure notice and dismisses the dialog, so the
                        // answers stay unsent.
                        sendEmptyMessage(21)
                    }

                    override fun loadProgress(
                        total: Long,
                        current: Long
                    ) {

                    }

                    override fun onLoading(st: String?) {

                    }

                })
        }else if(msg.what == 24){
            // The JSON text built in the code 23 branch, passed through unchanged.
            val entity = msg.obj as String
            SubmitSoundAnswerNet.Builder.getInstance(activity as BaseActivity)
                .submitReadAnsweringAnswer(entity)
                .setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener {
                    override fun submitChoice(response: String) {
                        Tools.showInfo(Latte.getApplication(), "提交成功")
                        // The recording file is deleted and the recorder released before
                        // FinishAnswerActivity starts, and the current activity then finishes.
                        FileDelUtils.delete(activity.strFilePath)
                        val mIntentSuccess = Intent(Latte.getApplication(),FinishAnswerActivity::class.java)
                        mIntentSuccess.putExtra("title",activity.title)
                        activity.mRecorder?.delMp3relse()
                        activity.startActivity(mIntentSuccess)
                        activity.finish()
                    }

                })
        }else if(msg.what == 25){
            // Code 25 is never sent from this class, so whoever posts it must put the JSON string
            // in obj.
            val entity = msg.obj as String
            SubmitSoundAnswerNet.Builder.getInstance(activity as BaseActivity)
                .submitHighMockAnswer(entity)
                .setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener {
                    override fun submitChoice(response: String) {
                        Tools.showInfo(Latte.getApplication(), "提交成功")
                        FileDelUtils.delete(activity.strFilePath)
                        val mIntentSuccess = Intent(Latte.getApplication(),FinishAnswerActivity::class.java)
                        mIntentSuccess.putExtra("title",activity.title)
                        activity.mRecorder?.delMp3relse()
                        activity.startActivity(mIntentSuccess)
                        activity.finish()
                    }
                })
        }else if(msg.what == 21){
            // Shown both for a failed upload from code 23 and for any code 21 sent from elsewhere.
            Tools.showInfo(Latte.getApplication(),"上传失败")
            activity.dissDialog()
        }
    }
}
