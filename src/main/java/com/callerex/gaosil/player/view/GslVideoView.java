/*
 * A FrameLayout that hosts a player core made by a PlayerFactory, a render view and an optional
 * controller, and tracks a play state and a screen mode. Sources come as a URL list, a single
 * local path, or video or playback IDs that a network request turns into resolution groups, which
 * setDefinitionDataSource flattens into mCommonSourceList for prepareDataSource. start() from idle
 * registers with VideoViewManager, builds the core and prepares it asynchronously; the core then
 * calls back onPrepared, onInfo, onCompletion and onError, and every state change goes through
 * setPlayState to reach the controller and listener. Buffering start and end events are timed and
 * stored through StuckDao, and the full-screen and tiny modes move mPlayerContainer between this
 * view and the window's decor or content view.
 */
package com.callerex.gaosil.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.callerex.gaosil.controller.BaseVideoController;
import com.callerex.gaosil.controller.GslMediaPlayerControl;
import com.callerex.gaosil.listener.IExoOriListener;
import com.callerex.gaosil.listener.OnLogListener;
import com.callerex.gaosil.listener.OnVideoViewStateChangeListener;
import com.callerex.gaosil.listener.PlayerEventListener;
import com.callerex.gaosil.model.media_resource.CommonMediaResource;
import com.callerex.gaosil.model.media_resource.DefinitionMediaResource;
import com.callerex.gaosil.model.media_resource.PlaybackMediaResource;
import com.callerex.gaosil.model.media_resource.VideoMediaResource;
import com.callerex.gaosil.player.AbstractPlayer;
import com.callerex.gaosil.player.AudioFocusHelper;
import com.callerex.gaosil.player.PlayerFactory;
import com.callerex.gaosil.render.IRenderView;
import com.callerex.gaosil.render.SurfaceRenderView;
import com.callerex.gaosil.render.TextureRenderView;
import com.callerex.gaosil.stuck.StuckDao;
import com.callerex.gaosil.stuck.StuckEntity;
import com.callerex.gaosil.usecase.LiveSdk;
import com.callerex.gaosil.usecase.PlayerAPI;
import com.callerex.gaosil.util.GslPlayerLog;
import com.callerex.gaosil.util.GslUtil;
import com.callerex.gaosil.util.PlayerUtils;
import com.callerex.gaosil.util.ThreadPlatformUtil;
import com.callerex.gsl.api.API;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放
 */

public class GslVideoView<P extends AbstractPlayer> extends FrameLayout implements GslMediaPlayerControl, PlayerEventListener,IExoOriListener {
    public static final String TAG ="GslVideoViewForBack: " ;
    private static final String TAG_FOR_DECRYPT = "GslVideoView #decrypt";

    /**
     * 播放器的各种状态
     */
    /**
     * 播放错误
     */
    public static final int STATE_ERROR = -1;
    /**
     * 播放未开始
     */
    public static final int STATE_IDLE = 0;
    /**
     * 播放准备中
     */
    public static final int STATE_PREPARING = 1;
    /**
     * 播放准备就绪
     */
    public static final int STATE_PREPARED = 2;
    /**
     * 正在播放
     */
    public static final int STATE_PLAYING = 3;
    /**
     * 暂停播放
     */
    public static final int STATE_PAUSED = 4;
    /**
     * 播放完成
     */
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * 正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
     */
    public static final int STATE_BUFFERING = 6;
    /**
     * 缓冲完成
     * MEDIA_INFO_BUFFERING_END
     */
    public static final int STATE_BUFFERED = 7;

    /**
     * 普通模式
     */
    public static final int PLAYER_NORMAL = 10;
    /**
     * 全屏模式
     */
    public static final int PLAYER_FULL_SCREEN = 11;
    /**
     * 小屏模式
     */
    public static final int PLAYER_TINY_SCREEN = 12;

    /**
     * 默认方式
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;

    /**
     * 16:9方式
     */
    public static final int SCREEN_SCALE_16_9 = 1;

    /**
     * 4:3方式
     */
    public static final int SCREEN_SCALE_4_3 = 2;

    /**
     * 全屏拉伸
     */
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;

    /**
     * 原始比例
     */
    public static final int SCREEN_SCALE_ORIGINAL = 4;

    /**
     * 中心裁剪
     */
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * 播放器容器
     */
    protected FrameLayout mPlayerContainer;
    /**
     * 播放器
     */
    protected P mMediaPlayer;
    /**
     * 播放器工厂类，用于自定义播放内核
     */
    protected PlayerFactory<P> mPlayerFactory;

    /**
     * Created anew in addDisplay on each onPrepared and null before the first one, so every method
     * that touches it checks for null first.
     */
    protected IRenderView mRenderView;

    /**
     * 真实的视频播放的宽高
     */
    protected int[] mVideoSize = {0, 0};
    /**
     * 小屏时VideoView的宽高
     */
    protected int[] mTinyScreenSize = {0, 0};

    /**
     * Seeded from the global config and reapplied in onVideoSizeChanged, so a render view created
     * after a prepare still gets the chosen scale type.
     */
    protected int mCurrentScreenScaleType;

    /**
     * Holds one of the STATE_* values; it is changed only through setPlayState so that the
     * controller and the listener see the same value.
     */
    protected int mCurrentPlayState = STATE_IDLE;
    /**
     * Holds one of the PLAYER_* values, set through setPlayerState by the screen-mode methods and
     * by startPrepare.
     */
    protected int mCurrentPlayerState = PLAYER_NORMAL;

    /**
     * 全屏时用于隐藏导航栏的View
     */
    protected View mHideNavBarView;

    /**
     * Guards for startFullScreen and stopFullScreen: each method returns at once if the flag
     * already has the target value, so repeated calls do not move the container twice.
     */
    protected boolean mIsFullScreen;
    /**
     * The same kind of guard as mIsFullScreen, for startTinyScreen and stopTinyScreen.
     */
    protected boolean mIsTinyScreen;

    /**
     * 是否循环播放
     */
    protected boolean mIsLooping;

    /**
     * Changes only when a core exists; isMute reports it.
     */
    protected boolean mIsMute;

    /**
     * Built in startPlay only when mEnableAudioFocus is set; when it stays null, every focus
     * request and abandon is skipped.
     */
    protected AudioFocusHelper mAudioFocusHelper;


    /**
     * Receives mirrored play and screen states, and its context is the fallback when getActivity
     * cannot find an activity from this view's context.
     */
    protected BaseVideoController mVideoController;//控制器

    /**
     * Single listener for state changes, errors and stuck events; a new registration replaces the
     * old one.
     */
    protected OnVideoViewStateChangeListener mOnVideoViewStateChangeListener;

    /**
     * This view registers itself with the core as the raw-event listener and relays each event to
     * this field, when it is set.
     */
    protected IExoOriListener mExoOriListener;


    /**
     * 用于从上一次位置继续播放
     */
    protected long mCurrentPosition;

    /**
     * 数据源
     */

    private final int SOURCE_TYPE_COMMON = 1;//普通状态
    /**
     * The SOURCE_TYPE_* constants are the values mSourceType can take, read by prepareDataSource
     * to pick which source to hand the core.
     */
    private final int SOURCE_TYPE_DEFINITION = 2;//多码率
    private final int SOURCE_TYPE_LOCAL = 4;//本地


    /**
     * Receives one StuckEntity for each buffering end that stuckPersistence accepts.
     */
    private StuckDao stuckDao = new StuckDao();
    /**
     * Last non-zero duration the core reported, returned by getDuration while the core reports 0.
     */
    private long currentDuration = 0;

    ThreadPoolExecutor executor = ThreadPlatformUtil.newExecutor();
    Timer timer = new Timer();

    /**
     * Set by the two setDataSource overloads and by setDefinitionDataSource; its default of 0
     * matches no case in prepareDataSource, so startPrepare then leaves the state at PREPARING
     * without preparing.
     */
    private int mSourceType;// 数据源种类
    /**
     * Chooses how replay reloads: 0 re-prepares the current source, 1 or 2 sends the saved request
     * again; only the two network setters assign it.
     */
    private int sourceFromType = 0;// 数据来源接口
    private final int SOURCE_FROM_TYPE_LOCAL = 0;
    private final int SOURCE_FROM_TYPE_NET_VIDEO = 1;//根据 vid 获取数据
    private final int SOURCE_FROM_TYPE_NET_PLAYBACK = 2;//根据 回播视频id( roomId 间隔符 回播视屏id ) 获取数据
    /**
     * Kept so replay can send the same video request again.
     */
    private VideoMediaResource mVideoMediaResource;
    /**
     * Kept so replay can send the same playback request again.
     */
    private PlaybackMediaResource mPlaybackDataSource;
    /**
     * Subscription of the most recent resource request; release disposes it.
     */
    private Disposable mVideoResourceDisposable;
    /**
     * Wall-clock time in milliseconds when the current stall began; -1 until the first buffering
     * start.
     */
    private long lastBufStart=-1;//缓冲开始时间
    /**
     * True between stalls. While it is false, further buffering-start events keep the first start
     * time, so a start at 1000, another at 1500 and an end at 2200 record one stall of 1200 ms.
     */
    private boolean isStuckOver = true;
    /**
     * Written into each stuck record; updated only when setSpeed actually reaches the core.
     */
    private float mSpeed = 1;

    private List<CommonMediaResource> mCommonSourceList = new ArrayList<>();// 普通类型资源集合
    private List<DefinitionMediaResource> mDefinitionList = new ArrayList<>();// 清晰度类型资源集合
    private OnLogListener mOnLogListener;
    /**
     * Read in addDisplay, so a change applies to the render view built at the next prepare.
     */
    protected boolean mUsingSurfaceView;// 开启底层为SurfaceView进行渲染(否则为TextureView)

    /**
     * Empty until the first resolution source arrives; after that, setDefinitionDataSource picks
     * the same resolution again, for example on replay.
     */
    private String mCurrentDefinition = "";// 当前清晰度
    /**
     * The core's playlist index taken just before switchDefinition resets the core.
     */
    long lastIndex = 0;// 清晰度切换前整个播放列表的播发位置
    protected boolean mEnableMediaCodec;// 是否开启硬解码
    protected boolean mEnableAudioFocus;// 管理音频焦点
    protected boolean mEnableParallelPlay;// 是否可以多实例并行播放


    // 代码中创建时调用
    public GslVideoView(Context context) {
        this(context, null);
    }

    // 布局中创建时调用
    public GslVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 只有以上构造器都调用了此构造器
    public GslVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The config values are copied into this instance, so the setters below change only this
        // view.
        super(context, attrs, defStyleAttr);

        // 从全局Config获取配置
        VideoViewConfig config = VideoViewManager.getConfig();
        mUsingSurfaceView = config.mUsingSurfaceView;
        mEnableMediaCodec = config.mEnableMediaCodec;
        mEnableAudioFocus = config.mEnableAudioFocus;
        mEnableParallelPlay = config.mEnableParallelPlay;
        mPlayerFactory = config.mPlayerFactory;
        mCurrentScreenScaleType = config.mScreenScaleType;

        // Runs after the config is read, so mPlayerContainer exists before setVideoController or
        // any screen-mode call uses it.
        initView();
    }

    /**
     * 初始化播放器容器
     */
    protected void initView() {
        // This container is the one child that the screen modes move around; the render view and
        // the controller live inside it, so they move with it.
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
    }

    //----------------------- API -----------------------  提供的
    @Override
    public void start() {
        // Idle runs the whole setup in startPlay, and a playback state resumes the core.
        // PREPARING, ERROR and PLAYBACK_COMPLETED match neither branch, so start does nothing
        // then; a completed video needs replay.
        GslPlayerLog.d(TAG+"----> Start " + "curStatue:" + mCurrentPlayState);
        boolean preForPlay = false;
        if (isInIdleState()) {
            GslPlayerLog.d(TAG+"---->isInIdleState");
            startPlay();
            preForPlay = true;
        } else if (isInPlaybackState()) {
            postStart();
            GslPlayerLog.d(TAG+"---->isInPlaybackState");
            startInPlaybackState();
            preForPlay = true;
        }
        if (preForPlay) {
            // The screen is kept on and audio focus requested only when one of the two branches
            // ran.
            setKeepScreenOn(true);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
        }
    }

    /**
     * 直接进入全屏模式
     */
    public void startFullScreenDirectly() {
        // Landscape is requested before the container moves, and nothing happens when no activity
        // can be found.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        startFullScreen();

    }

    /**
     * 开始准备播放（直接播放）
     */
    protected void startPlay() {
        GslPlayerLog.d(TAG+"startPlay(first)" + " #mEnableParallelPlay:" + mEnableParallelPlay);
        // With parallel play off, views registered earlier are released before this one registers
        // itself.
        if (!mEnableParallelPlay) {
            //不允许并行播放时，释放其他VideoView
            VideoViewManager.instance().release();
        }
        VideoViewManager.instance().addVideoView(this);
        if (mEnableAudioFocus) {
            // A new helper is built on each startPlay, bound to this view.
            mAudioFocusHelper = new AudioFocusHelper(this);
        }
        initPlayer();
        // The core was just created, so it needs no reset.
        startPrepare(false);
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        // The factory makes a new core on each call. This view is both its event listener and its
        // raw-event listener, so callbacks reach onPrepared, onInfo and the relay methods further
        // down.
        mMediaPlayer = mPlayerFactory.createPlayer();
        GslPlayerLog.d(" initPlayer#" + " mediaPlayer:" + mMediaPlayer.toString());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.setExoOriListener(this);
        // setInitOptions runs before the core's own init and setOptions after it; subclasses
        // override these hooks.
        setInitOptions();
        mMediaPlayer.initPlayer();
        setOptions();
    }

    public void prepareForExo(){
        if (mMediaPlayer!=null){
            mMediaPlayer.prepareForExo();
        }

    }

    /**
     * Empty hook for subclasses; runs before the core initializes.
     */
    protected void setInitOptions() {

    }

    /**
     * 播放器初始化后的配置
     */
    protected void setOptions() {
        //设置是否开启硬解码
        mMediaPlayer.setEnableMediaCodec(mEnableMediaCodec);
        //循环播放设置
        mMediaPlayer.setLooping(mIsLooping);
    }

    /**
     * Detaches the render view without releasing it, so the next onPrepared attaches a new one
     * through addDisplay.
     */
    private void removeDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
        }
    }

    /**
     * Replaces any earlier render view with a new one bound to the current core, at index 0 so it
     * stays below the controller.
     */
    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
        }
        if (mUsingSurfaceView) {
            mRenderView = new SurfaceRenderView(getContext(), mMediaPlayer);
        } else {
            mRenderView = new TextureRenderView(getContext(), mMediaPlayer);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerContainer.addView(mRenderView.getView(), 0, params);
    }

    /**
     * 开始准备播放
     */
    protected void startPrepare(boolean reset) {
        // PREPARING is set before the source is checked, so it stays set even when no source can
        // be handed over. A reset lets an existing core be reused by replay and switchDefinition.
        setPlayState(STATE_PREPARING);
        if (reset) {
            mMediaPlayer.reset();
        }
        if (prepareDataSource()) {
            mMediaPlayer.prepareAsync();
            // Sends the current screen mode again so the controller matches it after a new
            // prepare.
            setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : isTinyScreen() ? PLAYER_TINY_SCREEN : PLAYER_NORMAL);
        }
    }

    /**
     * 设置播放地址
     */
    protected boolean prepareDataSource() {
        // Returns whether the core got a source. The resolution case uses mCommonSourceList too,
        // because setDefinitionDataSource has already flattened the chosen resolution into it.
        boolean canDataSource = false;
        switch (mSourceType) {
            // 设置普通状态的数据源
            case SOURCE_TYPE_COMMON:
                if (mCommonSourceList != null && mCommonSourceList.size() > 0) {
                    canDataSource = mMediaPlayer.setDataSource(mCommonSourceList);
                }
                break;
            // 设置多码率状态的数据原
            case SOURCE_TYPE_DEFINITION:
                if (mCommonSourceList != null && mCommonSourceList.size() > 0) {
                    canDataSource = mMediaPlayer.setDataSource(mCommonSourceList);
                }
                break;
            // 设置本地源
            case SOURCE_TYPE_LOCAL:
                // For a local path the core's return value is not read; a non-empty path counts as
                // set.
                if (!TextUtils.isEmpty(localSourcePath)) {
                    mMediaPlayer.setDataSource(localSourcePath);
                    canDataSource = true;
                }
        }
        return canDataSource;
    }

    /**
     * 在可播放状态下开始播放
     */

    protected void startInPlaybackState() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void pause() {
        // Unlike resume, pausing needs only a core, not a playback state.
        GslPlayerLog.d("pause:" + "mCurrentPlayState:" + mCurrentPlayState);
        if (mMediaPlayer == null) return;
        mMediaPlayer.pause();
        setPlayState(STATE_PAUSED);
        setKeepScreenOn(false);
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }
    }

    public void resume() {
        // Acts only in PREPARED, PLAYING, PAUSED, BUFFERING or BUFFERED while the core is not
        // playing, so a second call does nothing.
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.requestFocus();
            }
            setKeepScreenOn(true);
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        // Unregisters and cancels any pending request first, so a later response cannot prepare a
        // released view; both response handlers also return when the core is null.
        VideoViewManager.instance().removeVideoView(this);
        if (mVideoResourceDisposable != null) {
            mVideoResourceDisposable.dispose();
        }
        if (mVideoController != null) {
            mVideoController.hideNetWarning();
        }
        // The core is released only when the view is not idle; afterwards the position is 0, so
        // the next start begins at the start of the video unless skipPositionWhenPlay sets it
        // again.
        if (!isInIdleState()) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            setKeepScreenOn(false);
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
            if (mRenderView != null) {
                mPlayerContainer.removeView(mRenderView.getView());
                mRenderView.release();
            }
            mCurrentPosition = 0;
            GslPlayerLog.d(TAG+"---->release curPos:" + mCurrentPosition);
            setPlayState(STATE_IDLE);
            if (mVideoController!=null){
                mVideoController.removeControllEventListener();
            }
        }
    }

    /**
     * 是否处于播放状态
     */
    protected boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED, BUFFERING and BUFFERED with a core present.
        return (mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED);
    }

    /**
     * 是否处于闲置状态
     */
    protected boolean isInIdleState() {
        return (mMediaPlayer == null
                || mCurrentPlayState == STATE_IDLE);
    }

    /**
     * 重新播放
     *
     * @param resetPosition 是否从头开始播放
     */
    @Override
    public void replay(boolean resetPosition) {
        // With resetPosition false, the saved position is passed to the core as its last position
        // before the reload.
        if (resetPosition) {
            mCurrentPosition = 0;
        } else {
            mMediaPlayer.setLastPosition(mCurrentPosition);
        }
        // 网络数据源需要重新请求接口获取数据
        switch (sourceFromType) {
            case SOURCE_FROM_TYPE_LOCAL:
                startPrepare(true);
                break;
            case SOURCE_FROM_TYPE_NET_VIDEO:
                if (mVideoMediaResource != null) {
                    setVideoDataSource(mVideoMediaResource);
                }
                break;
            case SOURCE_FROM_TYPE_NET_PLAYBACK:
                if (mPlaybackDataSource != null) {
                    setPlaybackDataSource(mPlaybackDataSource);
                }
                break;
            default:
        }
    }

    @Override
    public long getDuration() {
        // A 0 from the core counts as unknown: if 120000 was read earlier and the core now reports
        // 0, 120000 is returned. Outside a playback state the result is 0.
        if (isInPlaybackState()) {
            if ( mMediaPlayer.getDuration()==0){
                return currentDuration;
            }
            currentDuration = mMediaPlayer.getDuration();
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            // The read is cached in mCurrentPosition, which replay and switchDefinition use as the
            // resume point.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            return mCurrentPosition;
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(long mCurrentPosition) {
        // Seeks only in a playback state, and restarts the quiet window so the buffering a seek
        // causes is not recorded as a stall.
        if (isInPlaybackState()){
            mMediaPlayer.seekTo(mCurrentPosition);
            lastStuckEnsureTimeMillis = System.currentTimeMillis();
        }
    }   

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferedPercentage() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferedPercentage();
        } else {
            return 0;
        }
    }

    @Override
    public void setMute(boolean isMute) {
        // Muting sets both channels to 0 and unmuting sets both to 1, so any volume set through
        // setVolume is lost.
        if (mMediaPlayer != null) {
            mIsMute = isMute;
            float volume = isMute ? 0.0f : 1.0f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void onError(int what, String extra) {
            // The listener is told before the state changes, so during onPlayError
            // getCurrentPlayState still returns the earlier state.
            if (mOnVideoViewStateChangeListener != null) {
                mOnVideoViewStateChangeListener.onPlayError(what, extra);
            }
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion() {
        // The position is reset in both the view and the core, so replay(false) after completion
        // starts at 0.
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);

        //重置进度
        mCurrentPosition = 0;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLastPosition(0);
        }
        if (mOnLogListener!=null){
            mOnLogListener.onLog("StuckInfo:卡顿上传");
        }
    }

    /**
     * 准备完成
     */
    @Override
    public void onPrepared() {
        // The render view is attached only here, once the core is prepared.
        GslPlayerLog.d(TAG+"---->onPrepared curPos:" + mCurrentPosition);
        setPlayState(STATE_PREPARED);
        addDisplay();
        // Starts the quiet window, so the first buffering end after prepare is not recorded.
        lastStuckEnsureTimeMillis = System.currentTimeMillis();
        // Seeks only for a single-URL list; with more than one URL no seek is issued here.
        if (mCommonSourceList.size() == 1 && mCurrentPosition > 0){
            seekTo(mCurrentPosition);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        GslPlayerLog.d(TAG+"---->onInfo(int what:" + what);
        switch (what) {
            case 701://开始缓冲
                // Stays BUFFERING until the buffering-end event; only the first start of a stall
                // stamps the time.
                setPlayState(STATE_BUFFERING);
                if (isStuckOver){
                    lastBufStart = System.currentTimeMillis();
                    isStuckOver = false;
                }
                break;
            case 702://缓冲结束
                setPlayState(STATE_BUFFERED);
                isStuckOver = true;
                // Each buffering end is passed on; stuckPersistence drops it if it falls inside
                // the quiet window.
                stuckPersistence("end");
                break;
            case 3://视频开始渲染
                setPlayState(STATE_PLAYING);

                // 窗口不可见时暂停
                if (getWindowVisibility() != VISIBLE) {
                    pause();
                }

                GslPlayerLog.d("pause:MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            case 10001://视频旋转角度变化
                // The extra value goes straight to the render view as the rotation.
                if (mRenderView != null)
                    mRenderView.setVideoRotation(extra);
                break;
        }
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    @Override
    public void setSpeed(float speed) {
        // Ignored before the core is prepared; mSpeed changes only when the speed is applied, so
        // stuck records show the real speed.
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
            mSpeed = speed;
        }
    }

    //----------------------- 数据源 -----------------------

    private String localSourcePath;//本地地址


    /**
     * 播放普通模式视频
     * @param mCommonSourceList
     */
    public void setDataSource(List<CommonMediaResource> mCommonSourceList) {
        // Stores the caller's list without copying it and starts nothing; start() then prepares
        // it.
        mSourceType = SOURCE_TYPE_COMMON;
        this.mCommonSourceList = mCommonSourceList;
    }


    public void setDataSource(String url) {
        // Picks the local branch of prepareDataSource; the path is kept in localSourcePath.
        mSourceType = SOURCE_TYPE_LOCAL;
        localSourcePath = url;
    }

    /**
     * 设置视频播放源
     * @param videoResource
     */
    public void setVideoDataSource(VideoMediaResource videoResource) {
        // The IDs are joined with commas, so ["a","b"] becomes "a,b". An empty array makes
        // substring(0, -1) throw; the catch prints it and no request is sent.
        mVideoMediaResource = videoResource;
        sourceFromType = SOURCE_FROM_TYPE_NET_VIDEO;

        //拼接视频 ID 列表
        StringBuilder builder = new StringBuilder();
        try{
            for (String i: videoResource.videoIds){
                builder.append(i);
                builder.append(",");
            }
            String videoIds = builder.substring(0,builder.length()-1);

            API.INSTANCE.create(PlayerAPI.class)
                    .getVideoMultiResources(LiveSdk.INSTANCE.getAppId(),
                            GslUtil.getRequestIdforPlayerAPI(),"3",videoResource.token,videoIds)
                    .subscribe(new SingleObserver<List<DefinitionMediaResource>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so release can cancel the request.
                            mVideoResourceDisposable = d;
                        }

                        @Override
                        public void onSuccess(List<DefinitionMediaResource> definitionMediaResources) {
                            // A null core means the view was released while the request was
                            // pending, so the response is dropped.
                            if (mMediaPlayer == null) {
                                return;
                            }
                            // A non-empty response becomes the resolution source and is prepared
                            // without a reset; an empty one sets ERROR and reports code 2.
                            if (definitionMediaResources != null && !definitionMediaResources.isEmpty()) {
                                setDefinitionDataSource(definitionMediaResources);
                                startPrepare(false);
                            } else {
                                setPlayState(STATE_ERROR);
                                if (mOnVideoViewStateChangeListener!=null){
                                    mOnVideoViewStateChangeListener.onPlayError(
                                            2,
                                            "success 回调空数据"
                                           );
                                }

                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Any request failure sets ERROR and passes code 2 with the exception
                            // message.
                            setPlayState(STATE_ERROR);
                            if (mOnVideoViewStateChangeListener!=null){
                                mOnVideoViewStateChangeListener.onPlayError(
                                        2,
                                        e.getMessage());
                            }
                        }
                    });



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置回播数据源
     * @param playbackResource
     */
    public void setPlaybackDataSource(PlaybackMediaResource playbackResource) {
        // Room and playback IDs are paired by index and joined, so ["r1","r2"] with ["p1","p2"]
        // becomes "r1:p1,r2:p2". A shorter playbackIds array or an empty roomIds array throws,
        // which the catch prints without sending a request.
        mPlaybackDataSource = playbackResource;
        sourceFromType = SOURCE_FROM_TYPE_NET_PLAYBACK;

        try {
            String[] roomIds = playbackResource.roomIds;
            String[] playbackIds = playbackResource.playbackIds;
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < roomIds.length; j++) {
                builder.append(roomIds[j] + ":" + playbackIds[j]);
                builder.append(",");
            }
            String playbackIdsS = builder.substring(0, builder.length() - 1);
            API.INSTANCE.create(PlayerAPI.class)
                    .getPlaybackMultiResources(LiveSdk.INSTANCE.getAppId(),
                            GslUtil.getRequestIdforPlayerAPI(),"3",playbackResource.token,playbackIdsS)
                    .subscribe(new SingleObserver<List<DefinitionMediaResource>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so release can cancel the request.
                            mVideoResourceDisposable = d;
                        }

                        @Override
                        public void onSuccess(List<DefinitionMediaResource> definitionMediaResources) {
                            // Same handling as the video request: drop the response after release,
                            // prepare on data, report ERROR with code 2 on none.
                            if (mMediaPlayer == null) {
                                return;
                            }
                            if (definitionMediaResources != null && !definitionMediaResources.isEmpty()) {
                                setDefinitionDataSource(definitionMediaResources);
                                startPrepare(false);
                            } else {
                                setPlayState(STATE_ERROR);
                                if (mOnVideoViewStateChangeListener != null) {
                                    mOnVideoViewStateChangeListener.onPlayError(
                                            2,
                                            "getPlaybackMultiResources 回调数据为空");
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            setPlayState(STATE_ERROR);
                            if (mOnVideoViewStateChangeListener != null) {
                                mOnVideoViewStateChangeListener.onPlayError(
                                        2,
                                        e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置多码率视频数据源
     *  * @param mDefinitionList
     */
    public void setDefinitionDataSource(List<DefinitionMediaResource> mDefinitionList) {
        // Sorts the caller's list in place by the entries' natural order.
        mSourceType = SOURCE_TYPE_DEFINITION;
        this.mDefinitionList = mDefinitionList;
        Collections.sort(mDefinitionList);
        List<CommonMediaResource> sourceStrList = new ArrayList<>();
        // With no resolution chosen yet, the first entry after sorting is used.
        if (TextUtils.isEmpty(mCurrentDefinition)
                ) {
            for (int i = 0; i < mDefinitionList.get(0).urls.size(); i++) {
                sourceStrList.add(new CommonMediaResource(mDefinitionList.get(0).urls.get(i)));
                // Set inside the loop, so an entry with no URLs leaves the choice empty.
                mCurrentDefinition = mDefinitionList.get(0).resolution;
            }
        } else {
            for (int i = 0; i < mDefinitionList.size(); i++) {
                DefinitionMediaResource definition = mDefinitionList.get(i);
                // 当前有码率数据
                if (definition.resolution.equals(mCurrentDefinition)) {
                    for (int j = 0; j < definition.urls.size(); j++) {
                        sourceStrList.add(new CommonMediaResource(definition.urls.get(j)));
                    }
                }
            }
        }

        mCommonSourceList = sourceStrList;
    }

    /**
     * Sets the resume point that onPrepared seeks to for a single-URL source and that
     * replay(false) passes to the core.
     */
    public void skipPositionWhenPlay(int position) {
        GslPlayerLog.d(TAG+"---->skipPositionWhenPlay curPos:" + mCurrentPosition);
        mCurrentPosition = position;
    }

    /**
     * 设置播放器音量
     *
     * @param leftVolume
     * @param rightVolume
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setLooping(boolean isLooping) {
        // Stored even without a core, so setOptions applies it to the next core.
        mIsLooping = isLooping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(isLooping);
        }
    }

    /**
     * Takes effect at the next addDisplay.
     */
    public void setUsingSurfaceView(boolean mUsingSurfaceView) {
        this.mUsingSurfaceView = mUsingSurfaceView;
    }

    /**
     * Takes effect at the next startPlay, where the helper is built.
     */
    public void setEnableAudioFocus(boolean mEnableAudioFocus) {
        this.mEnableAudioFocus = mEnableAudioFocus;
    }

    /**
     * Takes effect in setOptions for the next core.
     */
    public void setEnableMediaCodec(boolean mEnableMediaCodec) {
        this.mEnableMediaCodec = mEnableMediaCodec;
    }

    public void setPlayerFactory(PlayerFactory<P> mPlayerFactory) {
        // A null factory is rejected at once, since initPlayer calls it without a check.
        if (mPlayerFactory == null) {
            throw new IllegalArgumentException("PlayerFactory can not be null!");
        }
        this.mPlayerFactory = mPlayerFactory;
    }

    /**
     * Read in startPlay to decide whether other registered views are released first.
     */
    public void setEnableParallelPlay(boolean enableParallelPlay) {
        mEnableParallelPlay = enableParallelPlay;
    }

    @Override
    public void startFullScreen() {
        if (mIsFullScreen) return;

        ViewGroup decorView = getDecorView();
        if (decorView == null) return;

        // One hidden child view is reused; the navigation-hiding flags are set on it and set again
        // in onWindowFocusChanged.
        if (mHideNavBarView == null) {
            mHideNavBarView = new View(getContext());
        }
        mHideNavBarView.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航条
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY//开启沉浸模式
        );

        //隐藏导航条
        mPlayerContainer.addView(mHideNavBarView);
        // A non-null decor view already means an activity was found, so getActivity returns one
        // here.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //将播放器视图从当前parent中移除
        this.removeView(mPlayerContainer);

        decorView.addView(mPlayerContainer);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);

    }

    @Override
    public void stopFullScreen() {
        // Undoes startFullScreen in reverse order and puts the container back in this view.
        if (!mIsFullScreen) return;
        ViewGroup decorView = getDecorView();
        if (decorView == null) return;

        //移除用于隐藏导航栏的View
        mPlayerContainer.removeView(mHideNavBarView);
        //显示状态栏
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //从根视图中移除mPlayerContainer
        decorView.removeView(mPlayerContainer);
        this.addView(mPlayerContainer);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    protected ViewGroup getContentView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Falls back to the controller's context when this view's context leads to no activity.
     */
    protected Activity getActivity() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null && mVideoController != null) {
            activity = PlayerUtils.scanForActivity(mVideoController.getContext());
        }
        return activity;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void startTinyScreen() {
        // A width of 0 or less becomes half the screen width and a height of 0 or less becomes
        // 9/16 of the width: a screen 1080 wide gives 540 by 303. The container is pinned to the
        // bottom end of the content view.
        if (mIsTinyScreen) return;
        ViewGroup contentView = getContentView();
        if (contentView == null) return;
        this.removeView(mPlayerContainer);
        int w = mTinyScreenSize[0];
        if (w <= 0) {
            w = PlayerUtils.getScreenWidth(getContext(), false) / 2;
        }
        int h = mTinyScreenSize[1];
        if (h <= 0) {
            h = w * 9 / 16;
        }
        LayoutParams params = new LayoutParams(w, h);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        contentView.addView(mPlayerContainer, params);
        mIsTinyScreen = true;
        setPlayerState(PLAYER_TINY_SCREEN);

    }


    /**
     * EXOPLayer 的分集播放需要
     * @param windowIndex
     * @param positionMs
     */
    public void seekForExoWithIndex(int windowIndex,long positionMs){
        // Passed to the core only when one exists.
        if (mMediaPlayer != null){
            mMediaPlayer.seekForExoWithIndex(windowIndex,positionMs);
        }
    }

    @Override
    public void stopTinyScreen() {
        // The container goes back into this view filling it, and the mode returns to normal.
        if (!mIsTinyScreen) return;
        ViewGroup contentView = getContentView();
        if (contentView == null) return;
        contentView.removeView(mPlayerContainer);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
        mIsTinyScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }


    @Override
    public boolean isTinyScreen() {
        return mIsTinyScreen;
    }

    @Override
    public List<DefinitionMediaResource> getDefinitionData() {
        // Returns the internal list, not a copy.
        return mDefinitionList;
    }

    /**
     * Returns the first entry with an equal resolution, or null if there is none.
     */
    public DefinitionMediaResource getDefinitoin(String resolution){
        for (DefinitionMediaResource m : mDefinitionList) {
            if (m.resolution.equals(resolution)){
                return m;
            }
        }
        return null;
    }

    /**
     * 根据清晰度更新播放列表 mCommonSourceList
     * @param resolution
     */
    @Override
    public void switchDefinition(String resolution) {
        // An unknown resolution gives an empty list, so the reset core gets no source.
        if (resolution.equals(mCurrentDefinition)){
            return;// 如果是同一清晰度则不处理
        }

        DefinitionMediaResource mDefinitionMediaResource = getDefinitoin(resolution);
        // 重新拼接urls
        List<CommonMediaResource> sourceStrList = new ArrayList<>();
        for (int i = 0; i < (mDefinitionMediaResource != null ? mDefinitionMediaResource.urls.size() : 0); i++) {
            sourceStrList.add(new CommonMediaResource(mDefinitionMediaResource.urls.get(i)));
        }
        mCommonSourceList = sourceStrList;
        // The position and the playlist index are read before startPrepare resets the core, since
        // the reset would clear them.
        mMediaPlayer.setLastPosition(getCurrentPosition());
        mCurrentDefinition = resolution;
        lastIndex = mMediaPlayer.getCurrentIndex();
        startPrepare(true);//重置播放器
        // The core is started right after the prepare call, and the old render view is removed so
        // onPrepared attaches a new one.
        mMediaPlayer.start();
        removeDisplay();
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

        // The size is stored even without a render view; getVideoSize returns this same array.
        mVideoSize[0] = videoWidth;
        mVideoSize[1] = videoHeight;
        if (mRenderView != null) {
            GslPlayerLog.d("GslVideoView,,,,," + "onVideoSizeChanged #scaleType:" + mCurrentScreenScaleType);
            mRenderView.setScaleType(mCurrentScreenScaleType);
            mRenderView.setVideoSize(videoWidth, videoHeight);
        }
    }

    /**
     * 准备播放之后可以获取视频信息时执行的方法
     * @param display
     */
    @Override
    public void onDurationGet(boolean display) {
        // Called by the core once the duration is known; the flag decides whether postStart runs.
        if (display){
            postStart();
        }
    }

    /**
     * 当popupwindow或其他占据window的view消失时，需要重新设置window的状态为全屏状态
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Sets the navigation-hiding flags again when focus returns, since a popup can clear them.
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (mHideNavBarView != null) {
                mHideNavBarView.setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION//隐藏导航条
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY//开启沉浸模式
                );
            }
        }
    }

    public void setVideoController(BaseVideoController mediaController) {
        // The old controller is removed first; a non-null new one is bound to this view and added
        // above the render view, which sits at index 0.
        mPlayerContainer.removeView(mVideoController);
        mVideoController = mediaController;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPlayerContainer.addView(mVideoController, params);
        }
    }

    @Override
    public void setScreenScaleType(int screenScaleType) {
        // Stored even without a render view, so the next one picks it up in onVideoSizeChanged.
        mCurrentScreenScaleType = screenScaleType;
        if (mRenderView != null) {
            mRenderView.setScaleType(screenScaleType);
        }
    }

    @Override
    public void setMirrorRotation(boolean enable) {
        // A scaleX of -1 flips the render view horizontally; a render view built later starts
        // unflipped.
        if (mRenderView != null) {
            mRenderView.getView().setScaleX(enable ? -1 : 1);
        }
    }

    @Override
    public Bitmap doScreenShot() {
        // Returns null while no render view exists.
        if (mRenderView != null) {
            return mRenderView.doScreenShot();
        }
        return null;
    }

    @Override
    public int[] getVideoSize() {
        return mVideoSize;
    }

    @Override
    public void setRotation(float rotation) {
        // The float is truncated, so 90.7 becomes 90.
        if (mRenderView != null) {
            mRenderView.setVideoRotation((int) rotation);
        }
    }

    /**
     * 设置小屏时VideoView的宽高，全屏不需要设置，默认就是填充全屏的
     */
    public void setTinyScreenSize(int[] size) {
        // The array is stored as given; a value of 0 or less falls back to the defaults in
        // startTinyScreen.
        mTinyScreenSize = size;
    }

    /**
     * Order is field, then controller, then listener, so both see the new value through
     * getCurrentPlayState.
     */
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListener != null) {
            mOnVideoViewStateChangeListener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        // Only one listener is kept; a new one replaces the old one.
        mOnVideoViewStateChangeListener = listener;

    }

    private void addOnLogListener(OnLogListener onLogListener){
        mOnLogListener = onLogListener;
    }

    public void setExoOriListener(IExoOriListener onExoOriListener){
        mExoOriListener = onExoOriListener;
    }

    public void removeVideoFrameMetadataListener(){
        if (mExoOriListener != null){
            mExoOriListener = null;
        }
    }

    public void removeOnVideoViewStateChangeListener() {
        mOnVideoViewStateChangeListener = null;
    }



    /**
     * 交给控制器处理返回键
     * @return
     */
    public boolean onBackPressed() {
        // Returns false when no controller is set, so the caller handles the back key itself.
        return mVideoController != null && mVideoController.onBackPressed();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * 转发给 mExoOriListener
     */
    @Override
    public void onVideoFrameMetadataListener() {
        // Each relay method below does nothing while mExoOriListener is null.
        if (mExoOriListener!=null){
            mExoOriListener.onVideoFrameMetadataListener();
        }
    }

    @Override
    public void onTracksChanged() {
        if (mExoOriListener != null){
            mExoOriListener.onTracksChanged();
        }
    }

    @Override
    public void onPlayerStateChanged() {
        if (mExoOriListener != null ){
            mExoOriListener.onPlayerStateChanged();
        }

    }

    @Override
    public void onPlayerError(Exception error) {
        if (mExoOriListener != null){
            mExoOriListener.onPlayerError(error);
        }

    }

    @Override
    public void onRenderedFirstFrame() {
        if (mExoOriListener != null){
            mExoOriListener.onRenderedFirstFrame();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (mExoOriListener != null){
            mExoOriListener.onVideoSizeChanged(width,height,unappliedRotationDegrees,pixelWidthHeightRatio);
        }

    }

    private String getCurrentPostResource(){
        JSONObject object = new JSONObject();
        try{
            object.put("currentUrlIndex",lastIndex);
            JSONArray array = new JSONArray();
            for (CommonMediaResource s : mCommonSourceList){
                array.put(s.url);
            }
            object.put("urls",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds {"currentUrlIndex": index, "urls": [...]} from the core's current index and the
     * active URL list, for the stuck record.
     */
    private String getCurrentResource(){
        JSONObject object = new JSONObject();
        try{
            object.put("currentUrlIndex",mMediaPlayer.getCurrentIndex());
            JSONArray array = new JSONArray();
            for (CommonMediaResource s : mCommonSourceList){
                array.put(s.url);
            }
            object.put("urls",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * 获取当前播放index
     * @return index
     */
    public long getCurrentWindowIndexForExo(){
        // Returns 0 when no core exists.
        if (mMediaPlayer == null){
            return 0;
        }
        return mMediaPlayer.getCurrentIndex();
    }

    public long getTotalBufferedDurationForExo(){
        if (mMediaPlayer != null){
            return mMediaPlayer.getTotalBufferedDurationForExo();
        }
        return 0;
    }

    public float getVolumeForExo() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVolumeForExo();
        }
        return 0;
    }

    public int getPlaybackStateForExo() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlaybackStateForExo();
        }
        // Returns -1 when no core exists, so callers can tell it apart from a real state value.
        return -1;
    }

    public boolean playWhenReadyForExo(){
        GslPlayerLog.d("GslVideoView #decrypt,,,,"+"getPlayWhenReadyForExo:"+mMediaPlayer);
        if (mMediaPlayer!=null){
            GslPlayerLog.d("GslVideoView #decrypt,,,,"+"getPlayWhenReadyForExo:"+mMediaPlayer.getPlayWhenReadyForExo());
            return mMediaPlayer.getPlayWhenReadyForExo();
        }
        return false;
    }

    public void setPlayWhenReadyForExo(boolean isAutoPlay){
        if (mMediaPlayer!=null){
            mMediaPlayer.setPlayWhenReadyForExo(isAutoPlay);
        }
    }

    public  int getWindowCountForExo(){
        if (mMediaPlayer!=null){
            return mMediaPlayer.getWindowCountForExo();
        }
        return 0;
    }

    public  void prepareWithSourceForExo(Object o){
        if (mMediaPlayer!=null){
            mMediaPlayer.prepareWithSourceForExo(o);
        }
    }



    protected static final int FULLSCREEN_FLAGS = SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


    /**
     * Set by onPrepared and seekTo; buffering ends within GslUtil.STUCK_ENSURE_DELAY of it are not
     * recorded.
     */
    private long lastStuckEnsureTimeMillis=0; // 准备完成或seekTo的时间，此后一段时间内不做卡顿统计
    
    private void stuckPersistence(String type){
    	
    	// Ends that fall inside the quiet window after prepare or seek are dropped before anything
    	// is written.
    	if(System.currentTimeMillis() - lastStuckEnsureTimeMillis < GslUtil.STUCK_ENSURE_DELAY){
    		GslPlayerLog.e("刚准备好, seekTo 10秒之内, 不做卡顿统计");
    		return;
    	}
    	GslPlayerLog.e("卡顿类型 =  "+type);

        StuckEntity stuckEntity = new StuckEntity();
        stuckEntity.setDuration("" + getDuration());
        stuckEntity.setResolution(mCurrentDefinition);
        stuckEntity.setPlaySpeed("" + mSpeed);
        stuckEntity.setCurrentResource(getCurrentResource());
        // Records the position inside the current playlist item rather than across the whole list.
        stuckEntity.setStuckStart(String.valueOf(mMediaPlayer.getCurrentPositionInSingle()));
        long stuckDuration;
        // The only call passes "end", so the duration is measured from lastBufStart: a start at
        // 5000 and an end at 7300 record 2300.
        if ("start".equals(type)){
            stuckDuration = 0;
        }else {
            stuckDuration = System.currentTimeMillis() - lastBufStart;
        }
        stuckEntity.setStuckDuration(String.valueOf(stuckDuration));
        stuckEntity.setTimestamp(String.valueOf(System.currentTimeMillis()));
        stuckEntity.setNetWorkType(GslUtil.getNetworkType());
        // The record is stored before the log listener and the state listener are told.
        stuckDao.insert(stuckEntity);
        // 日志上传。
        if (mOnLogListener != null){
            mOnLogListener.onLog("StuckInfo:卡顿发生_TYPE="+type+"_DATA="+stuckEntity.toString());
        }
        GslPlayerLog.e("StuckInfo:卡顿发生_TYPE="+type+"_DATA="+stuckEntity.toString());
        if (mOnVideoViewStateChangeListener != null){
            // The stall length is passed in both duration arguments.
            mOnVideoViewStateChangeListener.onStuckOccur(type, stuckDuration, stuckDuration);
        }
    }
    
    private void postStart(){

    }
}
