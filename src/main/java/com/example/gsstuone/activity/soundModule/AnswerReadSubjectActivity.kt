/*
 * Runs one timed read-aloud exam question through four steps tracked in stepInt: play an
 * instruction audio, count down a reading period, play a second audio, then record the student's
 * answer to an MP3 and upload it. The question and audio data come from local JSON and MP3 caches
 * named in the intent, and question_type 500 switches every branch to the mock-exam data and
 * submit path. Each step's completion callback or timer calls the next step, and the "next" button
 * lets the student skip ahead once its one-second timer ends. backListener and gotoAnswer pause
 * and resume whichever step is current when the screen turns off, the activity pauses or the exit
 * dialog opens. successAnswer stops everything, uploads the recording, and hands submission to a
 * Handler that opens FinishAnswerActivity when the server accepts it.
 */
package com.example.gsstuone.activity.soundModule

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnorio.support.countdowntimer.CountDownTimerSupport
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.downfile.SecurityUtil
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.sound.MyReadAnswerPagerAdapter
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.gsstuone.bean.sound.readArticle.ReadArticle
import com.example.gsstuone.bean.sound.readArticle.ReadArticleEntity
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockAnswerEntity
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockObject
import com.example.gsstuone.bean.sound.submitReadArticle.SubmitReadArticleAnswerData
import com.example.gsstuone.bean.sound.submitReadArticle.SubmitReadArticleAnswerEntity
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndUpdata
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.gsstuone.data.sound.UpdataEntityFileListener
import com.example.gsstuone.data.sound.UpdataOneFileListener
import com.example.gsstuone.fragment.sound.MyReadAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongReadArticleEntity
import com.example.utils.Consts
import com.example.utils.DensityUtil
import com.example.utils.FileDelUtils
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.example.view.NoScrollViewPager
import com.lebanban.mp3library.MP3Recorder

import java.io.File

/**
 * Screen for the read-aloud question; as the pager fragments' ListenReadDataCallback it only logs
 * what they pass back.
 */
class AnswerReadSubjectActivity : BaseActivity(), MyReadAnswerFragment.ListenReadDataCallback {

    /**
     * Cache paths taken from the intent in onCreate: the question JSON, the folder of cached MP3s,
     * and the list JSON that holds read_article ids and listening_id.
     */
    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var jsonListFile: String? = null
    /**
     * Loaded only when question_type is not 500; mJichuMoniEntity plays the same role for the mock
     * exam.
     */
    private var mJichuEntity: ChuzhongReadArticleEntity? = null
    private var strSubjectUrl: String? = null
    /**
     * initData builds both audio paths as the MP3 folder plus the MD5 of the remote audio URL plus
     * ".mp3".
     */
    private var strUrl: String? = null//听题目音频url
    private var strUrlOne: String? = null//第二段音频url
    /**
     * Stays true until the student confirms exit or submission starts; while true, onPause pauses
     * the current step and onRestart offers the resume dialog.
     */
    var backImg = true
        set(value) {
            field = value
        }
    /**
     * True until the first successAnswer call; after that the return button deletes the recording
     * and closes without asking.
     */
    var submitData = true
        set(value) {
            field = value
        }
    private var title: String? = null
    private var mGetReadArticleBean: ReadArticleEntity? = null
        set(value) {
            field = value
        }

    private var mSubmitReadArticleAnswerData: SubmitReadArticleAnswerData? = null
        set(value) {
            field = value
        }
    /**
     * One recorder for the whole screen; setTimerAnswer points it at a new timestamped file before
     * each start, so resuming step 4 begins a fresh recording.
     */
    private val mRecorder: MP3Recorder = MP3Recorder()
    private var options: RequestOptions? = null
    private var optionsLuYin: RequestOptions? = null
    private var mJichuMoniEntity: ChuZhongMoniEntity? = null
    private var mFristMaskEntity: FristMaskEntity? = null
    /**
     * 500 selects the mock-exam entities, upload and submit; any other value uses the read-article
     * path.
     */
    private var question_type = 0
    private var stepViewPage = 0
    private var mediaSubject: MediaPlayer? = null
    private var mediaSubjectTwo: MediaPlayer? = null
    private var timerTwoProgress: CountDownTimerSupport? = null

    //监听Home键和锁屏
    private val homeAndLockReceiver = object : BroadcastReceiver() {
        // Extra key and value of ACTION_CLOSE_SYSTEM_DIALOGS that onReceive compares to detect a
        // Home key press.
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"

        // A Home press only shows a toast; screen-off pauses the current step through
        // backListener; screen-on only logs, so resuming is left to the dialog that onRestart
        // shows.
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    if (TextUtils.equals(intent.getStringExtra(SYSTEM_REASON), SYSTEM_HOME_KEY)) {
                        Toast.makeText(this@AnswerReadSubjectActivity.applicationContext, R.string.listen_home, Toast.LENGTH_SHORT).show()
                    }
                }
                Intent.ACTION_SCREEN_ON -> {
                    LogUtil.i("lock-", "--on")
                }
                Intent.ACTION_SCREEN_OFF -> {
                    backListener()
                    LogUtil.i("lock-", "--off")
                }
            }
        }
    }

    /**
     * Reads the cache paths and question type from the intent, checks that the files exist, parses
     * both JSON files with the type that matches question_type, then builds the UI, which starts
     * the first audio.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_frist_subject)
        // Keeps the display on so the timed steps are not cut off by screen-off, which would pause
        // them through the receiver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)
        //获取缓存json文件
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        jsonListFile = intent.getStringExtra("jsonListFile")
        question_type = intent.getIntExtra("question_type", 0)
        mSubmitReadArticleAnswerData = SubmitReadArticleAnswerData()
        //判断文件是否存在
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        if (isFinishing) {
            return
        }

        if (question_type == 500) {//模拟考试
            this.mJichuMoniEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongMoniEntity::class.java)
            this.mFristMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, FristMaskEntity::class.java)
        } else {
            this.mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuzhongReadArticleEntity::class.java)
            this.mGetReadArticleBean = ChuZhongSelectManager.loadStu(jsonListFile, 101, ReadArticleEntity::class.java)
        }
        // initView ends by calling initData, which starts playback, so the receiver is registered
        // only after step 1 has begun.
        initView()
        initFilter()
    }

    /**
     * Registered once here and unregistered either in successAnswer or when the exit dialog is
     * confirmed, each inside try/catch so a second unregister is ignored.
     */
    private fun initFilter() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeAndLockReceiver, filter)
    }

    /**
     * Sets the title and the fixed heading, prepares Glide sizes of 25dp and 40dp, and fills the
     * pager from the read_article list of whichever entity question_type selected.
     */
    private fun initView() {
        title = intent.getStringExtra("answer_title")
        val titleName = findViewById<TextView>(R.id.title_content)
        titleName.text = title
        val timu = findViewById<AppCompatTextView>(R.id.answer_read_frist_timu)
        timu.text = "四、朗读短文（共8分）"
        options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(DensityUtil.dp2px(this, 25f), DensityUtil.dp2px(this, 25f))
        optionsLuYin = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(DensityUtil.dp2px(this, 40f), DensityUtil.dp2px(this, 40f))
        val english_select_vp = findViewById<NoScrollViewPager>(R.id.english_select_vp)
        // Swiping is turned off; the pager content does not change during the four steps.
        english_select_vp.setScrollable(false)

        if (question_type == 500) {//模拟考试
            val adapter = MyReadAnswerPagerAdapter(supportFragmentManager, mFristMaskEntity!!.data.read_article)
            english_select_vp.setAdapter(adapter)
        } else {
            val adapter = MyReadAnswerPagerAdapter(supportFragmentManager, mGetReadArticleBean!!.data.read_article)
            english_select_vp.setAdapter(adapter)
        }

        initData()
    }

    /**
     * Resolves both cached audio files for the chosen question type, shows the first monologue
     * text as the prompt, verifies the MP3 folder and both files, then starts step 1.
     */
    private fun initData() {
        FileNotOrHave.finishActivity(this, jichuMp3Files)
        if (question_type == 500) {//模拟考试
            this.strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.read_article.read_article.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.read_article.read_article.audio_url2) + ".mp3"
            val answer_tishi = findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi)
            answer_tishi.text = mJichuMoniEntity!!.data.read_article.read_article.audio_url1_monologue
        } else {
            this.strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url2) + ".mp3"
            val answer_tishi = findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi)
            answer_tishi.text = mJichuEntity!!.data.read_article.audio_url1_monologue
        }
        //判断缓存是否存在
        FileNotOrHave.finishActivity(this, this.strUrl)
        FileNotOrHave.finishActivity(this, strUrlOne)
        startAudioTingZL(strUrl!!)
    }

    @OnClick(R.id.answer_subject_return_point)
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.answer_subject_return_point -> {
                if (submitData) {
                    backListener()
                    backDialog(0)
                } else {
                    if (mRecorder != null) {
                        mRecorder.delMp3relse()
                    }
                    this.finish()
                }
            }
        }
    }

    /**
     * Current step: 1 first audio, 2 reading timer, 3 second audio, 4 recording; backListener,
     * gotoAnswer and the next button all switch on it.
     */
    private var stepInt = 0
    private var media: MediaPlayer? = null
    /**
     * Step 1: closes any earlier player, shows the next button, and plays the instruction audio;
     * the button is unlocked one second after playback starts.
     */
    private fun startAudioTingZL(strUrl: String) {
        this.stepInt = 1
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        val answer_sound_left = findViewById<AppCompatTextView>(R.id.answer_sound_left)
        answer_sound_left.text = "听指令"
        val answer_submit_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        if (answer_submit_next.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        }

        media = MediaUtils.createMedia(this, strUrl)

        // On prepare, the one-second button timer starts before play; on completion the player is
        // closed and the 60-second reading timer starts as step 2.
        MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener {
            val answer_submit_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)
            timerClick(1000, answer_submit_next, 0)//第二步Btn计时
            MediaUtils.play(it)

        }, MediaPlayer.OnErrorListener { mediaPlayer: MediaPlayer?, i: Int, i1: Int ->
            MediaUtils.closeMedia(mediaPlayer)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(media)
            setTimerOne(1 * 60 * 1000L)
        })
    }

    private var timerLook: CountDownTimerSupport? = null
    /**
     * Step 2: shows the progress bar and counters, locks the next button for one second, and
     * counts down the reading time; when it ends, step 3 starts.
     */
    private fun setTimerOne(millisInFuture: Long) {
        this.stepInt = 2
        val answer_submit_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        // Locked at once so a tap during the one-second gap cannot run step 2's click action
        // twice; timerClick unlocks it.
        answer_submit_next.isClickable = false
        val answer_sound_left = findViewById<AppCompatTextView>(R.id.answer_sound_left)
        answer_sound_left.text = "阅读题目"
        if (findViewById<ProgressBar>(R.id.answer_progressBar).visibility == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.VISIBLE
        }
        findViewById<ProgressBar>(R.id.answer_progressBar).max = 100
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        val answer_submit_thirt = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        timerClick(1000, answer_submit_thirt, 0)//点击后的计时
        //阅读计时器
        timerLook = CountDownTimerSupport(millisInFuture, 1000).apply {
            this.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // With 60000 ms total and 45000 ms left, progress is 15000/60000 = 0.25, so
                    // the bar shows 25 of 100, the counter "15" and the total "/60s".
                    val progress = (millisInFuture - millisUntilFinished).toFloat() / millisInFuture
                    findViewById<ProgressBar>(R.id.answer_progressBar).progress = (progress * 100).toInt()
                    findViewById<AppCompatTextView>(R.id.answer_play_length).text = ((millisInFuture - millisUntilFinished) / 1000).toString()
                    findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + (millisInFuture / 1000) + "s"
                }

                // When the timer ends, the second audio starts with the same path the next button
                // uses to skip the rest of the reading time.
                override fun onFinish() {
                    //播放第二段音频
                    startAudioTingZLOne(strUrlOne!!)
                }

            })
            this.start()
        }
    }

    private var mediaOne: MediaPlayer? = null
    /**
     * Step 3: switches the prompt to the second monologue, closes any earlier second player, hides
     * the step-2 widgets, plays the second audio and on completion starts the two-minute recording
     * step.
     */
    private fun startAudioTingZLOne(strUrl: String) {
        this.stepInt = 3
        if (question_type == 500) {//模拟考试
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).text = mJichuMoniEntity!!.data.read_article.read_article.audio_url2_monologue
        } else {
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).text = mJichuEntity!!.data.read_article.audio_url2_monologue
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
            mediaOne = null
        }
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        // soundZl also hides the next button, so it is shown again right after for skipping this
        // audio.
        soundZl()
        if (findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        }
        this.mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne, MediaPlayer.OnPreparedListener {
            val answer_submit_next = findViewById<AppCompatTextView>(R.id.answer_submit_next)
            timerClick(1000, answer_submit_next, 0)//第二步Btn计时
            MediaUtils.play(it)
        }, MediaPlayer.OnErrorListener { mediaPlayer: MediaPlayer?, i: Int, i1: Int ->
            MediaUtils.closeMedia(mediaPlayer)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaOne)
            setTimerAnswer(2 * 60 * 1000L)
        })
    }

    private var timerAnswer: CountDownTimerSupport? = null
    /**
     * Step 4: swaps the next button for the submit button, shows the recording GIF, names and
     * creates the output file, starts the recorder and a two-minute countdown that submits by
     * itself when it ends.
     */
    private fun setTimerAnswer(millisInFuture: Long) {
        this.stepInt = 4
        if (findViewById<ProgressBar>(R.id.answer_progressBar).visibility == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.VISIBLE
        }
        // Only the submit button is clickable here; it unlocks three seconds later through
        // timerClick with type 2.
        findViewById<AppCompatTextView>(R.id.answer_submit_sound).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.GONE
        if (findViewById<AppCompatTextView>(R.id.answer_play_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.VISIBLE
        }
        Glide.with(this)
                .asGif()
                .load(R.mipmap.sound_luyin)
                .apply(optionsLuYin!!)
                .into(findViewById<AppCompatImageView>(R.id.answer_play_laba))
        val answer_submit_thirt = findViewById<AppCompatTextView>(R.id.answer_submit_btn)
        timerClick(3000, answer_submit_thirt, 2)//第三步Btn计时
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "录音中"
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        findViewById<ProgressBar>(R.id.answer_progressBar).max = 100
        if (question_type == 500) {//模拟考试
            // File name is student code, read_article_id and current millis, for example
            // "S1-42-1700000000000.mp3", so each start makes a new file; the folder is named by
            // listening_id.
            strFile = StuInfo.getStudentCode() + "-" + mFristMaskEntity!!.data.read_article.read_article_id + "-" + System.currentTimeMillis() + ".mp3"
            strFilePath = Consts.PATH_SOUND + "/" + mFristMaskEntity!!.data.listening_id
        } else {
            strFile = StuInfo.getStudentCode() + "-" + mGetReadArticleBean!!.data.read_article.read_article_id + "-" + System.currentTimeMillis() + ".mp3"
            strFilePath = Consts.PATH_SOUND + "/" + mGetReadArticleBean!!.data.listening_id
        }
        //启动录音
        val file = File(strFilePath, strFile!!)

        // Creates the parent folder and then the listening_id folder if missing, so the recorder
        // has a place to write.
        val file1 = File(strFilePath)
        if (!file1.exists()) {
            if (!file1.parentFile.exists()) {
                file1.parentFile.mkdirs()
                file1.mkdir()
            } else {
                file1.mkdir()
            }
        }

        // The target file must be set before start, since the recorder writes to the file given
        // last.
        mRecorder.setRecordFile(file)
        mRecorder.start()
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000).apply {
            this.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    val progress = (millisInFuture - millisUntilFinished).toFloat() / millisInFuture
                    findViewById<ProgressBar>(R.id.answer_progressBar).progress = (progress * 100).toInt()
                    findViewById<AppCompatTextView>(R.id.answer_play_length).text = ((millisInFuture - millisUntilFinished) / 1000).toString()
                    findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + (millisInFuture / 1000) + "s"
                }

                // At the end of the two minutes the answer is submitted without a tap, using the
                // same path as the submit button.
                override fun onFinish() {
                    successAnswer()
                }

            })
            this.start()
        }
    }

    private var timerProgress: CountDownTimerSupport? = null
    /**
     * Unlike the other timers, it writes elapsed milliseconds straight into the bar instead of a
     * percentage: 60000 total with 45000 left sets progress 15000 and the counter "15".
     */
    private fun playMusicProgress(millisInFuture: Long) {
        timerProgress = CountDownTimerSupport(millisInFuture, 1000)
                .apply {
                    this.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                        override fun onTick(millisUntilFinished: Long) {
                            val progress = millisInFuture - millisUntilFinished
                            findViewById<ProgressBar>(R.id.answer_progressBar).progress = progress.toInt()
                            findViewById<AppCompatTextView>(R.id.answer_play_length).text = (progress / 1000).toString()
                            findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + (millisInFuture / 1000) + "s"
                        }

                        override fun onFinish() {

                        }

                    })
                    this.start()
                }

    }

    private var timerBtn: CountDownTimerSupport? = null
    /**
     * Locks the given button for millisInFuture and then gives it its click action: type 2 makes
     * it the submit button, any other type makes it the step-advance button; types 1 and 2 also
     * dim it while it is locked.
     */
    private fun timerClick(millisInFuture: Long, view: AppCompatTextView, sType: Int) {
        view.isClickable = false
        if (sType == 1 || sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        timerBtn = CountDownTimerSupport(millisInFuture, 1000).apply {
            this.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {

                }

                // The click listener is attached only when the timer ends, so a button has no
                // action of its own until then.
                override fun onFinish() {
                    view.isClickable = true
                    if (sType == 2) {
                        view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // During recording, while submitData is still true, tapping submit
                                // stops the timers and the recorder inside successAnswer, which
                                // finalises the file and then uploads it. Otherwise it submits the
                                // answer directly.
                                if (stepInt == 4) {
                                    if (submitData) {
                                        successAnswer()
                                    } else {
                                        successAnswer()
                                    }
                                } else {
                                    successAnswer()
                                }

                            }

                        })

                    } else {
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Advances from the current step: step 1 stops the audio and
                                // starts reading, step 2 stops the reading timer and plays the
                                // second audio, step 3 stops that audio and starts recording; step
                                // 4 has no next action.
                                if (stepInt == 1) {
                                    if (media != null) {
                                        MediaUtils.closeMedia(media)
                                        media = null
                                    }
                                    setTimerOne(1 * 60 * 1000L)//阅读语音计时器
                                } else if (stepInt == 2) {
                                    if (timerLook != null) {
                                        timerLook!!.stop()
                                    }
                                    startAudioTingZLOne(strUrlOne!!)
                                } else if (stepInt == 3) {
                                    if (mediaOne != null) {
                                        MediaUtils.closeMedia(mediaOne)
                                        mediaOne = null
                                    }
                                    setTimerAnswer(2 * 60 * 1000L)
                                }
                            }
                        })
                    }
                }

            })
            this.start()
        }
    }

    /**
     * Pauses whatever the current step uses, without releasing it, so gotoAnswer can continue; in
     * step 4 it also stops the recorder, which finishes the file so far.
     */
    private fun backListener() {
        when (this.stepInt) {
            1 -> {
                if (media != null) {
                    MediaUtils.pause(media)
                }
            }
            2 -> {
                if (timerLook != null) {
                    timerLook!!.pause()
                }
            }
            3 -> {
                if (mediaOne != null) {
                    MediaUtils.pause(mediaOne)
                }
            }
            4 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                }
                if (mRecorder != null) {
                    mRecorder.stop()//保存录音
                }
            }

        }
    }

    /**
     * Undoes backListener for the current step; steps 1 to 3 resume where they stopped, but step 4
     * calls setTimerAnswer again, so recording restarts into a new file with a full two minutes.
     */
    private fun gotoAnswer() {
        when (this.stepInt) {
            1 -> {
                if (media != null) {
                    MediaUtils.play(media)
                }
            }
            2 -> {
                if (timerLook != null) {
                    timerLook!!.resume()
                }
            }
            3 -> {
                if (mediaOne != null) {
                    MediaUtils.play(mediaOne)
                }
            }
            4 -> {
                setTimerAnswer(2 * 60 * 1000L)
            }

        }
    }

    private var dialogGS: Dialog? = null

    /**
     * Shows the pause or exit confirmation: with back 1 only the continue button is shown; with
     * any other value the text warns that progress is lost and cancel exits.
     */
    private fun backDialog(back: Int) {
        // Reused while it exists; onPause dismisses and clears it so the next call builds a fresh
        // dialog.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val view = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val btnCancel = view.findViewById<Button>(R.id.answer_subject_cancel)
        val btnCommit = view.findViewById<Button>(R.id.answer_subject_submit)
        val answer_subject_content = view.findViewById<TextView>(R.id.answer_subject_content)
        // Not shown when the activity is finishing, since showing a dialog for a closing window
        // fails.
        if (!this@AnswerReadSubjectActivity.isFinishing) {
            if (!dialogGS!!.isShowing) {
                dialogGS!!.show()
            }
        }
        if (back == 1) {
            btnCancel.visibility = View.GONE
            answer_subject_content.text = "作答已暂停，是否继续作答？"
        } else {
            btnCancel.visibility = View.VISIBLE
            answer_subject_content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }

        // Continue dismisses the dialog and resumes the paused step through gotoAnswer.
        btnCommit.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            gotoAnswer()
        }
        // Exit tears down players, timers and the recorder, unregisters the receiver, deletes the
        // recording and closes; backImg is cleared first so the onPause that follows does not
        // pause again.
        btnCancel.setOnClickListener {
            destoryPlay()
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            backImg = false
            try {
                if (homeAndLockReceiver != null) {
                    unregisterReceiver(homeAndLockReceiver)
                }
            } catch (e: Exception) {
            }
            if (mRecorder != null) {
                mRecorder.delMp3relse()
            }

            this@AnswerReadSubjectActivity.finish()
        }

    }

    /**
     * Hides the progress widgets, GIF and next button between steps 2 and 3; callers show again
     * what they need.
     */
    private fun soundZl() {
        findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.GONE
    }

    /**
     * Resets the widgets to their step-1 look and then releases all media, timers and the recorder
     * through destoryTimer.
     */
    private fun destoryPlay() {
        findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.answer_submit_sound).visibility = View.GONE
        destoryTimer()
    }

    /**
     * Closes every player, stops and clears the reading, progress and answer timers, and stops the
     * recorder; both exit and submission run through it.
     */
    private fun destoryTimer() {
        if (media != null) {
            MediaUtils.closeMedia(media)
        }
        if (timerLook != null) {
            timerLook!!.stop()
            timerLook = null
        }
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
        }
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
        }

        if (timerTwoProgress != null) {
            timerTwoProgress!!.stop()
            timerTwoProgress = null
        }
        if (timerProgress != null) {
            timerProgress!!.stop()
            timerProgress = null
        }
        if (timerAnswer != null) {
            timerAnswer!!.stop()
            timerAnswer = null
        }
        if (mRecorder != null) {
            mRecorder.stop()
        }
    }

    /**
     * Any open dialog is dismissed and dropped so it is not left attached; the step is paused only
     * while the student has neither exited nor submitted.
     */
    override fun onPause() {
        super.onPause()
        if (dialogGS != null) {
            if (dialogGS!!.isShowing) {
                dialogGS!!.dismiss()
            }
            dialogGS = null
        }
        if (backImg && submitData) {
            backListener()
        }
    }

    /**
     * On return to the screen before submission, a fresh pause dialog asks to continue; if backImg
     * was false, it is set back to true for the next time the screen goes to the background.
     */
    override fun onRestart() {
        super.onRestart()
        if (submitData) {
            if (backImg) {
                if (dialogGS != null) {
                    if (dialogGS!!.isShowing) {
                        dialogGS!!.dismiss()
                    }
                    dialogGS = null
                }
                backDialog(1)
            } else {
                backImg = true
            }
        }
    }


    /**
     * Fragment callback; it only logs the data received.
     */
    override fun testData(test: ReadArticle) {
        LogUtil.i("aaaaaa  " + test)
    }

    /**
     * Empty so the system back key does nothing; leaving goes only through the return button and
     * its dialog.
     */
    override fun onBackPressed() {
    }

    /**
     * Set in setTimerAnswer and read in successAnswer to find the recording, and in the Handler to
     * delete its folder after a successful submit.
     */
    var strFile: String = ""
    var strFilePath: String = ""
    /**
     * Stops recording and uploads the answer; the timer end and the submit button both call it, so
     * the first call tears down the screen and later calls only upload again.
     */
    private fun successAnswer() {
        // A second call within Tools.isSecondClick's window returns at once, so a tap that
        // coincides with the timer ending does not upload twice.
        if (Tools.isSecondClick()) {
            return
        }
        // Teardown runs once: after the flags are cleared, a later call skips straight to the
        // upload.
        if (submitData) {
            try {
                if (homeAndLockReceiver != null) {
                    unregisterReceiver(homeAndLockReceiver)
                }
            } catch (e: Exception) {
            }
            destoryTimer()
            backImg = false
            submitData = false
        }
        val file = File(strFilePath, strFile!!)
        showDialog(this)
        // Mock exam: the local file path goes into the answer and the answer, listening_id and
        // student code are added to the shared SubmitFirstMockObject builder, which maskUpdata
        // then uploads as a whole.
        if (question_type == 500) {//模拟考试
            mSubmitReadArticleAnswerData!!.answer_audio_url = file.absolutePath
            mSubmitReadArticleAnswerData!!.read_article_id = mFristMaskEntity!!.data.read_article.read_article_id
            SubmitFirstMockObject.Builder.getInstatnce().addRead_article_answer(mSubmitReadArticleAnswerData!!)
            SubmitFirstMockObject.Builder.getInstatnce().addListening_id(mFristMaskEntity!!.data.listening_id)
            SubmitFirstMockObject.Builder.getInstatnce().addStudent_code(StuInfo.getStudentCode())
            LogUtil.i(JSON.toJSONString(SubmitFirstMockObject.Builder.getInstatnce().mockAnswerEntity))
            StsTokenNetAndUpdata.Builder.getInstance(this)
                    .maskUpdata(SubmitFirstMockObject.Builder.getInstatnce().mockAnswerEntity)
                    .setUpdataEntityFileListener(object : UpdataEntityFileListener<SubmitFirstMockAnswerEntity> {
                        override fun onSuccess(bean: SubmitFirstMockAnswerEntity?) {
                            // Code 22 carries the mock answer entity as JSON to the Handler, which
                            // sends it to the server.
                            val message = Message()
                            message.what = 22
                            message.obj = JSON.toJSONString(bean)
                            handler.sendMessage(message)
                            dissDialog()
                            LogUtil.i(JSON.toJSONString(bean))
                        }

                        override fun onFailure() {
                            handler.sendEmptyMessage(17)
                        }
                    })
        } else {
            // Ordinary question: the file is uploaded first and the string passed to onSuccess
            // becomes answer_audio_url before the answer entity is built.
            StsTokenNetAndUpdata.Builder.getInstance(this).getStsToken(file.absolutePath)
                    .setUpdataOneFileListener(object : UpdataOneFileListener {
                        override fun onSuccess(data: String?) {
                            mSubmitReadArticleAnswerData!!.answer_audio_url = data!!
                            mSubmitReadArticleAnswerData!!.read_article_id = mGetReadArticleBean!!.data.read_article.read_article_id
                            val mSubmitReadArticleAnswerEntity = SubmitReadArticleAnswerEntity(mGetReadArticleBean!!.data.listening_id, StuInfo.getStudentCode(), mSubmitReadArticleAnswerData!!)
                            val message = Message()
                            // Code 19 carries the read-article answer entity as JSON to the
                            // Handler; the loading dialog closes here, before that submit is done.
                            message.what = 19
                            message.obj = JSON.toJSONString(mSubmitReadArticleAnswerEntity)
                            handler.sendMessage(message)
                            dissDialog()
                            LogUtil.i(JSON.toJSONString(mSubmitReadArticleAnswerEntity))

                        }

                        // Upload failures from both paths post code 17, which shows "上传失败" and
                        // closes the loading dialog.
                        override fun onFailure() {
                            handler.sendEmptyMessage(17)
                        }

                        override fun loadProgress(total: Long, current: Long) {
                        }
                    })
        }

    }

    /**
     * Built on the thread that creates the activity, so upload callbacks post here and the submit
     * and screen change run on that thread; 17 is failure, 22 mock submit, 19 read-article submit.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                17 -> {//上传失败
                    Tools.showInfo(Latte.getApplication(), "上传失败")
                    dissDialog()
                }
                22 -> {//提交模拟考试答案
                    // Sends the mock JSON; only on success does it delete the listening_id
                    // recording folder and the recording, open FinishAnswerActivity with the title
                    // and close this screen.
                    SubmitSoundAnswerNet.Builder.getInstance(this@AnswerReadSubjectActivity).submitFirstMockAnswer(msg.obj as String)
                            .setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener {
                                override fun submitChoice(result: String?) {
                                    Tools.showInfo(Latte.getApplication(), "提交成功")
                                    FileDelUtils.delete(strFilePath)
                                    val intentAn = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
                                    intentAn.putExtra("title", title)
                                    if (mRecorder != null) {
                                        mRecorder.delMp3relse()
                                    }
                                    startActivity(intentAn)
                                    finish()
                                }

                            })
                }
                19 -> {//提交朗读短文答案
                    // Same steps as code 22 but through submitReadArticleAnswer for an ordinary
                    // question.
                    SubmitSoundAnswerNet.Builder.getInstance(this@AnswerReadSubjectActivity).submitReadArticleAnswer(msg.obj as String)
                            .setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener {
                                override fun submitChoice(result: String?) {
                                    Tools.showInfo(Latte.getApplication(), "提交成功")
                                    FileDelUtils.delete(strFilePath)
                                    val intentAn = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
                                    intentAn.putExtra("title", title)
                                    if (mRecorder != null) {
                                        mRecorder.delMp3relse()
                                    }
                                    startActivity(intentAn)
                                    finish()
                                }

                            })
                }
            }
        }
    }
}
