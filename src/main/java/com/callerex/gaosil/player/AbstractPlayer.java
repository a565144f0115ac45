/*
 * An abstract playback engine that the video view drives without knowing the concrete player: a
 * data source is set, preparation is started, then start, pause, seek and release are called,
 * while events come back through the PlayerEventListener. A list source forms a playlist, so
 * positions exist in two forms, across the whole list and within the current entry, and
 * getCurrentIndex reports which entry is playing. The methods ending in ForExo add window-indexed
 * seeking and queries of buffered duration, volume, playback state, play-when-ready and window
 * count.
 */
package com.callerex.gaosil.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.callerex.gaosil.listener.IExoOriListener;
import com.callerex.gaosil.listener.PlayerEventListener;
import com.callerex.gaosil.model.media_resource.CommonMediaResource;

import java.util.List;

/**
 * 播放内核抽象：GslVideoView 通过它驱动具体播放器，事件经 PlayerEventListener 回调。
 * 多个地址（List）依次组成一个播放列表，index 为当前播放的地址。
 */
public abstract class AbstractPlayer {

    /**
     * Both listeners are only stored here and stay null until set; concrete players call them.
     */
    protected PlayerEventListener mPlayerEventListener;
    protected IExoOriListener mExoOriListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    public void setExoOriListener(IExoOriListener exoOriListener) {
        this.mExoOriListener = exoOriListener;
    }

    public abstract void initPlayer();

    /** 设置播放列表，列表为空返回 false */
    public abstract boolean setDataSource(List<CommonMediaResource> sources);

    /** 播放本地文件 */
    public abstract void setDataSource(String path);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    /** 整个列表中的播放位置（毫秒） */
    public abstract long getCurrentPosition();

    /** 当前地址内的播放位置（毫秒） */
    public abstract long getCurrentPositionInSingle();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLooping(boolean isLooping);

    public abstract void setEnableMediaCodec(boolean isEnable);

    public abstract void setSpeed(float speed);

    /** 重新准备时从该位置开始 */
    public abstract void setLastPosition(long position);

    public abstract int getCurrentIndex();

    public abstract void prepareForExo();

    public abstract void prepareWithSourceForExo(Object source);

    /**
     * windowIndex selects the playlist entry and positionMs the offset within that entry.
     */
    public abstract void seekForExoWithIndex(int windowIndex, long positionMs);

    public abstract long getTotalBufferedDurationForExo();

    public abstract float getVolumeForExo();

    public abstract int getPlaybackStateForExo();

    public abstract boolean getPlayWhenReadyForExo();

    public abstract void setPlayWhenReadyForExo(boolean playWhenReady);

    public abstract int getWindowCountForExo();
}
