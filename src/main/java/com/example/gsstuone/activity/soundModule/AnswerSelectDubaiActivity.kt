/*
 * Shows the intro screen of a listen-then-choose section and then moves on to the matching answer
 * screen. It reads file paths and section info from the launching Intent, loads a question entity
 * from JSON through ChuZhongSelectManager, shows its monologue and plays the local MP3 named after
 * it. Once the player is prepared, a one-second countdown unlocks the next button, and playback
 * completion or a playback error also moves on through intentClick. Pausing the activity pauses
 * the audio, and returning to it shows a pause dialog unless the user has already given up through
 * the exit dialog.
 */
package com.example.gsstuone.activity.soundModule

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
import com.example.gsstuone.bean.sound.choiceList.GetChoiceListBean
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectListEntity
import com.example.utils.MediaUtils
import com.example.utils.Tools
import android.app.Dialog

/**
 * 听后选择题：播放听力录音，倒计时结束后可点击继续作答
 */
class AnswerSelectDubaiActivity : BaseActivity() {
    private var title: String? = null//题目名字
    private var media: MediaPlayer? = null
    /**
     * Stays true until the give-up button in the exit dialog is pressed, and onRestart shows the
     * pause dialog only while it is true.
     */
    private var backImg = true
    private var dialogGS: Dialog? = null
    /**
     * Only 1 and 2 are handled, both for the content loaded in initView and for the answer screen
     * chosen in intentClick.
     */
    private var period = 0//当前片段
    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var mJichuEntity: ChuZhongSelectEntity? = null
    private var mListJichuEntity: ChuZhongSelectListEntity? = null
    /**
     * A new countdown is created each time a player finishes preparing.
     */
    private var timerBtn: CountDownTimerSupport? = null
    private var jsonListFile: String? = null
    private var listFile: String? = null
    private var mGetChoiceListBean: GetChoiceListBean? = null
    /**
     * The value 500 selects the mock-exam entity types in initView, and any other value selects
     * the regular ones.
     */
    private var question_type = 0
    private var mJichuMoniEntity: ChuZhongMoniEntity? = null
    private var mListGZJichuEntity: GaoZhongMaskEntity? = null
    private var mFristMaskEntity: FristMaskEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        // The extras must be read before initView, which uses them, and intentClick forwards them
        // unchanged.
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        title = intent.getStringExtra("title")
        period = intent.getIntExtra("period", 0)
        question_type = intent.getIntExtra("question_type", 0)
        initView()
    }

    private fun initView() {
        when (period) {
            1 -> {
                findViewById<AppCompatTextView>(R.id.tihao_one).text = "一、听后选择"
                findViewById<AppCompatTextView>(R.id.tihao_two).text = "(共8小题；每小题1.5分，共12分)"
                // For question_type 500 the monologue and audio come from data.choice of the mock
                // entity loaded from jichuJsonFile.
                if (question_type == 500) {
                    mFristMaskEntity =
                        ChuZhongSelectManager.loadStu(
                            jsonListFile,
                            101,
                            FristMaskEntity::class.java
                        )
                    mJichuMoniEntity =
                        ChuZhongSelectManager.loadStu(
                            jichuJsonFile,
                            101,
                            ChuZhongMoniEntity::class.java
                        )
                    findViewById<AppCompatTextView>(R.id.tihao_three).text =
                        mJichuMoniEntity!!.data.choice.monologue
                    // The local file path is jichuMp3Files, a slash, the MD5 of the audio URL and
                    // ".mp3", so a folder "/a" gives "/a/<md5>.mp3".
                    startAudioTingZL(
                        "$jichuMp3Files/" + SecurityUtil.encodeByMD5(
                            mJichuMoniEntity!!.data.choice.audio_url
                        ) + ".mp3"
                    )
                } else {
                    mGetChoiceListBean =
                        ChuZhongSelectManager.loadStu(
                            jsonListFile,
                            101,
                            GetChoiceListBean::class.java
                        )
                    mJichuEntity =
                        ChuZhongSelectManager.loadStu(
                            jichuJsonFile,
                            101,
                            ChuZhongSelectEntity::class.java
                        )
                    findViewById<AppCompatTextView>(R.id.tihao_three).text =
                        mJichuEntity!!.data.monologue
                    startAudioTingZL(
                        "$jichuMp3Files/" + SecurityUtil.encodeByMD5(
                            mJichuEntity!!.data.audio_url
                        ) + ".mp3"
                    )
                }
            }
            // Period 2 uses only the first entry of the loaded list (index 0) for the monologue
            // and the audio.
            2 -> {
                findViewById<AppCompatTextView>(R.id.tihao_one).text = "一、听后选择"
                findViewById<AppCompatTextView>(R.id.tihao_two).text =
                    "（共14小题；每小题1.5分，共21分）"
                if (question_type == 500) {
                    mListGZJichuEntity =
                        ChuZhongSelectManager.loadStu(
                            jichuJsonFile,
                            101,
                            GaoZhongMaskEntity::class.java
                        )
                    findViewById<AppCompatTextView>(R.id.tihao_three).text =
                        mListGZJichuEntity!!.data.choice[0].monologue
                    startAudioTingZL(
                        "$jichuMp3Files/" + SecurityUtil.encodeByMD5(
                            mListGZJichuEntity!!.data.choice[0].audio_url
                        ) + ".mp3"
                    )
                } else {
                    mListJichuEntity =
                        ChuZhongSelectManager.loadStu(
                            jichuJsonFile,
                            101,
                            ChuZhongSelectListEntity::class.java
                        )
                    findViewById<AppCompatTextView>(R.id.tihao_three).text =
                        mListJichuEntity!!.data[0].monologue
                    startAudioTingZL(
                        "$jichuMp3Files/" + SecurityUtil.encodeByMD5(
                            mListJichuEntity!!.data[0].audio_url
                        ) + ".mp3"
                    )
                }
            }
        }
        // Runs for every period, after the branch above has loaded the content and started the
        // audio.
        findViewById<TextView>(R.id.title_content).text = title
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        // The next button is shown here but gets no click listener until the countdown in
        // timerClick finishes.
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
    }

    @OnClick(R.id.answer_sound_left)
    fun onClickView(v: View) {
        if (v.id == R.id.answer_sound_left) {
            // The player is paused rather than closed, so the dialog's continue button can resume
            // the same player.
            if (media != null) MediaUtils.pause(
                media
            )
            backDialog(0)
        }
    }

    //播放听力
    private fun startAudioTingZL(strUrl: String) {
        // Any earlier player is closed first, so only one player exists at a time.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        media = MediaUtils.createMedia(this, strUrl)
        // The countdown starts inside the prepared callback, so it is timed from the start of
        // playback rather than from screen creation.
        MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener { mp: MediaPlayer? ->
            timerClick(
                1000, findViewById(R.id.answer_submit_next)
            )
            MediaUtils.play(mp)
        }, MediaPlayer.OnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            MediaUtils.closeMedia(mp)
            // Clearing media means that onPause, the dialog buttons and intentClick skip the
            // player that was just closed.
            media = null
            // The answer screen is opened directly from the error listener, so a playback error
            // still leads on to the answer screen.
            intentClick()
            true
        }, MediaPlayer.OnCompletionListener { mp: MediaPlayer? ->
            MediaUtils.closeMedia(media)
            intentClick()
        })
    }

    //开启倒计时
    private fun timerClick(millisInFuture: Long, view: AppCompatTextView) {
        // With a duration of 1000 ms and an interval of 1000 ms, onFinish fires after about one
        // second, and onTick does nothing.
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Setting the listener here keeps early taps from leaving the screen before the
                // countdown ends.
                view.isClickable = true
                view.setOnClickListener { v: View? -> intentClick() }
            }
        })
        timerBtn!!.start()
    }

    fun intentClick() {
        // The body runs only when Tools.isFastClick returns false, which guards against two calls
        // close together, such as a tap and the completion callback.
        if (!Tools.isFastClick()) {
            // The player is closed before leaving, so audio does not keep playing behind the next
            // screen.
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            var intent: Intent? = null
            // Period 1 opens AnswerSelectSubjectActivity and period 2 opens
            // AnswerSelectSubjectOneActivity.
            when (period) {
                1 -> {
                    intent = Intent(this, AnswerSelectSubjectActivity::class.java)
                }
                2 -> {
                    intent = Intent(this, AnswerSelectSubjectOneActivity::class.java)
                }
            }
            // The title is passed on under "answer_title", while this screen reads it from
            // "title".
            intent!!.putExtra("answer_title", title)
            intent.putExtra("jichuJsonFile", jichuJsonFile)
            intent.putExtra("jsonListFile", jsonListFile)
            intent.putExtra("jichuMp3Files", jichuMp3Files)
            intent.putExtra("listFile", listFile)
            intent.putExtra("question_type", question_type)
            startActivity(intent)
            // Finishing this screen keeps it out of the back stack once the answer screen opens.
            finish()
        }
    }

    /**
     * This runs when the screen comes back after being stopped, at which point onPause has already
     * paused the audio.
     */
    override fun onRestart() {
        super.onRestart()

        // 未放弃作答时弹出暂停提示
        if (backImg) backDialog(1)
    }

    override fun onPause() {
        super.onPause()
        // The audio is paused whenever the screen loses the foreground, and only the dialog's
        // continue button resumes it.
        if (media != null) MediaUtils.pause(
            media
        )
    }

    /**
     * 退出弹窗
     * @param back 1 为暂停提示，其他为退出提示
     */
    private fun backDialog(back: Int) {
        // The dialog is created once and reused, and each call takes the content view from
        // Tools.showAnswerDialog and sets its text and listeners again.
        if (dialogGS == null) dialogGS = Tools.showDialog(this)
        val dialogView = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val btnGiveUp = dialogView.findViewById<Button>(R.id.answer_subject_cancel)
        val btnContinue = dialogView.findViewById<Button>(R.id.answer_subject_submit)
        val dialog_content = dialogView.findViewById<TextView>(R.id.answer_subject_content)

        //Activity 未结束且弹窗未显示时才显示
        if (!this.isFinishing) {
            if (!dialogGS!!.isShowing)
                dialogGS!!.show()
        }
        // A back value of 1 hides the give-up button, so the pause prompt offers only continue.
        if (back == 1) {
            btnGiveUp.visibility = View.GONE
            dialog_content.text = "作答已暂停，是否继续作答？"
        } else {
            btnGiveUp.visibility = View.VISIBLE
            dialog_content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        // Continue closes the dialog and resumes the paused player if one exists.
        btnContinue.setOnClickListener { v: View? ->
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            if (media != null) MediaUtils.play(
                media
            )
        }
        // Give-up closes the player and clears backImg before finishing, so a later onRestart does
        // not show the pause prompt.
        btnGiveUp.setOnClickListener { v: View? ->
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            backImg = false
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            finish()
        }
    }

    /**
     * The empty body makes the system back key do nothing, so the screen is left only through the
     * exit dialog or intentClick.
     */
    override fun onBackPressed() {}
}
