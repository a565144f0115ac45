// Stand-in for ExoPlayer 2's SimpleExoPlayer (a media engine): nothing is decoded. The windows of a
// prepared source (a ConcatenatingMediaSource's items, else the source itself) play on a clock:
// while playing, the position in the current window moves with SystemClock.uptimeMillis times the
// speed. On prepare a loading thread fetches each window's file and reads its length from the MP4
// movie header (mvhd); a window whose length can't be read plays on until a seek moves it.
// Listeners are called on the main looper: the state (BUFFERING on prepare, then READY with the
// first frame, also to the frame listener at the start position, once the lengths are read, or
// ENDED for an empty source), a video frame every 40 ms while playing, at a window's end the move
// into the next (onPositionDiscontinuity), and after the last window ENDED.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
    private long[] lengths = new long[0];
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
            long at = getCurrentPosition();
            if (lengths[window] >= 0 && at >= lengths[window]) {
                since = SystemClock.uptimeMillis();
                if (window + 1 == windowCount) {
                    positionMs = lengths[window];
                    setState(STATE_ENDED);
                    return;
                }
                positionMs = at - lengths[window++];
                for (Player.EventListener l : listeners) {
                    l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
            }
            renderFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    SimpleExoPlayer() {
    }

    /** Tells the frame listener of a frame at the current position. */
    private void renderFrame() {
        if (frameListener != null) {
            frameListener.onVideoFrameAboutToBeRendered(getCurrentPosition() * 1000, System.nanoTime(), null);
        }
    }

    public static final class Builder {
        /**
         * The context is ignored here, unlike ExoPlayer, which builds its renderers from it.
         */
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

    /** Starts at the first window's start; the source is ready once its windows' lengths are read. */
    public void prepare(MediaSource source) {
        final List<MediaSource> items = new ArrayList<>();
        if (source instanceof ConcatenatingMediaSource) {
            for (int i = 0; i < ((ConcatenatingMediaSource) source).getSize(); i++) {
                items.add(((ConcatenatingMediaSource) source).getMediaSource(i));
            }
        } else {
            items.add(source);
        }
        windowCount = items.size();
        window = 0;
        positionMs = 0;
        final int gen = ++generation;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            final long[] read = new long[items.size()];
            for (int i = 0; i < read.length; i++) {
                read[i] = length(items.get(i));
            }
            handler.post(() -> {
                if (gen != generation) {
                    return;
                }
                lengths = read;
                setState(windowCount == 0 ? STATE_ENDED : STATE_READY);
                if (state == STATE_READY) {
                    for (VideoListener l : videoListeners) {
                        l.onRenderedFirstFrame();
                    }
                    renderFrame();
                }
            });
        }, "ExoPlayer:Loader").start();
    }

    /** The length in ms that the file at the source's address gives in its movie header, or -1. */
    private static long length(MediaSource source) {
        try (InputStream in = new URL(source.getUri().toString()).openStream()) {
            ByteBuffer b = ByteBuffer.wrap(in.readAllBytes());
            return mvhd(b, 0, b.limit());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Walks the boxes between from and to, into moov, to mvhd (version 0 or 1): duration / timescale. */
    private static long mvhd(ByteBuffer b, int from, int to) {
        for (int at = from, size; at + 8 <= to && (size = b.getInt(at)) >= 8; at += size) {
            String type = new String(b.array(), at + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("moov")) {
                return mvhd(b, at + 8, at + size);
            }
            if (type.equals("mvhd")) {
                boolean v1 = b.get(at + 8) == 1;
                long timescale = b.getInt(at + (v1 ? 28 : 20)) & 0xffffffffL;
                long duration = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                return duration * 1000 / timescale;
            }
        }
        return -1;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            settle();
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

    /** The current window's length, or -1 while it is not read. */
    public long getDuration() {
        // ExoPlayer gives C.TIME_UNSET for an unknown length, not -1 as this stub does.
        return window < lengths.length ? lengths[window] : -1;
    }

    /** Nothing is drawn, so the surface and the volume are not used. */
    public void setVideoSurface(Surface surface) {
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
    }

    public void setVolume(float volume) {
    }

    public long getCurrentPosition() {
        return playing() ? positionMs + (long) ((SystemClock.uptimeMillis() - since) * speed) : positionMs;
    }

    public void seekTo(int windowIndex, long positionMs) {
        // An index outside the windows is silently ignored here, where ExoPlayer throws
        // IllegalSeekPositionException; this seek also tells no listener, where ExoPlayer reports
        // a seek discontinuity.
        if (windowIndex >= 0 && windowIndex < windowCount) {
            window = windowIndex;
            this.positionMs = Math.max(0, positionMs);
            since = SystemClock.uptimeMillis();
        }
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        settle();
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

    /** Restarts the clock from the current position, before what moves it (play, speed, state) changes. */
    private void settle() {
        positionMs = getCurrentPosition();
        since = SystemClock.uptimeMillis();
    }

    private boolean playing() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int state) {
        if (this.state != state) {
            settle();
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
