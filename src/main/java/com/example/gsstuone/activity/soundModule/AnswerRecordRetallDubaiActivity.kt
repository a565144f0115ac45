/*
 * Plays the instruction audio for one record-and-retell question and then opens
 * AnswerListenReportSubjectActivity, passing on the file paths it received. onCreate reads the
 * paths and question_type from the intent. initView then loads the question JSON through
 * ChuZhongSelectManager, shows the monologue text and starts the mp3. Once the audio is prepared,
 * a one-second countdown makes the next button usable. Natural completion or a playback error also
 * calls intentClick. The single media field is shared by the lifecycle callbacks, the back button
 * and the exit dialog, which pause, resume or release it.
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
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.gsstuone.bean.sound.recordretell.RecordRetellEntity
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellEntity
import com.example.utils.MediaUtils
import com.example.utils.Tools

class AnswerRecordRetallDubaiActivity : BaseActivity() {

    /**
     * Single player for the screen; the error, intentClick and dialog-cancel paths set it to null
     * after release so the null checks elsewhere skip it.
     */
    private var media: MediaPlayer? = null
    private var dialogGS: Dialog? = null
    private var title: String? = null
    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var listFile: String? = null
    private var jsonListFile: String? = null
    private var timerBtn: CountDownTimerSupport? = null
    /**
     * Stays true until the user confirms exit, so onRestart stops showing the pause dialog once
     * finishing has begun.
     */
    private var backImg: Boolean = true
    private var mGetAnsweringListBean: RecordRetellEntity? = null
    private var mJichuEntity: ChuzhongRecordRetellEntity? = null
    private var mJichuMoniEntity: ChuZhongMoniEntity? = null
    private var mFristMaskEntity: FristMaskEntity? = null
    /**
     * 500 selects the ChuZhongMoniEntity and FristMaskEntity pair in initView; any other value,
     * including the default 0 for a missing extra, selects ChuzhongRecordRetellEntity and
     * RecordRetellEntity.
     */
    private var question_type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        intent!!.apply {
            jichuJsonFile = intent.getStringExtra("jichuJsonFile")
            jichuMp3Files = intent.getStringExtra("jichuMp3Files")
            listFile = intent.getStringExtra("listFile")
            jsonListFile = intent.getStringExtra("jsonListFile")
            title = intent.getStringExtra("title")
            question_type = intent.getIntExtra("question_type", 0)
        }
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = title               //材题名
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        findViewById<AppCompatTextView>(R.id.answer_submit_next).run {
            visibility = View.VISIBLE
        }
        // Both branches set the same headings and differ only in entity type and where monologue
        // and audio_url sit, under data.record_retell or directly under data.
        if (question_type == 500) {
            mJichuMoniEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongMoniEntity::class.java)
            mFristMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, FristMaskEntity::class.java)
            findViewById<AppCompatTextView>(R.id.tihao_one).text = "三、听后记录并转述"
            findViewById<AppCompatTextView>(R.id.tihao_two).text = "(共两节；每节5分，共10分)"
            findViewById<AppCompatTextView>(R.id.tihao_three).text = mJichuMoniEntity!!.data.record_retell.monologue        //题干记录
            // The audio file is looked up by name: with jichuMp3Files "/x" the path is "/x/" plus
            // the MD5 of audio_url plus ".mp3".
            startAudioTingZL(jichuMp3Files+"/"+SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.audio_url)+".mp3")

        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuzhongRecordRetellEntity::class.java)
            mGetAnsweringListBean = ChuZhongSelectManager.loadStu(jsonListFile, 101, RecordRetellEntity::class.java)
            findViewById<AppCompatTextView>(R.id.tihao_one).text = "三、听后记录并转述"
            findViewById<AppCompatTextView>(R.id.tihao_two).text = "(共两节；每节5分，共10分)"
            findViewById<AppCompatTextView>(R.id.tihao_three).text = mJichuEntity!!.data.monologue        //题干记录
            startAudioTingZL(jichuMp3Files+"/"+SecurityUtil.encodeByMD5(mJichuEntity!!.data.audio_url)+".mp3")
        }
    }

    @OnClick(R.id.title_back)
    public fun onClickView(v: View) {
        when (v.id) {
            R.id.title_back ->    //返回
            {
                // Audio is paused, not released, so the dialog's confirm button can resume it at
                // the same position.
                if (media != null) {
                    MediaUtils.pause(media)
                }
                backDialog(0)
            }
            else -> {
            }
        }
    }

    /**播放音频*/
    private fun startAudioTingZL(strUrl: String?) {
        // Releasing any earlier player first keeps at most one player alive in this field.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        media = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(media,
            MediaPlayer.OnPreparedListener { mp ->
                timerClick(1000, findViewById(R.id.answer_submit_next))
                MediaUtils.play(mp)
            },
            MediaPlayer.OnErrorListener { mp, what, extra ->
                MediaUtils.closeMedia(mp)
                media = null
                // The player is released here, so its completion listener will not run. An audio
                // error therefore goes to intentClick directly.
                intentClick()
                true
            }, MediaPlayer.OnCompletionListener {
                // On normal completion the screen advances exactly as a tap on the next button
                // would.
                MediaUtils.closeMedia(media)
                intentClick()
            }
        )
    }

    /**
     * 跳转指定 时间跳转
     */
    private fun timerClick(int: Long, textView: AppCompatTextView) {
        // Total length is the int argument with 1000 ms ticks, so timerClick(1000, ...) finishes
        // after about one second; onTick does nothing.
        timerBtn = CountDownTimerSupport(int, 1000)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The click handler is attached only here, so before the countdown ends the button
                // has no action.
                textView.isClickable = true
                textView.setOnClickListener {
                    intentClick()
                }
            }
        })
        timerBtn!!.start()
    }

    /**
     * 跳转
     */
    internal fun intentClick() {
        // Navigation runs only when Tools.isFastClick() returns false; otherwise this call does
        // nothing.
        if (!Tools.isFastClick()) {
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            // Forwards every extra read in onCreate, with title renamed to answer_title. finish()
            // then removes this screen from the back stack.
            val readIntent = Intent()
            readIntent.setClass(this@AnswerRecordRetallDubaiActivity, AnswerListenReportSubjectActivity::class.java)
            readIntent.putExtra("answer_title", title)
            readIntent.putExtra("jichuJsonFile", jichuJsonFile)
            readIntent.putExtra("jsonListFile", jsonListFile)
            readIntent.putExtra("jichuMp3Files", jichuMp3Files)
            readIntent.putExtra("listFile", listFile)
            readIntent.putExtra("question_type", question_type)
            startActivity(readIntent)
            finish()
        }
    }

    /**
     * The empty override blocks system back, so leaving is possible only through title_back and
     * its confirmation dialog.
     */
    override fun onBackPressed() {

    }

    /**
     * Coming back from the background shows the paused variant of the dialog, unless the user has
     * already chosen to exit.
     */
    override fun onRestart() {
        super.onRestart()
        if (backImg) {
            backDialog(1)
        }
    }

    /**
     * Pausing keeps the player and its position for a later MediaUtils.play from the dialog.
     */
    override fun onPause() {
        super.onPause()
        if (media != null) {
            MediaUtils.pause(media)
        }
    }

    /**
     * 退出提示框
     */
    private fun backDialog(back: Int) {
        // The Dialog is created once and reused; its content view is obtained again on each call
        // through Tools.showAnswerDialog.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this@AnswerRecordRetallDubaiActivity)
        }
        val view = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val dialog_submit_cancel = view.findViewById<Button>(R.id.answer_subject_cancel)
        val dialog_submit_submit = view.findViewById<Button>(R.id.answer_subject_submit)
        val dialog_submit_content = view.findViewById<TextView>(R.id.answer_subject_content)

        // Showing is skipped when the activity is finishing or the dialog is already visible, so
        // repeated calls do not stack it.
        if (!this@AnswerRecordRetallDubaiActivity.isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        // back 1 comes from onRestart and hides cancel, leaving only continue; back 0 comes from
        // the title bar and offers both choices.
        if (back == 1) {
            dialog_submit_cancel.visibility = View.GONE
            dialog_submit_content.text = ("作答已暂停，是否继续作答？")
        } else {
            dialog_submit_cancel.visibility = View.VISIBLE
            dialog_submit_content.text = ("退出后，当前作答进度将丢失，需重新作答，是否继续退出？")
        }
        // Confirm closes the dialog and resumes any paused audio.
        dialog_submit_submit.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            if (media != null) {
                MediaUtils.play(media)
            }
        }
        // Cancel releases the audio and clears backImg before finishing, so no later onRestart
        // reopens the dialog.
        dialog_submit_cancel.setOnClickListener {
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
}
