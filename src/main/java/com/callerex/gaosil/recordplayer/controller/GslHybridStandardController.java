/*
 * Drives the on-screen controls of a video player: a top bar with a back button and title, a
 * bottom bar with a play button, seek bar and time labels, a loading spinner, and a completion
 * panel with replay. setPlayState maps numeric player states onto these views and posts or cancels
 * the mShowProgress runnable. setProgress reads position and duration from mMediaPlayer, moves the
 * seek bar and time labels, and forwards a ProgressInfo to controllEventListener. Seek-bar drags
 * set mIsDragging so that setProgress stops overwriting the bar, and the player is seeked when the
 * drag ends. show and hide toggle both bars behind mShowing, and every show reschedules mFadeOut.
 * The handlers use the views looked up in initView, so initView must have run first.
 */
package com.callerex.gaosil.recordplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gaosil.recordplayer.R;
import com.callerex.gaosil.util.CutoutUtil;
import com.callerex.gaosil.util.PlayerUtils;

/**
 * 直播控制器
 */

public class GslHybridStandardController extends GestureVideoController
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, GestureVideoController.GestureListener {

    private LinearLayout topContainer;
    private ImageView back;
    private TextView tvTitle;
    private LinearLayout bottomContainer;
    private ImageView mPlayButton;
    private SeekBar mVideoProgress;
    private TextView mCurrTime;
    private TextView mTotalTime;

    private ProgressBar mLoadingProgress;
    private FrameLayout mCompleteContainer;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, setProgress
     * returns 0 without touching the bar, so the thumb stays where the user holds it.
     */
    boolean mIsDragging;
    /**
     * Read only in show, and only when the controls go from hidden to shown. A change made through
     * isShowBottomBar therefore takes effect on the first show after a hide.
     */
    private boolean isShowBottomBar = true;
    /**
     * One instance is reused for every progress callback, so listeners receive the same object
     * with its fields overwritten each time.
     */
    private ProgressInfo mProgressInfo = new ProgressInfo();

    public GslHybridStandardController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressBar getmLoadingProgress() {
        return mLoadingProgress;
    }

    public GslHybridStandardController(Context context) {
        this(context, null);
    }

    public GslHybridStandardController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gsl_record_player_hybridplayer_layout_standard_controller;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Any value not listed here only reaches super.setPlayState.
        switch (playState) {
            // error
            case -1:
                GslHybridPlayerLog.e("STATE_ERROR");
                // Both pending runnables are cancelled so that neither a delayed fade nor a
                // progress update runs after an error.
                removeCallbacks(mFadeOut);
                hide();
                removeCallbacks(mShowProgress);
                mLoadingProgress.setVisibility(GONE);
                break;
            // idle
            case 0:
                GslHybridPlayerLog.e("STATE_IDLE");
                hide();
                mCompleteContainer.setVisibility(GONE);
                // Clears both the played and the secondary progress so the bar starts empty.
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mLoadingProgress.setVisibility(GONE);
                break;
            // playback completed
            case 5:
                GslHybridPlayerLog.e("STATE_PLAYBACK_COMPLETED");
                hide();
                mCompleteContainer.setVisibility(VISIBLE);
                removeCallbacks(mShowProgress);
                mLoadingProgress.setVisibility(GONE);
                break;
            // playing
            case 3:
                GslHybridPlayerLog.e("STATE_PLAYING");
                // isDataReady is set only here in this class, on entering the playing state. The
                // post call starts the mShowProgress runnable right away.
                isDataReady = true;
                post(mShowProgress);
                // The selected state marks the button as playing, and the paused case clears it.
                mPlayButton.setSelected(true);
                mCompleteContainer.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                break;
            // preparing
            case 1:
                GslHybridPlayerLog.e("STATE_PREPARING");
                mCompleteContainer.setVisibility(GONE);
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            // paused
            case 4:
                GslHybridPlayerLog.e("STATE_PAUSED");
                mPlayButton.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // The mShowing guard means repeated hide calls do nothing beyond super.hide.
        if (mShowing) {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            mShowing = false;
        }
    }

    @Override
    public void show() {
        super.show();
        if (!mShowing) {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(isShowBottomBar ? VISIBLE : GONE);
            mShowing = true;
        }
        // This runs on every show, even when the controls are already visible, so each call
        // restarts the mDefaultTimeout countdown for mFadeOut.
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    @Override
    protected void initView() {
        super.initView();
        topContainer = mControllerView.findViewById(R.id.top_container);
        back = mControllerView.findViewById(R.id.back);
        back.setOnClickListener(this);
        // The back button on the completion panel goes through the same onClick branch as the top
        // back button.
        mControllerView.findViewById(R.id.back_complete).setOnClickListener(this);
        tvTitle = mControllerView.findViewById(R.id.title);

        bottomContainer = mControllerView.findViewById(R.id.bottom_container);
        mCompleteContainer = mControllerView.findViewById(R.id.complete_container);
        ImageView mCompleteReplay = mControllerView.findViewById(R.id.iv_replay);
        mCompleteReplay.setOnClickListener(this);

        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        mCurrTime = mControllerView.findViewById(R.id.curr_time);
        mTotalTime = mControllerView.findViewById(R.id.total_time);
        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mVideoProgress.setOnSeekBarChangeListener(this);
        setGestureListener(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置是否显示底部进度条
     *
     * @param showBottomBar show
     */
    public void isShowBottomBar(boolean showBottomBar) {
        isShowBottomBar = showBottomBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here. Programmatic setProgress calls on the bar are
        // ignored.
        if (!fromUser)
            return;
        // Maps bar progress to a media position. For example, duration 120000, progress 250 and
        // max 1000 give 30000. The actual seek waits until the touch ends.
        long newPosition = (mMediaPlayer.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stopping both runnables keeps the progress loop from moving the thumb and keeps the
        // controls from fading in the middle of a drag.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the same duration*progress/max mapping as onProgressChanged, once, on release.
        long position = mMediaPlayer.getDuration() * mVideoProgress.getProgress() / mVideoProgress.getMax();
        mMediaPlayer.seekTo((int) position);
        mIsDragging = false;
        // Progress updates resume after 300 ms, giving the seek time before the bar is read again.
        // show restarts the fade timer.
        postDelayed(mShowProgress, 300);
        show();
    }

    @Override
    protected long setProgress() {
        // Returns 0 when there is no player or during a drag, leaving the bar and labels
        // untouched.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }

        long duration = mMediaPlayer.getDuration();
        long position = mMediaPlayer.getCurrentPosition();
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Computed in double to scale the position into bar units. For example, position
                // 30000, duration 120000 and max 1000 give 250.
                int progress = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(progress);
            } else {
                // A zero or negative duration disables the bar, since no position can be mapped to
                // it.
                mVideoProgress.setEnabled(false);
            }
        }
        if (mTotalTime != null)
            mTotalTime.setText(stringForTime(duration));
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime(position));

        //快播进度信息回调
        if (controllEventListener != null && mProgressInfo != null && position > 0 && duration > 0) {
            mProgressInfo.position = position;
            mProgressInfo.duration = duration;
            mProgressInfo.progress = (float) (position * 1.0D / duration);
            controllEventListener.onProgressChange(mProgressInfo);
        }
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cutout adaptation is applied on each attach, and only when CutoutUtil allows display
        // into the cutout for this context.
        if (CutoutUtil.allowDisplayToCutout(getContext())) {
            CutoutUtil.adaptCutoutAboveAndroidP(getContext(), true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            doPauseResume();
        } else if (id == R.id.back || id == R.id.back_complete) {
            // Both back buttons finish the Activity found from the view's context.
            PlayerUtils.scanForActivity(getContext()).finish();
        } else if (id == R.id.iv_replay) {
            mMediaPlayer.replay(true);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Reports the double tap as not handled.
        return false;
    }

    /**
     * The slide, brightness and volume gesture callbacks below have empty bodies in this
     * controller.
     */
    @Override
    public void onStartSlide() {

    }

    @Override
    public void onStopSlide() {

    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {

    }

    @Override
    public void onBrightnessChange(int percent) {

    }

    @Override
    public void onVolumeChange(int percent) {

    }
}
