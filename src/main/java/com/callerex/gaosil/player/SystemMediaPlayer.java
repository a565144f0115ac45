/*
 * Plays one or more media items as one timeline through a single Android MediaPlayer, and switches
 * to an ExoPlayer instance for sources given as ExoPlayer MediaSource objects or playback-media
 * lists. On the MediaPlayer path, mPlaybackState is its own state machine. prepareAsync marks
 * buffering. The prepared listener records the item's duration, applies any pending position and
 * starts playback if mPlayWhenReady is set. The completion listener opens the next item through
 * openCurrent. Surface, volume, looping and speed are kept in fields so they can be applied again
 * after each reset. Many getters and setters check mExo first, so while an ExoPlayer exists they
 * report its state instead.
 */
package com.callerex.gaosil.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.Utils;
import com.callerex.gaosil.model.media_resource.CommonMediaResource;
import com.callerex.gsl.manager.playback.IGslPlaybackMedia;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于系统 MediaPlayer 的播放内核。多个地址依次播放：一个地址播完接着准备下一个，
 * 全部播完才回调 onCompletion；位置与时长按整个列表计算（未准备过的地址时长按 0 计）。
 * 回放（prepareWithSourceForExo 给出 ExoPlayer 源或回放媒体列表）改由 ExoPlayer 播放：
 * 位置、时长与序号按当前分集计算，事件经 IExoOriListener 回调。
 */
public class SystemMediaPlayer extends AbstractPlayer {

    /** getPlaybackStateForExo 的取值 */
    public static final int STATE_IDLE = 1;
    /**
     * Together with STATE_IDLE, the values 1 to 4 match ExoPlayer's Player.STATE_IDLE to
     * STATE_ENDED, so getPlaybackStateForExo returns the same numbering whichever engine is
     * active.
     */
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private MediaPlayer mMediaPlayer;
    private final List<CommonMediaResource> mSources = new ArrayList<>();
    /**
     * Parallel to mSources: entry i holds item i's duration in ms once that item has been prepared
     * and 0 before that, so totals and offsets leave out items not yet prepared.
     */
    private long[] mDurations = new long[0];
    /**
     * Index of the current item in both mSources and mDurations.
     */
    private int mIndex;
    /**
     * Position in ms to seek to when the next prepare finishes; the prepared listener consumes it
     * and clears it.
     */
    private long mLastPosition;
    private boolean mLooping;
    /**
     * Requested playing state, kept apart from the engine so that a start or pause issued while
     * preparing or buffering takes effect once the item is ready.
     */
    private boolean mPlayWhenReady = true;
    /**
     * MediaPlayer-path state; start, pause, seeks and position reads are gated on it.
     */
    private int mPlaybackState = STATE_IDLE;
    private int mBufferedPercent;
    /**
     * One value applied to both channels when output is applied again; setVolume stores only the
     * left value.
     */
    private float mVolume = 1f;
    private float mSpeed = 1f;
    /**
     * At most one of mSurface and mHolder is non-null, because setSurface and setDisplay each
     * clear the other; applyOutput and prepareExo prefer mSurface.
     */
    private Surface mSurface;
    private SurfaceHolder mHolder;
    /** 回放时的 ExoPlayer，及其已通知过的分集序号 */
    private SimpleExoPlayer mExo;
    private MediaSource mExoSource;
    /**
     * Window index last reported through onTracksChanged. It is -1 after each prepareExo, which
     * also shows that onPrepared has not yet been sent for that source.
     */
    private int mExoTracks = -1;

    @Override
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mIndex still names the item that has just prepared; a negative duration from the
                // engine is stored as 0.
                mDurations[mIndex] = Math.max(0, mp.getDuration());
                mPlaybackState = STATE_READY;
                // A pending position from seekTo before prepare, setLastPosition or
                // seekForExoWithIndex is applied as a position within this item, then cleared so
                // the next item starts at 0.
                if (mLastPosition > 0) {
                    mp.seekTo((int) mLastPosition);
                    mLastPosition = 0;
                }
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onPrepared();
                    // getDuration sums mDurations, so with several items the reported total grows
                    // as each item prepares.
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
                // Moves to the next item instead of reporting completion. With three items,
                // completion of items 0 and 1 opens the next one, and only item 2 ends playback.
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
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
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
                    // If playback runs after buffering although a pause was requested, it is
                    // paused again here.
                    if (!mPlayWhenReady && mp.isPlaying()) {
                        mp.pause();
                    }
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
                // This is the percentage of the current item only; getTotalBufferedDurationForExo
                // scales the whole duration by it.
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
        // The previous list is cleared even when the new one is rejected.
        mSources.clear();
        if (sources == null || sources.isEmpty()) {
            return false;
        }
        mSources.addAll(sources);
        // A new, zeroed array, so offsets from the previous list no longer apply.
        mDurations = new long[mSources.size()];
        mIndex = 0;
        // Sets only the first item; the caller must still call prepareAsync.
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
                // Headers need the Uri overload, which takes the application Context from
                // Utils.getApp().
                mMediaPlayer.setDataSource(Utils.getApp(), android.net.Uri.parse(res.url), res.headers);
            } else {
                mMediaPlayer.setDataSource(res.url);
            }
            return true;
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError(-1, "setDataSource: " + e.getMessage());
            }
            // The failure is reported through onError and returned, so callers skip prepare.
            return false;
        }
    }

    private void openCurrent() {
        // reset returns the engine to its idle state, so output settings and a non-default speed
        // are applied again before the item is prepared.
        mMediaPlayer.reset();
        applyOutput();
        if (setCurrentSource()) {
            if (mSpeed != 1f) setSpeed(mSpeed);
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
        // Engine-level looping is used only for a single item. With several items it would stop
        // the completion listener from running, and so stop the advance to the next item.
        mMediaPlayer.setLooping(mLooping && mSources.size() <= 1);
    }

    @Override
    public void prepareAsync() {
        // Marked before the call, so seekTo no longer stores a pending position and
        // getCurrentPositionInSingle returns 0 until the item is prepared.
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
        // If the item is not ready yet, the prepared listener starts playback because
        // mPlayWhenReady is now set.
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
        // mSources and mDurations are kept; only the index returns to the first item, and output
        // settings are applied again.
        mMediaPlayer.reset();
        mPlaybackState = STATE_IDLE;
        mIndex = 0;
        applyOutput();
    }

    @Override
    public void release() {
        if (mExo != null) mExo.release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPlaybackState = STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        if (mExo != null) return mExo.getPlayWhenReady() && mExo.getPlaybackState() == Player.STATE_READY;
        return mPlaybackState == STATE_READY && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // Before any prepare has begun (IDLE), the time is kept and applied once the item
        // prepares.
        if (mPlaybackState != STATE_READY && mPlaybackState != STATE_BUFFERING && mPlaybackState != STATE_ENDED) {
            mLastPosition = time;
            return;
        }
        // Converts a whole-list time into a position within the current item by subtracting the
        // durations before it. With durations 60000 and 90000 and mIndex 1, a time of 100000
        // becomes 40000, and a time before the item's start clamps to 0. This method never changes
        // items; seekForExoWithIndex does that.
        long before = 0;
        for (int i = 0; i < mIndex; i++) {
            before += mDurations[i];
        }
        mMediaPlayer.seekTo((int) Math.max(0, time - before));
    }

    @Override
    public long getCurrentPosition() {
        // ExoPlayer gives the position within its current window, not across the whole list.
        if (mExo != null) return mExo.getCurrentPosition();
        // Offset of the current item plus its own position. With items of 30000 and 45000 ms,
        // mIndex 2 and 5000 ms into the third item, the result is 80000.
        long before = 0;
        for (int i = 0; i < mIndex; i++) {
            before += mDurations[i];
        }
        return before + getCurrentPositionInSingle();
    }

    @Override
    public long getCurrentPositionInSingle() {
        // Reads the engine only in READY or ENDED; while preparing or buffering this returns 0.
        return mPlaybackState == STATE_READY || mPlaybackState == STATE_ENDED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // Clamped so that an unknown ExoPlayer duration reads as 0.
        if (mExo != null) return Math.max(0, mExo.getDuration());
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
        if (mExo != null) mExo.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        mSurface = null;
        mMediaPlayer.setDisplay(holder);
        if (mExo != null) mExo.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mVolume = leftVolume;
        mMediaPlayer.setVolume(leftVolume, rightVolume);
        if (mExo != null) mExo.setVolume(leftVolume);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mLooping = isLooping;
        // Same single-item rule as applyOutput.
        mMediaPlayer.setLooping(isLooping && mSources.size() <= 1);
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        // 系统播放器自行选择解码方式
    }

    @Override
    public void setSpeed(float speed) {
        // Stored first so that openCurrent can apply it to later items.
        mSpeed = speed;
        if (mExo != null) {
            mExo.setPlaybackParameters(new PlaybackParameters(speed));
            return;
        }
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            // Any exception from reading or setting the params is reported through onError rather
            // than thrown.
            mMediaPlayer.setPlaybackParams(params.setSpeed(speed));
        } catch (Exception e) {
            if (mPlayerEventListener != null) {
                mPlayerEventListener.onError(-1, "setSpeed: " + e.getMessage());
            }
        }
    }

    @Override
    public void setLastPosition(long position) {
        // Applied by the next prepared callback.
        mLastPosition = position;
    }

    @Override
    public int getCurrentIndex() {
        // With ExoPlayer this is the window index, not an index into mSources.
        if (mExo != null) return mExo.getCurrentWindowIndex();
        return mIndex;
    }

    @Override
    public void prepareForExo() {
        // Prepares the last ExoPlayer source again; otherwise prepares the MediaPlayer item that
        // is already set.
        if (mExo != null) {
            prepareExo(mExoSource);
            return;
        }
        prepareAsync();
    }

    @Override
    public void prepareWithSourceForExo(Object source) {
        // A list whose first element is a playback media becomes one ConcatenatingMediaSource,
        // with one window per element in list order, so it takes the ExoPlayer branch below.
        if (source instanceof List && !((List<?>) source).isEmpty() && ((List<?>) source).get(0) instanceof IGslPlaybackMedia) {
            // 回放媒体列表：每个媒体一集，按列表顺序
            DefaultHttpDataSourceFactory http = new DefaultHttpDataSourceFactory("GslPlayer", null, 8000, 8000, true);
            List<MediaSource> items = new ArrayList<>();
            for (Object o : (List<?>) source) {
                Uri uri = Uri.parse(((IGslPlaybackMedia) o).getPlayUrl());
                // URLs ending in .m3u8 use the HLS source; all other URLs use the extractor
                // source.
                items.add(uri.toString().endsWith(".m3u8") ? new HlsMediaSource.Factory(http).createMediaSource(uri)
                        : new ExtractorMediaSource.Factory(http).createMediaSource(uri));
            }
            source = new ConcatenatingMediaSource(items.toArray(new MediaSource[0]));
        }
        // A MediaPlayer source releases any ExoPlayer, so the mExo checks in the getters fall back
        // to the MediaPlayer state.
        if ((source instanceof List || source instanceof String) && mExo != null) {
            mExo.release();
            mExo = null;
        }
        if (source instanceof MediaSource) {
            prepareExo((MediaSource) source);
        } else if (source instanceof List) {
            // Elements that are not CommonMediaResource are dropped; if none remain, setDataSource
            // returns false and nothing is prepared.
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

    /** 由 ExoPlayer 播放：就绪时通知准备完成，分集变化时通知 onTracksChanged，每帧通知位置 */
    private void prepareExo(MediaSource source) {
        // The player and its listeners are built once and reused for later sources.
        if (mExo == null) {
            mExo = new SimpleExoPlayer.Builder(Utils.getApp()).build();
            mExo.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // mExoTracks is -1 only until the first READY after prepareExo, so onPrepared
                    // fires once per source. This check must come before exoTracks, because
                    // exoTracks sets the field.
                    if (playbackState == Player.STATE_READY && mExoTracks == -1 && mPlayerEventListener != null) {
                        mPlayerEventListener.onPrepared();
                    }
                    if (playbackState == Player.STATE_READY) exoTracks();
                    if (mExoOriListener != null) mExoOriListener.onPlayerStateChanged();
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    // Seeks and automatic moves between windows report the new window through
                    // exoTracks.
                    exoTracks();
                }
            });
            mExo.addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (mExoOriListener != null) mExoOriListener.onRenderedFirstFrame();
                }
            });
            mExo.setVideoFrameMetadataListener((presentationTimeUs, releaseTimeNs, format) -> {
                if (mExoOriListener != null) mExoOriListener.onVideoFrameMetadataListener();
            });
            if (mSurface != null) {
                mExo.setVideoSurface(mSurface);
            } else if (mHolder != null) {
                mExo.setVideoSurfaceHolder(mHolder);
            }
        }
        mExoSource = source;
        // Resetting to -1 makes the first READY send both onPrepared and onTracksChanged for
        // window 0.
        mExoTracks = -1;
        mExo.prepare(source);
    }

    private void exoTracks() {
        if (mExo.getCurrentWindowIndex() != mExoTracks) {
            mExoTracks = mExo.getCurrentWindowIndex();
            if (mExoOriListener != null) mExoOriListener.onTracksChanged();
        }
    }

    @Override
    public void seekForExoWithIndex(int windowIndex, long positionMs) {
        if (mExo != null) {
            mExo.seekTo(windowIndex, positionMs);
            // While the player is not READY, the window change is reported by the next state
            // change or discontinuity.
            if (mExo.getPlaybackState() == Player.STATE_READY) exoTracks();
            return;
        }
        // Indices outside the list are ignored.
        if (windowIndex < 0 || windowIndex >= mSources.size()) {
            return;
        }
        if (windowIndex == mIndex) {
            mMediaPlayer.seekTo((int) positionMs);
            return;
        }
        // For another item, the item is opened and the prepared listener then seeks to positionMs.
        mIndex = windowIndex;
        mLastPosition = positionMs;
        openCurrent();
    }

    @Override
    public long getTotalBufferedDurationForExo() {
        // Estimates the time buffered ahead from the current item's percentage. A duration of
        // 200000, 50 percent and a position of 60000 give 40000.
        return getDuration() * mBufferedPercent / 100 - getCurrentPosition();
    }

    @Override
    public float getVolumeForExo() {
        return mVolume;
    }

    @Override
    public int getPlaybackStateForExo() {
        if (mExo != null) return mExo.getPlaybackState();
        return mPlaybackState;
    }

    @Override
    public boolean getPlayWhenReadyForExo() {
        if (mExo != null) return mExo.getPlayWhenReady();
        return mPlayWhenReady;
    }

    @Override
    public void setPlayWhenReadyForExo(boolean playWhenReady) {
        if (mExo != null) {
            mExo.setPlayWhenReady(playWhenReady);
        } else if (playWhenReady) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public int getWindowCountForExo() {
        // A single source that is not concatenated counts as one window.
        if (mExo != null) return mExoSource instanceof ConcatenatingMediaSource ? ((ConcatenatingMediaSource) mExoSource).getSize() : 1;
        return mSources.size();
    }
}
