/*
 * Runs one listen-and-answer exam section. For each question it plays an instruction clip, gives 5
 * seconds of reading time, plays the question audio twice, plays a start clip, then records a
 * 10-second MP3 answer. Each stage ends in a MediaPlayer completion or countdown finish callback,
 * and that callback starts the next stage. stepInt records the current stage so that backListener
 * and gotoAnswer can pause and resume the matching player or timer. Answers collect in
 * mAnsweringAnswerList; after the last question they are either passed on to
 * AnswerRecordRetallDubaiActivity (question_type 500) or uploaded and handed to the handler as
 * JSON. The flags submitData and backImg switch off the pause, resume and teardown paths once that
 * hand-off starts.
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
import com.example.gsstuone.adapter.sound.MyFragmentListenAnswerPagerAdapter
import com.example.gsstuone.bean.sound.answering.AnsweringEntity
import com.example.gsstuone.bean.sound.answering.Answering_list
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.gsstuone.bean.sound.submitAnsweringAnswer.SubmitAnsweringAnswerData
import com.example.gsstuone.bean.sound.submitAnsweringAnswer.SubmitAnsweringAnswerEntity
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockObject
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.StsTokenNetAndUpdata
import com.example.gsstuone.data.sound.UpdataFileListener
import com.example.gsstuone.fragment.sound.MyListenAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongAnsweringEntity
import com.example.utils.Consts
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.lebanban.mp3library.MP3Recorder

import kotlinx.android.synthetic.main.activity_answer_frist_subject.*

import java.io.File
import java.util.ArrayList

/**
 * Describe: 语音模块 听后回答
 */
class AnswerListenSubjectActivity : BaseActivity(), MyListenAnswerFragment.ListenDataCallback {

    /**
     * Index of the current question, used both as an index into answering_list and as the
     * ViewPager page; only successAnswer advances it, because swiping is turned off in initView.
     */
    private var stepViewPage = 0
    /**
     * When 500, the entity pair mJichuMoniEntity and mFristMaskEntity is loaded and read; any
     * other value uses mJichuEntity and mGetAnsweringListBean instead.
     */
    private var question_type = 0                               //添加新题型

    /**
     * Paths of the two JSON files read in onCreate through ChuZhongSelectManager.loadStu; for
     * question_type 500 they are also forwarded in the intent to the next activity.
     */
    private var jichuJsonFile: String? = null
    private var jsonListFile: String? = null

    /**
     * Directories holding downloaded clips; initData joins each with the encodeByMD5 value of an
     * audio URL plus ".mp3" to locate the local file.
     */
    private var jichuMp3Files: String? = null                   //基础类的地址
    private var listFile: String? = null                        //出题列表的地址

    private var mGetAnsweringListBean: AnsweringEntity? = null
    private var mJichuEntity: ChuZhongAnsweringEntity? = null
    private var mJichuMoniEntity: ChuZhongMoniEntity? = null
    private var mFristMaskEntity: FristMaskEntity? = null

    private var options: RequestOptions? = null
    private var optionsLuYin: RequestOptions? = null
    /**
     * One player per stage: media for the first instruction (stage 1), mediaSubject and
     * mediaSubjectTwo for the two question plays (stages 3 and 4), and mediaOne for the start clip
     * (stage 5).
     */
    internal var media: MediaPlayer? = null
    private var mediaSubject: MediaPlayer? = null
    private var mediaSubjectTwo: MediaPlayer? = null
    private var mediaOne: MediaPlayer? = null

    /**
     * Local clip paths for the current question, rebuilt by initData: strUrl is the instruction,
     * strSubjectUrl the question audio played twice, and strUrlStart the clip played before
     * recording.
     */
    private var strUrl: String? = null
    internal var strSubjectUrl: String? = null
    private var strUrlStart: String? = null

    /**
     * timerLook drives the 5-second reading stage, timerProgress the progress bar during question
     * playback, timerAnswer the recording window, and timerBtn the temporary button lock set by
     * timerClick.
     */
    internal var timerLook: CountDownTimerSupport? = null
    private var timerBtn: CountDownTimerSupport? = null
    private var timerProgress: CountDownTimerSupport? = null
    private var timerAnswer: CountDownTimerSupport? = null

    /**
     * Current stage from 1 to 6, set at the top of each stage method. backListener and gotoAnswer
     * switch on it, so any new stage must set its own value before a pause can reach it.
     */
    internal var stepInt = 0
    /**
     * Cleared when the user confirms exit or the section is submitted, so that onPause no longer
     * pauses playback.
     */
    private var backImg = true
    internal var submitData = true                  //提交题目的时候防止二次提交
    private var dialogGS: Dialog? = null
    private var title: String? = null                           //标题
    /**
     * A single recorder reused for every question; setTimerAnswer points it at a new file before
     * each start.
     */
    internal val mRecorder = MP3Recorder()
    private val textUrl = Environment.getExternalStorageDirectory().toString() + "/testOne.mp3"
    private val textSoundUrl = Environment.getExternalStorageDirectory().toString() + "/answer.mp3"
    private var strAudioName: String? = null
    /**
     * Directory for this listening set's recordings. Together with strAudioName it names the file
     * that successAnswer submits, so setTimerAnswer must run before successAnswer.
     */
    internal var strFile: String? = null                          //每次录音保存的路径区分开

    private var mAnswerListBean: Answering_list? = null   //当前题目对应的对象
    /**
     * One entry per finished question, appended in question order by successAnswer.
     */
    private var mAnsweringAnswerList: MutableList<SubmitAnsweringAnswerData>? = null

    /**
     * 监听 电源键广播以及Home键 广播
     */
    private val homeAndLockReceiver = object : BroadcastReceiver() {
        // Keys matched against the ACTION_CLOSE_SYSTEM_DIALOGS extras; a reason equal to
        // SYSTEM_HOME_KEY shows the toast.
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"

        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            // Home only shows a toast, and onPause does the actual pausing. Turning the screen off
            // pauses the current stage directly through backListener.
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                if (TextUtils.equals(intent.getStringExtra(SYSTEM_REASON), SYSTEM_HOME_KEY)) {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_frist_subject)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // All four paths come from the launching intent; a missing extra leaves the field null.
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        question_type = intent.getIntExtra("question_type", 0)
        mAnsweringAnswerList = ArrayList()

        ButterKnife.bind(this)
        // FileNotOrHave.finishActivity may finish the activity. The isFinishing check stops
        // onCreate before it loads files or builds views in that case.
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        if (isFinishing) {
            return
        }

        // Only the pair for the chosen type is loaded. The other two entity fields stay null and
        // are not read anywhere on that type's path.
        when (question_type) {
            500 -> {
                mJichuMoniEntity = ChuZhongSelectManager.loadStu<ChuZhongMoniEntity>(jichuJsonFile, 101, ChuZhongMoniEntity::class.java)
                mFristMaskEntity = ChuZhongSelectManager.loadStu<FristMaskEntity>(jsonListFile, 101, FristMaskEntity::class.java)
            }
            else -> {
                mJichuEntity = ChuZhongSelectManager.loadStu<ChuZhongAnsweringEntity>(jichuJsonFile, 101, ChuZhongAnsweringEntity::class.java)
                mGetAnsweringListBean = ChuZhongSelectManager.loadStu<AnsweringEntity>(jsonListFile, 101, AnsweringEntity::class.java)
            }
        }

        // initView builds the pager and, through initData, starts stage 1. initFilter then
        // registers the receiver, which every teardown path unregisters inside try/catch.
        initView()
        initFilter()
    }

    /**
     * 设置监听
     */
    private fun initFilter() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Screen on/off broadcasts reach only receivers registered at runtime, so the receiver is
        // registered here in code.
        this.registerReceiver(homeAndLockReceiver, filter)
    }

    private fun initView() {
        title = intent.getStringExtra("answer_title")
        title_content.text = title
        answer_read_frist_timu.text = "二、听后回答（共5小题；每小题2分，共10分）"

        // Glide options for the speaker GIF (25dp) and the recording GIF (40dp), reused by every
        // stage that shows answer_play_laba.
        options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(DensityUtil.dp2px(this, 25f), DensityUtil.dp2px(this, 25f))
        optionsLuYin = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(DensityUtil.dp2px(this, 40f), DensityUtil.dp2px(this, 40f))
        english_select_vp.setScrollable(false)
        when (question_type) {
            500 -> {                                                                  //模拟题
                // The adapter gets the whole answering_list, whose size later sets the last page
                // in successAnswer; the !! throws if the matching entity failed to load.
                english_select_vp.adapter = MyFragmentListenAnswerPagerAdapter(supportFragmentManager, mFristMaskEntity!!.data.answering_list)
            }
            else -> {
                english_select_vp.adapter = MyFragmentListenAnswerPagerAdapter(supportFragmentManager, mGetAnsweringListBean!!.data.answering_list)
            }
        }
        initData()
    }

    private fun initData() {          //判断听指令说明是否有
        // Checks the clip directories first, then builds the paths below for the question at
        // stepViewPage.
        FileNotOrHave.finishActivity(this, jichuMp3Files)
        FileNotOrHave.finishActivity(this, listFile)
        when (question_type) {
            500 -> {                                                                  //模拟题
                mAnswerListBean = mFristMaskEntity!!.data.answering_list[stepViewPage]
                // For this type the instruction clip and its text come from the base entity's list
                // at the same index as the question, so that list must be at least as long as the
                // question list.
                strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.answering.answering_list[stepViewPage].audio_url) + ".mp3"

                strSubjectUrl = listFile + "/" + SecurityUtil.encodeByMD5(mAnswerListBean!!.audio_url) + ".mp3"
                strUrlStart = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data.answering.start_audio_url) + ".mp3"
                answer_read_frist_timu_tishi.text = mJichuMoniEntity!!.data.answering.answering_list[stepViewPage].monologue
            }
            else -> {
                mAnswerListBean = mGetAnsweringListBean!!.data.answering_list[stepViewPage]
                strUrl = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.answering_list[stepViewPage].audio_url) + ".mp3"

                strSubjectUrl = listFile + "/" + SecurityUtil.encodeByMD5(mAnswerListBean!!.audio_url) + ".mp3"
                strUrlStart = jichuMp3Files + "/" + SecurityUtil.encodeByMD5(mJichuEntity!!.data.start_audio_url) + ".mp3"
                answer_read_frist_timu_tishi.text = mJichuEntity!!.data.answering_list[stepViewPage].monologue
            }
        }
        // Each clip path is checked before playback starts.
        FileNotOrHave.finishActivity(this, strUrl)
        FileNotOrHave.finishActivity(this, strSubjectUrl)
        FileNotOrHave.finishActivity(this, strUrlStart)
        // Starts the stage chain for the current question.
        startAudioTingZL(strUrl!!)
    }

    @OnClick(R.id.title_back_img, R.id.answer_exit_img)
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.title_back_img -> {
                // While the answers are unsubmitted, back pauses the current stage and opens the
                // exit prompt. After submission it calls delMp3relse on the recorder and closes.
                if (submitData) {
                    backListener()
                    backDialog(0)
                } else {
                    mRecorder?.delMp3relse()
                    finish()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 播放听指令音频
     * @param strUrl
     */
    private fun startAudioTingZL(strUrl: String) {
        stepInt = 1
        // Closes the player left over from the previous question before a new one is created.
        if (media != null) {
            MediaUtils.closeMedia(media)
            media = null
        }
        answer_sound_left.text = "听指令"
        if (answer_submit_next.visibility == View.GONE) {
            answer_submit_next.visibility = View.VISIBLE
        }
        media = MediaUtils.createMedia(this@AnswerListenSubjectActivity, strUrl)
        // Once the clip is ready, the next button stays locked for 1 second. Completion moves to
        // stage 2 with 5 seconds of reading time. An error closes the player without advancing, so
        // the chain stops at this stage.
        MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener { mp ->
            timerClick(1000, answer_submit_next, 0)
            MediaUtils.play(mp)
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(media)
            setTimerOne(5000)
        })
    }

    /**
     * 阅读题目
     * @param millisInFuture
     */
    fun setTimerOne(millisInFuture: Long) {
        stepInt = 2
        answer_submit_next.isClickable = false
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
        // In this stage the bar runs from 0 to 100 as a percentage, unlike the playback stages,
        // which use milliseconds.
        answer_progressBar.max = 100
        answer_progressBar.progress = 0
        timerLook = CountDownTimerSupport(millisInFuture, 1000)
        timerClick(1000, answer_submit_next, 0)
        timerLook!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // Example with 5000 ms: a tick with 3000 ms left gives progress 2000, a bar value
                // of 40, and the text "2" with "/5s".
                val progress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = (progress / millisInFuture.toFloat() * 100).toInt()
                val playST = progress / 1000
                val playZST = millisInFuture / 1000
                answer_play_length.text = playST.toString()
                answer_play_total_length.text = "/$playZST" + "s"
            }

            override fun onFinish() {
                // Reading time is over, so the question audio plays for the first time.
                startPlayAudio(strSubjectUrl!!)
            }
        })
        timerLook!!.start()
    }

    /**
     * 播放题目
     * @param strUrl
     */
    fun startPlayAudio(strUrl: String) {
        stepInt = 3
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
            mediaSubject = null
        }
        if (answer_play_laba.visibility == View.GONE) {
            answer_play_laba.visibility = View.VISIBLE
        }
        // The next button is hidden and the sound button shown, locked for 3 seconds with the
        // dimmed background that sType 1 applies.
        if (answer_submit_next.visibility != View.GONE) {
            answer_submit_next.visibility = View.GONE
        }
        if (answer_submit_sound.visibility == View.GONE) {
            answer_submit_sound.visibility = View.VISIBLE
        }
        Glide.with(this).asGif().load(R.mipmap.sound_laba).apply(options!!).into(answer_play_laba)
        answer_sound_left.text = "第一遍语音"
        timerClick(3000, answer_submit_sound, 1)
        answer_progressBar.progress = 0
        mediaSubject = MediaUtils.createMedia(this@AnswerListenSubjectActivity, strUrl)
        MediaUtils.prepareMedia(mediaSubject, MediaPlayer.OnPreparedListener { mp ->
            MediaUtils.play(mp)
            // Here the bar's max is the clip duration in milliseconds, and playMusicProgress sets
            // progress in milliseconds to match.
            answer_progressBar.max = MediaUtils.getduring(mp).toInt()
            playMusicProgress(MediaUtils.getduring(mp))
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            // timerProgress is created only in onPrepared, so it may still be null here.
            timerProgress?.stop()
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaSubject)
            timerProgress!!.stop()
            // The same file plays again as the second listen.
            startPlayAudioOne(strUrl)
        })
    }

    /**
     * Stage 4, the second play of the question audio. It mirrors startPlayAudio but uses
     * mediaSubjectTwo and then moves on to the start clip.
     */
    private fun startPlayAudioOne(strUrl: String) {
        stepInt = 4
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
            mediaSubjectTwo = null
        }
        answer_sound_left.text = "第二遍语音"
        answer_progressBar.progress = 0
        mediaSubjectTwo = MediaUtils.createMedia(this@AnswerListenSubjectActivity, strUrl)
        MediaUtils.prepareMedia(mediaSubjectTwo, MediaPlayer.OnPreparedListener { mp ->
            MediaUtils.play(mp)
            answer_progressBar.max = MediaUtils.getduring(mp).toInt()
            playMusicProgress(MediaUtils.getduring(mp))
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            timerProgress!!.stop()
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaSubjectTwo)
            timerProgress!!.stop()
            // strUrlStart was set by initData from the base entity's start_audio_url.
            startAudioTingZLOne(strUrlStart!!)
        })
    }

    /**
     * 成功后播放听指令
     * @param strUrl
     */
    private fun startAudioTingZLOne(strUrl: String) {
        stepInt = 5
        if (mediaOne != null) {
            MediaUtils.closeMedia(mediaOne)
            mediaOne = null
        }
        answer_sound_left.text = "听指令"
        // soundZl hides the progress bar, the counters, the GIF and the next button while the
        // start clip plays.
        soundZl()
        mediaOne = MediaUtils.createMedia(this@AnswerListenSubjectActivity, strUrl)
        MediaUtils.prepareMedia(mediaOne, MediaPlayer.OnPreparedListener { mp ->
            MediaUtils.play(mp)
        }, MediaPlayer.OnErrorListener { mp, _, _ ->
            MediaUtils.closeMedia(mp)
            false
        }, MediaPlayer.OnCompletionListener {
            MediaUtils.closeMedia(mediaOne)
            // The start clip is done, so a 10-second recording window opens.
            setTimerAnswer(10000)
        })
    }

    /**
     * 录音答题
     * @param millisInFuture
     */
    fun setTimerAnswer(millisInFuture: Long) {
        stepInt = 6
        if (answer_progressBar.visibility == View.GONE) {
            answer_progressBar.visibility = View.VISIBLE
        }
        // The sound button gives way to the submit button, which is locked for 3 seconds with
        // sType 2.
        answer_submit_sound.visibility = View.GONE
        answer_submit_btn.visibility = View.VISIBLE
        answer_play_laba.visibility = View.VISIBLE
        if (answer_play_length.visibility == View.GONE) {
            answer_play_length.visibility = View.VISIBLE
        }
        if (answer_play_total_length.visibility == View.GONE) {
            answer_play_total_length.visibility = View.VISIBLE
        }
        Glide.with(this).asGif().load(R.mipmap.sound_luyin).apply(optionsLuYin!!).into(answer_play_laba)
        timerClick(3000, answer_submit_btn, 2)
        answer_sound_left.text = "录音中"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        // The file name is studentCode-answering_id-currentTimeMillis.mp3. Each start, including a
        // resume of stage 6, therefore writes a new file rather than overwriting the last one.
        strAudioName = "${StuInfo.getStudentCode()}-${mAnswerListBean!!.answering_id}-" + System.currentTimeMillis() + ".mp3"

        // Recordings are grouped under Consts.PATH_SOUND in a folder named after the listening_id.
        strFile = if (question_type == 500) {
            Consts.PATH_SOUND + "/" + mFristMaskEntity!!.data.listening_id
        } else {
            Consts.PATH_SOUND + "/" + mGetAnsweringListBean!!.data.listening_id
        }

        val file = File(strFile, strAudioName)
        val uploadFile = File(strFile)
        // When the folder is missing, the parent tree is created first and then the folder itself,
        // so the recorder can open its file.
        if (!uploadFile.exists()) {
            if (!uploadFile.parentFile.exists()) {
                uploadFile.parentFile.mkdirs()
                uploadFile.mkdir()
            } else {
                uploadFile.mkdir()
            }
        }
        mRecorder.setRecordFile(file)
        mRecorder.start()

        timerAnswer = CountDownTimerSupport(millisInFuture, 1000)
        timerAnswer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // Same percentage math as the reading stage: with 10000 ms and 4000 ms left,
                // progress is 6000, the bar shows 60 and the text shows "6" with "/10s".
                val progress = millisInFuture - millisUntilFinished
                answer_progressBar.progress = (progress / millisInFuture.toFloat() * 100).toInt()
                val playST = progress / 1000
                val playZST = millisInFuture / 1000
                answer_play_length.text = playST.toString()
                answer_play_total_length.text = "/$playZST" + "s"
            }

            override fun onFinish() {
                // The recorder is stopped before successAnswer stores the file's path.
                mRecorder.stop()
                successAnswer()
            }
        })
        timerAnswer!!.start()
    }

    /**
     * 播放音频进度
     */
    private fun playMusicProgress(millisInFuture: Long) {
        // Example: a 12000 ms clip with 7000 ms left gives progress 5000 on a bar whose max is
        // 12000, shown as "5" and "/12s". Stages 3 and 4 stop this timer on completion, and
        // onFinish does nothing.
        timerProgress = CountDownTimerSupport(millisInFuture, 1000)
        timerProgress!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                val progress = (millisInFuture - millisUntilFinished).toFloat()
                answer_progressBar.progress = progress.toInt()
                val playST = progress.toLong() / 1000
                val playZST = millisInFuture / 1000
                answer_play_length.text = playST.toString()
                answer_play_total_length.text = "/$playZST" + "s"
            }

            override fun onFinish() {
            }
        })
        timerProgress!!.start()
    }

    /**
     * 控制点击事件是否还能点击
     * @param millisInFuture
     */
    private fun timerClick(millisInFuture: Long, textView: AppCompatTextView, sType: Int) {
        // Locks the view at once. sType 1 and 2 also swap in the dimmed background, while sType 0
        // (the next button) keeps its look. SubjectTimerClickListener is built with the view and
        // sType.
        textView.isClickable = false
        if (sType == 1 || sType == 2) {
            textView.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        // Each call replaces timerBtn, so this field holds only the most recent lock timer.
        timerBtn = CountDownTimerSupport(millisInFuture, 1000)
        timerBtn!!.setOnCountDownTimerListener(SubjectTimerClickListener(this, textView, sType))
        timerBtn!!.start()
    }

    /**
     * 暂停
     */
    fun backListener() {
        // Pauses whatever belongs to the current stage. Stage 6 is not paused in place: the answer
        // timer is dropped and the recorder stopped, and gotoAnswer later restarts the full
        // recording window.
        when (stepInt) {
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
            5 -> {
                if (mediaOne != null) {
                    MediaUtils.pause(mediaOne)
                }
            }
            6 -> {
                if (timerAnswer != null) {
                    timerAnswer!!.pause()
                    timerAnswer = null
                }
                if (mRecorder != null) {
                    mRecorder.stop()
                }
            }
        }
    }

    private fun gotoAnswer() {
        // Resumes the stage recorded in stepInt and is the counterpart to backListener. For stage
        // 6 it starts a fresh 10-second recording into a new file.
        when (stepInt) {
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
            5 -> {
                if (mediaOne != null) {
                    MediaUtils.play(mediaOne)
                }
            }
            6 -> {
                setTimerAnswer(10000)
            }
        }
    }

    private fun backDialog(back: Int) {
        // The dialog is reused while it exists. onPause and onRestart set it to null so a new one
        // is built afterwards.
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val diaView = Tools.showAnswerDialog(this@AnswerListenSubjectActivity, R.layout.dialog_back_exit, dialogGS)
        val submit_cancel = diaView.findViewById<Button>(R.id.answer_subject_cancel)
        val submit_ok = diaView.findViewById<Button>(R.id.answer_subject_submit)
        val tv_Content = diaView.findViewById<TextView>(R.id.answer_subject_content)
        if (!isFinishing) {
            if (!dialogGS!!.isShowing) {
                dialogGS!!.show()
            }
        }
        // back 1 is the resume prompt shown after returning to the app, with only the confirm
        // button. back 0 is the exit prompt from the back image, with both buttons.
        if (back == 1) {
            submit_cancel.visibility = View.GONE
            tv_Content.text = "作答已暂停，是否继续作答？"
        } else {
            submit_cancel.visibility = View.VISIBLE
            tv_Content.text = "退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }
        // Confirm resumes the paused stage in both modes.
        submit_ok.setOnClickListener {
            if (dialogGS != null) {
                dialogGS!!.dismiss()
            }
            gotoAnswer()
        }
        // Cancel exits. It stops all players, timers and the recorder, and sets backImg to false
        // so the coming onPause does not pause again. The try/catch absorbs the
        // IllegalArgumentException that unregisterReceiver throws for a receiver that is no longer
        // registered.
        submit_cancel.setOnClickListener {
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

    private fun soundZl() {
        answer_progressBar.visibility = View.GONE
        answer_play_length.visibility = View.GONE
        answer_play_total_length.visibility = View.GONE
        answer_play_laba.visibility = View.GONE
        answer_submit_next.visibility = View.GONE
    }

    /**
     * Resets the views to the stage 1 layout and releases everything through destoryTimer; used
     * both on exit and between questions.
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
     * 销毁音频播放
     */
    fun destoryTimer() {
        if (media != null) {
            MediaUtils.closeMedia(media)
        }
        // Timers are stopped and set to null so that backListener and gotoAnswer find nothing to
        // pause or resume.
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
     * Empty, so the system back key does nothing; leaving goes through title_back_img and the
     * dialog.
     */
    override fun onBackPressed() {
    }

    override fun onPause() {
        super.onPause()
        // Drops any open dialog so that onRestart can build the resume prompt.
        if (dialogGS != null) {
            if (dialogGS!!.isShowing) {
                dialogGS!!.dismiss()
            }
            dialogGS = null
        }
        // Pauses only while the section is still running and the user has not chosen to exit.
        if (backImg && submitData) {
            backListener()
        }
    }

    override fun onRestart() {
        super.onRestart()

        // On returning to the screen, a paused and unsubmitted section shows the resume prompt;
        // its confirm button calls gotoAnswer.
        if (submitData) {
            if (dialogGS != null) {
                if (dialogGS!!.isShowing) {
                    dialogGS!!.dismiss()
                }
                dialogGS = null
            }

            backDialog(1)
        }
    }

    override fun onDestroy() {
        // After submission destoryTimer has already run in successAnswer, so it is skipped here.
        if (submitData) {
            destoryTimer()
        }
        // The exit and submit paths may already have unregistered the receiver, and a second
        // unregister throws, hence the try/catch.
        try {
            unregisterReceiver(homeAndLockReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    fun successAnswer() {
        // Rebuilds the path of the recording made in setTimerAnswer. The stored answer holds the
        // current question's answering_id, that absolute path and idx.
        val file = File(strFile, strAudioName)
        val answer = when (question_type) {
            500 -> {
                SubmitAnsweringAnswerData((mFristMaskEntity!!.data.answering_list[stepViewPage]).answering_id, file.absolutePath, (mFristMaskEntity!!.data.answering_list[stepViewPage]).idx)
            }
            else -> {
                SubmitAnsweringAnswerData((mGetAnsweringListBean!!.data.answering_list[stepViewPage]).answering_id, file.absolutePath, (mGetAnsweringListBean!!.data.answering_list[stepViewPage]).idx)
            }
        }
        mAnsweringAnswerList!!.add(answer)
        // Example: with 5 questions maxPage is 4, so pages 0 to 3 move on and page 4 submits.
        val maxPage = when (question_type) {
            500 -> {
                mFristMaskEntity!!.data.answering_list.size - 1
            }
            else -> {
                mGetAnsweringListBean!!.data.answering_list.size - 1
            }
        }
        if (stepViewPage != maxPage) {
            // Between questions everything is torn down, the pager moves forward one page, and
            // initData restarts the stage chain at stage 1 for the new index.
            destoryPlay()
            english_select_vp.currentItem = english_select_vp.currentItem + 1
            stepViewPage = english_select_vp.currentItem
            initData()
        } else if (!Tools.isSecondClick()) {
            if (submitData) {
                destoryTimer()
                try {
                    if (homeAndLockReceiver != null) {
                        unregisterReceiver(homeAndLockReceiver)
                    }
                } catch (e: Exception) {
                }

                // From here on, the back image just finishes, and onPause, onRestart and onDestroy
                // skip their pause, resume and teardown steps.
                submitData = false
                backImg = false
            }

            when (question_type) {
                500 -> {
                    // This activity's own intent is redirected to AnswerRecordRetallDubaiActivity.
                    // The file paths and type are copied so the next section can load the same
                    // set, and the answers go into the SubmitFirstMockObject builder instead of
                    // being uploaded here.
                    intent.setClass(this@AnswerListenSubjectActivity, AnswerRecordRetallDubaiActivity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("question_type", question_type)
                    SubmitFirstMockObject.Builder.getInstatnce().addAnswering_answer_list((mAnsweringAnswerList!!))
                    mRecorder?.delMp3relse()
                    startActivity(intent)
                    finish()
                }
                else -> {
                    showDialog(this@AnswerListenSubjectActivity)
                    // Uploads the recorded files in mAnsweringAnswerList through
                    // StsTokenNetAndUpdata; the listener reports the outcome.
                    StsTokenNetAndUpdata.Builder.getInstance(this@AnswerListenSubjectActivity)
                            .getStsToken(mAnsweringAnswerList!!)
                            .setUpdataFileListener(object : UpdataFileListener<SubmitAnsweringAnswerData> {
                                override fun onSuccess(data: List<SubmitAnsweringAnswerData>?) {

                                    // The returned list is wrapped with the listening_id and the
                                    // student code, serialised with fastjson, and posted to
                                    // handler with what 17. A failure posts an empty message with
                                    // what 20.
                                    val handEntity = SubmitAnsweringAnswerEntity((mGetAnsweringListBean!!.data.listening_id), StuInfo.getStudentCode(), data!!)
                                    LogUtil.i(JSON.toJSONString(handEntity))
                                    dissDialog()
                                    val message = Message()
                                    message.what = 17
                                    message.obj = JSON.toJSONString(handEntity)
                                    // handler is declared at the end of the class, but as a
                                    // property it is built during construction, so it exists
                                    // before any upload finishes.
                                    handler.sendMessage(message)
                                }

                                override fun onFailure() {
                                    handler.sendEmptyMessage(20)
                                }

                                override fun onLoading(text: String?) {
                                    LogUtil.i(text)
                                }

                                override fun loadProgress(total: Long, current: Long) {
                                }
                            })
                }
            }
        }
    }

    /**
     * 处理上传结果
     */
    private val handler: Handler = SubjectHandler(this)

    /**
     * The fragment callback has an empty body, so calls from MyListenAnswerFragment change nothing
     * here.
     */
    override fun testData(test: Answering_list) {
    }
}
