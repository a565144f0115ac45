/*
 * Runs one timed listening test part in two sections. Section one plays the audio_url1
 * instruction, gives 60 s to read, plays the question audio twice, plays the audio_url2
 * instruction and then gives 90 s for typed answers. Section two plays the audio_url3 instruction,
 * the question audio a third time and the audio_url4 instruction, then allows 120 s of preparation
 * and 120 s of MP3 recording. Each player's completion callback or countdown onFinish starts the
 * next step, while secondInt, stepInt and stepOneInt record the current position so pause, resume
 * and the exit dialog act on the right player or timer. Typed answers arrive through testData, and
 * successAnswer hands off the recording at the end.
 */
package com.example.gsstuone.activity.soundModule

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alnorio.support.countdowntimer.CountDownTimerSupport
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.downfile.SecurityUtil
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.sound.MyFragmentListenReportAnswerPagerAdapter
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.gsstuone.bean.sound.recordretell.RecordRetellEntity
import com.example.gsstuone.bean.sound.recordretell.Record_retell
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockObject
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitRecordRetellAnswerData
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitRecordRetellAnswerEntity
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndUpdata
import com.example.gsstuone.data.sound.UpdataOneFileListener
import com.example.gsstuone.fragment.sound.MyListenReportAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellEntity
import com.example.utils.Consts
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.lebanban.mp3library.MP3Recorder
import kotlinx.android.synthetic.main.activity_answer_frist_subject.*

import java.io.File
import java.util.HashMap

/**
 * Implements ListenReportDataCallback so the answer pages in english_select_vp can report typed
 * answers through testData.
 */
class AnswerListenReportSubjectActivity : BaseActivity(), MyListenReportAnswerFragment.ListenReportDataCallback {

    /**
     * Question data used when question_type is not 500. Its record_retell feeds the pager and
     * mRecord_retell, and its listening_id names both the recording folder and the uploaded
     * submission.
     */
    private var mGetRecordRetellListBean: RecordRetellEntity? = null
    /**
     * Paths taken from the intent. jsonListFile and jichuJsonFile are JSON files parsed in
     * onCreate; listFile and jichuMp3Files are folders whose audio files are named by the MD5 of
     * their URL.
     */
    private var jsonListFile: String? = null
    private var listFile: String? = null
    private var jichuMp3Files: String? = null

    /**
     * Collects answer1 to answer5 from testData and, at the end, the recording path or uploaded
     * URL plus record_retell_id.
     */
    private var mSubmitRecordRetellAnswerData: SubmitRecordRetellAnswerData? = null
    /**
     * Local paths of the instruction audios audio_url1 to audio_url5, in that order, built in
     * initData. strUrl opens section one, strUrlOne comes before typed answers, strUrlTwo opens
     * section two and strUrlThrid comes before recording.
     */
    private var strUrl: String? = null
    private var strUrlOne: String? = null
    private var strUrlTwo: String? = null
    internal var strUrlThrid: String? = null
    private var strUrlFour: String? = null
    /**
     * Local path of the question audio, played twice in section one and once in section two.
     */
    internal var strSubjectUrl: String? = null

    /**
     * Section-one step, 1 to 6: instruction, reading timer, first playback, second playback,
     * second instruction, typed-answer timer. backListener and gotoAnswer switch on it, so a new
     * step must set it and add matching cases to both.
     */
    internal var stepInt: Int = 0

    private var mJichuEntity: ChuzhongRecordRetellEntity? = null
    private var jichuJsonFile: String? = null
    /**
     * Single dialog shared by backDialog, onPause and onRestart; null means none is built, and
     * every dismissal sets it back to null.
     */
    private var dialogGS: Dialog? = null
    private var title: String? = null
    /**
     * When false, onPause skips pausing and onRestart skips the pause notice, resetting this to
     * true. Cancelling the exit dialog and the final submission both set it false.
     */
    var backImg = true
    /**
     * Section-two step, 1 to 5: instruction, third playback, fourth instruction, preparation
     * timer, recording. backTwoListener and gotoThreeAnswer switch on it.
     */
    internal var stepOneInt = 0
    /**
     * Folder and file name of the latest recording, set by setTimerThreeLyAnswer and read by
     * successAnswer.
     */
    internal var strFilePath: String? = null
    private var strFile: String? = null
    private var mFristMaskEntity: FristMaskEntity? = null
    private var mRecord_retell: Record_retell? = null
    private var mJichuMoniEntity: ChuZhongMoniEntity? = null
    /**
     * True until section two's answer is handed off in successAnswer. While true, the back button
     * shows the exit dialog, and onPause and onRestart pause the step and offer to resume it.
     */
    var submitData = true
    /**
     * Current section, 1 or 2, set by initData; 0 before the first initData call matches no pause
     * or resume branch.
     */
    internal var secondInt = 0
    /**
     * One recorder reused for every recording attempt; setRecordFile is called with a fresh file
     * before each start.
     */
    internal val mRecorder = MP3Recorder()
    private var textUrl = Environment.getExternalStorageDirectory().toString() + "/testOne.mp3"
    private var textSoundUrl = Environment.getExternalStorageDirectory().toString() + "/answer.mp3"
    /**
     * 500 selects the mock entity types and the local hand-off at the end; any other value selects
     * the record-retell types and an upload.
     */
    private var question_type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_frist_subject)
        // Keeps the display on while the activity is visible, because turning the screen off
        // pauses the current step through homeAndLockReceiver.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        question_type = intent.getIntExtra("question_type", 0)
        mSubmitRecordRetellAnswerData = SubmitRecordRetellAnswerData()
        ButterKnife.bind(this)
        // If either call has started finishing the activity, the isFinishing check below stops
        // setup before any parsing or view work.
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        if (isFinishing) {
            return
        }
        // Both branches pass 101 to loadStu. Only the pair loaded here is non-null for the rest of
        // the flow, so every later question_type check must branch the same way.
        if (question_type == 500) {
            mJichuMoniEntity =
                ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongMoniEntity::class.java)
            mFristMaskEntity =
                ChuZhongSelectManager.loadStu(jsonListFile, 101, FristMaskEntity::class.java)
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(
                jichuJsonFile,
                101,
                ChuzhongRecordRetellEntity::class.java
            )
            mGetRecordRetellListBean =
                ChuZhongSelectManager.loadStu(jsonListFile, 101, RecordRetellEntity::class.java)
        }

        // initView ends by starting section one, and the screen-off receiver is registered only
        // after that.
        initView()

        initFilter()
    }

    /**
     * Registers for screen on, screen off and close-system-dialogs. homeAndLockReceiver is
     * unregistered when the exit dialog is cancelled and in successAnswer.
     */
    private fun initFilter() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeAndLockReceiver, filter)//注册
    }

    /**
     * Only ACTION_SCREEN_OFF has an effect: it pauses the current step of the active section, as
     * the back button does, but shows no dialog. If the activity is later restarted, onRestart
     * offers to resume.
     */
    private val homeAndLockReceiver = object : BroadcastReceiver() {
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"  //home key

        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                }
                Intent.ACTION_SCREEN_ON -> {
                    LogUtil.i("lock-", "--on")
                }
                Intent.ACTION_SCREEN_OFF -> {
                    if (secondInt == 1) {
                        backListener()
                    } else if (secondInt == 2) {
                        backTwoListener()
                    }
                    LogUtil.i("lock-", "--off")
                }
            }
        }
    }

    // ReportSubjectHandler submits the uploaded answer (18) and closes the dialog on failure (19).
    private val handler = ReportSubjectHandler(this)

    private var options: RequestOptions? = null
    private var optionsLuYin: RequestOptions? = null
    private fun initView() {
        title = intent.getStringExtra("answer_title")
        title_content.text = title
        // Fixed part header: "Part 3: listen, note and retell (two sections; 5 points each, 10 in
        // total)".
        answer_read_frist_timu.text = "三、听后记录并转述（共两节；每节5分，共10分）"
        // Speaker GIFs are loaded at 25 dp with options, recording GIFs at 40 dp with
        // optionsLuYin.
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            .override(DensityUtil.dp2px(this, 25f), DensityUtil.dp2px(this, 25f))
        optionsLuYin = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
            .override(DensityUtil.dp2px(this, 40f), DensityUtil.dp2px(this, 40f))

        // Swiping is disabled, so the user cannot move between answer pages by hand.
        english_select_vp.setScrollable(false)
        if (question_type == 500) {
            english_select_vp.setAdapter(
                MyFragmentListenReportAnswerPagerAdapter(
                    this.supportFragmentManager,
                    mFristMaskEntity!!.data.record_retell,
                    0
                )
            )
        } else {
            english_select_vp.setAdapter(
                MyFragmentListenReportAnswerPagerAdapter(
                    this.supportFragmentManager,
                    mGetRecordRetellListBean!!.data.record_retell,
                    0
                )
            )
        }

        initData(textUrl, textSoundUrl, 1)
    }

    /**
     * Builds each audio path as folder + "/" + encodeByMD5(url) + ".mp3"; for example, audio_url1
     * becomes jichuMp3Files/<MD5 of audio_url1>.mp3. Each path is passed to
     * FileNotOrHave.finishActivity before playback. int selects the section: 1 shows
     * audio_url1_monologue and plays strUrl, and 2 shows audio_url3_monologue and plays strUrlTwo.
     */
    private fun initData(url: String, urlSound: String, int: Int) {
        FileNotOrHave.finishActivity(this, jichuMp3Files)
        FileNotOrHave.finishActivity(this, listFile)
        if (question_type == 500) {
            mRecord_retell = mFristMaskEntity?.data!!.record_retell
            // Type 500 data nests the instruction fields one level deeper, under
            // record_retell.record_retell.
            strUrl =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.record_retell.audio_url1) + ".mp3"
            strUrlOne =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.record_retell.audio_url2) + ".mp3"
            strUrlTwo =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.record_retell.audio_url3) + ".mp3"
            strUrlThrid =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.record_retell.audio_url4) + ".mp3"
            strUrlFour =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.record_retell.record_retell.audio_url5) + ".mp3"
            strSubjectUrl =
                listFile + "/" + SecurityUtil.encodeByMD5(mRecord_retell!!.audio_url) + ".mp3"
        } else {
            mRecord_retell = mGetRecordRetellListBean!!.data.record_retell
            strUrl =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url1) + ".mp3"
            strUrlOne =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url2) + ".mp3"
            strUrlTwo =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url3) + ".mp3"
            strUrlThrid =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url4) + ".mp3"
            strUrlFour =
                jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url5) + ".mp3"
            strSubjectUrl =
                listFile + "/" + SecurityUtil.encodeByMD5(mRecord_retell!!.audio_url) + ".mp3"
        }

        FileNotOrHave.finishActivity(this, strUrl)
        FileNotOrHave.finishActivity(this, strUrlOne)
        FileNotOrHave.finishActivity(this, strUrlTwo)
        FileNotOrHave.finishActivity(this, strUrlThrid)
        FileNotOrHave.finishActivity(this, strUrlFour)
        FileNotOrHave.finishActivity(this, strSubjectUrl)
        // secondInt must be set before startAudioTingZL, which reads it to choose the step counter
        // and the completion path.
        secondInt = int
        if (int == 1) {//播放第一题 第一段
            if (question_type == 500) {
                answer_read_frist_timu_tishi.text =
                    mJichuMoniEntity!!.data.record_retell.record_retell.audio_url1_monologue
            } else {
                answer_read_frist_timu_tishi.text =
                    mJichuEntity!!.data.record_retell.audio_url1_monologue
            }
            startAudioTingZL(strUrl!!)
        } else if (int == 2) {//播放第一一题 第二段
            if (question_type == 500) {
                answer_read_frist_timu_tishi.text =
                    mJichuMoniEntity!!.data.record_retell.record_retell.audio_url3_monologue
            } else {
                answer_read_frist_timu_tishi.text =
                    mJichuEntity!!.data.record_retell.audio_url3_monologue
            }
            startAudioTingZL(strUrlTwo!!)
        }
    }

    @OnClick(
        R.id.answer_sound_back
    )
    /**
     * While submitData is true, the current step is paused first and then the exit dialog (back 0)
     * is shown; its OK resumes the step and its cancel leaves. After submission, the button only
     * calls mRecorder.delMp3relse() and finishes.
     */
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.answer_sound_back -> {
                if (submitData) {
                    if (secondInt == 1) {
                        backListener()
                    } else if (secondInt == 2) {
                        backTwoListener()
                    }
                    backDialog(0)
                } else {
                    if (mRecorder != null)
                        mRecorder.delMp3relse()
                    finish()
                }
            }
        }
    }

    /**
     * Player for the instruction that opens each section.
     */
    internal var media: MediaPlayer? = null
    //    TODO 听指令
    private fun startAudioTingZL(strUrl: String) {
        // Opens either section: marks step 1 in the counter that secondInt selects and closes any
        // previous player. Once the audio is prepared, it locks the next button for 1 s and starts
        // playback.
        if (secondInt == 1) {
            stepInt = 1
        } else {
            stepOneInt = 1
        }
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        answer_sound_left.text = "听指令"
        if (answer_submit_next.visibility == View.GONE) {
            answer_submit_next.visibility = View.VISIBLE
        }
        media = MediaUtils.createMedia(this, strUrl)

        MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener {
            timerClick(1000, answer_submit_next, 0)
            MediaUtils.play(it)
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(media)
            // Section one moves to the 60 s reading countdown; section two goes straight to the
            // third playback of the question audio.
            if (secondInt == 1) {
                setTimerOne(60000)
            } else {
                startPlayAudioThree(strSubjectUrl!!)
            }
        })
    }

    /**
     * Reading countdown of section-one step 2, paused and resumed by backListener and gotoAnswer.
     */
    internal var timerLook: CountDownTimerSupport? = null

    //    TODO 阅读题目
    internal fun setTimerOne(millisInFuture: Long) {
        // Step 2: reading countdown. The next button is locked for 1 s, and onFinish plays the
        // question audio the first time.
        stepInt = 2
        answer_sound_left.text = "阅读题目"
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        answer_progressBar.max = 100
        answer_progressBar.progress = 0
        timerLook = CountDownTimerSupport(millisInFuture, 1000)
        timerClick(1000, answer_submit_next, 0)
        timerLook!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // Percent progress: with 60000 ms in total and 45000 ms left, 15000 ms have
                // elapsed, giving progress 25 and the labels "15" and "/60s". Seconds use Long
                // division, so 15999 ms shows as 15.
                val totalProgress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = (totalProgress / millisInFuture.toFloat() * 100).toInt()
                val progressM = (totalProgress / 1000)
                val progressS = (millisInFuture / 1000)
                answer_play_length.text = "$progressM"
                answer_play_total_length.text = "/${progressS}s"
            }

            override fun onFinish() {
                startPlayAudio(strSubjectUrl!!)
            }

        })
        timerLook!!.start()
    }
    //    TODO 第一遍播放
    internal fun startPlayAudio(strUrl: String) {
        // Step 3: first playback of the question audio. The next button is hidden, and the "start
        // answering" button appears, locked for 3 s with sType 1.
        stepInt = 3
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
            mediaSubject = null
        }
        if (answer_submit_next.visibility != View.GONE) {
            answer_submit_next.visibility = View.GONE
        }
        if (answer_submit_sound.visibility == View.GONE) {
            answer_submit_sound.visibility = View.VISIBLE
        }
        if (answer_play_laba.visibility == View.GONE) {
            answer_play_laba.visibility = View.VISIBLE
        }
        answer_submit_sound.text = "开始作答"
        answer_sound_left.text = "第一遍语音"
        Glide.with(this@AnswerListenReportSubjectActivity).asGif().load(R.mipmap.sound_laba)
            .apply(options!!).into(answer_play_laba)
        timerClick(3000, answer_submit_sound, 1)
        answer_progressBar.progress = 0
        mediaSubject = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubject, MediaPlayer.OnPreparedListener {
            MediaUtils.play(it)
            // Here the bar's max becomes the clip length in ms, because playMusicProgress sets raw
            // elapsed ms rather than a percentage.
            answer_progressBar.max = MediaUtils.getduring(it).toInt()
            playMusicProgress(MediaUtils.getduring(it))
        }, MediaPlayer.OnErrorListener { mp, what, extra ->
            MediaUtils.closeMedia(mp)
            timerProgress?.stop()
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaSubject)
            timerProgress!!.stop()
            // Completion stops the progress timer and plays the same file again as step 4.
            startPlayAudioOne(strUrl)
        })
    }

    //    TODO 第二遍播放
    private fun startPlayAudioOne(strUrl: String) {
        // Step 4: second playback of the same file. It uses its own player, mediaSubjectTwo, so
        // that backListener and gotoAnswer can pause and resume it separately. Completion plays
        // the audio_url2 instruction.
        stepInt = 4
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
            mediaSubjectTwo = null
        }
        answer_sound_left.text = "第二遍语音"
        answer_progressBar.progress = 0
        mediaSubjectTwo = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubjectTwo, MediaPlayer.OnPreparedListener {
            MediaUtils.play(it)
            answer_progressBar.max = MediaUtils.getduring(it).toInt()
            playMusicProgress(MediaUtils.getduring(it))
        }, MediaPlayer.OnErrorListener { mp, what, extra ->
            MediaUtils.closeMedia(mp)
            timerProgress!!.stop()
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaSubjectTwo)
            timerProgress!!.stop()
            startAudioTingZLOne(strUrlOne!!)
        })
    }

    //    TODO 听第二道题指令
    internal var mediaOne: MediaPlayer? = null
    /**
     * Step 5: shows audio_url2_monologue, hides the progress widgets through soundZl and plays
     * strUrlOne in mediaOne. On completion it starts the 90 s typed-answer countdown.
     */
    private fun startAudioTingZLOne(strUrl: String) {
        stepInt = 5
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                mJichuMoniEntity!!.data.record_retell.record_retell.audio_url2_monologue
        } else {
            answer_read_frist_timu_tishi.text =
                mJichuEntity!!.data.record_retell.audio_url2_monologue
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
            mediaOne = null
        }
        answer_sound_left.text = "听指令"
        soundZl()
        mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne, MediaPlayer.OnPreparedListener {
            MediaUtils.play(it)
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            false
        }
            , MediaPlayer.OnCompletionListener {
                MediaUtils.closeMedia(mediaOne)
                setTimerAnswer(90000)
            })
    }

    private var timerAnswer: CountDownTimerSupport? = null
    internal var timerProgress: CountDownTimerSupport? = null

    //    TODO 开始答题
    internal fun setTimerAnswer(millisInFuture: Long) {
        // Step 6: 90 s for typed answers, with percent progress as in setTimerOne. The submit
        // button is locked for 3 s with sType 2. onFinish calls successAnswer, which moves to
        // section two because secondInt is 1.
        stepInt = 6
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                mJichuMoniEntity!!.data.record_retell.record_retell.audio_url2_monologue
        } else {
            answer_read_frist_timu_tishi.text =
                mJichuEntity!!.data.record_retell.audio_url2_monologue
        }
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        // thridStepListent is lateinit, so it must have been assigned before this step; reading an
        // unassigned lateinit throws.
        thridStepListent.stepListener(false)
        answer_submit_sound.visibility = View.GONE
        answer_submit_btn.visibility = View.VISIBLE
        answer_play_laba.visibility = View.GONE
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        Glide.with(this@AnswerListenReportSubjectActivity).asGif().load(R.mipmap.sound_luyin)
            .apply(optionsLuYin!!).into(answer_play_laba)
        timerClick(3000, answer_submit_btn, 2)
        answer_sound_left.text = "答题中"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val totalProgress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = (totalProgress / millisInFuture.toFloat() * 100).toInt()
                val progressM = (totalProgress / 1000)
                val progressS = (millisInFuture / 1000)
                answer_play_length.text = "$progressM"
                answer_play_total_length.text = "/${progressS}s"
            }

            override fun onFinish() {
                successAnswer()
            }

        })
        timerAnswer!!.start()
    }
    //    TODO 第三遍语音 -开始独白
    internal fun startPlayAudioThree(strUrl: String) {
        // Section-two step 2: plays the question audio a third time, reusing mediaSubject. The
        // next button is locked for 1 s once the audio is prepared, and completion plays the
        // audio_url4 instruction.
        stepOneInt = 2
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
            mediaSubject = null
        }
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        if (answer_play_laba.visibility == View.GONE) {
            answer_play_laba.visibility = View.VISIBLE
        }
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        Glide.with(this@AnswerListenReportSubjectActivity).asGif().load(R.mipmap.sound_laba)
            .apply(options!!).into(answer_play_laba)
        answer_sound_left.text = "第三遍语音"
        answer_progressBar.progress = 0
        mediaSubject = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubject, MediaPlayer.OnPreparedListener {
            MediaUtils.play(it)
            timerClick(1000, answer_submit_next, 0)
            answer_progressBar.max = MediaUtils.getduring(it).toInt()
            playMusicProgress(MediaUtils.getduring(it))
        }, MediaPlayer.OnErrorListener { mp, what, extra ->
            MediaUtils.closeMedia(mp)
            timerProgress?.stop()
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaSubject)
            timerProgress!!.stop()
            startThreeAudioTingZLOne(strUrlThrid!!)
        })
    }

    //    TODO 听指令
    internal fun startThreeAudioTingZLOne(strUrl: String) {
        // Section-two step 3: shows audio_url4_monologue and plays strUrlThrid in mediaOne, which
        // is shared with section one's step 5. Completion starts 120 s of preparation.
        stepOneInt = 3
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                mJichuMoniEntity!!.data.record_retell.record_retell.audio_url4_monologue
        } else {
            answer_read_frist_timu_tishi.text =
                mJichuEntity!!.data.record_retell.audio_url4_monologue
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
            mediaOne = null
        }
        answer_sound_left.text = "听指令"
        soundZl()
        answer_submit_next.visibility = View.VISIBLE
        mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne, MediaPlayer.OnPreparedListener {
            MediaUtils.play(it)
            timerClick(1000, answer_submit_next, 0)
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaOne)
            setTimerThreeAnswer(120000)
        })
    }

    //    TODO 开始独白
    internal fun setTimerThreeAnswer(millisInFuture: Long) {
        // Section-two step 4: preparation countdown, with the "start recording" button locked for
        // 3 s. onFinish starts recording with the same duration.
        stepOneInt = 4
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_submit_next.visibility != View.GONE) {
            answer_submit_next.visibility = View.GONE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        if (answer_submit_sound.visibility == View.GONE) {
            answer_submit_sound.visibility = View.VISIBLE
        }
        timerClick(3000, answer_submit_sound, 1)
        answer_sound_left.text = "答题准备"
        answer_submit_sound.text = "开始录音"
        answer_progressBar.progress = 0
        // Unlike the percent countdowns, max is the total in ms and progress is raw elapsed ms.
        // With 120000 ms in total and 90000 ms left, the progress is 30000 of 120000 and the
        // labels read "30" and "/120s".
        answer_progressBar.max = millisInFuture.toInt()
        timerTwoProgress = CountDownTimerSupport(millisInFuture, 1000)
        timerTwoProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val totalProgress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = totalProgress.toInt()
                val progressM = (totalProgress / 1000)
                val progressS = (millisInFuture / 1000)
                answer_play_length.text = "$progressM"
                answer_play_total_length.text = "/${progressS}s"
            }

            override fun onFinish() {
                setTimerThreeLyAnswer(millisInFuture)
            }

        })
        timerTwoProgress!!.start()
    }

    //    TODO 录音
    internal fun setTimerThreeLyAnswer(millisInFuture: Long) {
        // Section-two step 5: records for millisInFuture, which is 120000 from both callers. Each
        // call builds a new name, <student code>-<record_retell_id>-<current millis>.mp3, under
        // Consts.PATH_SOUND/<listening_id>. A restart after a pause therefore writes a new file,
        // and strFile points to the newest one.
        stepOneInt = 5
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        answer_submit_sound.visibility = View.GONE
        answer_submit_btn.visibility = View.VISIBLE
        answer_play_laba.visibility = View.VISIBLE
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        Glide.with(this@AnswerListenReportSubjectActivity).asGif().load(R.mipmap.sound_luyin)
            .apply(optionsLuYin!!).into(answer_play_laba)
        timerClick(3000, answer_submit_btn, 2)
        answer_sound_left.text = "录音中"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        strFile =
            StuInfo.getStudentCode() + "-" + mRecord_retell!!.getRecord_retell_id() + "-" + System.currentTimeMillis() + ".mp3"
        strFilePath = if (question_type == 500) {
            Consts.PATH_SOUND + "/" + mFristMaskEntity!!.data.listening_id
        } else {
            Consts.PATH_SOUND + "/" + mGetRecordRetellListBean!!.data.listening_id
        }
        val file = File(strFilePath, strFile)
        val fileSon = File(strFilePath)
        // If the folder is missing, its parent chain is created first, because mkdir creates only
        // a single level.
        if (!fileSon.exists()) {  //判断文件夹是否存在，不存在则创建文件夹
            if (!fileSon.parentFile.exists()) {//判断父文件夹是否存在，不存在则创建父文件夹
                fileSon.parentFile.mkdirs()
                fileSon.mkdir()
            } else {
                fileSon.mkdir()
            }
        }
        // The target file must be set before start. This countdown replaces timerAnswer, and its
        // onFinish stops the recorder before successAnswer reads the file.
        mRecorder.setRecordFile(file)
        mRecorder.start()
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val totalProgress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = (totalProgress / millisInFuture.toFloat() * 100).toInt()
                val progressM = (totalProgress / 1000)
                val progressS = (millisInFuture / 1000)
                answer_play_length.text = "$progressM"
                answer_play_total_length.text = "/${progressS}s"
            }

            override fun onFinish() {
                if (mRecorder != null) {
                    mRecorder.stop()
                }
                successAnswer()
            }

        })
        timerAnswer!!.start()
    }

    //    TODO 播放进度条
    private fun playMusicProgress(millisInFuture: Long) {
        // Shows playback progress in raw ms against a max equal to the clip duration. For an 84000
        // ms clip with 30000 ms left, the progress is 54000 and the labels read "54" and "/84s".
        // Only the display changes; the player's completion callback, not this onFinish, moves the
        // flow on.
        timerProgress = CountDownTimerSupport(millisInFuture, 1000)
        timerProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val totalProgress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = totalProgress.toInt()
                val progressM = (totalProgress / 1000)
                val progressS = (millisInFuture / 1000)
                answer_play_length.text = "$progressM"
                answer_play_total_length.text = "/${progressS}s"
            }

            override fun onFinish() {

            }

        })
        timerProgress!!.start()
    }

    private var timerBtn: CountDownTimerSupport? = null
    /**
     * sType 0 is used for the next button, 1 for the sound button and 2 for the submit button;
     * only 1 and 2 change the background. Each call stores its new countdown in timerBtn.
     */
    private fun timerClick(millisInFuture: Long, view: AppCompatTextView, sType: Int) {
        view.isClickable = false
        if (sType == 1 || sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        // the button stays disabled until the countdown ends, then takes the step's action
        timerBtn!!.setOnCountDownTimerListener(ReportTimerClickListener(this, view, sType))
        timerBtn!!.start()
    }

    /**
     * Pauses what the current section-one step is running: the player in audio steps, the timer in
     * countdown steps, and both in playback steps 3 and 4. Pausing rather than stopping lets
     * gotoAnswer continue the same objects. stepInt 0 matches no branch.
     */
    private fun backListener() {
        when (stepInt) {
            1 -> {
                if (media != null)
                    MediaUtils.pause(media!!)
            }
            2 -> {
                if (timerLook != null) {
                    timerLook!!.pause()
                }
            }
            3 -> {
                if (mediaSubject != null)
                    MediaUtils.pause(mediaSubject!!)
                if (timerProgress != null)
                    timerProgress!!.pause()
            }
            4 -> {
                if (mediaSubjectTwo != null)
                    MediaUtils.pause(mediaSubjectTwo!!)
                if (timerProgress != null)
                    timerProgress!!.pause()
            }
            5 -> {
                if (mediaOne != null)
                    MediaUtils.pause(mediaOne!!)
            }
            6 -> {
                if (timerAnswer != null)
                    timerAnswer!!.pause()
            }
        }
    }

    /**
     * Section-two counterpart of backListener. Step 5 differs: the recording countdown is dropped
     * and the recorder is stopped, so gotoThreeAnswer cannot continue it and records again
     * instead.
     */
    internal fun backTwoListener() {
        when (stepOneInt) {
            1 -> {
                if (media != null)
                    MediaUtils.pause(media!!)
            }
            2 -> {
                if (mediaSubject != null)
                    MediaUtils.pause(mediaSubject!!)
                if (timerProgress != null)
                    timerProgress!!.pause()
            }
            3 -> {
                if (mediaOne != null)
                    MediaUtils.pause(mediaOne!!)
            }
            4 -> {
                if (timerTwoProgress != null)
                    timerTwoProgress!!.pause()
            }
            5 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                    timerAnswer = null
                }
                if (mRecorder != null)
                    mRecorder.stop()
            }
        }
    }

    /**
     * Mirrors backListener case by case, calling MediaUtils.play on the paused player and resume
     * on the paused timer for the same stepInt.
     */
    private fun gotoAnswer() {
        when (stepInt) {
            1 -> {
                if (media != null)
                    MediaUtils.play(media!!)
            }
            2 -> {
                if (timerLook != null) {
                    timerLook!!.resume()
                }
            }
            3 -> {
                if (mediaSubject != null)
                    MediaUtils.play(mediaSubject!!)
                if (timerProgress != null)
                    timerProgress!!.resume()
            }
            4 -> {
                if (mediaSubjectTwo != null)
                    MediaUtils.play(mediaSubjectTwo!!)
                if (timerProgress != null)
                    timerProgress!!.resume()
            }
            5 -> {
                if (mediaOne != null)
                    MediaUtils.play(mediaOne!!)
            }
            6 -> {
                if (timerAnswer != null)
                    timerAnswer!!.resume()
            }
        }
    }

    /**
     * Mirrors backTwoListener. In step 5 recording restarts with the full 120000 ms and a new
     * file, not the time that was left.
     */
    private fun gotoThreeAnswer() {
        when (stepOneInt) {
            1 -> {
                if (media != null)
                    MediaUtils.play(media!!)
            }
            2 -> {
                if (mediaSubject != null)
                    MediaUtils.play(mediaSubject!!)
                if (timerProgress != null)
                    timerProgress!!.resume()
            }
            3 -> {
                if (mediaOne != null)
                    MediaUtils.play(mediaOne!!)
            }
            4 -> {
                if (timerTwoProgress != null)
                    timerTwoProgress!!.resume()
            }
            5 -> {
                // the recording is started over
                setTimerThreeLyAnswer(120000)
            }
        }
    }

    /**
     * dialogGS is built once and reused until it is dismissed and set to null. back 1 is the pause
     * notice from onRestart, with OK only; back 0 is the exit warning from the back button, which
     * also has cancel.
     */
    private fun backDialog(back: Int) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val dialog = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS) // 自定义的dialog 布局
        val answer_cancel = dialog.findViewById<Button>(R.id.answer_subject_cancel)
        val answer_ok = dialog.findViewById<Button>(R.id.answer_subject_submit)
        val contentTv = dialog.findViewById<TextView>(R.id.answer_subject_content)
        if (!this.isFinishing) {
            if (!dialogGS!!.isShowing) {
                dialogGS!!.show()
            }
        }
        // The texts read "Answering is paused; continue answering?" and "Leaving loses the current
        // progress and you must answer again; leave anyway?"
        if (back == 1) {
            answer_cancel.visibility = View.GONE
            contentTv.text = "作答已暂停，是否继续作答？"
        } else {
            answer_cancel.visibility = View.VISIBLE
            contentTv.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        answer_ok.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
                dialogGS = null
            }
            // OK resumes the step that was paused before the dialog, in whichever section is
            // active.
            if (secondInt == 1) {
                gotoAnswer()
            } else if (secondInt == 2) {
                gotoThreeAnswer()
            }
        }
        answer_cancel.setOnClickListener {
            // Cancel stops every player, timer and the recorder, and sets backImg false so that
            // the onPause caused by finishing does not pause anything again.
            destoryPlay()
            if (dialogGS != null) {
                dialogGS!!.dismiss()
                dialogGS = null
            }
            backImg = false
            // unregisterReceiver throws if the receiver is no longer registered; the exception is
            // ignored here.
            try {
                unregisterReceiver(homeAndLockReceiver)
            } catch (e: Exception) {

            }
            if (mRecorder != null)
                mRecorder.delMp3relse()
            finish()
        }
    }

    /**
     * Empty, so the system back key does nothing; leaving goes through answer_sound_back and its
     * exit dialog.
     */
    override fun onBackPressed() {
    }

    /**
     * nextStepListener(2) is called when section one ends, just before section two starts.
     */
    interface SetNextStepListent {
        fun nextStepListener(step: Int)
    }

    /**
     * stepListener(false) is called when the typed-answer countdown begins.
     */
    interface SetThridStepListent {
        fun stepListener(bool: Boolean)
    }

    /**
     * Both are lateinit and must be assigned before section one's step 6 and before section one
     * ends, or reading them throws.
     */
    lateinit var nextStepListent: SetNextStepListent
    lateinit var thridStepListent: SetThridStepListent

    /**
     * Player for the question audio, shared by the first playback and the third.
     */
    internal var mediaSubject: MediaPlayer? = null
    /**
     * Preparation countdown of section-two step 4.
     */
    private var timerTwoProgress: CountDownTimerSupport? = null

    /**
     * Hides the progress bar, the labels, the speaker and the next button while a mid-section
     * instruction plays.
     */
    private fun soundZl() {
        answer_progressBar.visibility = View.GONE
        answer_play_length.visibility = View.GONE
        answer_play_total_length.visibility = View.GONE
        answer_play_laba.visibility = View.GONE
        answer_submit_next.visibility = View.GONE
    }

    private var mediaSubjectTwo: MediaPlayer? = null
    /**
     * Resets the views to the instruction layout, with only the next button shown, then stops all
     * playback. Used before section two starts and when the user leaves.
     */
    private fun destoryPlay() {
        answer_progressBar.visibility = View.GONE
        answer_sound_left.text = "听指令"
        answer_play_length.visibility = View.GONE
        answer_play_total_length.visibility = View.GONE
        answer_play_laba.visibility = View.GONE
        answer_submit_btn.visibility = View.GONE
        answer_submit_next.visibility = View.VISIBLE
        answer_submit_sound.visibility = View.GONE
        destoryTimer()
    }

    /**
     * Closes all four players, stops and nulls timerLook, timerTwoProgress, timerProgress and
     * timerAnswer, and stops the recorder. timerBtn is left running.
     */
    internal fun destoryTimer() {
        if (media != null) {
            MediaUtils.closeMedia(media!!)
        }
        if (timerLook != null) {
            timerLook!!.stop()
            timerLook = null
        }
        if (mediaSubject != null)
            MediaUtils.closeMedia(mediaSubject!!)
        if (mediaSubjectTwo != null)
            MediaUtils.closeMedia(mediaSubjectTwo!!)
        if (mediaOne != null)
            MediaUtils.closeMedia(mediaOne!!)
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

        if (mRecorder != null)
            mRecorder.stop()
    }

    /**
     * Maps page position 0 to 4 onto answer1 to answer5, reading the map by the position as a
     * string; for example, position 2 reads test["2"] into answer3. Other positions are ignored,
     * and a missing key is stored as the text "null", since toString on null gives that.
     */
    override fun testData(test: HashMap<String, String>, position: Int) {
        LogUtil.i(position.toString() + "    " + test.get(position.toString()))
        when (position) {
            0 -> {
                mSubmitRecordRetellAnswerData!!.answer1 = test.get(position.toString()).toString()
            }
            1 -> {
                mSubmitRecordRetellAnswerData!!.answer2 = test.get(position.toString()).toString()
            }
            2 -> {
                mSubmitRecordRetellAnswerData!!.answer3 = test.get(position.toString()).toString()
            }
            3 -> {
                mSubmitRecordRetellAnswerData!!.answer4 = test.get(position.toString()).toString()
            }
            4 -> {
                mSubmitRecordRetellAnswerData!!.answer5 = test.get(position.toString()).toString()
            }
        }
    }

    /**
     * Any open dialog is dropped so that onRestart can build a fresh one. The step pauses only
     * while both backImg and submitData are true.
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
            if (secondInt == 1) {
                backListener()
            } else if (secondInt == 2) {
                backTwoListener()
            }
        }
    }

    /**
     * While submitData is true, a true backImg shows the pause notice, whose OK resumes; a false
     * backImg is only reset to true, so the next stop pauses again.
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
     * Called when a section's last countdown ends. Section one clears its players and views,
     * reports step 2 and starts section two through initData.
     */
    internal fun successAnswer() {
        if (secondInt == 1) {
            destoryPlay()
            nextStepListent.nextStepListener(2)
            initData(textUrl, textSoundUrl, 2)
        } else {
            // In section two, nothing happens while Tools.isSecondClick() returns true.
            if (!Tools.isSecondClick()) {
                // Teardown runs once: afterwards submitData is false, and with backImg also false,
                // onPause, onRestart and the back button no longer pause or prompt.
                if (submitData) {
                    destoryTimer()
                    try {
                        unregisterReceiver(homeAndLockReceiver)
                    } catch (e: Exception) {

                    }
                    submitData = false
                    backImg = false
                }
                // Uses the names set by the last setTimerThreeLyAnswer call, so this is the newest
                // recording.
                val file = File(strFilePath, strFile)
                // Type 500 puts the local absolute path into the answer, adds it to the
                // SubmitFirstMockObject builder and opens AnswerReadDubaiActivity with the same
                // JSON and audio paths. Nothing is uploaded on this path.
                if (question_type == 500) {
                    val intent = Intent()
                    intent.setClass(this, AnswerReadDubaiActivity::class.java)//从起点跳转到终点
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", title)
                    intent.putExtra("question_type", question_type)
                    mSubmitRecordRetellAnswerData!!.answer_audio_url = file.absolutePath
                    mSubmitRecordRetellAnswerData!!.record_retell_id =
                        mRecord_retell!!.getRecord_retell_id()
                    SubmitFirstMockObject.Builder.getInstatnce()
                        .addRecord_retell_answer(mSubmitRecordRetellAnswerData!!)
                    if (mRecorder != null)
                        mRecorder.delMp3relse()
                    startActivity(intent)
                    finish()
                } else {
                    // Other types show a loading dialog and upload the file. On success the
                    // returned string becomes answer_audio_url, and the answer is wrapped with
                    // listening_id and the student code, then sent to the handler as fastjson text
                    // in message 18.
                    this.showDialog(this)
                    StsTokenNetAndUpdata.Builder.getInstance(this)
                        .getStsToken(file.absolutePath)
                        .setUpdataOneFileListener(object : UpdataOneFileListener {
                            override fun onSuccess(data: String?) {
                                mSubmitRecordRetellAnswerData!!.answer_audio_url = data!!
                                mSubmitRecordRetellAnswerData!!.record_retell_id =
                                    mRecord_retell!!.getRecord_retell_id()
                                val mSubmitRecordRetellAnswerEntity =
                                    SubmitRecordRetellAnswerEntity(mGetRecordRetellListBean!!.data.listening_id,
                                        StuInfo.getStudentCode(),
                                        mSubmitRecordRetellAnswerData!!)
                                val message = Message()
                                message.what = 18
                                val jsonPsstStr =
                                    JSON.toJSONString(mSubmitRecordRetellAnswerEntity)//把提交的答案集合转json
                                message.obj = jsonPsstStr
                                handler.sendMessage(message)
                                dissDialog()
                                LogUtil.i(JSON.toJSONString(mSubmitRecordRetellAnswerEntity))
                            }

                            override fun onFailure() {
                                handler.sendEmptyMessage(19)
                            }

                            override fun loadProgress(total: Long, current: Long) {
                            }
                        })
                }
            }
        }
    }

}
