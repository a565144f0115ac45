/*
 * A FrameLayout base for player controls that inflates the subclass's layout into itself during
 * construction and keeps the last play and player state values it is given. The control handle
 * given to setMediaPlayer is what onBackPressed uses to leave full screen. The event listener is a
 * single slot that each add call replaces and remove clears.
 */
package com.callerex.gaosil.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.callerex.gaosil.listener.ControllEventListener;

/**
 * 播放控制器基类：GslVideoView 通过 setMediaPlayer 交给它播放控制，播放/播放器状态变化经
 * setPlayState/setPlayerState 通知它。子类给出布局并在 initView 中查找控件。
 */
public abstract class BaseVideoController extends FrameLayout {

    protected View mControllerView;
    protected GslMediaPlayerControl mMediaPlayer;
    protected ControllEventListener controllEventListener;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;
    protected boolean mShowing;
    protected int mDefaultTimeout = 5 * 1000;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the superclass constructor chain, before any field initializers of
        // a subclass have run, so getLayoutId and initView overrides must not rely on such fields.
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        int layoutId = getLayoutId();
        // A layout id of 0 inflates nothing and leaves mControllerView null.
        if (layoutId != 0) {
            mControllerView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        }
    }

    public void setMediaPlayer(GslMediaPlayerControl mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    public void show() {
        mShowing = true;
    }

    public void hide() {
        mShowing = false;
    }

    /**
     * 隐藏网络提示（没有网络提示的控制器什么都不做）
     */
    public void hideNetWarning() {
    }

    /**
     * 返回键：全屏时退出全屏并消费
     */
    public boolean onBackPressed() {
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return false;
    }

    public void addControllEventListener(ControllEventListener listener) {
        this.controllEventListener = listener;
    }

    public void removeControllEventListener() {
        this.controllEventListener = null;
    }
}
