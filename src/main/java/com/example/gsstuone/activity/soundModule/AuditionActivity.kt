/*
 * Records microphone audio to a fixed AMR file under external storage and plays that file back
 * with a progress bar. The click handler uses two flags, soundIng and soundPlay, so that each
 * button switches between a start branch and a stop branch. To record, playSound configures a
 * MediaRecorder, starts the animation and starts a CountDownTimer whose ticks show elapsed time
 * through soundTime; stopSound tears all three down. To play, startplayMusic prepares a
 * MediaPlayer asynchronously and then starts myThread, which polls the position and posts 101
 * messages to the main-thread handler until stopPlayMusic clears isTrue. onPause ends both
 * recording and playback.
 */
package com.example.gsstuone.activity.soundModule

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.utils.AppCheckPermission
import com.example.utils.AppUtils
import com.example.utils.Permission

import kotlinx.android.synthetic.main.activity_audition.*

import java.io.File
import java.io.IOException

class AuditionActivity : BaseActivity() {
    /**
     * Null whenever nothing is playing. The polling thread reads it and checks the copy for null
     * before using it.
     */
    var mMediaPlayer: MediaPlayer? = null
    private var animationDrawable: AnimationDrawable? = null
    private var mCurrentFilePath: String? = null
    private var mMediaRecorder: MediaRecorder? = null
    /**
     * soundIng is true while idle, so the next start click begins recording; false while
     * recording. soundPlay is true when the next play click should start playback.
     */
    private var soundIng = true
    private var soundPlay = true

    private var timer: CountDownTimer? = null
    /**
     * Half of Long.MAX_VALUE as the countdown total keeps the recording timer from ever reaching
     * onFinish without overflowing the end time, and elapsed time is read as zong minus the
     * remaining milliseconds.
     */
    private val zong:Long=Long.MAX_VALUE / 2

    /**
     * A new polling thread is made for each playback, because a Thread can be started only once.
     */
    private var thread: myThread? = null
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object :Handler(){
        override fun handleMessage(msg: Message) {
            // The message for 101 carries the player position in milliseconds. The progress bar
            // max is the track duration in the same unit, so n >= max means playback reached the
            // end, for example 9800 against a 9800 ms max.
            when (msg.what) {
                101 -> {
                    val n = msg.obj as Int
                    progressBar.progress = n
                    //如果音乐播放完成
                    if (n >= progressBar.max) {
                        progressBar.visibility = View.GONE
                        stopPlayMusic()
                    }
                }
                // Code 102 resets the bar and ends playback without checking the position.
                102 -> {
                    progressBar.progress = 0
                    stopPlayMusic()
                }
            }
        }
    }

    /**
     * This is the loop flag for myThread. The play click sets it true, and stopPlayMusic or the
     * thread itself clears it.
     */
    var isTrue = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audition)
        ButterKnife.bind(this)
        initView()
    }

    private fun initView() {
        val tvTopTitle:TextView = findViewById(R.id.title_content)
        tvTopTitle.text="试音"
        val imageView = findViewById<AppCompatImageView>(R.id.dialog_sound_anim)
        animationDrawable= imageView.drawable as AnimationDrawable
    }
    //启用控件事件的终结方法
    @OnClick(R.id.dialog_cancel,R.id.dialog_sound_start,R.id.dialog_sound_play)
    fun itemOnClick(v: View){
        when(v.id){
            R.id.dialog_cancel->{
                stopSound()
                stopPlayMusic()
                finish()
            }
            R.id.dialog_sound_start->{
                // Repeated taps inside the fast-click window are ignored, so a second tap cannot
                // start and stop recording at once.
                if (AppUtils.isFastClick()){
                    return
                }
                // When this check returns true, only Permission.listenPermission runs and
                // recording does not begin.
                if (AppCheckPermission.listenPermission()){
                    Permission.listenPermission(this)
                    return
                }
                if (soundIng){
                    // Playback is stopped first because the recording is written to the same file
                    // the player reads.
                    stopPlayMusic()
                    progressBar.visibility=View.GONE

                    //创建保存路径
                    val sdPath = Environment.getExternalStorageDirectory().toString()+"/sound"
                    val file =File(sdPath)
                    if (!file.exists()){
                        file.mkdirs()
                    }
                    //生成文件名
                    val currentDateTimeString=generateFileName()
                    val outputFile = File(file, currentDateTimeString)
                    mCurrentFilePath=outputFile.absolutePath
                    //执行音频录制
                    playSound(mCurrentFilePath!!)
                    // playSound leaves mMediaRecorder null when prepare or start fails. Returning
                    // here keeps the button, animation and soundIng in the idle state.
                    if (mMediaRecorder == null) {
                        return
                    }
                    //启动动画
                    if (dialog_sound_anim.visibility==View.GONE){
                        dialog_sound_anim.visibility=View.VISIBLE
                        dialog_sound_time.visibility=View.VISIBLE
                    }
                    //隐藏播放录音
                    if (dialog_sound_play.visibility == View.VISIBLE){
                        dialog_sound_play.visibility = View.GONE
                    }
                    //更换按钮图标
                    dialog_sound_start.setImageResource(R.mipmap.dialog_luyin_playing_start)
                    //更新状态值为播放状态
                    soundIng=false
                }else{
                    // This is the stop branch. It hides the timer and animation and shows the play
                    // button for the new file.
                    if (mMediaRecorder != null){
                        //释放录音资源
                        stopSound()
                    }
                    if (dialog_sound_anim.visibility==View.VISIBLE){
                        dialog_sound_anim.visibility=View.GONE
                        dialog_sound_time.visibility=View.GONE
                    }
                    if (dialog_sound_play.visibility==View.GONE){
                        dialog_sound_play.visibility=View.VISIBLE
                    }
                    dialog_sound_start.setImageResource(R.mipmap.dialog_sound_start_icon)
                    //更新状态值为播放完成
                    soundIng=true
                }
            }
            R.id.dialog_sound_play->{
                if (soundPlay){
                    progressBar.visibility = View.VISIBLE
                    startplayMusic(mCurrentFilePath!!)
                    var userIcon=resources.getDrawable(R.mipmap.icon_audio_zanting)
                    dialog_sound_play.setCompoundDrawablesWithIntrinsicBounds(null,userIcon,null,null)
                    dialog_sound_play.text="暂停"
                    // isTrue must be true before the new thread starts, or its loop exits at once.
                    isTrue = true
                    soundPlay = false
                }else{
                    stopPlayMusic()
                    soundPlay = true
                }
            }
        }
    }
    //录音方法
    private fun playSound(currentFilePath: String) {
        // MediaRecorder needs this order: source, then output format before encoder, then output
        // file, then prepare and start. Calling a setter out of order throws
        // IllegalStateException.
        mMediaRecorder = MediaRecorder()
        //设置音频录入源
        mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        //设置音频输出格式
        mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        //设置音频编码方式
        mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        // 8000 Hz is the sampling rate AMR-NB encodes.
        mMediaRecorder!!.setAudioSamplingRate(8000)// 设置采样频率
        //设置录制文件存放路径
        mMediaRecorder!!.setOutputFile(currentFilePath)
        try {
            animationDrawable!!.start()
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
            setRecorderSound()
        } catch (e: Exception) {
            e.printStackTrace()
            // If prepare or start fails, the recorder is released and the field cleared so that
            // the later stopSound does nothing with it.
            mMediaRecorder!!.release()
            mMediaRecorder = null
            animationDrawable!!.stop()
        }
    }
    //录音计时
    private fun setRecorderSound() {
        // The timer ticks every 1000 ms. Elapsed time is zong minus the time remaining; about 5 s
        // in, that is 5000, which shows as "00:05".
        timer = object :CountDownTimer(zong,1000){
            override fun onTick(millisUntilFinished: Long) {
                var intrevett=zong-millisUntilFinished
                dialog_sound_time.text=soundTime(intrevett)
            }

            override fun onFinish() {

            }
        }
        timer!!.start()
    }
    //完成录音方法
    private fun stopSound() {
        // stop() throws RuntimeException if nothing valid was recorded yet. The exception is
        // swallowed here, and the later reset and release calls still run.
        if (null != mMediaRecorder) {
            try {
                mMediaRecorder!!.stop()
            } catch (e: RuntimeException) {
            }
            mMediaRecorder!!.reset()
            mMediaRecorder!!.release()
            mMediaRecorder = null
            // Cancelling the timer stops the elapsed-time text from updating once recording ends.
            if(timer!=null) {
                timer!!.cancel()
                timer = null
            }
            animationDrawable!!.stop()
        }
    }

    inner class myThread : Thread() {
        /**
         * The loop has no sleep. While the player reports isPlaying, it posts a progress message
         * on every pass.
         */
        override fun run() {
            while (isTrue) {
                //取出进度条的进度
                val progress: Int = progressBar.progress
                //如果进度条小于进度条最大值，则继续执行
                if (progress <= progressBar.max) {
                    val player = mMediaPlayer
                    if (player != null) {
                        try {
                            if (player.isPlaying) { //判断音乐是否在播放
                                val message = Message()
                                message.what = 101
                                //获取到音乐的播放进度
                                message.obj = player.currentPosition
                                handler.sendMessage(message)
                            } else {
                                // The loop ends when playback is no longer running: the track
                                // completed or was stopped, the player threw IllegalStateException
                                // after release, or the field became null.
                                isTrue = false
                            }
                        } catch (e: IllegalStateException) {
                            isTrue = false
                        }
                    } else {
                        isTrue = false
                    }
                }
            }
        }

    }
    private fun startplayMusic(url: String) {
        //如果音乐已经播放并且没有停止的情况下，则先进行停止操作
        if (mMediaPlayer != null) {
            stopPlayMusic()
        }
        if (thread != null) {
            handler.removeCallbacks(thread!!)
        }
        //创建MediaPlayer对象
        thread = myThread()
        // Each playback uses a fresh MediaPlayer, because the earlier one was released by
        // stopPlayMusic.
        mMediaPlayer = MediaPlayer()
        try {
            //播放音乐
            mMediaPlayer!!.setDataSource(url)
            mMediaPlayer!!.prepareAsync()
            // start, setting max and starting the thread all wait for preparation, because
            // duration is only valid after prepare. The callback runs on the main thread.
            mMediaPlayer!!.setOnPreparedListener {
                mMediaPlayer!!.start()
                progressBar.max = mMediaPlayer!!.duration
                // The thread starts only after progressBar.max holds the real duration; otherwise
                // the handler's end check would compare against a stale max.
                thread!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 停止播放音乐
     */
    private fun stopPlayMusic() {
        // The play button and progress are reset before the null check, so this method also serves
        // as a UI reset when nothing is playing.
        var userIcon=resources.getDrawable(R.mipmap.icon_audio_laba)
        dialog_sound_play.setCompoundDrawablesWithIntrinsicBounds(null,userIcon,null,null)
        dialog_sound_play.text="播放录音"
        progressBar.progress = 0
        soundPlay = true
        if (mMediaPlayer == null) {
            return
        }
        try {
            //停止线程
            isTrue = false
            //停止播放音乐
            mMediaPlayer!!.stop()
            //释放资源;例如声音资源缓存
            mMediaPlayer!!.release()
            mMediaPlayer = null
            if (thread != null) {
                // Dropping queued messages keeps a late 101 from moving the bar after the reset.
                handler.removeCallbacksAndMessages(null)
                thread = null
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun soundTime(duration: Long): String {
        var time=""
        val minute=duration/1000
        if (minute>59){
            val minuteTime=minute/60
            if (minute%60==0L){
                time=if (minuteTime>9) "$minuteTime:00" else "0$minuteTime:00"
            }else{
                val milliteTime=minute-minuteTime*60
                time=(if (minuteTime>9) minuteTime.toString() else "0$minuteTime")+":"+
                        (if (milliteTime>9) milliteTime.toString() else "0$milliteTime")
            }
        }else if (minute<60){
            time=("00:" +if (minute > 9) minute else "0$minute")+""
        }else if (minute==60L){
            time="01:00"
        }
        return time
    }

    /**
     * Leaving the screen ends any recording and restores the idle start button and flag, so the
     * next click starts a new recording. Playback is stopped too.
     */
    override fun onPause() {
        super.onPause()
        if (!soundIng){
            if (dialog_sound_anim.visibility==View.VISIBLE){
                dialog_sound_anim.visibility=View.GONE
                dialog_sound_time.visibility=View.GONE
            }
            dialog_sound_start.setImageResource(R.mipmap.dialog_sound_start_icon)
            //更新状态值为播放完成
            soundIng=true
        }
        stopSound()
        stopPlayMusic()
    }

    //文件名
    private fun generateFileName(): String {
        return "sound_audio.amr"
    }
}
