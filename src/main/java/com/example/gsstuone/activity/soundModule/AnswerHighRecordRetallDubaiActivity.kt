/*
 * Plays the instruction audio for a listen, record and retell question, then hands off to the
 * answer screen. onCreate reads file paths and the question type from the Intent. initView loads
 * the matching entity and starts playback. startAudioTingZL sets up playback callbacks that either
 * make the submit control clickable after a one-second timer or jump straight to intentClick. The
 * media player and the dialog fields are shared state: onPause pauses the player, onRestart shows
 * a resume prompt through backDialog, and each exit path closes the player and clears the field
 * before finishing.
 */
package com.example.gsstuone.activity.soundModule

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
import com.example.gsstuone.bean.sound.recordretell.RecordRetellEntity
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellEntity
import com.example.utils.MediaUtils
import com.example.utils.Tools

/**
 * 听后记录并转述：播放指令音频，结束后进入答题
 */
class AnswerHighRecordRetallDubaiActivity : BaseActivity() {
    /**
     * Compared against 500 in initView to choose the high-school entity, and forwarded unchanged
     * to the next screen.
     */
    private var question_type = 0
    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var listFile: String? = null
    private var jsonListFile: String? = null//存储自己答案的地址
    private var title: String? = null
    private var mGetAnsweringListBean: RecordRetellEntity? = null
    private var media: MediaPlayer? = null
    private var dialogGS: Dialog? = null
    private var timerBtn: CountDownTimerSupport? = null
    private var period = 0 //题目节点
    /**
     * Cleared only when the user abandons the question through the dialog, so later restarts no
     * longer raise the resume prompt.
     */
    private var backImg = true
    //基础数据
    private var mJichuEntity: ChuzhongRecordRetellEntity? = null
    //高中需要实体
    private var mGaoZhongMaskEntity: GaoZhongMaskEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        //保证activity不会因长时间不操作而息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        title = intent.getStringExtra("title")
        question_type = intent.getIntExtra("question_type", 0)
        period = intent.getIntExtra("period", 0)

        initView()
    }

    /**
     * 运行所需初始化数据
     */
    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = title
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        val tvSubmit = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        tvSubmit.visibility = View.VISIBLE
        this.findViewById<AppCompatTextView>(R.id.tihao_one).text =
            "二、听后记录并转述"
        this.findViewById<AppCompatTextView>(R.id.tihao_two).text =
            "（共两节；第一节6分，第二节8分，共14分）"

        // A type of 500 loads GaoZhongMaskEntity and reads monologue and audio_url under
        // data.record_retell. Any other value loads ChuzhongRecordRetellEntity, where both sit
        // directly under data, and also loads the saved-answer file into mGetAnsweringListBean.
        if (question_type == 500) {
            mGaoZhongMaskEntity = ChuZhongSelectManager.loadStu(
                jichuJsonFile,
                101,
                GaoZhongMaskEntity::class.java
            )
            findViewById<AppCompatTextView>(R.id.tihao_three).text =
                mGaoZhongMaskEntity!!.data.record_retell.monologue
            // Local audio is found by the MD5 of its URL: with jichuMp3Files set to "/a", the path
            // is "/a/" followed by the hash and ".mp3".
            startAudioTingZL(
                jichuMp3Files
                        + "/"
                        + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.record_retell.audio_url)
                        + ".mp3"
            )
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(
                jichuJsonFile,
                101,
                ChuzhongRecordRetellEntity::class.java
            )
            mGetAnsweringListBean = ChuZhongSelectManager.loadStu(
                jsonListFile,
                101,
                RecordRetellEntity::class.java
            )
            findViewById<AppCompatTextView>(R.id.tihao_three).text =
                mJichuEntity!!.data.monologue
            startAudioTingZL(jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.audio_url) + ".mp3")
        }

    }

    /**
     * The left control acts as the exit: playback pauses and the exit-confirmation variant of the
     * dialog opens.
     */
    @OnClick(R.id.answer_sound_left)
    fun onClickView(v: View) {
        if (v.id == R.id.answer_sound_left) {
            if (media != null) {
                MediaUtils.pause(media)
            }
            backDialog(0)
        }
    }

    /*
     * 指令音频播放相关设置
     */
    private fun startAudioTingZL(strUrl: String) {
        // Closes any earlier player first, so media only ever holds one instance.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        media = MediaUtils.createMedia(this, strUrl)
        // The first callback starts playback and a one-second timer. The three-argument callback
        // closes the player, clears the field, navigates and returns true. The last callback also
        // closes the player and navigates, so the user reaches the answer screen even when
        // playback cannot proceed.
        MediaUtils.prepareMedia(media, { mp ->
            MediaUtils.play(mp)
            timerClick (
                1000L, findViewById(R.id.answer_submit_next)
            )
        }, { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            media = null
            intentClick()
            true
        }, {
            MediaUtils.closeMedia(media)
            intentClick()
        })
    }

    /**
     * 倒计时
     *
     * @param millisInFuture    倒计时时间
     * @param ccTimerClickBtn 倒计时结束后可点击的按钮
     */
    private fun timerClick(
        millisInFuture: Long,
        ccTimerClickBtn: AppCompatTextView
    ) {
        // Both durations are 1000 ms, so onFinish fires after roughly one tick. From then on the
        // submit control is clickable and routes to intentClick.
        timerBtn = CountDownTimerSupport(millisInFuture, 1000L)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                ccTimerClickBtn.isClickable = true
                ccTimerClickBtn.setOnClickListener {
                    intentClick()
                }
            }
        })
        timerBtn!!.start()
    }

    /**
     * 跳转
     */
    private fun intentClick() {
        // Navigation is skipped when Tools.isFastClick reports true, so a timer click and a
        // playback callback arriving close together do not both start the next screen.
        if (!Tools.isFastClick()) {
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            // The next activity receives the title under the key answer_title and the paths and
            // type under their original keys. This activity then finishes, so the user cannot
            // return to it.
            val intent = Intent(this, AnswerHighListenReportSubjectActivity::class.java)
            intent.putExtra("answer_title", title)
            intent.putExtra("jichuJsonFile", jichuJsonFile)
            intent.putExtra("jsonListFile", jsonListFile)
            intent.putExtra("jichuMp3Files", jichuMp3Files)
            intent.putExtra("listFile", listFile)
            intent.putExtra("question_type", question_type)
            startActivity(intent)
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the background shows the resume-only variant of the dialog. Playback was
        // already paused in onPause.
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

    /**
     * 显示Dialog的方法
     */
    private fun backDialog(i: Int) {
        // The dialog object is created once and reused until a button dismisses it and clears the
        // field. The next call after that builds a fresh one.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this@AnswerHighRecordRetallDubaiActivity)
        }
        val mView = Tools.showAnswerDialog(
            this@AnswerHighRecordRetallDubaiActivity,
            R.layout.dialog_back_exit,
            dialogGS
        )
        val mTvCancle = mView.findViewById<Button>(R.id.answer_subject_cancel)
        val mTvSubmit = mView.findViewById<Button>(R.id.answer_subject_submit)
        val mTextTitle = mView.findViewById<TextView>(R.id.answer_subject_content)
        // Showing is skipped while the activity is finishing or when the dialog is already
        // visible, so repeated calls only replace the text and the listeners.
        if (!isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        // An argument of 1 hides the cancel button and asks whether to continue. Any other value
        // shows the cancel button with a warning that progress will be lost.
        if (i == 1) {
            mTvCancle.visibility = View.GONE
            mTextTitle.text = "作答已暂停，是否继续作答？"
        } else {
            mTvCancle.visibility = View.VISIBLE
            mTextTitle.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        //继续作答
        mTvSubmit.setOnClickListener {
            // Clearing the field here means the next backDialog call builds a new dialog. The
            // paused player, if still held, then resumes.
            if (dialogGS != null) {
                dialogGS!!.dismiss()
                dialogGS = null
            }
            if (media != null) {
                MediaUtils.play(media)
            }
        }
        //放弃作答
        mTvCancle.setOnClickListener {
            // The player is released before finish, so audio stops with the activity. backImg is
            // then cleared so no resume prompt follows.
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

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {}
}
