// Stand-in for ExoPlayer 2's SimpleExoPlayer (a media engine): no media is fetched or decoded. The
// windows of a prepared source (a ConcatenatingMediaSource's items, else the source itself) play on
// a clock: while playing, the position in the current window moves with SystemClock.uptimeMillis
// times the speed. Listeners are called on the main looper: the state (BUFFERING on prepare, then
// READY with the first frame, or ENDED for an empty source) and a video frame every 40 ms while
// playing. Without media a window's length is unknown, so it plays on until a seek moves it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private static final long FRAME_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private VideoFrameMetadataListener frameListener;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowCount;
    private int window;
    private long positionMs;
    private long since;
    private float speed = 1f;
    private int generation;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!playing()) {
                return;
            }
            if (frameListener != null) {
                frameListener.onVideoFrameAboutToBeRendered(getCurrentPosition() * 1000, System.nanoTime(), null);
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    SimpleExoPlayer() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
        frameListener = listener;
    }

    /** Starts at the first window's start; the source is ready once the main looper runs. */
    public void prepare(MediaSource source) {
        windowCount = source instanceof ConcatenatingMediaSource ? ((ConcatenatingMediaSource) source).getSize() : 1;
        window = 0;
        positionMs = 0;
        final int gen = ++generation;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                setState(windowCount == 0 ? STATE_ENDED : STATE_READY);
                if (state == STATE_READY) {
                    for (VideoListener l : videoListeners) {
                        l.onRenderedFirstFrame();
                    }
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            changed();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getCurrentWindowIndex() {
        return window;
    }

    public long getCurrentPosition() {
        return playing() ? positionMs + (long) ((SystemClock.uptimeMillis() - since) * speed) : positionMs;
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex >= 0 && windowIndex < windowCount) {
            window = windowIndex;
            this.positionMs = Math.max(0, positionMs);
            since = SystemClock.uptimeMillis();
        }
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        positionMs = getCurrentPosition();
        since = SystemClock.uptimeMillis();
        speed = parameters.speed;
    }

    /** Stops the clock; listeners are no longer called. */
    public void release() {
        generation++;
        listeners.clear();
        videoListeners.clear();
        frameListener = null;
        setState(STATE_IDLE);
    }

    private boolean playing() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int state) {
        if (this.state != state) {
            positionMs = getCurrentPosition();
            since = SystemClock.uptimeMillis();
            this.state = state;
            changed();
        }
    }

    private void changed() {
        handler.removeCallbacks(frame);
        if (playing()) {
            handler.postDelayed(frame, FRAME_MS);
        }
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
