// Stand-in for the Polyv SDK video view (a media engine): no decoding; a source set on it is
// prepared and played on a clock, and the listeners the caller waits for are called on the main
// thread. A vid needs the client's account config (PolyvSDKClient), a URL does not.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.listener.IPolyvOnBufferingUpdateListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGetCurrentPositionListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnSeekCompleteListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayerErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoTimeoutListener;

/**
 * No frames are decoded or drawn. The position is a clock scaled by speed from the last start,
 * seek or speed change. The completion, info, timeout and player-error listeners are stored but
 * never called, unlike in the SDK.
 */
public class PolyvVideoView extends FrameLayout implements PolyvVideoViewListenerEvent, IPolyvVideoView {

    /** onStatus code once a source is loaded (codes below 60 are errors). */
    public static final int STATUS_LOADED = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private IPolyvOnPreparedListener2 onPrepared;
    private IPolyvOnInfoListener2 onInfo;
    private IPolyvOnPreloadPlayListener onPreloadPlay;
    private IPolyvOnVideoTimeoutListener onTimeout;
    private IPolyvOnVideoStatusListener onStatus;
    private IPolyvOnPlayPauseListener onPlayPause;
    private IPolyvOnVideoPlayErrorListener2 onError;

    private String source;
    private boolean prepared;
    private boolean playing;
    private long positionMs;
    private long playingSince;
    private int generation;
    private String priorityMode = "video";

    private float speed = 1f;
    private View bufferingIndicator;
    private PolyvBaseMediaController mediaController;
    private IPolyvOnVideoPlayerErrorListener2 onPlayerError;
    private IPolyvOnGetCurrentPositionListener onPosition;
    private long positionInterval;
    private IPolyvOnBufferingUpdateListener onBuffering;
    private IPolyvOnCompletionListener2 onCompletion;
    private IPolyvOnSeekCompleteListener2 onSeekComplete;
    private int seekType;
    private int volume = 100;

    /** Player states, as getCurrentState reports them. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(TextUtils.isEmpty(path) ? null : Uri.parse(path));
    }

    public void setVid(String vid) {
        // A vid is never fetched from the network here. Only the client's config, key and IV and a
        // non-empty vid decide between playing and an error.
        if (!PolyvSDKClient.getInstance().isConfigured()) {
            fail(PolyvPlayErrorReason.NOT_PERMISSION);
        } else if (TextUtils.isEmpty(vid)) {
            fail(PolyvPlayErrorReason.VID_ERROR);
        } else {
            load("vid:" + vid);
        }
    }

    public void setVideoURI(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            fail(PolyvPlayErrorReason.VIDEO_NULL);
        } else {
            load(uri.toString());
        }
    }

    /**
     * A source is prepared on the next main-looper turn with no network or loading: it reports the
     * loaded status, then 100 percent buffered at once, then starts. The SDK loads and buffers
     * over time.
     */
    private void load(String src) {
        release();
        source = src;
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                prepared = true;
                if (onStatus != null) onStatus.onStatus(STATUS_LOADED);
                if (onPrepared != null) onPrepared.onPrepared();
                if (onBuffering != null) onBuffering.onBufferingUpdate(100);
                start();
            }
        });
    }

    private void fail(final int reason) {
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onError != null) {
                    onError.onVideoPlayError(reason);
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (onPreloadPlay != null) onPreloadPlay.onPlay();
        if (onPlayPause != null) onPlayPause.onPlay();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = getCurrentPosition();
        playing = false;
        if (onPlayPause != null) onPlayPause.onPause();
    }

    /**
     * Moves the clock at once and reports completion on the next main-looper turn, since there is
     * no media to seek in.
     */
    public void seekTo(long pos) {
        positionMs = Math.max(0, pos);
        playingSince = SystemClock.uptimeMillis();
        if (onSeekComplete != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onSeekComplete != null) onSeekComplete.onSeekComplete();
                }
            });
        }
    }

    public int getCurrentState() {
        if (source == null) return STATE_IDLE;
        if (!prepared) return STATE_PREPARING;
        return playing ? STATE_PLAYING : (positionMs == 0 ? STATE_PREPARED : STATE_PAUSED);
    }

    public int getStateIdleCode() {
        return STATE_IDLE;
    }

    public int getStatePreparingCode() {
        return STATE_PREPARING;
    }

    /** Nothing decodes here, so no video ever reaches its end. */
    public int getStatePlaybackCompletedCode() {
        return -1;
    }

    public float getSpeed() {
        return speed;
    }

    public int getVolume() {
        return volume;
    }

    /** 0..100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public int getSeekType() {
        return seekType;
    }

    public void setOnGetCurrentPositionListener(long intervalMs, IPolyvOnGetCurrentPositionListener listener) {
        positionInterval = intervalMs;
        onPosition = listener;
    }

    /** Reports the position every interval until destroy. */
    public void startGetCurrentPositionTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onPosition == null) {
                    return;
                }
                onPosition.onGet(source, (int) getCurrentPosition());
                handler.postDelayed(this, positionInterval);
            }
        }, positionInterval);
    }

    public void setOnBufferingUpdateListener(IPolyvOnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        onCompletion = listener;
    }

    public void setOnSeekCompleteListener(IPolyvOnSeekCompleteListener2 listener) {
        onSeekComplete = listener;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + (long) ((SystemClock.uptimeMillis() - playingSince) * speed) : positionMs;
    }

    /** No media is decoded here, so a source has no known length. */
    public long getDuration() {
        return 0;
    }

    /** The clock runs at this rate from now on. */
    public void setSpeed(float speed) {
        positionMs = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void setPlayerBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setPlayerBufferingViewVisibility(int visibility) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(visibility);
        }
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnVideoPlayerErrorListener(IPolyvOnVideoPlayerErrorListener2 listener) {
        onPlayerError = listener;
    }

    public void destroy() {
        release();
        onPosition = null;
        mediaController = null;
    }

    public boolean isInPlaybackState() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPausState() {
        return prepared && !playing;
    }

    public void release() {
        generation++;
        prepared = false;
        playing = false;
        positionMs = 0;
        source = null;
    }

    public String getSource() {
        return source;
    }

    public void setPriorityMode(String mode) {
        this.priorityMode = mode;
    }

    public String getPriorityMode() {
        return priorityMode;
    }

    @Override
    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        this.onPrepared = listener;
    }

    @Override
    public void setOnInfoListener(IPolyvOnInfoListener2 listener) {
        this.onInfo = listener;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
        this.onPreloadPlay = listener;
    }

    public void setOnVideoTimeoutListener(IPolyvOnVideoTimeoutListener listener) {
        this.onTimeout = listener;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
        this.onStatus = listener;
    }

    public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
        this.onPlayPause = listener;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
        this.onError = listener;
    }

    /**
     * These switches do nothing here: this stub shows or runs no ads, teaser, questions,
     * subtitles, marquee or preloading.
     */
    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int seconds) {
    }

    /**
     * Ignored, as are the other timeout setters: this stub raises no timeouts, so the timeout
     * listener is never called.
     */
    public void setLoadTimeoutSecond(boolean open, int seconds) {
    }

    public void setBufferTimeoutSecond(boolean open, int seconds) {
    }

    public void setOpenPreload(boolean open) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
    }

    public void setSeekType(int type) {
        seekType = type;
    }

    public void setLoadTimeoutSecond(int seconds) {
    }

    public void setBufferTimeoutSecond(int seconds) {
    }

    /**
     * Ignored: the view draws no picture, so there is nothing to scale.
     */
    public void setAspectRatio(int ratio) {
    }
}
