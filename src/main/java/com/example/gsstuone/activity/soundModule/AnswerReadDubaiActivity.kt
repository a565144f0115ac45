/*
 * Plays a recorded instruction for a passage-reading question and then forwards to
 * AnswerReadSubjectActivity with the same file paths. onCreate reads the paths and question_type
 * from the intent, and initView loads the JSON entities through ChuZhongSelectManager, shows the
 * monologue text and starts the matching mp3. Once the player is prepared, the audio starts
 * together with a one-second countdown that enables the next button. The end of playback, a
 * playback error and a tap on that button all lead to intentClick. The finish button and any
 * return from the background pause the audio and raise backDialog, which resumes the audio or
 * closes the screen.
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
import com.example.gsstuone.bean.sound.readArticle.ReadArticleEntity
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongReadArticleEntity
import com.example.utils.MediaUtils
import com.example.utils.Tools

class AnswerReadDubaiActivity : BaseActivity() {
    /**
     * The single player for this screen. startAudioTingZL, the error listener, intentClick and the
     * exit button also reset it to null when they release it, so later null checks skip it.
     */
    private var media: MediaPlayer? = null
    private var title: String? = null
    private var timerBtn: CountDownTimerSupport? = null
    private var jichuJsonFile: String? = null
    private var jsonListFile: String? = null
    private var jichuMp3Files: String? = null
    /**
     * Created lazily in backDialog and set back to null on dismiss, so the next call builds a
     * fresh dialog.
     */
    private var dialogGS: Dialog? = null
    private var question_type: Int = 0

    private var mJichuEntity: ChuzhongReadArticleEntity? = null
    private var mGetReadArticleBean: ReadArticleEntity? = null
    private var mFristMaskEntity: FristMaskEntity? = null

    private var mJichuMoniEntity: ChuZhongMoniEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_dubai_subject)
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        // These extras are passed on unchanged by intentClick.
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        jsonListFile = intent.getStringExtra("jsonListFile")
        title = intent.getStringExtra("title")
        question_type = intent.getIntExtra("question_type", 0)


        initView()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.tihao_one).text = "四、短文朗读"
        findViewById<AppCompatTextView>(R.id.tihao_two).text = "(共8分)"
        findViewById<TextView>(R.id.title_content).text = title
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        // A value of 500 reads the ChuZhongMoniEntity layout, where the article sits under
        // data.read_article. Any other value, including the default 0 when the extra is absent,
        // reads ChuzhongReadArticleEntity, where monologue and audio_url sit directly under data.
        if (question_type == 500) {
            mJichuMoniEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongMoniEntity::class.java)
            mFristMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, FristMaskEntity::class.java)
            findViewById<AppCompatTextView>(R.id.tihao_three).text = mJichuMoniEntity!!.data.read_article.monologue
            // The local file name is the MD5 of the remote audio URL, so a folder "/x" and a hash
            // h give "/x/h.mp3". The !! throws if loadStu returned null.
            startAudioTingZL((jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.read_article.audio_url)) + ".mp3")
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuzhongReadArticleEntity::class.java)
            mGetReadArticleBean = ChuZhongSelectManager.loadStu(jsonListFile, 101, ReadArticleEntity::class.java)
            findViewById<AppCompatTextView>(R.id.tihao_three).text = mJichuEntity!!.data.monologue
            startAudioTingZL((jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.audio_url)) + ".mp3")

        }
    }

    @OnClick(R.id.answer_submit_finish)
    fun onClickView(v: View) {
        when (v.id) {
            R.id.answer_submit_finish -> {
                if (media != null) {
                    MediaUtils.pause(media!!)
                }
                // Argument 0 selects the exit-confirmation variant, with both buttons shown.
                backDialog(0)
            }
        }
    }

    /**
     * Any earlier player is released first, so only one clip plays at a time.
     */
    private fun startAudioTingZL(s: String) {
        if (media != null) {
            MediaUtils.closeMedia(media!!)
            media = null
        }
        media = MediaUtils.createMedia(this, s)
        MediaUtils.prepareMedia(media,
            MediaPlayer.OnPreparedListener { mp ->
                //进行帧定时，倒计时按钮
                val timerClick = findViewById<AppCompatTextView>(R.id.answer_submit_next)
                // A 1000 ms total with a 1000 ms tick means onFinish fires after about one second,
                // so the next button becomes active while the clip is still playing.
                timerClick(1000L, timerClick)
                //开始播放音频
                MediaUtils.play(mp)
            }, MediaPlayer.OnErrorListener { mp, what, extra ->
                MediaUtils.closeMedia(mp)
                media = null
                // The player is released here, so its completion listener will not run. A failed
                // clip therefore moves on to the next page directly.
                intentClick()
                true
            }, MediaPlayer.OnCompletionListener {
                //播放完成，跳转
                MediaUtils.closeMedia(media)
                intentClick()
            })
    }


    /**
     * @param millisInFuture
     * 倒计时总时间
     * @param tv
     * 倒计时控件
     */
    private fun timerClick(millisInFuture: Long, tv: AppCompatTextView) {
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Until this point the view has no click listener from this class, so tapping it
                // early does nothing here.
                tv.isClickable = true
                tv.setOnClickListener {
                    //跳转下一页
                    intentClick()
                }
            }
        })
        timerBtn!!.start()
    }

    /**
     * Three triggers share this method. When Tools.isFastClick() returns true, the call does
     * nothing.
     */
    fun intentClick() {
        if (!Tools.isFastClick()) {
            if (media != null) {
                MediaUtils.closeMedia(media!!)
                media = null
            }
            val intent = Intent(this, AnswerReadSubjectActivity::class.java)
            // The title goes out under "answer_title", while the other keys match the ones read in
            // onCreate.
            intent.putExtra("answer_title", title)
            intent.putExtra("jichuJsonFile", jichuJsonFile)
            intent.putExtra("jsonListFile", jsonListFile)
            intent.putExtra("jichuMp3Files", jichuMp3Files)
            intent.putExtra("question_type", question_type)
            startActivity(intent)
            // Finishing removes this screen, so it is not left under the next one.
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // backImg stays true unless the exit button was confirmed, so every return from the
        // background shows the pause dialog.
        if (backImg) {
            backDialog(1)
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is only paused, not released, so the dialog's continue button can resume it.
        if (media != null) {
            MediaUtils.pause(media!!)
        }
    }

    /**
     * A biaoji of 1 shows the paused variant; any other value shows the exit confirmation.
     */
    private fun backDialog(biaoji: Int) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val inflate = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val shut_exit = inflate.findViewById<Button>(R.id.answer_subject_cancel)
        val submit_exit = inflate.findViewById<Button>(R.id.answer_subject_submit)
        val exit_text = inflate.findViewById<TextView>(R.id.answer_subject_content)
        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // visible.
        if (!isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        if (biaoji == 1) {
            // In the paused variant the exit button is hidden, so continuing is the only choice.
            shut_exit!!.visibility = View.GONE
            exit_text!!.text = "作答已暂停，是否继续作答？"
        } else {
            shut_exit!!.visibility = View.VISIBLE
            exit_text!!.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        submit_exit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (dialogGS != null) {
                    dialogGS!!.dismiss()
                    dialogGS = null
                }
                if (media != null) {
                    // Continuing resumes the same player from the point where it was paused.
                    MediaUtils.play(media)
                }
            }
        })
        shut_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (media != null) {
                    MediaUtils.closeMedia(media)
                    media = null
                }
                // Cleared before finish so that the exit path never triggers the pause dialog.
                backImg = false
                if (dialogGS != null) {
                    dialogGS!!.dismiss()
                    dialogGS = null
                }
                finish()
            }

        })
    }

    //判断是暂停还是点击退出按钮
    private var backImg: Boolean = true

    //禁止手机返回键
    override fun onBackPressed() {}

}
