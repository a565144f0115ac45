package com.callerex.gaosil.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.callerex.gaosil.model.media_resource.CommonMediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于系统 MediaPlayer 的播放内核。多个地址依次播放：一个地址播完接着准备下一个，
 * 全部播完才回调 onCompletion；位置与时长按整个列表计算（未准备过的地址时长按 0 计）。
 */
public class SystemMediaPlayer extends AbstractPlayer {

    /** getPlaybackStateForExo 的取值 */
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private MediaPlayer mMediaPlayer;
    private final List<CommonMediaResource> mSources = new ArrayList<>();
    private long[] mDurations = new long[0];
    private int mIndex;
    private long mLastPosition;
    private boolean mLooping;
    private boolean mPlayWhenReady = true;
    private int mPlaybackState = STATE_IDLE;
    private int mBufferedPercent;
    private float mVolume = 1f;
    private Surface mSurface;
    private SurfaceHolder mHolder;

    @Override
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mDurations[mIndex] = Math.max(0, mp.getDuration());
                mPlaybackState = STATE_READY;
                if (mLastPosition > 0) {
                    mp.seekTo((int) mLastPosition);
                    mLastPosition = 0;
                }
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onPrepared();
                    mPlayerEventListener.onDurationGet(getDuration() > 0);
                }
                if (mPlayWhenReady) {
                    mp.start();
                    if (mPlayerEventListener != null) {
                        mPlayerEventListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mIndex + 1 < mSources.size()) {
                    mIndex++;
                    openCurrent();
                    return;
                }
                mPlaybackState = STATE_ENDED;
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onCompletion();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlaybackState = STATE_IDLE;
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onError(what, "MediaPlayer error " + what + "/" + extra);
                }
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mPlaybackState = STATE_BUFFERING;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mPlaybackState = STATE_READY;
                }
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferedPercent = percent;
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mPlayerEventListener != null && width > 0 && height > 0) {
                    mPlayerEventListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public boolean setDataSource(List<CommonMediaResource> sources) {
        mSources.clear();
        if (sources == null || sources.isEmpty()) {
            return false;
        }
        mSources.addAll(sources);
        mDurations = new long[mSources.size()];
        mIndex = 0;
        return setCurrentSource();
    }

    @Override
    public void setDataSource(String path) {
        List<CommonMediaResource> list = new ArrayList<>();
        list.add(new CommonMediaResource(path));
        setDataSource(list);
    }

    private boolean setCurrentSource() {
        try {
            CommonMediaResource res = mSources.get(mIndex);
            if (res.headers != null && !res.headers.isEmpty()) {
                mMediaPlayer.setDataSource(null, android.net.Uri.parse(res.url), res.headers);
            } else {
                mMediaPlayer.setDataSource(res.url);
            }
            return true;
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError(-1, "setDataSource: " + e.getMessage());
            }
            return false;
        }
    }

    private void openCurrent() {
        mMediaPlayer.reset();
        applyOutput();
        if (setCurrentSource()) {
            prepareAsync();
        }
    }

    private void applyOutput() {
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        } else if (mHolder != null) {
            mMediaPlayer.setDisplay(mHolder);
        }
        mMediaPlayer.setVolume(mVolume, mVolume);
        mMediaPlayer.setLooping(mLooping && mSources.size() <= 1);
    }

    @Override
    public void prepareAsync() {
        mPlaybackState = STATE_BUFFERING;
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError(-1, "prepareAsync: " + e.getMessage());
            }
        }
    }

    @Override
    public void start() {
        mPlayWhenReady = true;
        if (mPlaybackState == STATE_READY) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        mPlayWhenReady = false;
        if (mPlaybackState == STATE_READY && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mPlaybackState = STATE_IDLE;
        mIndex = 0;
        applyOutput();
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPlaybackState = STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mPlaybackState == STATE_READY && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mPlaybackState != STATE_READY && mPlaybackState != STATE_BUFFERING) {
            mLastPosition = time;
            return;
        }
        long before = 0;
        for (int i = 0; i < mIndex; i++) {
            before += mDurations[i];
        }
        mMediaPlayer.seekTo((int) Math.max(0, time - before));
    }

    @Override
    public long getCurrentPosition() {
        long before = 0;
        for (int i = 0; i < mIndex; i++) {
            before += mDurations[i];
        }
        return before + getCurrentPositionInSingle();
    }

    @Override
    public long getCurrentPositionInSingle() {
        return mPlaybackState == STATE_READY || mPlaybackState == STATE_ENDED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        long total = 0;
        for (long d : mDurations) {
            total += d;
        }
        return total;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        mHolder = null;
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        mSurface = null;
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setVolume(float v1, float v2) {
        mVolume = v1;
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mLooping = isLooping;
        mMediaPlayer.setLooping(isLooping && mSources.size() <= 1);
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        // 系统播放器自行选择解码方式
    }

    @Override
    public void setSpeed(float speed) {
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            mMediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError(-1, "setSpeed: " + e.getMessage());
            }
        }
    }

    @Override
    public void setLastPosition(long position) {
        mLastPosition = position;
    }

    @Override
    public int getCurrentIndex() {
        return mIndex;
    }

    @Override
    public void prepareForExo() {
        prepareAsync();
    }

    @Override
    public void prepareWithSourceForExo(Object source) {
        if (source instanceof List) {
            List<CommonMediaResource> list = new ArrayList<>();
            for (Object o : (List<?>) source) {
                if (o instanceof CommonMediaResource) {
                    list.add((CommonMediaResource) o);
                }
            }
            reset();
            if (setDataSource(list)) {
                prepareAsync();
            }
        } else if (source instanceof String) {
            reset();
            setDataSource((String) source);
            prepareAsync();
        }
    }

    @Override
    public void seekForExoWithIndex(int windowIndex, long positionMs) {
        if (windowIndex < 0 || windowIndex >= mSources.size()) {
            return;
        }
        if (windowIndex == mIndex) {
            mMediaPlayer.seekTo((int) positionMs);
            return;
        }
        mIndex = windowIndex;
        mLastPosition = positionMs;
        openCurrent();
    }

    @Override
    public long getTotalBufferedDurationForExo() {
        return getDuration() * mBufferedPercent / 100 - getCurrentPosition();
    }

    @Override
    public float getVolumeForExo() {
        return mVolume;
    }

    @Override
    public int getPlaybackStateForExo() {
        return mPlaybackState;
    }

    @Override
    public boolean getPlayWhenReadyForExo() {
        return mPlayWhenReady;
    }

    @Override
    public void setPlayWhenReadyForExo(boolean playWhenReady) {
        if (playWhenReady) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public int getWindowCountForExo() {
        return mSources.size();
    }
}
