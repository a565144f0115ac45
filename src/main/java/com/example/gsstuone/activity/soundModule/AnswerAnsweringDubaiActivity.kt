/*
 * Plays one instruction recording for a listen-and-answer section, shows its monologue text, and
 * then hands control to AnswerListenSubjectActivity. In onCreate the intent extras are read, and
 * initView loads the question JSON through ChuZhongSelectManager, choosing the entity type by
 * question_type. It then builds the mp3 path and calls startAudioTingZL. When the player is
 * prepared, playback starts along with a one-second timer that arms the next button. Completion, a
 * playback error or a later tap on that button all lead to intentClick. The single media field is
 * shared by playback, the lifecycle callbacks and the pause/exit dialog, so each of them checks it
 * for null before use.
 */
package com.example.gsstuone.activity.soundModule

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.alnorio.support.countdowntimer.CountDownTimerSupport
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.downfile.SecurityUtil
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.sound.answering.AnsweringEntity
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongAnsweringEntity
import com.example.utils.MediaUtils
import com.example.utils.Tools

class AnswerAnsweringDubaiActivity : BaseActivity() {
    /**
     * Created anew by each timerClick call; it only delays when the next button gets its click
     * listener.
     */
    private var timerBtn: CountDownTimerSupport? = null

    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var listFile: String? = null
    private var jsonListFile: String? = null
    private var mFristMaskEntity: FristMaskEntity? = null
    private var mGetAnsweringListBean: AnsweringEntity? = null
    private var mJichuEntity:ChuZhongAnsweringEntity?=null
    private var  mJichuMoniEntity:ChuZhongMoniEntity?=null

    /**
     * The one player for this screen; callers release it with MediaUtils.closeMedia and set it to
     * null so later null checks skip it.
     */
    private var media: MediaPlayer? = null
    private var title: String? = null
    private var dialogGS: Dialog? = null
    /**
     * Read with a default of 0, so a missing extra takes the else branch in initView.
     */
    private var question_type: Int = 0
    /**
     * Stays true until the exit path in backDialog clears it, so every return from the background
     * shows the pause dialog until then.
     */
    private var backImg: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        // Keeps the display awake while the recording plays without user input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile");
        jichuMp3Files = intent?.getStringExtra("jichuMp3Files");
        listFile = intent?.getStringExtra("listFile");
        jsonListFile = intent?.getStringExtra("jsonListFile");
        title = intent?.getStringExtra("title")
        // Because getIntExtra returns the default 0 when the extra is absent, the !! here only
        // guards the nullable intent.
        question_type = intent?.getIntExtra("question_type", 0)!!;
        initView()
    }

    private fun initView() {
        val tihao_one=  findViewById<AppCompatTextView>(R.id.tihao_one)
        tihao_one.setText("二、听后回答")
        val tihao_two = findViewById<AppCompatTextView>(R.id.tihao_two)
        tihao_two.setText("(共5小题；每小题2分，共10分)")
        val title_content = findViewById<TextView>(R.id.title_content)
        title_content.setText(title)
        val answer_sound_left = findViewById<AppCompatTextView>(R.id.answer_sound_left)
        answer_sound_left.setText("听指令")

        // A value of 500 reads the audio fields from data.answering of a ChuZhongMoniEntity; every
        // other value reads them directly from data of a ChuZhongAnsweringEntity.
        if (question_type == 500) {
            mJichuMoniEntity= ChuZhongSelectManager.loadStu<ChuZhongMoniEntity>(jichuJsonFile,
                101,
                ChuZhongMoniEntity::class.java)
            mFristMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, FristMaskEntity::class.java)
            val answer_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)!!
            answer_next.visibility = View.VISIBLE
            val tihao_three = findViewById<AppCompatTextView>(R.id.tihao_three)
           val  monologue=mJichuMoniEntity!!.data.answering.monologue
            tihao_three!!.text =monologue
            // The file name is the MD5 of audio_url plus ".mp3" inside the jichuMp3Files folder,
            // e.g. folder "/x" gives "/x/<md5>.mp3".
            startAudioTingZL(jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.answering.audio_url) + ".mp3")
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongAnsweringEntity::class.java)
            mGetAnsweringListBean = ChuZhongSelectManager.loadStu(jsonListFile,101, AnsweringEntity::class.java)
            val answer_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)!!
            answer_next.visibility = View.VISIBLE
            val tihao_three = findViewById<AppCompatTextView>(R.id.tihao_three)
            val monologue=mJichuEntity!!.data.monologue
            tihao_three!!.text = monologue
            startAudioTingZL(jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.audio_url) + ".mp3")
        }
    }

    /**
     * 点击事件处理（返回）
     */
    @OnClick(R.id.answer_backImg)
    fun onClickView(v: View) {
        when (v.id) {
            R.id.answer_backImg -> {
                if (media != null) {
                    // Pauses but keeps the player, so the dialog's confirm button can resume it.
                    MediaUtils.pause(media)
                }
                backDialog(0)
            }
        }
    }

    //播放录音音频
    private fun startAudioTingZL(strUrl: String) {
        // Releases any earlier player before creating a new one, so two recordings never play at
        // once.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        media = MediaUtils.createMedia(this, strUrl)
        // The error listener releases the player and calls intentClick itself, so a playback
        // error still advances to the next screen.
        MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener { mediaPlayer: MediaPlayer? ->
            MediaUtils.play(mediaPlayer)
            val answer_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)!!
            // Starts the delay only after preparation succeeds, so the next button is not armed if
            // the file never prepares.
            timerClick(1000L, answer_next, 0)
        }, MediaPlayer.OnErrorListener { mediaPlayer: MediaPlayer, arg1: Int, arg2: Int ->
            MediaUtils.closeMedia(mediaPlayer)
            media = null
            intentClick()
            true
        }, MediaPlayer.OnCompletionListener { mediaPlayer: MediaPlayer? ->
            MediaUtils.closeMedia(media)
            intentClick()
        })
    }

    /**
     * 倒计时跳转下一页共用
     */
    private fun timerClick(poor: Long, answer_next: AppCompatTextView, sType: Int) {
        // The total is poor milliseconds and the interval is 1000 ms; with poor = 1000 the timer
        // finishes after about one tick, and onTick does nothing.
        timerBtn = CountDownTimerSupport(poor, 1000)
        timerBtn!!.setOnCountDownTimerListener(
            object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The listener is attached only here, so before the timer finishes a tap on
                    // the next button does nothing through this code.
                    answer_next.isClickable = true
                    answer_next.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            intentClick()
                        }
                    })
                }
            })
        timerBtn!!.start()
    }

    internal fun intentClick() {
        // Both audio completion and the next button reach this method, and the Tools.isFastClick
        // check skips the navigation when it returns true.
        if (!Tools.isFastClick()) {
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            val intent = Intent(this, AnswerListenSubjectActivity::class.java)
            // The title is passed on under the key "answer_title", not under the "title" key this
            // screen reads.
            intent.putExtra("answer_title", title)
            intent.putExtra("jichuJsonFile", jichuJsonFile)
            intent.putExtra("jsonListFile", jsonListFile)
            intent.putExtra("jichuMp3Files", jichuMp3Files)
            intent.putExtra("listFile", listFile)
            intent.putExtra("question_type", question_type)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so returning from the next screen
            // does not replay the instruction.
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the background shows the dialog in pause mode, which has only the
        // continue button; audio was already paused in onPause.
        if (backImg) {
            backDialog(1)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing rather than closing lets the dialog's continue button resume from the same
        // position.
        if (media != null) {
            MediaUtils.pause(media)
        }
    }

    /**
     * 实现返回键禁用
     */
    override fun onBackPressed() {

    }

    /**
     * 暂停弹窗（dialog 取消退出作答）
     */
    @SuppressLint("StringFormatInvalid")
    private fun backDialog(back: Int) {
        // Reuses the dialog until a button dismisses it and sets it to null, after which the next
        // call creates a fresh one.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val view: View = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)!!
        val answer_subject_cancel = view?.findViewById<Button?>(R.id.answer_subject_cancel)
        val answer_subject_submit = view?.findViewById<Button?>(R.id.answer_subject_submit)
        val answer_subject_content = view?.findViewById<TextView?>(R.id.answer_subject_content)
        // Skips showing the dialog while the activity is finishing, because showing a dialog for a
        // finishing activity can fail.
        if (!this!!.isFinishing()) {
            if (!dialogGS!!.isShowing()) {
                dialogGS!!.show()
            }
        }
        // Mode 1 is the pause prompt with the cancel button hidden; any other value is the exit
        // warning with both buttons.
        if (back == 1) {
            answer_subject_cancel!!.setVisibility(View.GONE)
            answer_subject_content!!.setText("作答已暂停，是否继续作答？")
        } else {
            answer_subject_cancel!!.setVisibility(View.VISIBLE)
            answer_subject_content!!.setText("退出后，当前作答进度将丢失，需重新作答，是否继续退出？")
        }
        // Continue closes the dialog and resumes the paused player, if one still exists.
        answer_subject_submit!!.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
                dialogGS = null
            }
            //播放录音进度条重新播放
            if (media != null) {
                MediaUtils.play(media)
            }
        }

        // Exit releases the player, clears backImg so onRestart shows no dialog, and finishes
        // without opening the next screen.
        answer_subject_cancel.setOnClickListener {
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            backImg = false
            if (dialogGS != null) {
                dialogGS!!.dismiss()
                dialogGS = null
            }
            finish()
        }
    }

}
