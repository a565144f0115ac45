/*
 * Puts a click action on a text view each time a countdown finishes, chosen by sType. Type 2 is
 * the button used during answering, type 1 is the start-answer button, and any other value means
 * "next step". When clicked, each handler reads the activity's mTypeIntStep, stepInt,
 * stepSecondInt and selectData to pick the activity method that moves the flow forward. onTick
 * does nothing, so the view changes only at the end.
 */
package com.example.gsstuone.activity.soundModule

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.gsstuone.R
import com.example.utils.MediaUtils

/**
 * 计时器的点击事件
 */

class TimerClickCountDownListener(private val activity: AnswerReadAnsweringActivity, private val view: AppCompatTextView, private val sType: Int) : OnCountDownTimerListener {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        // Every finish makes the view clickable again and replaces any click listener set earlier.
        view.isClickable = true
        if(sType ==2){
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener(object : View.OnClickListener{
                /**
                 * 作答期间的点击事件
                 */
                override fun onClick(v: View?) {
                    // Only step types 1 and 3 react. On the last step (stepInt 4, or stepSecondInt
                    // 3), selectData true calls destoryTimer and false calls successAnswer. Any
                    // other step always calls successAnswer.
                    if(activity.mTypeIntStep == 1){
                        if(activity.stepInt == 4){
                            // 判断第一题是否选择了
                            if(activity.selectData){
                               activity.destoryTimer()
                            }else{
                                activity.successAnswer()
                            }
                        }else{
                            // 下一题
                               activity.successAnswer()
                        }
                    }else if (activity.mTypeIntStep == 3){
                        if(activity.stepSecondInt == 3){
                            // 判断第二类型是否选择了
                            if(activity.selectData){
                                activity.destoryTimer()
                            }else{
                                activity.successAnswer()
                            }
                        }else{
                            activity.successAnswer()
                        }
                    }
                }
            })
        }else if(sType == 1){
            // Only types 1 and 2 reset the background, so other types keep whatever background the
            // view already has.
            view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
            view.setOnClickListener(object : View.OnClickListener{
                /**
                 * 作答点击事件
                 */
                override fun onClick(v: View?) {
                    activity.backListenerOne()
                    // 30.toLong() binds first, so Int times Long gives the Long 30000 ms, a 30
                    // second answer timer.
                    activity.setTimerAnswer(1000*30.toLong())
                }
            })
        } else{

            view.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // 点下一步
                    if(activity.mTypeIntStep == 1){
                        // In type 1, stepInt 1 closes media and starts a 60000 ms timer. Step 2
                        // stops timerLook and plays strUrlOne, which must be non-null. Step 3
                        // closes mediaOne and starts a 90000 ms answer timer. Other steps do
                        // nothing.
                        if(activity.stepInt == 1){
                            if(activity.media != null){
                                MediaUtils.closeMedia(activity.media!!)
                                activity.media = null
                            }
                            activity.setTimerOne(1000*60.toLong())
                        }else if(activity.stepInt == 2){
                            if(activity.timerLook != null) {
                                activity.timerLook!!.stop()   // 停止倒计时
                            }

                            activity.startAudioTingZLOne(activity.strUrlOne!!)
                        }else if(activity.stepInt == 3){
                            // 关闭播放器
                            if(activity.mediaOne != null){
                                MediaUtils.closeMedia(activity.mediaOne!!)
                                activity.mediaOne = null
                            }
                            activity.setTimerAnswer(1000*90.toLong())   // 设置倒计时
                        }
                    }else if(activity.mTypeIntStep == 3){
                        // Type 3 only handles stepSecondInt 1, where it closes media and starts a
                        // 15000 ms timer. Its other steps do nothing on this button.
                        if(activity.stepSecondInt ==1){
                            if(activity.media != null){
                                MediaUtils.closeMedia(activity.media!!)
                                activity.media = null
                            }
                            activity.setTimerOne(1000*15.toLong())
                        }
                    }else if(activity.mTypeIntStep == 2){
                        // Type 2 stops playback and then reloads the content with initData(3).
                        activity.destoryPlay()
                        activity.initData(3)

                    }
                }
            })
        }
    }
}
