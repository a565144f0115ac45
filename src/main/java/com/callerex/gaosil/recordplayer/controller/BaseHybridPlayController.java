/*
 * Base FrameLayout for a player control overlay bound to a GslHybridPlayerControl. Subclasses
 * supply a layout id, which initView inflates into this view, and they override show, hide and
 * setProgress, which do nothing here. setMediaPlayer must be called before doPauseResume or
 * mShowProgress run, because both call methods on mMediaPlayer. Playback is toggled with a
 * tracking event, progress refreshes every 100 ms while playing, and times are formatted as
 * minutes and seconds.
 */
package com.callerex.gaosil.recordplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gsl.common.express.GslBuriedPointExpress;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseHybridPlayController<T extends GslHybridPlayerControl> extends FrameLayout {

    //控制器显示时间
    protected int mDefaultTimeout = 5 * 1000;

    /**
     * A value of 1 blocks doPauseResume entirely.
     */
    int mCurrentPlayState;

    protected T mMediaPlayer;

    protected View mControllerView;

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    protected boolean mShowing;
    protected ControllEventListener controllEventListener;

    protected boolean isDataReady;

    public BaseHybridPlayController(Context context) {
        this(context, null);
    }

    public BaseHybridPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHybridPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called from here, during the superclass constructor, so subclass fields
        // are not yet initialized when it runs.
        initView();
    }

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        setClickable(true);
        setFocusable(true);
    }

    protected abstract int getLayoutId();


    public void show() {

    }

    public void hide() {

    }

    public void setMediaPlayer(T mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }


    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mMediaPlayer.isPlaying()) {
                // Reposting stops as soon as playback is paused, so this runnable has to be posted
                // again to resume updates.
                postDelayed(mShowProgress, 100);
            }
        }
    };

    protected long setProgress() {
        return 0;
    }

    /**
     * Runs hide when posted; since the base hide is empty, it only has an effect in subclasses
     * that override hide.
     */
    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    protected void doPauseResume() {
        if (mCurrentPlayState == 1) return;
        GslHybridPlayerLog.d("GslVideoViewForBack:   #doPauseResume #mMediaPlayer.isPlaying():" + mMediaPlayer.isPlaying());
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Each toggle posts a matching "ui" tracking event after calling the player.
            GslBuriedPointExpress.INSTANCE.post("ui", "playbackPauseAction");
        } else {
            mMediaPlayer.start();
            GslBuriedPointExpress.INSTANCE.post("ui", "playbackPlayAction");
        }
    }


    protected String stringForTime(long timeMs) {
        // Rounds to the nearest second, so 1,500 ms becomes 2 s.
        long totalSeconds = Math.round(timeMs / 1000.0);

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Whole hours are converted to minutes and added to the remaining minutes, so the output
        // is total minutes:seconds. For example, 3,725,000 ms is 3725 s, giving 60 + 2 minutes and
        // 5 seconds, printed "62:05".
        long hours = totalSeconds / 3600 * 60;
        long index = minutes + hours;

        // Formatter appends to the shared builder, so it is cleared first; otherwise earlier
        // results would build up in the returned text.
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", index, seconds).toString();
    }


    /**
     * Keeps only one listener; each call replaces the previous one.
     */
    public void addControllEventListener(ControllEventListener controllEventListener) {
        this.controllEventListener = controllEventListener;
    }
}
