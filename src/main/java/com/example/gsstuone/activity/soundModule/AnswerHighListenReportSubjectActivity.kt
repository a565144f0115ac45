/*
 * Runs a timed listen-record-and-retell exam screen in two sections. Each step plays an audio file
 * or counts down, and its MediaPlayer completion callback or CountDownTimerSupport finish callback
 * starts the next step. Section one plays an instruction, gives 60 s of reading time, plays the
 * subject audio twice, plays a second instruction and runs a 90 s answer timer. Section two plays
 * a third instruction, the subject audio once more and a fourth instruction, then runs a 120 s
 * preparation timer and a 120 s MP3 recording. The fields secondInt, stepInt and stepOneInt hold
 * the current section and step, so the pause, resume and exit-dialog code can act on that step's
 * player or timer. At the end the answers reported through testData and the recording are either
 * passed to another activity (question_type 500) or uploaded and posted to the handler.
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
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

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
import com.example.gsstuone.bean.sound.highMask.HighMaskEntity
import com.example.gsstuone.bean.sound.recordretell.RecordRetellEntity
import com.example.gsstuone.bean.sound.recordretell.Record_retell
import com.example.gsstuone.bean.sound.submitHighMockAnswer.SubmitHighMockObject
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitHighRecordRetellAnswerData
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitHighRecordRetellAnswerEntity
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndUpdata
import com.example.gsstuone.data.sound.UpdataOneFileListener
import com.example.gsstuone.fragment.sound.MyListenReportAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellEntity
import com.example.utils.Consts
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.example.view.NoScrollViewPager
import com.lebanban.mp3library.MP3Recorder
import kotlinx.android.synthetic.main.activity_answer_frist_subject.*

import java.io.File
import java.util.HashMap

/**
 * Implements the fragment callback so that answers entered on the pager pages arrive in testData
 * while the audio sequence runs in this activity.
 */
class AnswerHighListenReportSubjectActivity : BaseActivity(), MyListenReportAnswerFragment.ListenReportDataCallback {
    /**
     * Directory and JSON paths from the launching intent; the two JSON files are parsed in
     * onCreate, and the two directories are the bases of the MP3 paths built in initData.
     */
    private var jichuJsonFile: String? = null
    private var jsonListFile: String? = null
    private var jichuMp3Files: String? = null
    private var listFile: String? = null
    /**
     * 500 selects the GaoZhongMaskEntity/HighMaskEntity pair and the nested
     * record_retell.record_retell layout; any other value selects the
     * ChuzhongRecordRetellEntity/RecordRetellEntity pair.
     */
    private var question_type: Int = 0
    /**
     * Only one pair of these entities is loaded, chosen by question_type; every later access uses
     * !!, so each method reads only the pair that matches question_type.
     */
    private var mJichuEntity: ChuzhongRecordRetellEntity? = null
    private var mGaoZhongMaskEntity: GaoZhongMaskEntity? = null
    private var mHighMaskEntity: HighMaskEntity? = null
    private var mRecord_retell: Record_retell? = null
    private var mGetRecordRetellListBean: RecordRetellEntity? = null
    //计时器
    internal var timerLook: CountDownTimerSupport? = null
    /**
     * Drives the progress bar while a subject audio plays; it is created anew by playMusicProgress
     * for every playback and is stopped by the completion listeners.
     */
    internal var timerProgress: CountDownTimerSupport? = null
    /**
     * The 120 s preparation countdown of section two, the step that comes before recording starts.
     */
    private var timerTwoProgress: CountDownTimerSupport? = null
    /**
     * Shared by the 90 s answer countdown of section one and the 120 s recording countdown of
     * section two; its onFinish calls successAnswer in both cases.
     */
    private var timerAnswer: CountDownTimerSupport? = null
    /**
     * Holds only the most recent button-lock timer started by timerClick; a later call replaces
     * the reference.
     */
    private var timerBtn: CountDownTimerSupport? = null
    //音频
    internal var media: MediaPlayer? = null
    private var optionsLuYin: RequestOptions? = null
    private var dialogGS: Dialog? = null
    /**
     * mediaSubject plays the subject audio in step 3 and again in section two; mediaSubjectTwo
     * plays its second pass; mediaOne plays the second and fourth instructions, while media plays
     * the first and third.
     */
    internal var mediaSubject: MediaPlayer? = null
    private var mediaSubjectTwo: MediaPlayer? = null
    internal var mediaOne: MediaPlayer? = null
    private var options: RequestOptions? = null

    /**
     * Both listeners are lateinit and must be set from outside before setTimerAnswer and
     * successAnswer run; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var nextStepListent: SetNextStepListent
    lateinit var thridStepListent: SetThridStepListent

    /**
     * The four instruction audio paths (strUrl, strUrlOne, strUrlTwo, strUrlThrid) and the subject
     * audio path (strSubjectUrl), all set by initData.
     */
    private var strUrl: String? = null
    private var strUrlOne: String? = null
    private var strUrlTwo: String? = null
    internal var strUrlThrid: String? = null
    internal var strSubjectUrl: String? = null
    internal var strFilePath: String? = null
    /**
     * Name of the recording file; together with strFilePath it gives the file that
     * setTimerThreeLyAnswer records into and that successAnswer submits.
     */
    private var strFile: String? = null
    private val textUrl = Environment.getExternalStorageDirectory().toString() + "/testOne.mp3"
    private val textSoundUrl = Environment.getExternalStorageDirectory().toString() + "/answer.mp3"
    private var mSubmitHighRecordRetellAnswerData: SubmitHighRecordRetellAnswerData? = null
    /**
     * A single recorder for the whole screen: it is started only in setTimerThreeLyAnswer and
     * stopped when that timer ends, when section two is paused at step 5, or from destoryTimer.
     */
    internal val mRecorder = MP3Recorder()

    //进行到那一步
    internal var stepInt: Int = 0
    /**
     * Step number within section two (1 to 5), kept apart from stepInt so that backTwoListener and
     * gotoThreeAnswer know which player or timer to pause or resume.
     */
    internal var stepOneInt = 0

    /**
     * Current section, 1 or 2, set by initData from its typeInt argument; it decides which
     * pause/resume pair and which completion branch apply.
     */
    internal var secondInt: Int = 0
    /**
     * When false, onPause does not pause the current step and onRestart skips the pause dialog
     * once, then sets it back to true.
     */
    var backImg = true
    /**
     * Stays true while the exam runs; successAnswer clears it in section two, after which the
     * return button finishes the activity directly and the lifecycle hooks stop pausing.
     */
    var selectData = true
    private var title: String? = null

    /**
     * Reads the launch extras, loads the two JSON entities that match question_type, then builds
     * the pager and starts section one through initView, and registers the screen and home
     * receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_frist_subject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        question_type = intent.getIntExtra("question_type", 0)
        mSubmitHighRecordRetellAnswerData = SubmitHighRecordRetellAnswerData()
        ButterKnife.bind(this)
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        // The FileNotOrHave checks come first, so a finishing activity returns here before any
        // parsing or view setup that would dereference a missing entity.
        if (isFinishing) {
            return
        }
        // The 101 passed to loadStu is forwarded unchanged; only the target entity classes differ
        // between the two branches.
        if (question_type == 500) {
            mGaoZhongMaskEntity = ChuZhongSelectManager.loadStu(jichuJsonFile,
                    101, GaoZhongMaskEntity::class.java)
            mHighMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile,
                    101, HighMaskEntity::class.java)
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile,
                    101, ChuzhongRecordRetellEntity::class.java)
            mGetRecordRetellListBean = ChuZhongSelectManager.loadStu(jsonListFile,
                    101, RecordRetellEntity::class.java)
        }
        initView()
        initFilter()
    }

    /**
     * Handles system broadcasts during the exam: a home key press only shows a toast, and
     * screen-off pauses whichever step of the current section is running.
     */
    private val homeAndLockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The extra key and its value that a home key press carries on
        // ACTION_CLOSE_SYSTEM_DIALOGS; any other reason is ignored.
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // 监听home key
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Toast.makeText(applicationContext, R.string.listen_home,
                            Toast.LENGTH_SHORT).show()
                }
            } else if (action == Intent.ACTION_SCREEN_ON) {
                LogUtil.i("lock-", "--on")
            } else if (action == Intent.ACTION_SCREEN_OFF) {
                // Pausing here uses the same step switch as the return button, so playback and
                // timers stop while the screen is off.
                if (secondInt == 1) {
                    backListener()
                } else if (secondInt == 2) {
                    backTwoListener()
                }
                LogUtil.i("lock-", "--off")
            }
        }
    }

    /**
     * Registers homeAndLockReceiver for screen on/off and close-system-dialogs; it is unregistered
     * in the exit dialog and in successAnswer.
     */
    private fun initFilter() {
        val homeFilter = IntentFilter()
        homeFilter.addAction(Intent.ACTION_SCREEN_ON)
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF)
        // 监听home键广播
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeAndLockReceiver, homeFilter)
    }

    /**
     * Sets the title, fixes the section heading, prepares two Glide size options (25 dp for the
     * speaker GIF, 40 dp for the recording GIF) and fills the pager with the record_retell data.
     */
    private fun initView() {
        title = intent.getStringExtra("answer_title")
        title_content.text = title
        answer_read_frist_timu.text = "二、听后记录并转述（共两节；共14分）"


        options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(DensityUtil.dp2px(this@AnswerHighListenReportSubjectActivity, 25f),
                        DensityUtil.dp2px(this@AnswerHighListenReportSubjectActivity, 25f))
        optionsLuYin = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(DensityUtil.dp2px(this@AnswerHighListenReportSubjectActivity, 40f),
                        DensityUtil.dp2px(this@AnswerHighListenReportSubjectActivity, 40f))

        // Paging by swipe is turned off, so page changes depend only on the code that drives the
        // pager.
        english_select_vp.setScrollable(false)
        if (question_type == 500) {
            english_select_vp.adapter = MyFragmentListenReportAnswerPagerAdapter(this@AnswerHighListenReportSubjectActivity
                    .supportFragmentManager, mHighMaskEntity!!.data.record_retell, 1)
        } else {
            english_select_vp.adapter = MyFragmentListenReportAnswerPagerAdapter(this@AnswerHighListenReportSubjectActivity
                    .supportFragmentManager, mGetRecordRetellListBean!!.data.record_retell, 1)
        }
        // Section one begins as soon as the view is ready; no user action is needed to start the
        // first instruction audio.
        initData(textUrl, textSoundUrl, 1)

    }

    /**
     * Computes the five audio paths from the loaded entities, sets the current section and starts
     * that section's first instruction; typeInt 1 plays strUrl and shows monologue 1, typeInt 2
     * plays strUrlTwo and shows monologue 3, and any other value only sets secondInt.
     */
    private fun initData(urlStr: String, soundUrl: String, typeInt: Int) {
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, jichuMp3Files)
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, listFile)
        if (question_type == 500) {
            mRecord_retell = mHighMaskEntity!!.data.record_retell
            // Each local path is the directory, a slash, the result of SecurityUtil.encodeByMD5 on
            // the remote audio URL, and .mp3, so the file name depends only on the URL string.
            strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url2) + ".mp3"
            strUrlTwo = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url3) + ".mp3"
            strUrlThrid = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url4) + ".mp3"
            strSubjectUrl = listFile + "/" + SecurityUtil.encodeByMD5(mRecord_retell!!.audio_url) + ".mp3"
        } else {
            mRecord_retell = mGetRecordRetellListBean!!.data.record_retell
            strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url2) + ".mp3"
            strUrlTwo = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url3) + ".mp3"
            strUrlThrid = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.record_retell.audio_url4) + ".mp3"
            strSubjectUrl = listFile + "/" + SecurityUtil.encodeByMD5(mRecord_retell!!.audio_url) + ".mp3"
        }
        // Every computed path is passed to FileNotOrHave before playback starts.
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, strUrl)
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, strUrlOne)
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, strUrlTwo)
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, strUrlThrid)
        FileNotOrHave.finishActivity(this@AnswerHighListenReportSubjectActivity, strSubjectUrl)
        // Must be set before startAudioTingZL runs, because that method reads secondInt to decide
        // whether stepInt or stepOneInt becomes 1.
        secondInt = typeInt
        if (typeInt == 1) {
            if (question_type == 500) {
                answer_read_frist_timu_tishi.text =
                        mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url1_monologue
            } else {
                answer_read_frist_timu_tishi.text =
                        mJichuEntity!!.data.record_retell.audio_url1_monologue
            }
            startAudioTingZL(strUrl!!)
        } else if (typeInt == 2) {
            if (question_type == 500) {
                answer_read_frist_timu_tishi.text =
                        mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url3_monologue

            } else {
                answer_read_frist_timu_tishi.text =
                        mJichuEntity!!.data.record_retell.audio_url3_monologue
            }
            startAudioTingZL(strUrlTwo!!)
        }
    }

    /**
     * The only way out of the screen, since onBackPressed is empty: while the exam runs it pauses
     * the current step and asks for confirmation; after submission it finishes at once.
     */
    @OnClick(R.id.answer_subject_return)
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.answer_subject_return -> {
                if (selectData) {
                    if (secondInt == 1) {
                        backListener()
                    } else if (secondInt == 2) {
                        backTwoListener()
                    }
                    // Argument 0 shows the exit text with both buttons; the pause above happens
                    // first, so nothing keeps playing behind the dialog.
                    backDialog(0)
                } else {
                    // Reached only after successAnswer has cleared selectData in section two.
                    mRecorder.delMp3relse()
                    finish()
                }
            }
        }
    }


    /**
     * Plays the instruction at the start of a section, step 1 of either section; on completion
     * section one moves to 60 s of reading time and section two moves straight to the subject
     * audio.
     */
    private fun startAudioTingZL(strUrl: String) {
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
        //把要播放的文件
        media = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(media,
                MediaPlayer.OnPreparedListener { player ->
                    MediaUtils.play(player)
                    // The next button stays locked for one second from the moment playback starts.
                    timerClick(1000, answer_submit_next, 0)
                },
                MediaPlayer.OnErrorListener { player, what, extra ->
                    MediaUtils.closeMedia(player)
                    false
                },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(media)
                    // secondInt was fixed by initData before playback started, so the branch taken
                    // here matches the section whose instruction just ended.
                    if (secondInt == 1) {
                        val timer = 60000.toLong()
                        setTimerOne(timer)
                    } else {
                        startPlayAudioThree(strSubjectUrl!!)
                    }
                }
        )
    }

    /**
     * Step 2 of section one: a reading countdown whose bar shows percent elapsed; on finish the
     * subject audio plays for the first time.
     */
    internal fun setTimerOne(timer: Long) {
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
        timerLook = CountDownTimerSupport(timer, 1000)
        timerClick(1000, answer_submit_next, 0)
        timerLook!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(mss: Long) {
                val total = timer.toFloat()
                // With timer 60000 and 45000 ms left, progress is (60000 - 45000) / 60000 * 100 =
                // 25, the label shows 15 and the total shows /60s.
                answer_progressBar.progress = (((total - mss) / total * 100).toInt())
                answer_play_length.text = ((total - mss) / 1000).toLong().toString()
                answer_play_total_length.text = "/" + ((total / 1000).toLong()) + "s"
            }

            override fun onFinish() {
                startPlayAudio(strSubjectUrl!!)
            }
        })
        timerLook!!.start()
    }

    /**
     * Step 3 of section one: first pass of the subject audio, with the start-answer button locked
     * for 3 s and the speaker GIF shown; on completion the same file is played again.
     */
    internal fun startPlayAudio(strUrl: String) {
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
        Glide.with(this)
                .asGif()
                .load(R.mipmap.sound_laba)
                .apply(options!!)
                .into(answer_play_laba)
        // sType 1 also switches the button to the alpha background during the lock.
        timerClick(3000, answer_submit_sound, 1)
        answer_progressBar.progress = 0

        mediaSubject = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubject, MediaPlayer.OnPreparedListener { player ->
            MediaUtils.play(player)
            // The bar is scaled to the duration in milliseconds, so playMusicProgress can write
            // elapsed milliseconds straight into progress.
            answer_progressBar.max = MediaUtils.getduring(player).toInt()
            playMusicProgress(MediaUtils.getduring(player))
        }, MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            // The error and completion listeners stop timerProgress only if onPrepared has
            // created it, since an error can come before playback starts.
            timerProgress?.stop()
            false
        },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(mediaSubject)
                    timerProgress?.stop()
                    // The same path is passed on, so the second pass plays exactly the file of the
                    // first.
                    startPlayAudioOne(strUrl)
                })
    }

    /**
     * Step 4 of section one: second pass of the subject audio on its own player; the bar is reset
     * to 0 and its max is set again from this player's duration.
     */
    private fun startPlayAudioOne(strUrl: String) {
        stepInt = 4
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
            mediaSubjectTwo = null
        }
        answer_sound_left.text = "第二遍语音"
        //把要播放的文件
        answer_progressBar.progress = 0
        mediaSubjectTwo = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubjectTwo, MediaPlayer.OnPreparedListener { player ->
            //开始播放
            MediaUtils.play(player)
            answer_progressBar.max = MediaUtils.getduring(player).toInt()
            playMusicProgress(MediaUtils.getduring(player))
        }, MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            timerProgress!!.stop()
            false
        },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(mediaSubjectTwo)
                    timerProgress!!.stop()
                    // The second instruction comes after the two subject passes, so reading time,
                    // two plays and the instruction always run in this order.
                    startAudioTingZLOne(strUrlOne!!)
                })
    }

    /**
     * Step 5 of section one: shows monologue 2 and hides the progress views through soundZl while
     * the second instruction plays; on completion the 90 s answer timer starts.
     */
    private fun startAudioTingZLOne(strUrl: String) {
        stepInt = 5
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                    mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url2_monologue
        } else {
            answer_read_frist_timu_tishi.text =
                    mJichuEntity!!.data.record_retell.audio_url2_monologue
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
            mediaOne = null
        }
        answer_sound_left.text = "听指令"
        // soundZl also hides the next button, so no button is offered while this instruction
        // plays.
        soundZl()
        //把要播放的文件
        mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne,
                MediaPlayer.OnPreparedListener { player ->
                    MediaUtils.play(player)
                },
                MediaPlayer.OnErrorListener { player, what, extra ->
                    MediaUtils.closeMedia(player)
                    false
                },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(mediaOne)
                    // 90000 ms gives a 90 s answer period.
                    val timer = 90000.toLong()
                    setTimerAnswer(timer)
                }
        )
    }

    /**
     * Step 6 of section one: tells the pager listener false, shows the submit button locked for 3
     * s, and counts down in percent; when the timer finishes successAnswer switches to section
     * two.
     */
    internal fun setTimerAnswer(timer: Long) {
        stepInt = 6
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                    mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url2_monologue
        } else {
            answer_read_frist_timu_tishi.text =
                    mJichuEntity!!.data.record_retell.audio_url2_monologue
        }

        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        // thridStepListent must be set before this step or the lateinit access throws.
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
        Glide.with(this)
                .asGif()
                .load(R.mipmap.sound_luyin)
                .apply(optionsLuYin!!)
                .into(answer_play_laba)
        timerClick(3000, answer_submit_btn, 2)
        answer_sound_left.text = "答题中"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        timerAnswer = CountDownTimerSupport(timer, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(mss: Long) {
                val total = timer.toFloat()
                answer_progressBar.progress = (((total - mss) / total * 100).toInt())
                answer_play_length.text = ((total - mss) / 1000).toLong().toString()
                answer_play_total_length.text = "/" + ((total / 1000).toLong()) + "s"
            }

            override fun onFinish() {
                successAnswer()
            }
        })
        timerAnswer!!.start()

    }

    /**
     * Step 2 of section two: third pass of the subject audio, reusing mediaSubject, which is
     * closed first if still held; on completion the fourth instruction plays.
     */
    internal fun startPlayAudioThree(strUrl: String) {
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
        Glide.with(this)
                .asGif()
                .load(R.mipmap.sound_laba)
                .apply(options!!)
                .into(answer_play_laba)
        answer_sound_left.text = "第三遍语音"
        timerClick(1000, answer_submit_next, 0)
        answer_progressBar.progress = 0
        //把要播放的文件
        mediaSubject = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubject, MediaPlayer.OnPreparedListener { player ->
            //开始播放
            MediaUtils.play(player)
            answer_progressBar.max = MediaUtils.getduring(player).toInt()
            playMusicProgress(MediaUtils.getduring(player))
        }, MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            timerProgress!!.stop()
            false
        },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(mediaSubject)
                    timerProgress!!.stop()
                    // strUrlThrid is the fourth instruction, built from audio_url4.
                    startThreeAudioTingZLOne(strUrlThrid!!)
                })
    }

    /**
     * Step 3 of section two: shows monologue 4, hides the progress views, then shows the next
     * button locked for 1 s while the instruction plays; on completion the 120 s preparation timer
     * starts.
     */
    internal fun startThreeAudioTingZLOne(strUrl: String) {
        stepOneInt = 3
        if (question_type == 500) {
            answer_read_frist_timu_tishi.text =
                    mGaoZhongMaskEntity!!.data.record_retell.record_retell.audio_url4_monologue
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
        timerClick(1000, answer_submit_next, 0)
        //把要播放的文件
        mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne, MediaPlayer.OnPreparedListener { player ->
            MediaUtils.play(player)
        }, MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            false
        },
                MediaPlayer.OnCompletionListener { player ->
                    MediaUtils.closeMedia(mediaOne)
                    // 120000 ms gives 120 s of preparation; setTimerThreeAnswer passes the same
                    // value on to the recording step.
                    val timer = 120000.toLong()
                    setTimerThreeAnswer(timer)
                })
    }

    /**
     * Step 4 of section two: a preparation countdown with the record button locked for 3 s; when
     * it finishes, recording starts for the same length of time.
     */
    internal fun setTimerThreeAnswer(timer: Long) {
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
        // Unlike the percent timers, this bar uses raw milliseconds: with 90000 ms left, progress
        // is 30000 of 120000, the label shows 30 and the total /120s.
        answer_progressBar.max = timer.toInt()
        timerTwoProgress = CountDownTimerSupport(timer, 1000)
        timerTwoProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(mss: Long) {
                val total = timer.toFloat() - mss.toFloat()
                answer_progressBar.progress = total.toInt()
                answer_play_length.text = (total.toLong() / 1000).toString()
                answer_play_total_length.text = "/" + ((timer / 1000).toLong()) + "s"
            }

            override fun onFinish() {
                setTimerThreeLyAnswer(timer)
            }
        })
        timerTwoProgress!!.start()
    }

    /**
     * Step 5 of section two: shows the submit button and recording GIF, creates the target folder
     * if needed and records to a new MP3 for the whole timer; on finish the recorder stops and the
     * answer is submitted.
     */
    internal fun setTimerThreeLyAnswer(timer: Long) {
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
        Glide.with(this)
                .asGif()
                .load(R.mipmap.sound_luyin)
                .apply(optionsLuYin!!)
                .into(answer_play_laba)
        timerClick(3000, answer_submit_btn, 2)
        answer_sound_left.text = "录音中"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        // The name joins the student code, the record_retell_id and the current time in
        // milliseconds with dashes, so every start of this step writes a new file rather than
        // appending to an earlier one.
        strFile = StuInfo.getStudentCode() + "-" + mRecord_retell!!.record_retell_id + "-" + System.currentTimeMillis() + ".mp3"
        if (question_type == 500) {
            strFilePath = Consts.PATH_SOUND + "/" + mHighMaskEntity!!.data.listening_id
        } else {
            strFilePath = Consts.PATH_SOUND + "/" + mGetRecordRetellListBean!!.data.listening_id
        }
        val recordFile = File(strFilePath, strFile)
        // Creates the parent directories first when they are absent, then the listening_id folder,
        // so setRecordFile gets a folder that has been asked into being.
        val folder = File(strFilePath!!)
        if (!folder.exists()) {
            if (!folder.parentFile.exists()) {
                folder.parentFile.mkdirs()
                folder.mkdir()
            } else {
                folder.mkdir()
            }
        }
        // The recorder writes to the file from the line above; strFilePath and strFile keep that
        // name so successAnswer can find the same file.
        mRecorder.setRecordFile(recordFile)
        mRecorder.start()
        timerAnswer = CountDownTimerSupport(timer, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(mss: Long) {
                val total = timer.toFloat()
                answer_progressBar.progress = (((total - mss) / total * 100).toInt())
                answer_play_length.text = ((total - mss) / 1000).toLong().toString()
                answer_play_total_length.text = "/" + ((total / 1000).toLong()) + "s"
            }

            override fun onFinish() {
                // The recorder is stopped before successAnswer reads the file path and uploads or
                // passes on the file.
                mRecorder.stop()
                successAnswer()
            }
        })
        timerAnswer!!.start()
    }

    /**
     * Counts down from the audio duration in one-second ticks and shows elapsed time; with total
     * 45000 and 30000 ms left, progress is 15000, the label shows 15 and the total /45s.
     */
    private fun playMusicProgress(total: Long) {
        timerProgress = CountDownTimerSupport(total, 1000)
        timerProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(mss: Long) {
                val totalEd = total.toFloat() - mss.toFloat()
                answer_progressBar.progress = (totalEd.toInt())
                answer_play_length.text = (totalEd.toLong() / 1000).toString()
                answer_play_total_length.text = "/" + ((total / 1000).toLong()) + "s"
            }

            // Nothing is done here; the audio completion listeners stop this timer and start the
            // next step.
            override fun onFinish() {
            }
        })
        timerProgress!!.start()
    }

    //数据计时器点击
    private fun timerClick(timeOut: Long, view: AppCompatTextView, sType: Int) {
        view.isClickable = false
        if (sType == 1 || sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        // Each call replaces timerBtn with a new timer.
        timerBtn = CountDownTimerSupport(timeOut, 1000)
        timerBtn!!.setOnCountDownTimerListener(TimerClickListener(this@AnswerHighListenReportSubjectActivity, view, sType))
        timerBtn!!.start()
    }

    /**
     * Pauses whatever belongs to the current step of section one: a player for steps 1, 3, 4 and
     * 5, and a timer for steps 2, 3, 4 and 6. An unknown step does nothing.
     */
    private fun backListener() {
        when (stepInt) {
            1 -> {
                if (media != null) {
                    MediaUtils.pause(media)
                }
            }
            2 -> timerLook?.pause()
            3 -> {
                if (mediaSubject != null) {
                    MediaUtils.pause(mediaSubject)
                }
                if (timerProgress != null) {
                    timerProgress!!.pause()
                }
            }
            4 -> {
                if (mediaSubjectTwo != null) {
                    MediaUtils.pause(mediaSubjectTwo)
                }
                if (timerProgress != null) {
                    timerProgress!!.pause()
                }
            }
            5 -> if (mediaOne != null) {
                MediaUtils.pause(mediaOne)
            }
            6 -> timerAnswer?.pause()
        }
    }

    /**
     * Section-two counterpart of backListener; step 5 does not pause the recording but stops the
     * recorder and drops the recording timer.
     */
    internal fun backTwoListener() {
        when (stepOneInt) {
            1 -> if (media != null) {
                MediaUtils.pause(media)
            }
            2 -> {
                if (mediaSubject != null) {
                    MediaUtils.pause(mediaSubject)
                }
                if (timerProgress != null) {
                    timerProgress!!.pause()
                }
            }
            3 -> if (mediaOne != null) {
                MediaUtils.pause(mediaOne)
            }
            4 -> if (timerTwoProgress != null) {
                timerTwoProgress!!.pause()
            }
            // Because timerAnswer is set to null here, a later resume cannot continue this
            // countdown; gotoThreeAnswer instead restarts the recording step from the beginning.
            5 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                    timerAnswer = null
                }
                mRecorder.stop()
            }
        }
    }

    /**
     * Resumes the player or timer paused by backListener for the same stepInt; it is called only
     * from the dialog's continue button.
     */
    private fun gotoAnswer() {
        when (stepInt) {
            1 -> if (media != null) {
                MediaUtils.play(media)
            }
            2 -> timerLook?.resume()
            3 -> {
                if (mediaSubject != null) {
                    MediaUtils.play(mediaSubject)
                }
                if (timerProgress != null) {
                    timerProgress!!.resume()
                }
            }
            4 -> {
                if (mediaSubjectTwo != null) {
                    MediaUtils.play(mediaSubjectTwo)
                }
                if (timerProgress != null) {
                    timerProgress!!.resume()
                }
            }
            5 -> if (mediaOne != null) {
                MediaUtils.play(mediaOne)
            }
            6 -> timerAnswer?.resume()
        }
    }

    /**
     * Section-two counterpart of gotoAnswer, chosen by stepOneInt.
     */
    private fun gotoThreeAnswer() {
        when (stepOneInt) {
            1 -> if (media != null) {
                MediaUtils.play(media)
            }
            2 -> {
                if (mediaSubject != null) {
                    MediaUtils.play(mediaSubject)
                }
                if (timerProgress != null) {
                    timerProgress!!.resume()
                }
            }
            3 -> if (mediaOne != null) {
                MediaUtils.play(mediaOne)
            }
            4 -> if (timerTwoProgress != null) {
                timerTwoProgress!!.resume()
            }
            // Resuming step 5 calls setTimerThreeLyAnswer again with the full 120 s, which starts
            // a new file whose name carries a new timestamp.
            5 -> {
                val timer = 120000.toLong()
                setTimerThreeLyAnswer(timer)
            }
        }
    }

    //判断是否退出页面
    private fun backDialog(back: Int) {
        // The dialog object is reused across calls until onPause sets it to null, so the listeners
        // below are set again on every show.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this@AnswerHighListenReportSubjectActivity)
        }
        val view = Tools.showAnswerDialog(this@AnswerHighListenReportSubjectActivity, R.layout.dialog_back_exit, dialogGS)
        val subject_cancel = view.findViewById<Button>(R.id.answer_subject_cancel)
        val subject_submit = view.findViewById<Button>(R.id.answer_subject_submit)
        val subject_content = view.findViewById<TextView>(R.id.answer_subject_content)
        if (!isFinishing) {
            if (!dialogGS!!.isShowing) {
                dialogGS!!.show()
            }
        }
        if (back == 1) {
            subject_cancel.visibility = View.GONE
            subject_content.text = "作答已暂停，是否继续作答？"
        } else {
            subject_cancel.visibility = View.VISIBLE
            subject_content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        //点击确定继续作答
        subject_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (dialogGS != null) {
                    dialogGS!!.dismiss()
                }
                if (secondInt == 1) {
                    gotoAnswer()
                } else if (secondInt == 2) {
                    gotoThreeAnswer()
                }

            }
        })
        //点击取消销毁并且关闭页面
        subject_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                destoryPlay()
                if (dialogGS != null) {
                    dialogGS!!.dismiss()
                }

                // Cleared so that the onPause which follows finish() does not try to pause steps
                // that destoryPlay already stopped.
                backImg = false
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the exception is discarded here so the exit goes on.
                try {
                    if (homeAndLockReceiver != null) {
                        unregisterReceiver(homeAndLockReceiver)
                    }
                } catch (e: Exception) {
                }

                mRecorder.delMp3relse()
                finish()
            }
        })
    }

    /**
     * Left empty so the system back button cannot leave the exam; the return button and its dialog
     * are the only way out.
     */
    override fun onBackPressed() {}

    /**
     * Hides the progress bar, timings, speaker GIF and next button while an instruction audio
     * plays.
     */
    private fun soundZl() {
        answer_progressBar.visibility = View.GONE
        answer_play_length.visibility = View.GONE
        answer_play_total_length.visibility = View.GONE
        answer_play_laba.visibility = View.GONE
        answer_submit_next.visibility = View.GONE
    }

    /**
     * Resets the controls to the state shown at a section start and then releases every player,
     * timer and the recorder.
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
     * Closes all four players, stops and nulls each progress and answer timer, and stops the
     * recorder, whether or not recording had started.
     */
    internal fun destoryTimer() {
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
        //停止录音
        mRecorder.stop()
    }


    /**
     * Receives the step number from successAnswer; it is called with 2 when section one hands over
     * to section two.
     */
    interface SetNextStepListent {
        fun nextStepListener(step: Int)
    }

    /**
     * Called with false when the 90 s answer step of section one begins.
     */
    interface SetThridStepListent {
        fun stepListener(bool: Boolean)
    }

    /**
     * Closes any open dialog and sets it to null so a new one is built later, then pauses the
     * current step unless an exit or submission has cleared backImg or selectData.
     */
    override fun onPause() {
        super.onPause()
        if (dialogGS != null) {
            if (dialogGS!!.isShowing) {
                dialogGS!!.dismiss()
            }
            dialogGS = null
        }
        if (backImg && selectData) {
            if (secondInt == 1) {
                backListener()
            } else if (secondInt == 2) {
                backTwoListener()
            }
        }

    }

    /**
     * On coming back to the screen, shows the pause dialog with only a continue button; if backImg
     * had been cleared, it is only set back to true for the next time.
     */
    override fun onRestart() {
        super.onRestart()
        if (selectData) {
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
     * Called by the answer fragments: positions 0 to 3 fill answer1 to answer4, and any other
     * position is only logged.
     */
    override fun testData(test: HashMap<String, String>, position: Int) {
        LogUtil.i(position.toString() + "    " + test.get(position.toString()))
        when (position) {
            // get returns null for a missing key, and Kotlin's toString on null gives the text
            // "null", which is then stored as the answer.
            0 -> mSubmitHighRecordRetellAnswerData!!.answer1 = test.get(position.toString()).toString()
            1 -> mSubmitHighRecordRetellAnswerData!!.answer2 = test.get(position.toString()).toString()
            2 ->
                mSubmitHighRecordRetellAnswerData!!.answer3 = test.get(position.toString()).toString()
            3 -> mSubmitHighRecordRetellAnswerData!!.answer4 = test.get(position.toString()).toString()
        }
    }

    /**
     * In section one, clears the screen, tells nextStepListent about step 2 and starts section two
     * through initData. In section two, it stops everything once and then either passes the local
     * recording path to the next activity or uploads the file and posts the result.
     */
    internal fun successAnswer() {
        if (secondInt == 1) {
            destoryPlay()
            nextStepListent.nextStepListener(2)
            initData(textUrl, textSoundUrl, 2)
        } else {
            // When Tools.isSecondClick() returns true, the call does nothing.
            if (Tools.isSecondClick()) {

            } else {
                // selectData guards the teardown: only the first submission stops the players and
                // timers and unregisters the receiver; later calls skip it.
                if (selectData) {
                    destoryTimer()
                    try {
                        if (homeAndLockReceiver != null) {
                            unregisterReceiver(homeAndLockReceiver)
                        }
                    } catch (e: Exception) {
                    }
                    selectData = false
                    backImg = false
                }
                //当前录音文件
                val recordFile = File(strFilePath, strFile)
                // For question_type 500 the answer is added to the SubmitHighMockObject builder
                // with the local file path, and the next activity receives the same JSON paths,
                // title and type.
                if (question_type == 500) {
                    val intent = Intent()
                    intent.setClass(this@AnswerHighListenReportSubjectActivity, AnswerReadAnswerDubaiActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", title)
                    intent.putExtra("question_type", question_type)
                    mSubmitHighRecordRetellAnswerData!!.answer_audio_url = recordFile.absolutePath
                    mSubmitHighRecordRetellAnswerData!!.record_retell_id =
                            mRecord_retell!!.record_retell_id
                    SubmitHighMockObject.Builder.getInstatnce()
                            .addRecord_retell_answer(mSubmitHighRecordRetellAnswerData!!)
                    startActivity(intent)
                    finish()
                } else {
                    // Other types upload the recording first; the path stored in the answer is the
                    // data string returned by the upload, not the local path.
                    showDialog(this@AnswerHighListenReportSubjectActivity)
                    StsTokenNetAndUpdata.Builder.getInstance(this@AnswerHighListenReportSubjectActivity)
                            .getStsToken(recordFile.absolutePath).setUpdataOneFileListener(object : UpdataOneFileListener {
                                override fun loadProgress(total: Long, mss: Long) {

                                }

                                override fun onSuccess(data: String?) {
                                    dissDialog()
                                    mSubmitHighRecordRetellAnswerData!!.answer_audio_url = data!!
                                    mSubmitHighRecordRetellAnswerData!!.record_retell_id =
                                            mRecord_retell!!.record_retell_id
                                    // The submitted entity pairs the listening_id from the list
                                    // JSON with the student code and the answer data built so far.
                                    val submitBean = SubmitHighRecordRetellAnswerEntity(mGetRecordRetellListBean!!.data.listening_id, StuInfo.getStudentCode(), mSubmitHighRecordRetellAnswerData!!)
                                    val msg = Message()
                                    // Both outcomes post what 18 to the handler: success carries
                                    // the JSON of the entity as obj, and failure posts an empty
                                    // message.
                                    msg.what = 18
                                    msg.obj = JSON.toJSONString(submitBean)
                                    handler.sendMessage(msg)
                                    LogUtil.i(JSON.toJSONString(submitBean))
                                }

                                override fun onFailure() {
                                    handler.sendEmptyMessage(18)
                                }

                            })
                }
            }
        }
    }

    /**
     * ActivityHandler receives the what 18 message posted after the upload.
     */
    private val handler = ActivityHandler(this)
}
