/*
 * Drives the library's video view and its system player wrapper on Robolectric's
 * ShadowMediaPlayer. The first test registers a fake media source, plays it in a GslVideoView and
 * fires buffering start and end events on the underlying MediaPlayer. It checks that only the
 * stall after the first 10 s reaches the listener and the StuckDao table. The second test plays a
 * short source to its end with SystemMediaPlayer and checks that seekTo still moves the position.
 * Real sleeps time the stall, while looper idling advances the shadow player's clock.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.listener.OnVideoViewStateChangeListener;
import com.callerex.gaosil.model.media_resource.CommonMediaResource;
import com.callerex.gaosil.player.SystemMediaPlayer;
import com.callerex.gaosil.player.view.GslVideoView;
import com.callerex.gaosil.stuck.StuckDao;
import com.callerex.gaosil.stuck.StuckEntity;
import com.callerex.gaosil.util.ThreadPlatformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playback view: a stall (buffering start then end) while playing is written to the stutter log in
 * SQLite and reported to the listener; a stall within 10 s of prepare is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackStuckLogTest {

    /**
     * Never fetched over the network: ShadowMediaPlayer serves it from the MediaInfo registered
     * below.
     */
    private static final String URL = "http://127.0.0.1/v/lesson.mp4";

    @Test
    public void stallWhilePlayingIsLoggedButNotRightAfterPrepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GslLiveManager.getInstance().init(app);
        // 600 000 ms of media and a 100 ms prepare delay in the shadow player.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);

        List<String> stucks = new ArrayList<>();
        List<Integer> states = new ArrayList<>();
        // A started activity gives the view a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GslVideoView<?> view = new GslVideoView<>(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override public void onPlayError(int code, String msg) { }
            @Override public void onPlayStateChanged(int playState) { states.add(playState); }
            @Override public void onStuckOccur(String type, long start, long cost) { stucks.add(type + ":" + cost); }
        });
        // The 500 ms idle after start covers the 100 ms prepare delay, so the player is prepared
        // and playing before the checks.
        view.setDataSource(Collections.singletonList(new CommonMediaResource(URL)));
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric's window reports GONE, so the first frame pauses the view; resume it as the
        // screen's onResume would
        view.resume();
        assertTrue("playing", view.isPlaying());

        // right after prepare: not counted
        MediaPlayer mp = currentPlayer(view);
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // Only advances looper time. The stall is timed on the wall clock, so this one lasts
        // milliseconds and falls inside the first 10 s in any case.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(stucks.isEmpty());

        // later in playback (the view times stalls on the wall clock): recorded with its length
        Thread.sleep(10_100);
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        // A 300 ms stall gives the reported cost a lower bound of 300; the 5000 ms upper bound
        // leaves room for a slow machine.
        Thread.sleep(300);
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(1, stucks.size());
        // Reported as type:cost, e.g. end:312; substring(4) drops the end: prefix before parsing.
        assertTrue(stucks.get(0), stucks.get(0).startsWith("end:"));
        long cost = Long.parseLong(stucks.get(0).substring(4));
        assertTrue(cost >= 300 && cost < 5000);
        assertTrue(states.contains(GslVideoView.STATE_BUFFERING));

        // Waits up to 5 s for an empty task queued on the same executor after the stutter write,
        // giving that write time to finish before the table is read.
        ThreadPlatformUtil.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        List<StuckEntity> rows = new StuckDao().getEntityList();
        assertEquals(1, rows.size());
        // The stored duration is text and must equal the reported cost; the row also names the
        // resource that was playing.
        assertEquals(String.valueOf(cost), rows.get(0).getStuckDuration());
        assertTrue(rows.get(0).getCurrentResource().contains("lesson.mp4"));
        view.release();
    }

    /** Seeking back once the whole list has played to its end moves the position there. */
    @Test
    public void seekAfterTheListEndedMovesThePosition() {
        String url = "http://127.0.0.1/v/ended.mp4";
        // 60 s of media with a 100 ms prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        SystemMediaPlayer player = new SystemMediaPlayer();
        player.initPlayer();
        player.setDataSource(url);
        player.prepareAsync();
        // 61 s of looper time covers the prepare delay and the full 60 s, so playback reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(SystemMediaPlayer.STATE_ENDED, player.getPlaybackStateForExo());

        // Seeking 20 s into media that has already ended must move the position, not leave it at
        // the end.
        player.seekTo(20_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20_000, player.getCurrentPosition());
        player.release();
    }

    /**
     * Uses two levels of reflection: the view's mMediaPlayer field holds the player wrapper, and
     * the wrapper's own mMediaPlayer field holds the platform MediaPlayer. getDeclaredField only
     * sees fields declared on the runtime class itself, so a wrapper that inherits the field would
     * make this throw.
     */
    private static MediaPlayer currentPlayer(GslVideoView<?> view) throws Exception {
        java.lang.reflect.Field f = GslVideoView.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        Object player = f.get(view);
        java.lang.reflect.Field mp = player.getClass().getDeclaredField("mMediaPlayer");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(player);
    }
}
