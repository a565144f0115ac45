/*
 * Shows the instruction step of a "read the passage and answer questions" item. It reads file
 * paths and a question type from the launching Intent, loads one of two local JSON models, shows
 * the monologue text and plays an instruction MP3 whose file name is the MD5 of the model's audio
 * URL. When playback completes or fails, or when the user taps the next button after its timer
 * ends, intentClick releases the player and passes the same extras to AnswerReadAnsweringActivity.
 * The shared media field is paused, resumed and released by lifecycle callbacks and by the
 * back/pause dialog, so each release path also clears it.
 */
package com.example.gsstuone.activity.soundModule

import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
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
import com.example.gsstuone.bean.sound.readAnswer.ReadAnswerEntity
import com.example.soundStorage.ChuZhongSelectManager.loadStu
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.GaoZhongReadAnsweringEntity
import com.example.utils.MediaUtils
import com.example.utils.MediaUtils.closeMedia
import com.example.utils.MediaUtils.createMedia
import com.example.utils.MediaUtils.play
import com.example.utils.MediaUtils.prepareMedia
import com.example.utils.Tools.isFastClick
import com.example.utils.Tools.showAnswerDialog
import com.example.utils.Tools.showDialog

class AnswerReadAnswerDubaiActivity : BaseActivity() {
    //朗读短文并回答问题
    private var jsonListFile: String? = null
    private var title: String? = null
    private var media: MediaPlayer? = null
    private var dialogGS: Dialog? = null
    private var timerBtn: CountDownTimerSupport? = null
    private var mGaoZhongMaskEntity: GaoZhongMaskEntity? = null
    /**
     * Chooses the model that initView loads: 500 selects GaoZhongMaskEntity, and any other value,
     * including the default 0 when the extra is absent, selects the two-file branch.
     */
    private var question_type = 0

    //本地JSON
    private var jichuJsonFile: String? = null

    //本地音频
    private var jichuMp3Files: String? = null
    private var mGetReadAnswerBean: ReadAnswerEntity? = null
    private var mJichuEntity: GaoZhongReadAnsweringEntity? = null

    /**
     * Stays true until the user confirms exit in the dialog; while it is true, coming back to this
     * screen through onRestart shows the pause dialog.
     */
    private var backImg = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        jsonListFile = intent.getStringExtra("jsonListFile")
        title = intent.getStringExtra("title")
        question_type = intent.getIntExtra("question_type", 0)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.tihao_one).text = "三、朗读短文并回答问题"
        findViewById<AppCompatTextView>(R.id.tihao_two).text = "(共两节；共15分)"
        findViewById<TextView>(R.id.title_content).text = title
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        val view = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        view.visibility = View.VISIBLE
        // In both branches the audio path is jichuMp3Files plus "/" plus the MD5 of audio_url plus
        // ".mp3", so the stored file must carry that hashed name. Only the else branch also reads
        // jsonListFile.
        if (question_type==500) {
            mGaoZhongMaskEntity = loadStu(jichuJsonFile, 101, GaoZhongMaskEntity::class.java)
            findViewById<AppCompatTextView>(R.id.tihao_three).text =
                mGaoZhongMaskEntity!!.data.read_answering.monologue
            val jichuAnswerTxt =
                SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.audio_url)
            startAudioTingZL("$jichuMp3Files/$jichuAnswerTxt.mp3")
        } else {
            mJichuEntity = loadStu(
                jichuJsonFile,
                101,
                GaoZhongReadAnsweringEntity::class.java
            )
            mGetReadAnswerBean = loadStu(
                jsonListFile,
                101,
                ReadAnswerEntity::class.java
            )
            findViewById<AppCompatTextView>(R.id.tihao_three).text = mJichuEntity!!.data
                .monologue
            val jichuAnswerTxt =
                SecurityUtil.encodeByMD5(mJichuEntity!!.data.audio_url)
            startAudioTingZL("$jichuMp3Files/$jichuAnswerTxt.mp3")
        }
    }

    @OnClick(R.id.back_exit) //返回
    fun onClickView(view: View) {
        when (view.id) {
            R.id.back_exit -> {
                // Pausing first keeps the instruction from playing behind the dialog; the dialog's
                // confirm button resumes it.
                if (media != null) MediaUtils.pause(media)
                backDialog(0)
            }
        }
    }

    /**
     * Any earlier player is closed first, so only one MediaPlayer is held in media at a time.
     */
    private fun startAudioTingZL(beanDetails: String?) {
        if (media != null) {
            closeMedia(media)
            media = null
        }
        media = createMedia(this, beanDetails)
        prepareMedia(media,
            OnPreparedListener { mp: MediaPlayer? ->
                timerClick(
                    1000,
                    findViewById(R.id.answer_submit_next),
                    0
                )
                // The button timer starts at the same moment as playback, so the next button
                // becomes usable about one second into the audio.
                play(mp)
            },
            OnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                closeMedia(mp)
                media = null
                // The player is released here, so its completion listener will not run. A
                // playback error therefore goes to intentClick directly.
                intentClick()
                true
            },
            OnCompletionListener { mp: MediaPlayer? ->
                //代表播放完当前集合提示音
                closeMedia(media)
                intentClick()
            })
    }

    /**
     * With timer 1000 and interval 1000 there is at most one tick, and onTick does nothing. Only
     * onFinish matters: it makes the view clickable and routes its clicks to intentClick.
     */
    private fun timerClick(timer: Long, view: AppCompatTextView, sType: Int) {
        timerBtn = CountDownTimerSupport(timer, 1000)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                view.isClickable = true
                view.setOnClickListener { v: View? -> intentClick() }
            }
        })
        timerBtn!!.start()
    }

    fun intentClick() {
        // Nothing happens when isFastClick returns true. Otherwise the player is released before
        // navigation, so audio does not carry over into the next screen.
        if (!isFastClick()) {
            if (media != null) {
                closeMedia(media)
                media = null
            }
            val answer_intent =
                Intent(this, AnswerReadAnsweringActivity::class.java)
            // The title is forwarded under the key "answer_title", not "title"; the other four
            // extras keep the keys this screen received.
            answer_intent.putExtra("answer_title", title)
            answer_intent.putExtra("jichuJsonFile", jichuJsonFile)
            answer_intent.putExtra("jsonListFile", jsonListFile)
            answer_intent.putExtra("jichuMp3Files", jichuMp3Files)
            answer_intent.putExtra("question_type", question_type)
            startActivity(answer_intent)
            // Finishing removes this step from the back stack, so leaving the answering screen
            // does not return here.
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onPause already paused the audio, so the type-1 dialog shown here offers only
        // "continue", which resumes it.
        if (backImg) {
            backDialog(1)
        }
    }

    override fun onPause() {
        super.onPause()
        if (media != null) {
            MediaUtils.pause(media)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Releases the player so the instruction audio stops when the screen is left with the back
        // key.
        if (media != null) {
            closeMedia(media)
            media = null
        }
        finish()
    }

    //暂停或退出提示框
    private fun backDialog(type: Int) {
        // The dialog object is created once and reused; showAnswerDialog is called on every
        // invocation, and the button listeners are set again each time.
        if (dialogGS == null) {
            dialogGS = com.example.utils.Tools.showDialog(this)
        }
        val backView =
            showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val answer_subject_cancel = backView.findViewById<Button>(R.id.answer_subject_cancel)
        val answer_subject_submit = backView.findViewById<Button>(R.id.answer_subject_submit)
        val answer_subject_content = backView.findViewById<TextView>(R.id.answer_subject_content)
        // Skipped when the activity is finishing or the dialog is already visible.
        if (!isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        // Type 1 is the pause prompt, so cancel is hidden; type 0 is the exit prompt, which warns
        // that answer progress will be lost.
        if (type == 1) {
            answer_subject_cancel.visibility = View.GONE
            answer_subject_content.text = "作答已暂停，是否继续作答？"
        } else {
            answer_subject_cancel.visibility = View.VISIBLE
            answer_subject_content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        // Confirm only dismisses the dialog and resumes any existing player; it does not restart
        // the button timer.
        answer_subject_submit.setOnClickListener { v: View? ->
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            if (media != null) {
                MediaUtils.play(media)
            }
        }
        // Cancel confirms exit: it releases the player and clears backImg so a later onRestart
        // shows no dialog, then finishes without opening the answering screen.
        answer_subject_cancel.setOnClickListener { v: View? ->
            if (media != null) {
                closeMedia(media)
                media = null
            }
            backImg = false
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            finish()
        }
    }
}
