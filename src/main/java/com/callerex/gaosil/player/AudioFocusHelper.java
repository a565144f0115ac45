/*
 * Ties playback of one GslVideoView to system audio focus. requestFocus asks for permanent music
 * focus. A loss while playing pauses the view and marks it as paused for loss. A later gain
 * restarts the view if it was paused that way or if an earlier request was refused. abandonFocus
 * gives focus back and clears the pending start.
 */
package com.callerex.gaosil.player;

import android.content.Context;
import android.media.AudioManager;

import com.callerex.gaosil.player.view.GslVideoView;

/**
 * 播放时申请音频焦点，失去焦点暂停，重新获得后恢复
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final GslVideoView mVideoView;
    private final AudioManager mAudioManager;
    private boolean mStartRequested;
    private boolean mPausedForLoss;
    private int mCurrentFocus;

    public AudioFocusHelper(GslVideoView videoView) {
        mVideoView = videoView;
        mAudioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        // Nothing is done while focus is already held; mCurrentFocus is 0 until a grant or a focus
        // callback sets it.
        if (mCurrentFocus == AudioManager.AUDIOFOCUS_GAIN || mAudioManager == null) {
            return;
        }
        int status = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mCurrentFocus = AudioManager.AUDIOFOCUS_GAIN;
            return;
        }
        // A refused request is remembered, so the next gain callback starts playback.
        mStartRequested = true;
    }

    public void abandonFocus() {
        if (mAudioManager == null) {
            return;
        }
        mStartRequested = false;
        mAudioManager.abandonAudioFocus(this);
        mCurrentFocus = 0;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Repeated values are ignored. A transient loss that allows ducking falls through to
        // default, so it neither pauses nor marks the view, and playback continues.
        if (mCurrentFocus == focusChange) {
            return;
        }
        mCurrentFocus = focusChange;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (mStartRequested || mPausedForLoss) {
                    mVideoView.start();
                    mStartRequested = false;
                    mPausedForLoss = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mVideoView.isPlaying()) {
                    mPausedForLoss = true;
                    mVideoView.pause();
                }
                break;
            default:
                break;
        }
    }
}
