/*
 * Runs a timed spoken-answer exercise in three sections. It loads question data from two JSON
 * files, plays locally cached MP3 instructions, counts down reading or preparation time, and
 * records the student's answer with MP3Recorder. initData picks the section and starts its
 * instruction audio. Each instruction's completion starts a countdown (setTimerOne) or a recording
 * (setTimerAnswer), and each recording countdown ends in successAnswer, which either calls
 * initData again or submits the answers. stepInt and stepSecondInt track which stage is running,
 * so screen-off, onPause and the exit button can pause that stage and the dialog can resume it.
 * Players, timers and the recorder are shared fields, released by destoryTimer when a stage ends,
 * when the user exits and in onDestroy.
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
import android.os.Looper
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
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView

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
import com.example.gsstuone.adapter.sound.MyHighReadAnsweringAdapter
import com.example.gsstuone.adapter.sound.MyReadListenAnsweringPagerAdapter
import com.example.gsstuone.bean.sound.highMask.HighMaskEntity
import com.example.gsstuone.bean.sound.readAnswer.Answer_list
import com.example.gsstuone.bean.sound.readAnswer.ReadAnswerEntity
import com.example.gsstuone.bean.sound.submitHighMockAnswer.SubmitHighMockAnswerEntity
import com.example.gsstuone.bean.sound.submitHighMockAnswer.SubmitHighMockObject
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerData
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerEntity
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerList
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndHighUpdata
import com.example.gsstuone.data.sound.UpdataEntityFileListener
import com.example.gsstuone.data.sound.UpdataOneFileListener
import com.example.gsstuone.fragment.sound.MyReadAnsweringFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.gsstuone.utils.UtilHtmlString
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.GaoZhongReadAnsweringEntity
import com.example.utils.Consts
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.example.view.MyListView
import com.example.view.NoScrollViewPager
import com.example.view.NoScrollWebView
import com.lebanban.mp3library.MP3Recorder

import java.io.File
import java.util.ArrayList

/**
 * Also acts as the fragment data callback for MyReadAnsweringFragment; its only callback,
 * testData, has an empty body here.
 */
class AnswerReadAnsweringActivity : BaseActivity(),
    MyReadAnsweringFragment.ReadAnsweringDataCallback {

    /**
     * A value of 500 makes every branch read GaoZhongMaskEntity and HighMaskEntity; any other
     * value makes them read GaoZhongReadAnsweringEntity and ReadAnswerEntity.
     */
    private var question_type: Int = 0
    private var mGaoZhongMaskEntity: GaoZhongMaskEntity? = null
    private var mHighMaskEntity: HighMaskEntity? = null
    /**
     * Stage inside sections 1 and 2: 1 means instruction audio, 2 the reading countdown, 3 the
     * second instruction audio and 4 recording. backListener and gotoAnswer switch on it.
     */
    internal var stepInt: Int = 0
    /**
     * Stage inside section 3: 1 means instruction audio, 2 the preparation countdown and 3
     * recording. backListenerOne and gotoAnswerOne switch on it.
     */
    internal var stepSecondInt: Int = 0
    /**
     * The six prompt paths are built in initData. strUrl and strUrlOne serve section 1, strUrlTwo
     * serves section 2, and strUrlFour, strUrlFive and strUrlSix serve pages 0, 1 and 2 of section
     * 3.
     */
    private var strUrl: String? = null
    internal var strUrlOne: String? = null
    private var strUrlTwo: String? = null
    private var strUrlFour: String? = null
    private var strUrlFive: String? = null
    private var strUrlSix: String? = null
    /**
     * Directory and file name of the recording in progress. setTimerAnswer sets both and
     * successAnswer rebuilds the same File from them, so they must not change between those two
     * calls.
     */
    internal var strFilePath: String? = null
    private var strFileName: String? = null
    /**
     * Index of the current question in section 3. It is kept equal to the pager's current item and
     * chooses both the prompt audio and the answer_list entry.
     */
    private var stepViewPage: Int = 0
    private var optionsLuYin: RequestOptions? = null
    private var options: RequestOptions? = null
    private val textUrl = Environment.getExternalStorageDirectory().toString() + "/testOne.mp3"
    private val textSoundUrl = Environment.getExternalStorageDirectory().toString() + "/answer.mp3"
    /**
     * media plays each section's first instruction. mediaOne plays the second instruction of
     * section 1.
     */
    internal var media: MediaPlayer? = null
    private var mediaSubjectTwo: MediaPlayer? = null
    private var mediaSubject: MediaPlayer? = null
    internal var mediaOne: MediaPlayer? = null
    /**
     * timerLook runs the reading and preparation countdowns, timerAnswer the recording countdown
     * and timerBtn the short lock on a button.
     */
    internal var timerLook: CountDownTimerSupport? = null
    private var timerTwoProgress: CountDownTimerSupport? = null
    private var timerProgress: CountDownTimerSupport? = null
    private var timerAnswer: CountDownTimerSupport? = null
    private var timerBtn: CountDownTimerSupport? = null
    /**
     * One recorder is reused for every answer; setTimerAnswer points it at a new file before each
     * start.
     */
    internal val mRecorder = MP3Recorder()
    /**
     * Current section, 1, 2 or 3. Only initData sets it, and most callbacks branch on it.
     */
    internal var mTypeIntStep: Int = 0
    internal var title: String? = null
    /**
     * Set to false when leaving through the exit dialog or on final submission, so onPause does
     * not pause again. onRestart turns it back to true instead of showing the pause dialog.
     */
    var backImg = true
    /**
     * True until the final submission starts. After that, the exit button finishes at once and
     * onPause and onRestart no longer pause or prompt.
     */
    var selectData = true
    private var jichuJsonFile: String? = null
    private var jichuMp3Files: String? = null
    private var jsonListFile: String? = null

    /**
     * One entry per section-3 recording, appended in page order by successAnswer.
     */
    internal var mSubmitReadAnsweringAnswerList: MutableList<SubmitReadAnsweringAnswerList>? = null
    private var mJichuEntity: GaoZhongReadAnsweringEntity? = null

    internal var mGetReadAnswerBean: ReadAnswerEntity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gaozhong_thrid_answer)
        // The screen stays on for the whole timed session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ButterKnife.bind(this)

        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        jsonListFile = intent.getStringExtra("jsonListFile")
        question_type = intent.getIntExtra("question_type", 0)
        mSubmitReadAnsweringAnswerData = SubmitReadAnsweringAnswerData()
        mSubmitReadAnsweringAnswerList = ArrayList()
        // finishActivity is given each JSON path. If either call finished the activity,
        // isFinishing is true and setup stops before any entity is loaded.
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        if (isFinishing) {
            return
        }
        // Both JSON files are parsed into the entity pair chosen by question_type. The other pair
        // stays null and is never dereferenced on this path.
        if (question_type == 500) {
            mGaoZhongMaskEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, GaoZhongMaskEntity::class.java)
            mHighMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, HighMaskEntity::class.java)
        } else {
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, GaoZhongReadAnsweringEntity::class.java)
            mGetReadAnswerBean = ChuZhongSelectManager.loadStu(jsonListFile, 101, ReadAnswerEntity::class.java)
        }

        initView()

        // Registered after the views are set up. Both exit paths and onDestroy unregister it inside
        // a try, since it may already be unregistered.
        initFilter()

    }

    /**
     * Screen-on, screen-off and close-system-dialogs broadcasts all go to homeAndLockReceiver.
     * Because it is registered at runtime it has to be unregistered, which the exit dialog,
     * successAnswer and onDestroy each do.
     */
    private fun initFilter() {
        var filter: IntentFilter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON) //开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF) //锁屏
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) //关闭系统对话框
        registerReceiver(homeAndLockReceiver, filter)
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // Reads the title extra and prepares the image options, then fills the pager and the list
        // before starting section 1.
        title = intent.getStringExtra("answer_title")
        val titleTextView = findViewById<TextView>(R.id.title_content)
        titleTextView.setText(title)
        val answer_read_frist_timu = findViewById<AppCompatTextView>(R.id.answer_read_frist_timu)
        answer_read_frist_timu.setText("三、朗读短文并回答问题（共两节；共15分）")
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(
            DensityUtil.dp2px(this, 25.0f),
            DensityUtil.dp2px(this, 25.0f)
        )
        // optionsLuYin sizes the recording animation shown in setTimerAnswer to 40 dp square, with
        // source data cached on disk.
        optionsLuYin = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(
            DensityUtil.dp2px(this, 40.0f),
            DensityUtil.dp2px(this, 40.0f)
        )

        // Swiping is turned off; successAnswer is the only place that moves the pager to the next
        // question.
        findViewById<NoScrollViewPager>(R.id.english_select_vp).setScrollable(false)

        // The pager and the list get the same answer_list. Their positions therefore match the
        // indices setTimerAnswer and successAnswer use with stepViewPage.
        if (question_type == 500) {
            findViewById<NoScrollViewPager>(R.id.english_select_vp).setAdapter(
                MyReadListenAnsweringPagerAdapter(
                    supportFragmentManager, mHighMaskEntity!!.data.read_answering.answer_list
                )
            )
            findViewById<MyListView>(R.id.answer_read_answering_question).setAdapter(
                MyHighReadAnsweringAdapter(this, R.layout.item_high_answer_list, mHighMaskEntity!!.data.read_answering.answer_list)
            )
        } else {
            findViewById<NoScrollViewPager>(R.id.english_select_vp).setAdapter(
                MyReadListenAnsweringPagerAdapter(
                    supportFragmentManager, mGetReadAnswerBean!!.data.read_answering.answer_list
                )
            )

            findViewById<MyListView>(R.id.answer_read_answering_question).setAdapter(
                MyHighReadAnsweringAdapter(this, R.layout.item_high_answer_list, mGetReadAnswerBean!!.data.read_answering.answer_list)
            )
        }
        // Every session starts at section 1.
        initData(1)
    }

    /**
     * Sets the section, rebuilds the six prompt paths, checks that each file exists, arranges the
     * layout for the section and starts its instruction audio.
     */
    internal fun initData(sTypeIntStep: Int) {
        // Called again for every section and page, so the MP3 folder is checked each time.
        FileNotOrHave.finishActivity(this, jichuMp3Files)
        mTypeIntStep = sTypeIntStep

        if (question_type == 500) {
            // Each path is the MP3 folder, a slash, the MD5 of that prompt's audio URL and ".mp3",
            // so the downloaded files must use this naming. Note that audio_url3 goes into
            // strUrlTwo and audio_url4 into strUrlFour.
            strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url2) + ".mp3"
            strUrlTwo = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url3) + ".mp3"
            strUrlFour = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url4) + ".mp3"
            strUrlFive = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url5) + ".mp3"
            strUrlSix = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url6) + ".mp3"
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url1_monologue
            )
        } else {
            strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url1) + ".mp3"
            strUrlOne = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url2) + ".mp3"
            strUrlTwo = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url3) + ".mp3"
            strUrlFour = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url4) + ".mp3"
            strUrlFive = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url5) + ".mp3"
            strUrlSix = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.read_article.audio_url6) + ".mp3"
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                mJichuEntity!!.data.read_article.audio_url1_monologue
            )
        }
        // All six prompt files are checked before any playback, even though each section plays
        // only one or two of them.
        FileNotOrHave.finishActivity(this, strUrl)
        FileNotOrHave.finishActivity(this, strUrlOne)
        FileNotOrHave.finishActivity(this, strUrlTwo)
        FileNotOrHave.finishActivity(this, strUrlFour)
        FileNotOrHave.finishActivity(this, strUrlFive)
        FileNotOrHave.finishActivity(this, strUrlSix)
        // The scrolling article is hidden by default; only section 1 shows it again.
        findViewById<NestedScrollView>(R.id.answer_read_answering_scroll).setVisibility(View.GONE)
        // Section 1 shows the article and plays the first instruction. Its later stages follow
        // from the completion callbacks.
        if (sTypeIntStep == 1) {
            findViewById<NoScrollViewPager>(R.id.english_select_vp).setVisibility(View.GONE)
            findViewById<NestedScrollView>(R.id.answer_read_answering_scroll).setVisibility(View.VISIBLE)
            findViewById<LinearLayoutCompat>(R.id.read_answering_second).setVisibility(View.GONE)
            findViewById<LinearLayoutCompat>(R.id.read_answering_frist).setVisibility(View.VISIBLE)
            // JavaScript is on for the HTML that UtilHtmlString builds. The HTML is loaded with a
            // null base URL as UTF-8 text/html.
            findViewById<NoScrollWebView>(R.id.answer_read_answering_content).getSettings()
                .setJavaScriptEnabled(true)
            findViewById<NoScrollWebView>(R.id.answer_read_answering_content).setVerticalScrollBarEnabled(
                false
            )
            if (question_type == 500) {
                findViewById<NoScrollWebView>(R.id.answer_read_answering_content).loadDataWithBaseURL(
                    null,
                    UtilHtmlString.getStringHtml(mHighMaskEntity!!.data.read_answering.original_text),
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                findViewById<NoScrollWebView>(R.id.answer_read_answering_content).loadDataWithBaseURL(
                    null,
                    UtilHtmlString.getStringHtml(mGetReadAnswerBean!!.data.read_answering.original_text),
                    "text/html",
                    "utf-8",
                    null
                )
            }
            startAudioTingZL(strUrl!!)
        } else if (sTypeIntStep == 3) {
            findViewById<NoScrollViewPager>(R.id.english_select_vp).setVisibility(View.VISIBLE)
            findViewById<LinearLayoutCompat>(R.id.read_answering_second).setVisibility(View.GONE)
            findViewById<LinearLayoutCompat>(R.id.read_answering_frist).setVisibility(View.VISIBLE)
            if (stepViewPage == 0) {
                if (question_type == 500) {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url4_monologue
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mJichuEntity!!.data.read_article.audio_url4_monologue
                    )
                }
                startAudioTingZL(strUrlFour!!)
            } else if (stepViewPage == 1) {
                if (question_type == 500) {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url5_monologue
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mJichuEntity!!.data.read_article.audio_url5_monologue
                    )
                }
                startAudioTingZL(strUrlFive!!)
            } else if (stepViewPage == 2) {
                if (question_type == 500) {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url6_monologue
                    )
                } else {
                    findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                        mJichuEntity!!.data.read_article.audio_url6_monologue
                    )
                }
                startAudioTingZL(strUrlSix!!)
            }
        } else if (sTypeIntStep == 2) {
            findViewById<LinearLayoutCompat>(R.id.read_answering_frist).setVisibility(View.GONE)
            findViewById<LinearLayoutCompat>(R.id.read_answering_second).setVisibility(View.VISIBLE)
            findViewById<AppCompatTextView>(R.id.tihao_one).setText("第二节、口头回答问题")
            findViewById<AppCompatTextView>(R.id.tihao_two).setText("（共3小题，每小题2分，共6分）")
            if (question_type == 500) {
                findViewById<AppCompatTextView>(R.id.tihao_three).setText(
                    mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url3_monologue
                )
            } else {
                findViewById<AppCompatTextView>(R.id.tihao_three).setText(
                    mJichuEntity!!.data.read_article.audio_url3_monologue
                )
            }
            startAudioTingZL(strUrlTwo!!)
        }
    }

    /**
     * Handles the on-screen exit button.
     */
    @OnClick(R.id.test_Btn_submit)
    fun itemOnClick(v: View) {
        when (v.id) {
            // While the session is active, the running stage is paused first so nothing keeps
            // playing or recording behind the exit dialog.
            R.id.test_Btn_submit -> if (selectData) {
                if (mTypeIntStep == 1) {
                    backListener()
                } else if (mTypeIntStep == 2) {
                    backListener()
                } else if (mTypeIntStep == 3) {
                    backListenerOne()
                }
                backDialog(0)
            } else {
                if (mRecorder != null) {
                    mRecorder.delMp3relse()
                }
                finish()
            }
        }
    }

    /**
     * 读写监听提示音播放
     *
     * @param strUrl
     */
    private fun startAudioTingZL(strUrl: String) {
        // Marks stage 1 in whichever counter the section uses; section 2 reuses stepInt.
        if (mTypeIntStep == 1) {
            stepInt = 1
        } else if (mTypeIntStep == 3) {
            stepSecondInt = 1
        } else if (mTypeIntStep == 2) {
            stepInt = 1
        }
        // The previous player is released before a new one is created, so only one instruction
        // plays at a time.
        if (media != null) {
            MediaUtils.closeMedia(media!!)
            media = null
        }
        findViewById<AppCompatTextView>(R.id.answer_sound_left).setText("听指令")
        if (findViewById<AppCompatTextView>(R.id.answer_submit_next).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.VISIBLE)
        }
        // Once the player is prepared, the next button is locked for one second through timerClick
        // and playback starts.
        media = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(media, object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                timerClick(1000, findViewById(R.id.answer_submit_next), 0)
                MediaUtils.play(mp)
            }
        }, StartAudioTingZlErrorListener, object : MediaPlayer.OnCompletionListener {
            // Section 1 moves to a 60 s reading countdown, section 2 resets the controls and opens
            // section 3, and section 3 moves to a 15 s preparation countdown.
            override fun onCompletion(mp: MediaPlayer?) {
                MediaUtils.closeMedia(media)
                if (mTypeIntStep == 1) {
                    setTimerOne(60000)
                } else if (mTypeIntStep == 2) {
                    destoryPlay()
                    initData(3)
                } else if (mTypeIntStep == 3) {
                    setTimerOne(15000)
                }
            }
        })
    }

    /**
     * Starts the countdown that follows an instruction and shows its progress bar and time labels.
     */
    internal fun setTimerOne(millisInFuture: Long) {
        // Section 1 keeps the next button visible with a one-second lock. Section 3 swaps it for
        // answer_submit_sound, locked for three seconds with the faded background.
        if (mTypeIntStep == 1) {
            stepInt = 2
            if (findViewById<AppCompatTextView>(R.id.answer_submit_next).getVisibility() != View.VISIBLE) {
                findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.VISIBLE)
            }
            timerClick(1000, findViewById(R.id.answer_submit_next), 0)
        } else if (mTypeIntStep == 3) {
            stepSecondInt = 2
            if (findViewById<AppCompatTextView>(R.id.answer_submit_sound).getVisibility() == View.GONE) {
                findViewById<AppCompatTextView>(R.id.answer_submit_sound).setVisibility(View.VISIBLE)
            }
            if (findViewById<AppCompatTextView>(R.id.answer_submit_next).getVisibility() != View.GONE) {
                findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.GONE)
            }
            timerClick(3000, findViewById(R.id.answer_submit_sound), 1)
        }
        findViewById<AppCompatTextView>(R.id.answer_sound_left).setText("阅读题目")
        if (findViewById<ProgressBar>(R.id.answer_progressBar).getVisibility() == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).setVisibility(View.VISIBLE)
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_length).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_length).setVisibility(View.VISIBLE)
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_total_length).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_total_length).setVisibility(View.VISIBLE)
        }
        // The bar works in percent, so max is 100 and each countdown starts from 0.
        findViewById<ProgressBar>(R.id.answer_progressBar).setMax(100)
        findViewById<ProgressBar>(R.id.answer_progressBar).setProgress(0)
        // Ticks once a second for the given length.
        timerLook = CountDownTimerSupport(millisInFuture, 1000)
        timerLook!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            // Section 1 then plays its second instruction; section 3 starts a 30 s recording.
            override fun onFinish() {
                if (mTypeIntStep == 1) {
                    startAudioTingZLOne(strUrlOne!!)
                } else if (mTypeIntStep == 3) {
                    setTimerAnswer(30000)
                }
            }

            // l is taken as the time left. With 60000 ms total and 45000 left, elapsed is 15000,
            // the bar shows 25 and the labels read "15" and "/60s".
            override fun onTick(l: Long) {
                val l1 = millisInFuture - l
                val intNum = l1.toFloat() / millisInFuture * 100
                findViewById<ProgressBar>(R.id.answer_progressBar).setProgress(intNum.toInt())
                val l2 = l1 / 1000
                val l3 = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).setText(l2.toString())
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).setText("/" + l3 + "s")
            }
        })
        timerLook!!.start()
    }

    /**
     * Second instruction of section 1. It sets stepInt to 3, shows the audio_url2 text, plays
     * strUrlOne, and on completion starts a 90 s recording.
     */
    internal fun startAudioTingZLOne(strUrl: String) {
        stepInt = 3
        if (question_type == 500) {
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                mGaoZhongMaskEntity!!.data.read_answering.read_article.audio_url2_monologue
            )
        } else {
            findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi).setText(
                mJichuEntity!!.data.read_article.audio_url2_monologue
            )
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne!!)
            mediaOne = null
        }
        findViewById<AppCompatTextView>(R.id.answer_sound_left).setText("听指令")
        // soundZl hides the progress widgets and the next button, and the lines that follow show
        // the next button again. The net effect is that only the countdown widgets are hidden
        // while the instruction plays.
        soundZl()
        if (findViewById<AppCompatTextView>(R.id.answer_submit_next).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.VISIBLE)
        }
        mediaOne = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaOne, object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                timerClick(1000, findViewById(R.id.answer_submit_next), 0)
                MediaUtils.play(mp)
            }
        }, StartAudioTingZlOneErrorListener, object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                MediaUtils.closeMedia(mediaOne)
                setTimerAnswer(90000)
            }
        })
    }

    /**
     * Names a new recording file, switches the controls to recording mode, starts the recorder and
     * a countdown that ends in successAnswer.
     */
    internal fun setTimerAnswer(millisInFuture: Long) {
        // The file name is student code, an id and the current time in milliseconds, joined by
        // dashes, plus ".mp3". Section 1 uses listening_id as the id and section 3 uses the
        // current page's read_answering_id, while both keep files under PATH_SOUND/listening_id.
        // Because of the timestamp, every call writes a new file.
        if (mTypeIntStep == 1) {
            stepInt = 4
            if (question_type == 500) {
                strFileName = StuInfo.getStudentCode() + "-" + mHighMaskEntity!!.data.listening_id + "-" + System.currentTimeMillis() + ".mp3"
                strFilePath = Consts.PATH_SOUND + "/" + mHighMaskEntity!!.data.listening_id
            } else {
                strFileName = StuInfo.getStudentCode() + "-" + mGetReadAnswerBean!!.data.listening_id + "-" + System.currentTimeMillis() + ".mp3"
                strFilePath = Consts.PATH_SOUND + "/" + mGetReadAnswerBean!!.data.listening_id
            }
        } else if (mTypeIntStep == 3) {
            stepSecondInt = 3
            if (question_type == 500) {
                strFileName = StuInfo.getStudentCode() + "-" + mHighMaskEntity!!.data.read_answering.answer_list[stepViewPage].read_answering_id + "-" + System.currentTimeMillis() + ".mp3"
                strFilePath = Consts.PATH_SOUND + "/" + mHighMaskEntity!!.data.listening_id
            } else {
                strFileName = StuInfo.getStudentCode() + "-" + mGetReadAnswerBean!!.data.read_answering.answer_list[stepViewPage].read_answering_id + "-" + System.currentTimeMillis() + ".mp3"
                strFilePath = Consts.PATH_SOUND + "/" + mGetReadAnswerBean!!.data.listening_id
            }
        }
        if (findViewById<ProgressBar>(R.id.answer_progressBar).getVisibility() == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).setVisibility(View.VISIBLE)
        }
        // The preparation button gives way to the submit button and the animated recording icon.
        findViewById<AppCompatTextView>(R.id.answer_submit_sound).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_submit_btn).setVisibility(View.VISIBLE)
        findViewById<AppCompatImageView>(R.id.answer_play_laba).setVisibility(View.VISIBLE)
        findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.GONE)
        if (findViewById<AppCompatTextView>(R.id.answer_play_length).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_length).setVisibility(View.VISIBLE)
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_total_length).getVisibility() == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_total_length).setVisibility(View.VISIBLE)
        }
        Glide.with(this).asGif().load(R.mipmap.sound_luyin).apply(optionsLuYin!!)
            .into(findViewById<AppCompatImageView>(R.id.answer_play_laba))
        // The submit button stays locked for the first three seconds of the recording.
        timerClick(3000, findViewById(R.id.answer_submit_btn), 2)
        findViewById<AppCompatTextView>(R.id.answer_sound_left).setText("录音中")
        findViewById<ProgressBar>(R.id.answer_progressBar).setProgress(0)
        findViewById<ProgressBar>(R.id.answer_progressBar).setMax(100)
        // If the folder is missing it is created, and when its parent is missing too, the parent
        // chain is created first.
        val file = File(strFilePath, strFileName)
        val fp = File(strFilePath)
        if (!fp.exists()) {
            if (!fp.parentFile.exists()) {
                fp.parentFile.mkdirs()
                fp.mkdir()
            } else {
                fp.mkdir()
            }
        }
        // The target file has to be set before start, so the recorder writes to this call's name.
        mRecorder.setRecordFile(file)
        mRecorder.start()
        // When the countdown runs out the answer is accepted in successAnswer.
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                successAnswer()
            }

            override fun onTick(l: Long) {
                val l1 = millisInFuture - l
                val intNum = l1.toFloat() / millisInFuture * 100
                findViewById<ProgressBar>(R.id.answer_progressBar).setProgress(intNum.toInt())
                val l2 = l1 / 1000
                val l3 = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).setText(l2.toString())
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).setText("/" + l3 + "s")
            }
        })
        timerAnswer!!.start()
    }

    /**
     * Unlike the other countdowns, this one writes elapsed milliseconds straight into the progress
     * bar, and its onFinish does nothing.
     */
    private fun playMusicProgress(millisInFuture: Long) {
        timerProgress = CountDownTimerSupport(millisInFuture, 1000)
        timerProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {

            }

            override fun onTick(l: Long) {
                val l1 = millisInFuture - l
                findViewById<ProgressBar>(R.id.answer_progressBar).setProgress(l1.toInt())
                val l2 = l1 / 1000
                val l3 = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).setText(l2.toString())
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).setText("/" + l3 + "s")
            }

        })
        timerProgress!!.start()
    }

    /**
     * Makes the view unclickable for millisInFuture and hands the view and sType to
     * TimerClickCountDownListener. Types 1 and 2 also switch to the faded background.
     */
    private fun timerClick(millisInFuture: Long, view: AppCompatTextView, sType: Int) {
        view.isClickable = false
        if (sType == 1 || sType == 2) {
            view.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        // Each call replaces timerBtn, and onDestroy stops whichever timer it holds at that point.
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        timerBtn!!.setOnCountDownTimerListener(TimerClickCountDownListener(this, view, sType))
        timerBtn!!.start()
    }

    /**
     * Home和锁屏 监听
     */
    private val homeAndLockReceiver = object : BroadcastReceiver() {
        var SYSTEM_REASON: String = "reason"
        var SYSTEM_HOME_KEY: String = "homekey"//home key

        override fun onReceive(
            context: Context?,
            intent: Intent
        ) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                val reason = intent.getStringExtra(SYSTEM_REASON)
                // Pressing Home only shows a toast here; the pause itself comes from onPause.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键
                    Toast.makeText(
                        getApplicationContext(),
                        R.string.listen_home, Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (action == Intent.ACTION_SCREEN_ON) {
                // 开屏 android.intent.action.SCREEN_ON
                LogUtil.i("lock-", "--on")
            } else if (action == Intent.ACTION_SCREEN_OFF) {
                // 锁屏   android.intent.action.SCREEN_OFF
                if (mTypeIntStep == 1) {
                    backListener()
                } else if (mTypeIntStep == 2) {
                    backListener()
                } else if (mTypeIntStep == 3) {
                    backListenerOne()
                }
                LogUtil.i("lock-", "--off")
            }
        }
    }

    /**
     * Pauses whatever stepInt says is running. Stage 4 also stops the recorder, so the recording
     * in progress is not resumed later.
     */
    private fun backListener() {
        when (stepInt) {
            1 -> if (media != null) {
                MediaUtils.pause(media!!)
            }
            2 -> if (timerLook != null) {
                timerLook!!.pause()
            }
            3 -> if (mediaOne != null) {
                MediaUtils.pause(mediaOne!!)
            }
            4 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                }
                if (mRecorder != null) {
                    mRecorder.stop()
                }
            }
        }
    }

    /**
     * Section-3 counterpart of backListener; stage 3 stops the recorder the same way.
     */
    internal fun backListenerOne() {
        when (stepSecondInt) {
            1 -> if (media != null) {
                MediaUtils.pause(media!!)
            }
            2 -> if (timerLook != null) {
                timerLook!!.pause()
            }
            3 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                }
                if (mRecorder != null) {
                    mRecorder.stop()
                }
            }
        }
    }

    /**
     * Resumes the stage backListener paused. A paused recording is not continued: stage 4 calls
     * setTimerAnswer again, so a pause at 50 s of 90 s restarts a full 90 s countdown into a file
     * with a new timestamp.
     */
    private fun gotoAnswer() {
        when (stepInt) {
            1 -> if (media != null) {
                MediaUtils.play(media!!)
            }
            2 -> if (timerLook != null) {
                timerLook!!.resume()
            }
            3 -> if (mediaOne != null) {
                MediaUtils.play(mediaOne!!)
            }
            4 -> setTimerAnswer(90000)
        }
    }

    /**
     * Section-3 counterpart; stage 3 restarts a full 30 s recording into a new file.
     */
    private fun gotoAnswerOne() {
        when (stepSecondInt) {
            1 -> if (media != null) {
                MediaUtils.play(media!!)
            }
            2 -> if (timerLook != null) {
                timerLook!!.resume()
            }
            3 -> setTimerAnswer(30000)
        }
    }

    /**
     * A single dialog is reused. onPause and onRestart set it to null, so the next backDialog
     * builds a fresh one.
     */
    internal var dialogGS: Dialog? = null

    /**
     * A back value of 1 gives the pause prompt with only a continue button. A value of 0 gives the
     * exit prompt with both buttons.
     */
    private fun backDialog(back: Int) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val dialog = Tools.showAnswerDialog(
            this,
            R.layout.dialog_back_exit, dialogGS
        )
        val dialog_subject_cancel = dialog
            .findViewById<Button>(R.id.answer_subject_cancel)
        val dialog_subject_submit = dialog
            .findViewById<Button>(R.id.answer_subject_submit)
        val answer_subject_ok = dialog
            .findViewById<TextView>(R.id.answer_subject_content)
        // show is skipped while finishing, since a dialog cannot be shown on a finishing activity.
        if (!isFinishing()) {
            if (!dialogGS!!.isShowing()) {
                dialogGS!!.show()
            }
        }
        if (back == 1) {
            dialog_subject_cancel.setVisibility(View.GONE)
            answer_subject_ok.setText("作答已暂停，是否继续作答？")
        } else {
            dialog_subject_cancel.setVisibility(View.VISIBLE)
            answer_subject_ok.setText("退出后，当前作答进度将丢失，需重新作答，是否继续退出？")
        }
        // Continue closes the dialog and resumes the paused stage of the current section.
        dialog_subject_submit.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            if (mTypeIntStep == 1) {
                gotoAnswer()
            } else if (mTypeIntStep == 2) {
                gotoAnswer()
            } else if (mTypeIntStep == 3) {
                gotoAnswerOne()
            }
        }
        // Exit stops players, timers and the recorder first. It then clears backImg so onPause
        // does nothing during finish, and unregisters inside a try because onDestroy unregisters
        // again and a second unregister throws.
        dialog_subject_cancel.setOnClickListener {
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
            finish()
        }
    }

    /**
     * Hides the countdown widgets, the recording icon and the next button while an instruction
     * plays.
     */
    private fun soundZl() {
        findViewById<ProgressBar>(R.id.answer_progressBar).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_play_length).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_play_total_length).setVisibility(View.GONE)
        findViewById<AppCompatImageView>(R.id.answer_play_laba).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.GONE)
    }

    /**
     * Puts the controls back in the state between stages, with only the next button visible, then
     * releases players, timers and the recorder.
     */
    internal fun destoryPlay() {
        findViewById<ProgressBar>(R.id.answer_progressBar).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_sound_left).setText("听指令")
        findViewById<AppCompatTextView>(R.id.answer_play_length).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_play_total_length).setVisibility(View.GONE)
        findViewById<AppCompatImageView>(R.id.answer_play_laba).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_submit_btn).setVisibility(View.GONE)
        findViewById<AppCompatTextView>(R.id.answer_submit_next).setVisibility(View.VISIBLE)
        findViewById<AppCompatTextView>(R.id.answer_submit_sound).setVisibility(View.GONE)
        destoryTimer()
    }

    /**
     * 停止定时器
     */
    internal fun destoryTimer() {
        if (media != null) {
            MediaUtils.closeMedia(media!!)
        }
        if (timerLook != null) {
            timerLook!!.stop()
            timerLook = null
        }
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject!!)
        }
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo!!)
        }
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne!!)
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
     * Leaving the foreground drops the dialog and pauses the running stage, unless the activity is
     * exiting or has already submitted.
     */
    override fun onPause() {
        super.onPause()
        if (dialogGS != null) {
            if (dialogGS!!.isShowing()) {
                dialogGS!!.dismiss()
            }
            dialogGS = null
        }
        if (backImg && selectData) {
            if (mTypeIntStep == 1) {
                backListener()
            } else if (mTypeIntStep == 2) {
                backListener()
            } else if (mTypeIntStep == 3) {
                backListenerOne()
            }
        }
    }

    /**
     * On return, shows the pause dialog, whose only choice is to continue. If backImg had been
     * cleared, it is just reset, so the dialog is skipped once.
     */
    override fun onRestart() {
        super.onRestart()
        if (selectData) {
            if (backImg) {
                if (dialogGS != null) {
                    if (dialogGS!!.isShowing()) {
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
     * The unregister is inside a try because the exit dialog or successAnswer may already have
     * done it.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(homeAndLockReceiver)
        } catch (e: Exception) {
        }
        destoryTimer()
        if (timerBtn != null) {
            timerBtn!!.stop()
            timerBtn = null
        }
        super.onDestroy()
    }

    /**
     * Created in onCreate. It holds the section-1 recording path in answer_audio_url and, at
     * submission, the section-3 answer list.
     */
    internal var mSubmitReadAnsweringAnswerData: SubmitReadAnsweringAnswerData? = null

    /**
     * 当前页面作答录音返回
     */
    internal fun successAnswer() {
        val file = File(strFilePath, strFileName)
        // The section-1 recording path is saved and section 2 begins.
        if (mTypeIntStep == 1) {
            destoryPlay()
            mSubmitReadAnsweringAnswerData!!.answer_audio_url = file.absolutePath
            LogUtil.i(file.absolutePath)
            initData(2)
        } else if (mTypeIntStep == 2) {
            destoryPlay()
            initData(3)
        } else if (mTypeIntStep == 3) {
            // count is the last page index. With 3 questions, count is 2, so pages 0 and 1 advance
            // and page 2 submits.
            val count: Int
            val submitReadAnsweringAnswerList: SubmitReadAnsweringAnswerList
            if (question_type == 500) {
                count = mHighMaskEntity!!.data.read_answering.answer_list.size - 1
                submitReadAnsweringAnswerList = SubmitReadAnsweringAnswerList(
                    mHighMaskEntity!!.data.read_answering.answer_list[stepViewPage].read_answering_id,
                    mHighMaskEntity!!.data.read_answering.answer_list[stepViewPage].idx,
                    file.absolutePath
                )
            } else {
                count = mGetReadAnswerBean!!.data.read_answering.answer_list.size - 1
                submitReadAnsweringAnswerList = SubmitReadAnsweringAnswerList(
                    mGetReadAnswerBean!!.data.read_answering.answer_list[stepViewPage].read_answering_id,
                    mGetReadAnswerBean!!.data.read_answering.answer_list[stepViewPage].idx,
                    file.absolutePath
                )
            }
            // The entry is appended before the page check, so the last question's answer is in the
            // list when it is submitted.
            mSubmitReadAnsweringAnswerList!!.add(submitReadAnsweringAnswerList)
            if (stepViewPage < count) {
                destoryPlay()
                findViewById<NoScrollViewPager>(R.id.english_select_vp).setCurrentItem(
                    findViewById<NoScrollViewPager>(R.id.english_select_vp).getCurrentItem() + 1
                )
                // stepViewPage is read back from the pager so the two cannot drift apart.
                stepViewPage = findViewById<NoScrollViewPager>(R.id.english_select_vp).getCurrentItem()
                initData(3)
            } else {
                // When Tools.isSecondClick() returns true, nothing is submitted on this call.
                if (Tools.isSecondClick()) {

                } else {
                    // Runs only on the first submission. It unregisters the receiver, releases
                    // media, and clears backImg and selectData so later lifecycle calls and the
                    // exit button stop pausing.
                    if (selectData) {
                        try {
                            if (homeAndLockReceiver != null) {
                                unregisterReceiver(homeAndLockReceiver)
                            }
                        } catch (e: Exception) {
                        }

                        destoryTimer()
                        backImg = false
                        selectData = false
                    }
                    mSubmitReadAnsweringAnswerData!!.read_answering_answer_list = (
                        mSubmitReadAnsweringAnswerList!!
                    )
                    // showDialog comes from BaseActivity; the success path below calls dissDialog.
                    showDialog(this)
                    // The shared SubmitHighMockObject builder receives this part's answers,
                    // listening id and student code, and its whole entity is then uploaded.
                    if (question_type == 500) {
                        SubmitHighMockObject.Builder.getInstatnce()
                            .addRead_answering_answer(mSubmitReadAnsweringAnswerData!!)
                        SubmitHighMockObject.Builder.getInstatnce()
                            .addListening_id(mHighMaskEntity!!.data.listening_id)
                        SubmitHighMockObject.Builder.getInstatnce()
                            .addStudent_code(StuInfo.getStudentCode())
                        LogUtil.i(
                            JSON.toJSONString(
                                SubmitHighMockObject.Builder.getInstatnce().getMockAnswerEntity()
                            )
                        )

                        StsTokenNetAndHighUpdata.Builder.getInstance(this)
                            .updataAllFile(SubmitHighMockObject.Builder.getInstatnce().getMockAnswerEntity())
                            .setUpdataEntityFileListener(object :
                                UpdataEntityFileListener<SubmitHighMockAnswerEntity> {
                                // The uploaded result is sent to mHandler as JSON in message 25. A
                                // failure sends empty message 21.
                                override fun onSuccess(submitMockAnswerEntity: SubmitHighMockAnswerEntity?) {
                                    val msg = Message()
                                    msg.what = 25
                                    msg.obj = JSON.toJSONString(submitMockAnswerEntity)
                                    mHandler.sendMessage(msg)
                                    LogUtil.i(JSON.toJSONString(submitMockAnswerEntity))
                                    dissDialog()
                                }

                                override fun onFailure() {
                                    mHandler.sendEmptyMessage(21)
                                }
                            })
                    } else {
                        // This body is only logged; the upload below works on
                        // mSubmitReadAnsweringAnswerData directly.
                        val body = SubmitReadAnsweringAnswerEntity(
                            mGetReadAnswerBean!!.data.listening_id,
                            StuInfo.getStudentCode(), mSubmitReadAnsweringAnswerData!!
                        )
                        // Uploads the section-1 recording path. On success, answer_audio_url is
                        // replaced with the returned string and message 23 is sent; a failure
                        // sends 21.
                        StsTokenNetAndHighUpdata.Builder.getInstance(this)
                            .getStsToken(mSubmitReadAnsweringAnswerData!!.answer_audio_url)
                            .setUpdataOneFileListener(object : UpdataOneFileListener {
                                override fun loadProgress(total: Long, current: Long) {

                                }

                                override fun onSuccess(answer_audio_url: String?) {
                                    mSubmitReadAnsweringAnswerData!!.answer_audio_url = (
                                        answer_audio_url!!
                                    )
                                    mHandler.sendEmptyMessage(23)
                                }

                                override fun onFailure() {
                                    mHandler.sendEmptyMessage(21)
                                }
                            })
                        LogUtil.i(JSON.toJSONString(body))
                    }
                }
            }
        }
    }

    /**
     * Fragment callback with an empty body here.
     */
    override fun testData(list: Answer_list) {

    }

    /**
     * The handler is bound to the main looper, so messages sent from the upload callbacks are
     * handled on the main thread by AnswerReadAnsweringHandler.
     */
    private val mHandler = AnswerReadAnsweringHandler(this, Looper.getMainLooper())

    /**
     * The back key is ignored; the only way out during a session is the exit button and its
     * dialog.
     */
    override fun onBackPressed() {

    }

}
