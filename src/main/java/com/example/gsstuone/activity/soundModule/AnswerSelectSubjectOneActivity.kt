/*
 * Runs a timed listening test of choice questions. onCreate loads two JSON scripts named in the
 * intent, and the pager shows one page of questions at a time. Each page walks a five-step chain:
 * instruction audio, a reading countdown, two playbacks of the question audio, then an answer
 * countdown. Each step sets stepInt and starts the next one from a media completion or timer
 * finish callback, so backListener and gotoAnswer can pause and resume whichever player or timer
 * is live. The page fragments send answers through testData into submitChoiceList, and when the
 * last page ends successAnswer either hands that list to the next activity (question_type 500) or
 * submits it over the network.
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

import butterknife.ButterKnife
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alnorio.support.countdowntimer.CountDownTimerSupport
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.example.downfile.SecurityUtil
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.sound.MyFragmentPagerAdapter
import com.example.gsstuone.bean.sound.choiceList.GetChoiceListBean
import com.example.gsstuone.bean.sound.highMask.HighMaskEntity
import com.example.gsstuone.bean.sound.submitHighMockAnswer.SubmitHighMockObject
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerEntity
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.gsstuone.fragment.sound.MySelectAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.gzmn.GaoZhongMaskEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectChoiceList
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectListEntity
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.example.view.NoScrollViewPager

/**
 * Acts as the fragments' testDataCallback. The audio and timer chain for every page is driven from
 * this activity's fields, and stepInt records which of the five steps currently owns them.
 */
class AnswerSelectSubjectOneActivity : BaseActivity(), MySelectAnswerFragment.testDataCallback {
    /**
     * Player for the step-1 instruction audio, which is also used for the section-two
     * introduction; startAudioTingZL closes and replaces it on each run.
     */
    @JvmField
    var media: MediaPlayer? = null

    /**
     * Step-2 reading countdown; a click on the next button in step 2 stops it and starts step 3
     * early.
     */
    @JvmField
    var timerLook: CountDownTimerSupport? = null
    /**
     * Step-5 answering countdown; its finish calls successAnswer.
     */
    private var timerAnswer: CountDownTimerSupport? = null
    /**
     * Moves the progress bar during the two question playbacks (steps 3 and 4); playMusicProgress
     * creates a new one each time a player is prepared.
     */
    private var timerProgress: CountDownTimerSupport? = null

    /**
     * Delay that keeps a button unclickable after a step starts; every timerClick call overwrites
     * this single reference.
     */
    @JvmField
    var timerBtn: CountDownTimerSupport? = null
    /**
     * Player for the first playback of the question audio (step 3).
     */
    private var mediaSubject: MediaPlayer? = null
    /**
     * Player for the second playback of the same file (step 4).
     */
    private var mediaSubjectTwo: MediaPlayer? = null
    /**
     * Question list, used only when question_type is 500; other types use mGetListEntity.
     */
    private var mHighMaskEntity: HighMaskEntity? = null
    /**
     * Read from the intent with 0 as default. Only 500 is tested, and any other value takes the
     * ChuZhongSelectListEntity / GetChoiceListBean path and the network submit.
     */
    private var question_type: Int = 0
    /**
     * Section script, used only when question_type is 500; other types use mJichuEntity.
     */
    private var mGaoZhongMaskEntity: GaoZhongMaskEntity? = null

    /**
     * Path of the current page's question audio, built by initData as listFile/<encoded
     * audio_url>.mp3 and played in both steps 3 and 4.
     */
    @JvmField
    var strSubjectUrl: String? = null

    /**
     * Path of the current page's instruction audio, built from mJichuList under jichuMp3Files.
     */
    private var strUrl: String? = null
    /**
     * Directory that holds the question audio files; it is forwarded unchanged to the next
     * activity for type 500.
     */
    private var listFile: String? = null

    private val textUrl = Environment.getExternalStorageDirectory().toString() + "/" + "testOne.mp3"

    private val textSoundUrl = Environment.getExternalStorageDirectory().toString() + "/" + "answer.mp3"

    private var title: String? = null

    /**
     * Path of the section script JSON; it is also forwarded to the next activity for type 500.
     */
    private var jichuJsonFile: String? = null
    /**
     * Path of the question list JSON; it is forwarded like jichuJsonFile.
     */
    private var jsonListFile: String? = null
    /**
     * Directory of the instruction and section-introduction audio files.
     */
    private var jichuMp3Files: String? = null
    /**
     * Current step, from 1 (instruction) to 5 (answer countdown). backListener, gotoAnswer and
     * both button listeners switch on it.
     */
    var stepInt: Int = 0
    private var mJichuEntity: ChuZhongSelectListEntity? = null
    private var mGetListEntity: GetChoiceListBean? = null
    /**
     * One entry per topic in page order, created in onCreate with empty answers. testData fills in
     * the answers, and successAnswer sends the whole list.
     */
    private var submitChoiceList: MutableList<SubmitChoiceAnswerData>? = null
    /**
     * Instruction entries of sections 0 and 1 joined in order, so index i holds the instruction
     * for pager page i.
     */
    private var mJichuList: MutableList<ChuZhongSelectChoiceList>? = null
    private var submitSelectData: SubmitChoiceAnswerEntity? = null
    /**
     * Cleared once the activity is leaving (exit confirmed or answering finished), so that onPause
     * no longer pauses a step.
     */
    private var backImg = true
    /**
     * Dialog reused by backDialog. onPause and onRestart dismiss and null it, so the next prompt
     * builds a fresh one.
     */
    private var dialogGS: Dialog? = null
    /**
     * True while answering. successAnswer clears it on the last page; after that the back icon
     * finishes directly and onRestart shows no prompt.
     */
    var selectData = true
    /**
     * 1 while the section-two introduction plays, otherwise 0. Step-1 completion and the next
     * button read it to decide where to go.
     */
    var posi: Int = 0
    /**
     * Topic count of the current page. 1 gives 5 s reading and answer countdowns and 2 gives 10 s;
     * other counts start neither countdown.
     */
    var listSelectNum: Int = 0
    /**
     * Reads the paths and type from the intent and passes both JSON paths to
     * FileNotOrHave.finishActivity. It then loads the scripts and pre-fills the answer list before
     * building the pager. initView must come after loading because it reads the loaded entities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gaozhong_frist_answer)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        question_type = intent.getIntExtra("question_type", 0)
        submitChoiceList = ArrayList()
        // Binds the @OnClick handler to the title back icon and main_ok.
        ButterKnife.bind(this)
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        // Stops setup when one of the checks above has already finished the activity.
        if (isFinishing) {
            return
        }
        // 初始化脚本数据
        if (question_type == 500) {
            // Both files are loaded with argument 101, as in the other branch.
            mGaoZhongMaskEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, GaoZhongMaskEntity::class.java)
            mHighMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, HighMaskEntity::class.java)
            mJichuList = ArrayList()
            // Instructions are collected only when at least two sections exist, and only sections
            // 0 and 1 are used. Example: 3 and 2 entries give a 5-entry list matching 5 pager
            // pages.
            if (mGaoZhongMaskEntity!!.data.choice.isNotEmpty()) {
                if (mGaoZhongMaskEntity!!.data.choice.size > 1) {
                    mJichuList!!.addAll(mGaoZhongMaskEntity!!.data.choice[0].choice_list)
                    mJichuList!!.addAll(mGaoZhongMaskEntity!!.data.choice[1].choice_list)
                }
            }
            // Adds one entry per topic with its choice_id and idx and an empty answer, so topics
            // that are never answered are still submitted.
            val dataChoiceListBean = mHighMaskEntity!!.data.choice_list
            for (singleListBean in dataChoiceListBean) {
                for (singleSubjectBean in singleListBean.topic) {
                    val choiceId = singleSubjectBean.choice_id
                    val choiceIdx = singleSubjectBean.idx
                    val submitChoiceData = SubmitChoiceAnswerData(choiceId, "", choiceIdx)
                    submitChoiceList!!.add(submitChoiceData)
                }
            }
        } else {
            // Same loading and answer-list building as the 500 branch, but with the
            // ChuZhongSelectListEntity and GetChoiceListBean types.
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile, 101, ChuZhongSelectListEntity::class.java)
            mGetListEntity = ChuZhongSelectManager.loadStu(jsonListFile, 101, GetChoiceListBean::class.java)
            //复制数据到集合内
            mJichuList = ArrayList()
            if (mJichuEntity!!.data.isNotEmpty()) {
                if (mJichuEntity!!.data.size > 1) {
                    mJichuList!!.addAll(mJichuEntity!!.data[0].choice_list)
                    mJichuList!!.addAll(mJichuEntity!!.data[1].choice_list)
                }
            }
            val dataChoiceListBean = mGetListEntity!!.data.choice_list
            for (singleListBean in dataChoiceListBean) {
                for (singleSubjectBean in singleListBean.topic) {
                    val choiceId = singleSubjectBean.choice_id
                    val choiceIdx = singleSubjectBean.idx
                    val submitChoiceData = SubmitChoiceAnswerData(choiceId, "", choiceIdx)
                    submitChoiceList!!.add(submitChoiceData)
                }
            }
        }
        initView()
        initFilter()
    }

    /**
     * Screen-off pauses the running step, and ACTION_CLOSE_SYSTEM_DIALOGS is used to detect the
     * home key. The receiver is unregistered in successAnswer and in the exit dialog.
     */
    private fun initFilter() {
        // 屏幕的开关
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(homeAndLockReceiver, filter)
    }

    /**
     * The pager's pages come from the question list, with 2 passed to the adapter. Swiping is
     * disabled, so only setCurrentItem in successAnswer changes the page. initData(0) then starts
     * step 1 on page 0.
     */
    private fun initView() {
        title = intent.getStringExtra("answer_title")
        val titleContent = findViewById<TextView>(R.id.title_content)
        titleContent.text = title
        val vpSubject = findViewById<NoScrollViewPager>(R.id.english_select_vp)
        vpSubject.setScrollable(false)
        if (question_type == 500) {
            vpSubject.adapter = MyFragmentPagerAdapter(supportFragmentManager, mHighMaskEntity!!.data.choice_list, 2)
        } else {
            vpSubject.adapter = MyFragmentPagerAdapter(supportFragmentManager, mGetListEntity!!.data.choice_list, 2)
        }
        initData(0)
    }

    /**
     * Index of the page being answered. It indexes choice_list and mJichuList, and successAnswer
     * compares it with the section sizes.
     */
    private var stepViewPage: Int = 0

    //加载多选题 audio_url == 第二节听录音作答数据
    fun initData(position: Int) {
        // Position 1 plays section 1's introduction instead of a page, and when that audio ends or
        // is skipped, initData(0) runs for the same stepViewPage. Position 0 shows the answer
        // layout, resolves both audio paths for stepViewPage, records its topic count and starts
        // step 1.
        posi = position
        // Both audio directories are checked again before any path inside them is used.
        FileNotOrHave.finishActivity(this, jichuMp3Files)
        FileNotOrHave.finishActivity(this, listFile)
        if (posi == 1) {
            val answerSelectLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_layout)
            answerSelectLayout.visibility = View.GONE
            val answerSelectFristLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_frist_layout)
            answerSelectFristLayout.visibility = View.VISIBLE
            val tihaoOne = findViewById<AppCompatTextView>(R.id.tihao_one)
            tihaoOne.text = "第二节"
            val tihaoTwo = findViewById<AppCompatTextView>(R.id.tihao_two)
            // The heading text is fixed: 10 questions at 1.5 points each, 15 in total.
            tihaoTwo.text = "（共10小题，每小题1.5分，共15分）"
            if (question_type == 500) {
                val tihaoThree = findViewById<AppCompatTextView>(R.id.tihao_three)
                tihaoThree.text = mGaoZhongMaskEntity!!.data.choice[1].monologue
                startAudioTingZL(jichuMp3Files.toString() + "/" + SecurityUtil.encodeByMD5(mGaoZhongMaskEntity!!.data.choice[1].audio_url) + ".mp3")
            } else {
                val tihaoThree = findViewById<AppCompatTextView>(R.id.tihao_three)
                tihaoThree.text = mJichuEntity!!.data[1].monologue
                startAudioTingZL(jichuMp3Files.toString() + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data[1].audio_url) + ".mp3")
            }
        } else {
            val answerSelectLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_layout)
            answerSelectLayout.visibility = View.VISIBLE
            val answerSelectFristLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_frist_layout)
            answerSelectFristLayout.visibility = View.GONE
            if (question_type == 500) {
                // The file name is the encodeByMD5 form of the item's audio_url, so it matches a
                // file stored under listFile.
                strSubjectUrl = "$listFile/${SecurityUtil.encodeByMD5(mHighMaskEntity!!.data.choice_list[stepViewPage].audio_url)}.mp3"
                listSelectNum = mHighMaskEntity!!.data.choice_list[stepViewPage].topic.size
            } else {
                strSubjectUrl = "$listFile/${SecurityUtil.encodeByMD5(mGetListEntity!!.data.choice_list[stepViewPage].audio_url)}.mp3"
                listSelectNum = mGetListEntity!!.data.choice_list[stepViewPage].topic.size
            }
            // mJichuList uses the same index as the pages, so stepViewPage picks this page's
            // instruction.
            strUrl = "$jichuMp3Files/${SecurityUtil.encodeByMD5(mJichuList!![stepViewPage].audio_url)}.mp3"
            val answerReadFristTimuTishi = findViewById<AppCompatTextView>(R.id.answer_read_frist_timu_tishi)
            answerReadFristTimuTishi.text = mJichuList!![stepViewPage].monologue
            // The resolved files are checked just before playback starts.
            FileNotOrHave.finishActivity(this, strUrl)
            FileNotOrHave.finishActivity(this, strSubjectUrl)
            startAudioTingZL(strUrl!!)
        }
    }

    /**
     * Only the back icon has a branch, so a click on main_ok does nothing here. While answering,
     * the current step is paused before the exit prompt appears; after answering ends the activity
     * just finishes.
     */
    @OnClick(R.id.title_img_back, R.id.main_ok)
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.title_img_back -> if (selectData) {
                backListener()
                backDialog(0)
            } else {
                finish()
            }
        }
    }

    //第一步执行，听指令滚动条加载数据，加载完成后回调执行第二步。
    private fun startAudioTingZL(strUrl: String) {
        // Step 1: plays the instruction audio. When it ends, or the next button is clicked after
        // its 1 s lock, the chain moves on to the reading countdown, or back to the page after a
        // section introduction.
        stepInt = 1
        // Releases any earlier instruction player so that only one plays.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        val answerSoundLeft = findViewById<AppCompatTextView>(R.id.answer_sound_left)
        answerSoundLeft.text = "听指令"
        val answerSubmitNext = findViewById<AppCompatTextView>(R.id.answer_submit_next)
        if (answerSubmitNext.visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        }
        media = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(media,
                MediaPlayer.OnPreparedListener { player ->
                    timerClick(1000, findViewById(R.id.answer_submit_next), 0)
                    MediaUtils.play(player)
                },
                MediaPlayer.OnErrorListener { mediaPlayer, i, i1 ->
                    MediaUtils.closeMedia(mediaPlayer)
                    false
                },
                MediaPlayer.OnCompletionListener {
                    // After the section introduction (posi 1) the layouts flip back and
                    // initData(0) starts the page's own instruction. Otherwise the reading time
                    // follows the topic count: 5 s for one topic, 10 s for two.
                    MediaUtils.closeMedia(media)
                    if (posi == 1) {
                        val answerSelectLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_layout)
                        answerSelectLayout.visibility = View.VISIBLE
                        val answerSelectFristLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_frist_layout)
                        answerSelectFristLayout.visibility = View.GONE
                        destoryPlay()
                        initData(0)
                    } else {
                        if (listSelectNum == 1) {
                            setTimerOne(5000)
                        } else if (listSelectNum == 2) {
                            setTimerOne(10000)
                        }
                    }
                })
    }

    //第二步执行，设置滚动条并加载数据，加载完成后回调执行第三步。
    fun setTimerOne(millisInFuture: Long) {
        // Step 2: a reading countdown with 1 s ticks that shows a percentage bar and the elapsed
        // whole seconds. Its finish starts the first playback. Example: 10000 ms with 7000 left
        // gives progress 30, text 3 and /10s.
        stepInt = 2
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "阅读题目"
        if (findViewById<ProgressBar>(R.id.answer_progressBar).visibility == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.VISIBLE
        }
        // Percent scale for this step; steps 3 and 4 set max to the audio duration instead.
        findViewById<ProgressBar>(R.id.answer_progressBar).max = 100
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        timerLook = CountDownTimerSupport(millisInFuture, 1000)
        // The next button is locked again for 1 s. After that, a click in step 2 stops timerLook
        // and jumps to step 3.
        timerClick(1000, findViewById(R.id.answer_submit_next), 0)
        timerLook!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val progresses = (millisInFuture - millisUntilFinished).toFloat() / millisInFuture.toFloat() * 100
                val progres = progresses.toInt()
                LogUtil.i("aaaaa $progres  $progresses")
                findViewById<ProgressBar>(R.id.answer_progressBar).progress = progres
                val millisUntilFinisheD = (millisInFuture - millisUntilFinished) / 1000
                val millisInFutureD = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).text = millisUntilFinisheD.toString()
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + millisInFutureD + "s"
            }

            override fun onFinish() {
                startPlayAudio(strSubjectUrl!!)
            }
        })
        timerLook!!.start()
    }

    //第三步执行，设置滚动条并加载数据，加载完成后回调执行第四步。
    fun startPlayAudio(strUrl: String) {
        // Step 3: first playback of strSubjectUrl with the speaker animation. The next button is
        // hidden, and the submit button is shown but dimmed and locked for 3 s. Completion stops
        // the progress timer and starts the second playback.
        stepInt = 3
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
            mediaSubject = null
        }
        if (findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility == View.GONE) {
            findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility != View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.GONE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility = View.VISIBLE
        }
        // Loads the speaker GIF at 25 dp square into the speaker image.
        Glide.with(this).asGif().load(R.mipmap.sound_laba).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(DensityUtil.dp2px(this, 25f), DensityUtil.dp2px(this, 25f))).into(findViewById(R.id.answer_play_laba))
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "第一遍语音"
        timerClick(3000, findViewById(R.id.answer_submit_btn), 1)
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        mediaSubject = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubject, object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                MediaUtils.play(mediaPlayer)
                // Max is the duration in milliseconds, so playMusicProgress can set the raw
                // elapsed milliseconds as progress.
                findViewById<ProgressBar>(R.id.answer_progressBar).max = MediaUtils.getduring(mediaPlayer).toInt()
                playMusicProgress(MediaUtils.getduring(mediaPlayer))
            }
        }, object : MediaPlayer.OnErrorListener {
            override fun onError(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
                MediaUtils.closeMedia(mediaPlayer)
                timerProgress?.stop()
                // As in step 1, returning false lets onCompletion run, which stops timerProgress
                // and starts the second playback.
                return false
            }
        }, object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                // Completion, not the progress timer, moves the chain on; playMusicProgress has no
                // finish action.
                MediaUtils.closeMedia(mediaSubject)
                timerProgress?.stop()
                startPlayAudioOne(strSubjectUrl!!)
            }
        })
    }

    //第四步执行，设置滚动条并加载数据，加载完成后回调执行第五步。
    private fun startPlayAudioOne(strUrl: String) {
        // Step 4: same display as step 3 but with its own player and no new submit lock. Its
        // completion starts the answer countdown: 5 s for one topic, 10 s for two.
        stepInt = 4
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
            mediaSubjectTwo = null
        }
        if (findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility == View.GONE) {
            findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.VISIBLE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility != View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.GONE
        }
        if (findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility == View.GONE) {
            findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility = View.VISIBLE
        }
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "第二遍语音"
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        mediaSubjectTwo = MediaUtils.createMedia(this, strUrl)
        MediaUtils.prepareMedia(mediaSubjectTwo, object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                MediaUtils.play(mediaPlayer)
                findViewById<ProgressBar>(R.id.answer_progressBar).max = MediaUtils.getduring(mediaPlayer).toInt()
                playMusicProgress(MediaUtils.getduring(mediaPlayer))
            }
        }, object : MediaPlayer.OnErrorListener {
            override fun onError(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
                MediaUtils.closeMedia(mediaPlayer)
                timerProgress?.stop()
                return false
            }
        }, object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                MediaUtils.closeMedia(mediaSubjectTwo)
                timerProgress?.stop()
                if (listSelectNum == 1) {
                    setTimerAnswer(5000)
                } else if (listSelectNum == 2) {
                    setTimerAnswer(10000)
                }
            }
        })
    }

    //第五步执行，设置滚动条并加载数据，所有步骤执行完成后回调。
    private fun setTimerAnswer(millisInFuture: Long) {
        // Step 5: hides the speaker and counts down the answering time on a percent bar. Its
        // finish calls successAnswer, which moves to the next page or ends the test.
        stepInt = 5
        if (findViewById<ProgressBar>(R.id.answer_progressBar).visibility == View.GONE) {
            findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.VISIBLE
        }
        findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "请答题"
        findViewById<ProgressBar>(R.id.answer_progressBar).progress = 0
        findViewById<ProgressBar>(R.id.answer_progressBar).max = 100
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // Same percentage formula as step 2. Example: 5000 ms with 2000 left gives 60.
                findViewById<ProgressBar>(R.id.answer_progressBar).progress = ((millisInFuture - millisUntilFinished).toFloat() / millisInFuture.toFloat() * 100).toInt()
                val millisUntilFinisheD = (millisInFuture - millisUntilFinished) / 1000
                val millisInFutureD = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).text = millisUntilFinisheD.toString()
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + millisInFutureD + "s"
            }

            override fun onFinish() {
                successAnswer()
            }
        })
        timerAnswer!!.start()
    }

    /**
     * 加载滚动条进度。音频文件监测。
     */
    private fun playMusicProgress(millisInFuture: Long) {
        // Progress is the elapsed milliseconds because the caller set max to the duration.
        // Example: duration 42000 with 30000 left gives progress 12000, text 12 and /42s.
        timerProgress = CountDownTimerSupport(millisInFuture, 1000)
        timerProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val progres = (millisInFuture - millisUntilFinished).toFloat()
                findViewById<ProgressBar>(R.id.answer_progressBar).progress = progres.toInt()
                val millisUntilFinisheD = progres.toLong() / 1000
                val millisInFutureD = millisInFuture / 1000
                findViewById<AppCompatTextView>(R.id.answer_play_length).text = millisUntilFinisheD.toString()
                findViewById<AppCompatTextView>(R.id.answer_play_total_length).text = "/" + millisInFutureD + "s"
            }

            override fun onFinish() {}
        })
        timerProgress!!.start()
    }

    /**
     * 加载数据，状态切换
     *
     * @param millisInFuture 时间
     * @param btn            加载到按钮上
     * @param sType          切换到什么状态
     */
    private fun timerClick(millisInFuture: Long, btn: AppCompatTextView, sType: Int) {
        // Disables btn for millisInFuture ms, then enables it and installs a click listener that
        // replaces any earlier one. sType 1 is the submit button, which is dimmed while locked.
        // sType 0 is the next button, whose click acts only in steps 1 and 2.
        btn.isClickable = false
        if (sType == 1) {
            btn.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        timerBtn!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                timerBtn!!.stop()
                btn.isClickable = true
                if (sType == 1) {
                    btn.setBackgroundResource(R.drawable.yuyue_dialog_btn)
                    btn.setOnClickListener {
                        // In step 5 while still answering, submit resets the UI, stops the timers
                        // and moves on. In any other step it moves on through successAnswer.
                        if (stepInt == 5) {
                            if (selectData) {
                                destoryPlay()
                                successAnswer()
                            } else {
                                successAnswer()
                            }
                        } else {
                            successAnswer()
                        }
                    }
                } else {
                    btn.setOnClickListener {
                        // Skipping the instruction does the same as its completion handler in
                        // startAudioTingZL.
                        if (stepInt == 1) {
                            if ((media != null)) {
                                MediaUtils.closeMedia(media)
                                media = null
                            }
                            if (posi == 1) {
                                val answerSelectLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_layout)
                                answerSelectLayout.visibility = View.VISIBLE
                                val answerSelectFristLayout = findViewById<LinearLayoutCompat>(R.id.answer_select_frist_layout)
                                answerSelectFristLayout.visibility = View.GONE
                                destoryPlay()
                                initData(0)
                            } else {
                                if (listSelectNum == 1) {
                                    setTimerOne(5000)
                                } else if (listSelectNum == 2) {
                                    setTimerOne(10000)
                                }
                            }
                        } else if (stepInt == 2) {
                            // Stops the reading countdown before starting step 3 early.
                            if ((timerLook != null)) {
                                timerLook!!.stop()
                            }
                            startPlayAudio(strSubjectUrl!!)
                        }
                    }
                }
            }
        })
        timerBtn!!.start()
    }

    /**
     * Moves to the next page, or ends the test on the last one. lengthBack is the last page index
     * and choiceListSize the number of section-0 items, so reaching page choiceListSize plays the
     * section-two introduction first. Example: 3 + 2 items give lengthBack 4, and leaving page 2
     * lands on page 3, which equals 3, so initData(1) runs.
     */
    fun successAnswer() {
        val lengthBack: Int
        val choiceListSize: Int
        if (question_type == 500) {
            lengthBack = mHighMaskEntity!!.data.choice_list.size - 1
            choiceListSize = mGaoZhongMaskEntity!!.data.choice[0].choice_list.size
        } else {
            lengthBack = mGetListEntity!!.data.choice_list.size - 1
            choiceListSize = mJichuEntity!!.data[0].choice_list.size
        }
        if (stepViewPage < lengthBack) {
            destoryPlay()
            findViewById<NoScrollViewPager>(R.id.english_select_vp).setCurrentItem(findViewById<NoScrollViewPager>(R.id.english_select_vp).getCurrentItem() + 1)
            // The page index is read back from the pager instead of being incremented, so both
            // stay equal.
            stepViewPage = findViewById<NoScrollViewPager>(R.id.english_select_vp).getCurrentItem()
            LogUtil.i("aaaaaaaaaaaaa" + stepViewPage + "      " + findViewById<NoScrollViewPager>(R.id.english_select_vp).getCurrentItem())
            if (stepViewPage == choiceListSize) {
                initData(1)
            } else {
                initData(0)
            }
        } else {
            // Returns early when Tools.isSecondClick reports a repeated call, so the hand-off
            // below does not start twice.
            if (Tools.isSecondClick()) {
                return
            }
            // Stops all players and timers and unregisters the receiver. It also clears backImg
            // and selectData, so onPause, onRestart and the back icon no longer pause or prompt.
            // The empty catch swallows the exception unregisterReceiver throws for a receiver that
            // is no longer registered.
            if (selectData) {
                destoryTimer()
                try {
                    if (homeAndLockReceiver != null) {
                        unregisterReceiver(homeAndLockReceiver)
                    }
                } catch (e: Exception) {
                }
                backImg = false
                selectData = false
            }
            if (question_type == 500) {
                val intent = Intent(this, AnswerHighRecordRetallDubaiActivity::class.java)
                intent.putExtra("jichuJsonFile", jichuJsonFile)
                intent.putExtra("jichuMp3Files", jichuMp3Files)
                intent.putExtra("listFile", listFile)
                intent.putExtra("jsonListFile", jsonListFile)
                intent.putExtra("title", title)
                intent.putExtra("question_type", question_type)
                // Type 500 passes the answers on through the SubmitHighMockObject builder and
                // continues in the next activity with the same file paths and title.
                SubmitHighMockObject.Builder.getInstatnce().addChoice_answer_list(submitChoiceList!!)
                startActivity(intent)
                finish()
            } else {
                // Other types post listening_id, the student code and all answers as one JSON
                // body. Only the success callback leaves the activity, for FinishAnswerActivity.
                showDialog(this)
                val listening_id = mGetListEntity!!.data.listening_id
                val student_code = StuInfo.getStudentCode()
                submitSelectData = SubmitChoiceAnswerEntity(listening_id, student_code, submitChoiceList!!)
                SubmitSoundAnswerNet.Builder.getInstance(this)
                        .submitChoiceAnswer(JSON.toJSONString(submitSelectData))
                        .setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener {
                            override fun submitChoice(code: String?) {
                                Tools.showInfo(Latte.getApplication(), "提交成功")
                                val intent = Intent(Latte.getApplication(), FinishAnswerActivity::class.java)
                                intent.putExtra("title", title)
                                startActivity(intent)
                                finish()
                            }
                        })
            }
        }
    }

    /**
     * 作答过程中按 Home 键或锁屏
     */
    private val homeAndLockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Recognises the home key by the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS and only
        // shows a toast for it. Screen-off pauses the current step through backListener, and
        // screen-on only logs.
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Toast.makeText(applicationContext, R.string.listen_home, Toast.LENGTH_SHORT).show()
                }
            } else if (action == Intent.ACTION_SCREEN_ON) {
                LogUtil.i("lock-", "--on")
            } else if (action == Intent.ACTION_SCREEN_OFF) {
                backListener()
                LogUtil.i("lock-", "--off")
            }
        }
    }

    /**
     * Pauses whatever the current step runs: the player of steps 1, 3 or 4 and the timer of steps
     * 2, 3, 4 or 5. gotoAnswer resumes exactly the same objects, so the two switches must be
     * changed together.
     */
    private fun backListener() {
        when (stepInt) {
            1 -> if ((media != null)) {
                MediaUtils.pause(media)
            }
            2 -> if ((timerLook != null)) {
                timerLook!!.pause()
            }
            3 -> {
                if ((mediaSubject != null)) {
                    MediaUtils.pause(mediaSubject)
                }
                if ((timerProgress != null)) {
                    timerProgress!!.pause()
                }
            }
            4 -> {
                if ((mediaSubjectTwo != null)) {
                    MediaUtils.pause(mediaSubjectTwo)
                }
                if ((timerProgress != null)) {
                    timerProgress!!.pause()
                }
            }
            5 -> if ((timerAnswer != null)) {
                timerAnswer!!.pause()
            }
        }
    }

    /**
     * Resume counterpart of backListener; it restarts a paused player with MediaUtils.play and a
     * paused timer with resume.
     */
    private fun gotoAnswer() {
        when (stepInt) {
            1 -> if ((media != null)) {
                MediaUtils.play(media)
            }
            2 -> if ((timerLook != null)) {
                timerLook!!.resume()
            }
            3 -> {
                if ((mediaSubject != null)) {
                    MediaUtils.play(mediaSubject)
                }
                if ((timerProgress != null)) {
                    timerProgress!!.resume()
                }
            }
            4 -> {
                if ((mediaSubjectTwo != null)) {
                    MediaUtils.play(mediaSubjectTwo)
                }
                if ((timerProgress != null)) {
                    timerProgress!!.resume()
                }
            }
            5 -> if ((timerAnswer != null)) {
                timerAnswer!!.resume()
            }
        }
    }

    /**
     * back 1 is the pause prompt with only the continue button; back 0 is the exit prompt with
     * both buttons. Continue dismisses the dialog and resumes the step. Exit stops everything,
     * unregisters the receiver, clears backImg so onPause pauses nothing, and finishes.
     */
    private fun backDialog(back: Int) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val view = Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val btn_cancel = view.findViewById<Button>(R.id.answer_subject_cancel)
        val btn_submit = view.findViewById<Button>(R.id.answer_subject_submit)
        val subject_content = view.findViewById<TextView>(R.id.answer_subject_content)
        // The dialog is shown only when the activity is not finishing and the dialog is not
        // already visible.
        if (!this@AnswerSelectSubjectOneActivity.isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        if (back == 1) {
            btn_cancel.visibility = View.GONE
            subject_content.text = "作答已暂停，是否继续作答？"
        } else {
            btn_cancel.visibility = View.VISIBLE
            subject_content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        btn_submit.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            gotoAnswer()
        }
        btn_cancel.setOnClickListener {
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
            finish()
        }
    }

    /**
     * Drops the dialog so the next prompt is built fresh, and pauses the step only while answering
     * and not leaving.
     */
    override fun onPause() {
        super.onPause()
        if ((dialogGS != null)) {
            if (dialogGS!!.isShowing) {
                dialogGS!!.dismiss()
            }
            dialogGS = null
        }
        if (backImg) {
            if (selectData) {
                backListener()
            }
        }
    }

    /**
     * When the activity comes back while answering, shows the pause prompt. The chain stays paused
     * until its continue button calls gotoAnswer.
     */
    override fun onRestart() {
        super.onRestart()
        if (selectData) {
            if ((dialogGS != null)) {
                if (dialogGS!!.isShowing) {
                    dialogGS!!.dismiss()
                }
                dialogGS = null
            }
            // 弹出暂停弹窗
            backDialog(1)
        }
    }

    /**
     * Sets the answer on the first entry with the same choice_id. A non-empty list without that id
     * leaves the answer unrecorded; only an empty list gets the entry appended.
     */
    override fun testData(submitSelectData: SubmitChoiceAnswerData) {
        if (!submitChoiceList!!.isNullOrEmpty()) {
            for (i in submitChoiceList!!.indices) {
                if (submitChoiceList!![i].choice_id == submitSelectData.choice_id) {
                    submitChoiceList!![i].answer = submitSelectData.answer
                    break
                }
            }
        } else {
            submitChoiceList!!.add(submitSelectData)
        }
    }

    /**
     * Returns the controls to their step-1 look (next button visible; submit button, bar, times
     * and speaker hidden) and stops all media and timers. It runs before a page change and on
     * exit.
     */
    fun destoryPlay() {
        findViewById<ProgressBar>(R.id.answer_progressBar).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_sound_left).text = "听指令"
        findViewById<AppCompatTextView>(R.id.answer_play_length).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_play_total_length).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.answer_play_laba).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_btn).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.answer_submit_next).visibility = View.VISIBLE
        destoryTimer()
    }

    /**
     * Closes the three players without clearing their fields, and stops and nulls the three step
     * timers; timerBtn is left running.
     */
    private fun destoryTimer() {
        if ((media != null)) {
            MediaUtils.closeMedia(media)
        }
        if ((timerLook != null)) {
            timerLook!!.stop()
            timerLook = null
        }
        if ((mediaSubject != null)) {
            MediaUtils.closeMedia(mediaSubject)
        }
        if ((mediaSubjectTwo != null)) {
            MediaUtils.closeMedia(mediaSubjectTwo)
        }
        if ((timerProgress != null)) {
            timerProgress!!.stop()
            timerProgress = null
        }
        if ((timerAnswer != null)) {
            timerAnswer!!.stop()
            timerAnswer = null
        }
    }

    /**
     * Exit while answering goes through the title back icon and its confirmation prompt instead.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
}
