/*
 * Runs a timed listening multiple-choice exercise, with one pager page per choice_list entry and
 * five stages per page: instruction audio, a reading countdown, two plays of the question audio,
 * and an answer countdown. onCreate loads the base and question JSON, choosing between two entity
 * types by whether question_type is 500, and pre-fills one answer record per topic. The page
 * fragments report chosen answers back through testData. stepInt records the active stage, so
 * pausing (back button, screen off, onPause) and resuming (the dialog) act on the right player or
 * timer. After the last page, the answers go either to AnswerAnsweringDubaiActivity through
 * SubmitFirstMockObject or to the server through SubmitSoundAnswerNet.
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
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.sound.MyFragmentPagerAdapter
import com.example.gsstuone.bean.sound.choiceList.GetChoiceListBean
import com.example.gsstuone.bean.sound.fristMask.FristMaskEntity
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockObject
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerEntity
import com.example.gsstuone.data.StuInfo
import com.example.gsstuone.data.sound.SubmitSoundAnswerNet
import com.example.gsstuone.fragment.sound.MySelectAnswerFragment
import com.example.gsstuone.utils.FileNotOrHave
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniEntity
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectEntity
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.MediaUtils
import com.example.utils.Tools
import com.example.view.NoScrollViewPager
import kotlinx.android.synthetic.main.activity_answer_frist_subject.*

class AnswerSelectSubjectActivity :BaseActivity(),MySelectAnswerFragment.testDataCallback{

    // Path of the current page's instruction audio; initData rebuilds it for every page and stage
    // 1 plays it.
    private var strUrl: String? = null
    private var media: MediaPlayer? = null
    // Path of the current page's question audio, played in stages 3 and 4; the reading countdown's
    // onFinish and the next button's stage 2 branch also read it.
    private var strSubjectUrl: String? = null
    // The first and second plays use separate players, so backListener and gotoAnswer can pause
    // and resume the one that belongs to stepInt 3 or 4.
    private var mediaSubject: MediaPlayer? = null
    private var mediaSubjectTwo: MediaPlayer? = null
    // Number of topics on the current page; only 1 and 2 map to a reading time, 5000 and 10000 ms.
    private var listSelectNum = 0
    private var textUrl = "${Environment.getExternalStorageDirectory()}/testOne.mp3"//阅读题目的地址
    private var textSoundUrl= "${Environment.getExternalStorageDirectory()}/answer.mp3"//作答
    // Shared exit/resume dialog; backDialog creates it lazily, and onPause and onRestart set it
    // back to null so the next call builds a fresh one.
    private var dialogGS: Dialog? = null
    // 1：听指令
    // 2：阅读题目倒计时
    // 3：第一遍语音
    // 4：第二遍语音
    // 5：答题倒计时
    private var timerLook :CountDownTimerSupport?=null
    // Index of the current pager page and of the matching choice_list entry; successAnswer copies
    // it from the pager after advancing, and initData reads it.
    private var stepViewPage: Int=0
    // Active stage, 1 to 5 as listed above; each stage method sets it first, and backListener,
    // gotoAnswer and the next button's click handler read it.
    private var stepInt: Int=0
    // Holds only the most recent button-lock countdown; each timerClick call replaces it.
    private var timerBtn: CountDownTimerSupport?=null
    // Stays true until the user leaves through the exit dialog or the last page is finished; while
    // it is true, onPause pauses the active stage.
    private var backImg=true
    // Drives the progress bar while the question audio plays; it is created in the player's
    // prepared callback, so it is null until the first play starts.
    private var timerProgress :CountDownTimerSupport?=null
    private var timerAnswer :CountDownTimerSupport?=null
    // Set when the receiver is registered; only the no-argument unregisterReceiver reads and
    // clears it.
    private var mReceiverTag=false

    private var mJichuEntity: ChuZhongSelectEntity?=null//初中关于 select的基础数据
    private var mGetChoiceListBean: GetChoiceListBean?=null//select 的数据页

    private var title: String?=null

    private var jichuJsonFile: String?=null//基础数据文件

    private var jsonListFile: String?=null//初中 认读题目的Json文件
    private var jichuMp3Files: String?=null//基础的mp3文件
    private var listFile: String?=null//认读题目的mp3文件夹
    private var mFristMaskEntity: FristMaskEntity?= null//选择的第一次模拟
    private var mJichuMoniEntity: ChuZhongMoniEntity?= null//选择的模拟基础数据
    private var submitSelectData: SubmitChoiceAnswerEntity?=null//认读题 提交数据
    // One entry per topic across all pages, filled in onCreate with empty answers and updated in
    // place by testData; this list is what gets submitted or handed on.
    private var submitChoiceList: MutableList<SubmitChoiceAnswerData>?=null
    // True while the exercise is in progress; successAnswer clears it on the last page, after
    // which title back just finishes and onRestart shows no dialog.
    var selectData = true//选择阶段
    // Read from the intent; 500 selects the FristMaskEntity/ChuZhongMoniEntity data and the
    // hand-off to AnswerAnsweringDubaiActivity, while any other value selects the
    // GetChoiceListBean/ChuZhongSelectEntity data and server submission.
    private var question_type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_frist_subject)
        // Keeps the display awake during the timed stages; a screen-off broadcast still pauses the
        // active stage through the receiver.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        submitChoiceList = arrayListOf()
        question_type= intent.getIntExtra("question_type",0)
        ButterKnife.bind(this)
        FileNotOrHave.finishActivity(this,jichuJsonFile)
        FileNotOrHave.finishActivity(this,jsonListFile)
        // Both branches build the same answer list: for every choice_list entry and every topic in
        // it, one SubmitChoiceAnswerData with the topic's choice_id, an empty answer and its idx.
        // With two pages of 1 and 2 topics, the list holds 3 entries in page order.
        if (question_type==500){
            mJichuMoniEntity = ChuZhongSelectManager.loadStu(jichuJsonFile,101, ChuZhongMoniEntity::class.java)
            mFristMaskEntity = ChuZhongSelectManager.loadStu(jsonListFile,101, FristMaskEntity::class.java)
            for (bean in mFristMaskEntity!!.data!!.choice_list!!){
                for (mBean in bean.topic){
                    val data = SubmitChoiceAnswerData(mBean.choice_id,"", mBean.idx!!)
                    submitChoiceList!!.add(data)
                }
            }
        }else{
            mJichuEntity = ChuZhongSelectManager.loadStu(jichuJsonFile,101, ChuZhongSelectEntity::class.java)
            mGetChoiceListBean = ChuZhongSelectManager.loadStu(jsonListFile,101, GetChoiceListBean::class.java)
            for (bean in mGetChoiceListBean!!.data!!.choice_list!!){
                for (mBean in bean.topic){
                    val data = SubmitChoiceAnswerData(mBean.choice_id,"", mBean.idx!!)
                    submitChoiceList!!.add(data)
                }
            }
        }


        // initView sets the pager adapter and then calls initData, which starts stage 1 for page
        // 0; the receiver is registered only after that.
        initView()
        initFilter()
    }

    // Registers homeAndLockReceiver for screen on, screen off and system-dialog-close broadcasts.
    // Kotlin runs property initializers during construction, before onCreate, so the receiver
    // property declared further down is already set here.
    private fun initFilter() {
        val homeFilter = IntentFilter()
        homeFilter.addAction(Intent.ACTION_SCREEN_ON)
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF)//锁屏
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)//home键
        mReceiverTag = true // 标记为注册
        registerReceiver(homeAndLockReceiver, homeFilter)
    }

    private fun initView() {
        title = intent.getStringExtra("answer_title")
        title_content.text = title
        // Swiping is off, so the page changes only when successAnswer sets currentItem.
        english_select_vp.setScrollable(false)
        if (question_type==500){
            // The adapter gets the same choice_list that onCreate walked, so page i matches
            // choice_list[i] and its answer entries.
            english_select_vp.adapter = MyFragmentPagerAdapter(supportFragmentManager,mFristMaskEntity!!.data!!.choice_list,1)
        }else{
            english_select_vp.adapter = MyFragmentPagerAdapter(supportFragmentManager,mGetChoiceListBean!!.data!!.choice_list,1)
        }
        initData()
    }

    // Prepares stage 1 for the page at stepViewPage. Each audio file is found by the encodeByMD5
    // result of its audio_url plus .mp3: inside jichuMp3Files for the instruction audio and inside
    // listFile for the question audio.
    private fun initData() {
        FileNotOrHave.finishActivity(this,jichuMp3Files)
        FileNotOrHave.finishActivity(this,listFile)
        if (question_type==500){
            strUrl="${jichuMp3Files}/${SecurityUtil.encodeByMD5(mJichuMoniEntity!!.data!!.choice!!.choice_list!![stepViewPage]!!.audio_url)}.mp3"
            strSubjectUrl = "${listFile}/${SecurityUtil.encodeByMD5(mFristMaskEntity!!.data!!.choice_list!![stepViewPage].audio_url)}.mp3"
            // The topic count later picks the reading time, both in the instruction's completion
            // callback and in the next button's stage 1 branch.
            listSelectNum=mFristMaskEntity!!.data!!.choice_list!![stepViewPage].topic.size
            // The prompt text comes from the base data's monologue at the same index, so the base
            // data must have at least as many choice entries as there are pages.
            answer_read_frist_timu_tishi.text = mJichuMoniEntity!!.data!!.choice!!.choice_list!![stepViewPage]!!.monologue
        }else{
            strUrl="${jichuMp3Files}/${SecurityUtil.encodeByMD5(mJichuEntity!!.data!!.choice_list!![stepViewPage]!!.audio_url)}.mp3"
            strSubjectUrl = "${listFile}/${SecurityUtil.encodeByMD5(mGetChoiceListBean!!.data!!.choice_list!![stepViewPage].audio_url)}.mp3"
            listSelectNum=mGetChoiceListBean!!.data!!.choice_list!![stepViewPage].topic.size
            answer_read_frist_timu_tishi.text = mJichuEntity!!.data!!.choice_list!![stepViewPage]!!.monologue
        }
        FileNotOrHave.finishActivity(this,strUrl)
        FileNotOrHave.finishActivity(this,strSubjectUrl)
        startAudioTingZL(strUrl!!)
    }
    //播放指令
    private fun startAudioTingZL(strUrl:String) {
            // Stage 1 plays the instruction audio. The next button is locked for 1 s once the
            // player is ready, and when the audio ends stage 2 starts with 5000 ms for one topic
            // or 10000 ms for two.
            stepInt=1
            // A player left over from an earlier page is closed first, so it is not left running
            // alongside the new one.
            if (media != null) {
                MediaUtils.closeMedia(media)
                media = null
            }
            answer_sound_left.text = "听指令"
            // The next button is visible in stages 1 and 2 and hidden from stage 3 on; destoryPlay
            // makes it visible again between pages.
            if (answer_submit_next.visibility==View.GONE){
                answer_submit_next.visibility=View.VISIBLE
            }

            media = MediaUtils.createMedia(this, strUrl)//创建MediaPlayer并且初始化为prepare状态
            MediaUtils.prepareMedia(media, MediaPlayer.OnPreparedListener { player ->
                //成功监听到变成prepare状态
                timerClick(1000,answer_submit_next, 0)
                // The lock starts just before playback, so next cannot be tapped during the first
                // second of the instructions.
                MediaUtils.play(player)
            }, MediaPlayer.OnErrorListener { player, what, extra -> //出错时出发
                MediaUtils.closeMedia(player)
                false
            }, MediaPlayer.OnCompletionListener {
                // When the instruction ends on its own, the same step as tapping next runs: the
                // reading countdown, timed by topic count.
                MediaUtils.closeMedia(media)
                //一题5秒，两题10秒
                if (listSelectNum==1){
                    setTimerOne(5000)
                }else if (listSelectNum==2){
                    setTimerOne(10000)
                }
            })
    }
    //阅读题目倒计时
     internal  fun setTimerOne(limit: Long ) {
         // Stage 2 counts down the reading time in 1 s ticks and fills the bar as a percentage.
         // With limit 5000 and 3000 ms left, elapsed is 2000, the bar shows 40, and the labels
         // read 2 and /5s. When it ends, the first play of the question audio starts.
         stepInt=2
         var millisInFuture = limit
         answer_sound_left.text = "阅读题目"
         if (answer_progressBar.visibility==View.GONE){
             answer_progressBar.visibility=View.VISIBLE
         }
         if (answer_play_length.visibility==View.GONE){
             answer_play_length.visibility=View.VISIBLE
         }
         if (answer_play_total_length.visibility==View.GONE){
             answer_play_total_length.visibility=View.VISIBLE
         }
         // The bar is a percentage here; stages 3 and 4 switch max to the audio length in ms.
         answer_progressBar.max = 100
        answer_progressBar.progress = 0
         timerLook = CountDownTimerSupport(millisInFuture, 1000 )
         // Tapping next skips this countdown, but only after the 1 s lock has run out.
         timerClick(1000,answer_submit_next, 0)
         timerLook!!.setOnCountDownTimerListener((object : OnCountDownTimerListener{
             override fun onTick(l: Long) {
                 val i = millisInFuture - l
                 answer_progressBar?.progress = (i.toFloat() / millisInFuture * 100).toInt()
                 val total = millisInFuture / 1000
                 val playLength = i / 1000
                 answer_play_length.text=playLength.toString()
                 answer_play_total_length.text="/${total}s"
             }
             override fun onFinish() {
                startPlayAudio(strSubjectUrl!!)
             }
         }))
         timerLook!!.start()
     }



    // Stage 3 shows the animated speaker, swaps the next button for the submit button, and plays
    // the question audio once. Submit stays locked and faded for 3 s (timerClick type 1). When the
    // audio ends, the progress timer stops and the same file plays again in stage 4.
    internal fun startPlayAudio(strUrl:String) {
        stepInt=3
        if (mediaSubject != null) {
            MediaUtils.closeMedia(mediaSubject)
            mediaSubject = null
        }
        if (answer_play_laba.visibility==View.GONE){
            answer_play_laba.visibility=View.VISIBLE
        }
        if (answer_submit_next.visibility!=View.GONE){
            answer_submit_next.visibility = View.GONE
        }
        if (answer_submit_btn.visibility==View.GONE){
            answer_submit_btn.visibility=View.VISIBLE
        }
        // The speaker GIF is loaded from resources at 25 dp square, with Glide's source-data disk
        // caching.
        var options=RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(DensityUtil.dp2px(this,25f),DensityUtil.dp2px(this,25f))
        Glide.with(this).asGif().load(R.mipmap.sound_laba).apply(options).into(answer_play_laba)

        answer_sound_left.text = "第一遍语音"


        timerClick(3000,answer_submit_btn, 1)
        answer_progressBar.progress = 0
        mediaSubject=MediaUtils.createMedia(this,strUrl)
        MediaUtils.prepareMedia(mediaSubject,MediaPlayer.OnPreparedListener{player->
            MediaUtils.play(player)
            // The bar's max becomes the audio duration, so playMusicProgress can set progress in
            // raw elapsed ms.
            answer_progressBar.max = MediaUtils.getduring(player).toInt()
            playMusicProgress(MediaUtils.getduring(player))
        },MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            // timerProgress is created only in the prepared callback, so it may still be null here.
            timerProgress?.stop()
            false
        },MediaPlayer.OnCompletionListener { player ->
            MediaUtils.closeMedia(mediaSubject)
            timerProgress!!.stop()
            // strUrl is passed on, so the second play uses the same file as the first.
            startPlayAudioOne(strUrl)
        })
    }
    //第二遍播放

    private fun startPlayAudioOne(strUrl: String?) {
        // Stage 4 is the second play, set up like stage 3 but without starting its own submit
        // lock; it keeps the submit button state left by stage 3. When the audio ends, the answer
        // countdown begins.
        stepInt=4
        if (mediaSubjectTwo != null) {
            MediaUtils.closeMedia(mediaSubjectTwo)
            mediaSubjectTwo = null
        }
        if (answer_play_laba.visibility==View.GONE){
            answer_play_laba.visibility=View.VISIBLE
        }
        if (answer_submit_next.visibility!=View.GONE){
            answer_submit_next.visibility = View.GONE
        }
        if (answer_submit_btn.visibility==View.GONE){
            answer_submit_btn.visibility=View.VISIBLE
        }
        answer_sound_left.text = "第二遍语音"
        answer_progressBar.progress = 0
        mediaSubjectTwo = MediaUtils.createMedia(this,strUrl)
        MediaUtils.prepareMedia(mediaSubjectTwo,MediaPlayer.OnPreparedListener{ player ->
            MediaUtils.play(player)
            answer_progressBar.max = MediaUtils.getduring(player).toInt()
            playMusicProgress(MediaUtils.getduring(player))
        },MediaPlayer.OnErrorListener { player, what, extra ->
            MediaUtils.closeMedia(player)
            timerProgress!!.stop()
            false
        },MediaPlayer.OnCompletionListener { player->
            MediaUtils.closeMedia(mediaSubjectTwo)
            timerProgress!!.stop()
            // Answering time is fixed at 10000 ms, whatever the topic count.
            setTimerAnswer(10000)
        })

    }

  // 答题倒计时
    private fun setTimerAnswer(limit: Long) {
        var millisInFuture = limit
        stepInt=5
        if (answer_progressBar.visibility==View.GONE){
            answer_progressBar.visibility=View.VISIBLE
        }
        answer_play_laba.visibility = View.GONE
        answer_sound_left.text = "请答题"
        answer_progressBar.progress = 0
        answer_progressBar.max = 100
        timerAnswer = CountDownTimerSupport(millisInFuture, 1000 )
        timerAnswer!!.setOnCountDownTimerListener((object : OnCountDownTimerListener{
            override fun onTick(l: Long) {
                val i = millisInFuture - l
                answer_progressBar?.progress = (i.toFloat() / millisInFuture * 100).toInt()
                val total = millisInFuture / 1000
                val playLength = i / 1000
                answer_play_length.text=playLength.toString()
                answer_play_total_length.text="/${total}s"
            }

            override fun onFinish() {
               successAnswer()
            }
        }))
        timerAnswer!!.start()
    }

    // Shows playback progress for stages 3 and 4 by counting down the audio length rather than
    // asking the player. With a 12500 ms file and 7500 ms left, elapsed is 5000, the bar reads
    // 5000 of 12500, and the labels read 5 and /12s because of integer division. backListener and
    // gotoAnswer pause and resume this timer together with the player, which keeps the two
    // aligned.
    private fun playMusicProgress(limit:Long) {
        val millisInFuture=limit
        timerProgress= CountDownTimerSupport(millisInFuture, 1000)
        timerProgress!!.setOnCountDownTimerListener((object : OnCountDownTimerListener{
            override fun onTick(l: Long) {
                val i = (millisInFuture - l).toFloat()
                answer_progressBar?.progress = i.toInt()
                val total = millisInFuture / 1000
                val playLength = i.toLong() / 1000
                answer_play_length.text=playLength.toString()
                answer_play_total_length.text="/${total}s"
            }
            // Empty on purpose in effect: the next stage is started by the player's completion
            // callback, not by this timer.
            override fun onFinish() {

            }
        }))
        timerProgress!!.start()
    }
   // 倒计时结束后按钮才可点击
    private fun  timerClick(limit:Long,view:AppCompatTextView, sType:Int) {
        view.isClickable = false
        if (sType==1){
            view.setBackgroundResource(R.drawable.yuyue_dialog_alpha_btn)
        }
        timerBtn = CountDownTimerSupport(limit, 1000)
        timerBtn!!.setOnCountDownTimerListener((object : OnCountDownTimerListener{
            override fun onTick(l: Long) {

            }
            override fun onFinish() {
                timerBtn!!.stop()
                view.isClickable = true
                if (sType==1){
                    view.setBackgroundResource(R.drawable.yuyue_dialog_btn)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (stepInt==5){
                                if (selectData){
                                    successAnswer()
                                }else{
                                    successAnswer()
                                }
                            }else{
                                successAnswer()
                            }

                        }
                    })
                }else{
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The handler reads stepInt when tapped, not when it was installed, so
                            // one listener serves both stage 1 and stage 2.
                            if (stepInt==1){
                                if (media != null) {
                                    MediaUtils.closeMedia(media)
                                    media = null
                                }
                                //一题5秒，两题10秒
                                if (listSelectNum==1){
                                    setTimerOne(5000)
                                }else if (listSelectNum==2){
                                    setTimerOne(10000)
                                }
                            }else if (stepInt==2){
                                if (timerLook!=null){
                                    timerLook!!.stop()
                                }
                                startPlayAudio(strSubjectUrl!!)
                            }

                        }
                    })

                }

            }
        }))
        timerBtn!!.start()
    }

    // Pauses whatever the current stage runs: the instruction player, the reading countdown, the
    // question player with its progress timer, or the answer countdown. The back button, onPause
    // and screen-off call it, and gotoAnswer undoes it for the same stepInt.
    private fun backListener() {
        when(stepInt){
            1->{
                if (media!=null){
                    MediaUtils.pause(media)
                }
            }
            2->{
                if (timerLook!=null){
                    timerLook!!.pause()
                }
            }
            3-> {
                if (mediaSubject!=null){
                    MediaUtils.pause(mediaSubject)
                }
                if (timerProgress!=null){
                    timerProgress!!.pause()
                }
            }
            4->{
                if (mediaSubjectTwo!=null){
                    MediaUtils.pause(mediaSubjectTwo)
                }
                if (timerProgress!=null){
                    timerProgress!!.pause()
                }
            }
            5->{
                if (timerAnswer!=null){
                    timerAnswer!!.pause()
                }
            }
        }
    }
    // While the exercise runs, the title back button pauses the active stage and asks for
    // confirmation; once selectData is false it simply finishes.
    @OnClick(R.id.title_back, R.id.answer_submit_next)
    fun itemOnClick(v: View) {
        when (v.id) {
            R.id.title_back -> {
                if (selectData){
                    backListener()
                    backDialog(0)
                }else{
                    finish()
                }

            }
        }
    }

    // Resumes what backListener paused for the same stepInt; the dialog's submit button calls it.
    private fun gotoAnswer() {
        when (stepInt){
            1->{
                if (media!=null){
                    MediaUtils.play(media)
                }
            }
            2->{
                if (timerLook!=null){
                    timerLook!!.resume()
                }
            }
            3-> {
                if (mediaSubject!=null){
                    MediaUtils.play(mediaSubject)
                }
                if (timerProgress!=null){
                    timerProgress!!.resume()
                }
            }
            4->{
                if (mediaSubjectTwo!=null){
                    MediaUtils.play(mediaSubjectTwo)
                }
                if (timerProgress!=null){
                    timerProgress!!.resume()
                }
            }
            5->{
                if (timerAnswer!=null){
                    timerAnswer!!.resume()
                }
            }
        }
    }

    // Shows the shared dialog in one of two modes. With back 0 (title back) it shows both buttons
    // and the exit warning; with back 1 (after onRestart) it hides cancel, so resuming is the only
    // choice. Submit resumes through gotoAnswer; cancel resets the page, unregisters the receiver
    // and finishes.
    private fun backDialog(back:Int) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(this)
        }
        val mContent= Tools.showAnswerDialog(this, R.layout.dialog_back_exit, dialogGS)
        val cancel = mContent.findViewById<Button>(R.id.answer_subject_cancel)
        val submit = mContent.findViewById<Button>(R.id.answer_subject_submit)
        val answer_subject_content = mContent.findViewById<TextView>(R.id.answer_subject_content)

        // The dialog is shown only if the activity is not finishing and the dialog is not already
        // on screen; otherwise the call only refreshes its text and listeners.
        if (!this.isFinishing && !dialogGS!!.isShowing) {
            dialogGS!!.show()
        }
        if(back==1){
            cancel.visibility=View.GONE
            answer_subject_content.text="作答已暂停，是否继续作答？"
        }else{
            cancel.visibility=View.VISIBLE
            answer_subject_content.text="退出后，当前作答进度将丢失，需重新作答，是否继续退出？"
        }

        submit.setOnClickListener { view->
            run {
                /*继续作答 */
                if (dialogGS != null) {
                    dialogGS!!.dismiss();
                }
                gotoAnswer()
            }
        }
        cancel.setOnClickListener { view->
            run {
                /*退出 */
                destoryPlay()
                if (dialogGS != null) {
                    dialogGS!!.dismiss();
                }
                // Clearing backImg keeps onPause, which runs as the activity finishes, from
                // pausing again after playback has been torn down.
                backImg=false
                try {
                    // Android throws IllegalArgumentException when unregistering a receiver that
                    // is not registered, and this catch swallows it.
                    if (homeAndLockReceiver != null) {
                        unregisterReceiver(homeAndLockReceiver)
                    }
                }catch (e:Exception){

                }
              finish()
            }
        }
    }

    // Returns the controls to their stage 1 look and stops all players and timers; it runs between
    // pages and on exit.
    private fun destoryPlay(){

        answer_progressBar.visibility=View.GONE
        answer_sound_left.text="听指令"
        answer_play_length.visibility=View.GONE
        answer_play_total_length.visibility=View.GONE
        answer_play_laba.visibility=View.GONE
        answer_submit_btn.visibility=View.GONE
        answer_submit_next.visibility=View.VISIBLE
        destoryTimer()
    }

    // Closes every player and stops the three stage timers, setting the timers to null so
    // backListener and gotoAnswer skip them. The player fields keep their references; each stage
    // method closes its own leftover player before creating a new one.
    internal fun  destoryTimer() {
        if (media!=null){
            MediaUtils.closeMedia(media)
        }
        if (timerLook!=null){
            timerLook!!.stop()
            timerLook=null
        }
        if (mediaSubject!=null){
            MediaUtils.closeMedia(mediaSubject)
        }
        if (mediaSubjectTwo!=null){
            MediaUtils.closeMedia(mediaSubjectTwo)
        }
        if (timerProgress!=null){
            timerProgress!!.stop()
            timerProgress=null
        }

        if (timerAnswer!=null){
            timerAnswer!!.stop()
            timerAnswer=null
        }
    }

    // The dialog is dropped on pause so that onRestart builds a fresh one. The active stage is
    // paused only while the exercise runs and the user has not chosen to leave.
    override fun onPause() {
        super.onPause()
            if (dialogGS != null) {
                if (dialogGS!!.isShowing) {
                    dialogGS!!.dismiss()
                }
                dialogGS = null
            }
            if (backImg){
                if (selectData){
                    backListener()
                }
            }


    }

    // While answering, coming back to a stopped activity shows the resume-only dialog, because
    // onPause has already paused the stage.
    override fun onRestart() {
        super.onRestart()
        if (selectData){
            if (dialogGS != null) {
                if (dialogGS!!.isShowing) {
                    dialogGS!!.dismiss()
                }
                dialogGS = null
            }

            backDialog(1)
        }

    }


    // System back is ignored, so the only ways out are the title back button's dialog or finishing
    // the last page.
    override fun onBackPressed() {

    }


    // Page fragments call this with a chosen answer. The first entry with the same choice_id gets
    // the new answer and the search stops there; if no entry matches, nothing is added. Data is
    // appended only when the list is empty, which after onCreate happens only if no page had
    // topics.
    override fun testData(data: SubmitChoiceAnswerData) {
        if (!submitChoiceList!!.isEmpty()){
            for (i in 0 until submitChoiceList!!.size){
                if (submitChoiceList!![i].choice_id==data.choice_id){
                    submitChoiceList!![i].answer=data.answer
                    break
                }
            }
        }else{
            submitChoiceList!!.add(data)
        }
    }
    // Moves to the next page or, on the last page, ends the exercise. With 3 pages the last index
    // is 2: calls at pages 0 and 1 reset playback, advance the pager and rerun initData from stage
    // 1, and the call at page 2 submits.
    internal fun successAnswer() {
        val list: Int
        if (question_type==500){
            list = mFristMaskEntity!!.data!!.choice_list.size-1
        }else{
            list = mGetChoiceListBean!!.data!!.choice_list.size-1
        }


        if (stepViewPage<list){
            destoryPlay()
            english_select_vp.currentItem=english_select_vp.currentItem+1
            stepViewPage=english_select_vp.currentItem
            initData()
        }else{
            // Tools.isSecondClick guards the final step against repeated taps.
            if (Tools.isSecondClick()) {
                return
            }
            // Teardown runs once, because selectData is false afterwards and a second arrival here
            // skips the stop and unregister.
            if (selectData){
                destoryTimer()
                try {
                    if (homeAndLockReceiver != null) {
                        unregisterReceiver(homeAndLockReceiver)
                    }
                }catch (e:Exception){

                }
                backImg=false
                selectData=false
            }
            if (question_type==500){
                // The activity's own intent is retargeted, so the extras it arrived with travel on
                // together with the ones set here; the answers go through SubmitFirstMockObject's
                // builder rather than the intent.
                intent.setClass(this, AnswerAnsweringDubaiActivity::class.java)
                intent.putExtra("title",title)
                intent.putExtra("jichuJsonFile",jichuJsonFile)
                intent.putExtra("jsonListFile",jsonListFile)
                intent.putExtra("jichuMp3Files",jichuMp3Files)
                intent.putExtra("listFile",listFile)
                intent.putExtra("question_type",question_type)
                SubmitFirstMockObject.Builder.getInstatnce().addChoice_answer_list(submitChoiceList!!)
                startActivity(intent)
                finish()
            }else{
                showDialog(this)
                // The payload pairs the list's listening_id and the student code with every
                // pre-filled answer, including ones left empty, and is sent as fastjson text.
                submitSelectData = SubmitChoiceAnswerEntity(
                    mGetChoiceListBean!!.data!!.listening_id,
                    StuInfo.getStudentCode(),submitChoiceList!!
                )
                SubmitSoundAnswerNet.Builder.getInstance(this)
                    .submitChoiceAnswer(
                        JSON.toJSONString(
                            submitSelectData
                        )
                    ).setChoiceSubmitListener(object : SubmitSoundAnswerNet.ChoiceSubmitListener{
                        // Only a success callback is handled; the finish screen opens and this
                        // activity closes only when that callback arrives.
                        override fun submitChoice(json: String) {
                            Tools.showInfo(Latte.getApplication(), "提交成功")
                            val goFinishWork = Intent(
                                Latte.getApplication(),
                                FinishAnswerActivity::class.java
                            )
                            goFinishWork.putExtra("title", title)
                            startActivity(goFinishWork)
                            finish()
                        }

                    })
            }
        }
    }

    // Guarded by mReceiverTag, so it unregisters at most once.
    private fun unregisterReceiver() {
        if (mReceiverTag) {
            mReceiverTag = false
            // 注销广播
            unregisterReceiver(homeAndLockReceiver)
        }
    }

    /**
     * 广播监听Home键和锁屏事件
     */
    private val homeAndLockReceiver = object : BroadcastReceiver() {
        // Compared against the reason extra of an ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
        var SYSTEM_REASON = "reason"
        var SYSTEM_HOME_KEY = "homekey"// home key
        // Home only shows a toast and leaves pausing to onPause. Screen-off pauses the active
        // stage, and screen-on only logs; nothing here resumes the stage.
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Toast.makeText(applicationContext, R.string.listen_home, Toast.LENGTH_SHORT).show()
                }
            } else if (action == Intent.ACTION_SCREEN_ON) {
                LogUtil.i("lock-","--on")
            } else if (action == Intent.ACTION_SCREEN_OFF) {
                backListener()
                LogUtil.i("lock-","--off")
            }
        }
    }
}
