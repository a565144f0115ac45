package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gaosil.player.view.GslVideoView;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.router.GslRouterActivity;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.callerex.gsl.gsl_saas.plugin.PluginManager;
import com.callerex.gsl.gsl_saas.plugin.vote.VotePlugin;
import com.callerex.gsl.manager.playback.IGslPlaybackManager;
import com.callerex.gsl.manager.playback.IGslPlaybackTimer;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.saas.playback.GslSaasPlayback1V1Activity;
import com.callerex.gsl.saas.playback.GslSaasPlayback1V6Activity;
import com.callerex.gsl.saas.playback.GslSaasPlaybackActByCloudEnjoy;
import com.callerex.gsl.saas.playback.IGslSaasPlaybackPlayer;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The playback screens as the router opens them for the ended lessons of the Classes tab: each
 * plays its room's seeded recording (a one-minute teacher video with chat lines at 3, 6 and 15 s
 * and a vote at 10 s, marked on the progress bar at 9 s); pause, 1.5x and seeks act on it. A
 * recording of two videos plays the second after the first, then ends; played again, its chat comes
 * again. A room without a finished recording says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackScreenTest {

    private static final String[] DEVICES = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH_CONNECT"};

    private LocalServer server;
    private Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(DEVICES);
        // as the app starts the SDK
        GsLiveManager.getInstance().init(app, "1");
        GsLiveManager.getInstance().initConfig(server.url());
        // the app registers the vote plugin before entering a room
        PluginManager.Companion.getInstance().registerPlugin(VotePlugin.Companion.getInstance());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        IGslPlaybackTimer timer = IGslPlaybackManager.Companion.getPlaybackTimer();
        if (timer != null) timer.recycle(null);
        IGslPlaybackManager.Companion.recycle(null);
        IGslSignalManager.Companion.recycle((GslCallback) null);
        PluginManager.Companion.getInstance().unregisterAllPlugin();
        GslRoomManager.getInstance().destroy();
        server.stop();
    }

    @Test
    public void oneToSixPlaysItsRecording() throws Exception {
        plays(open("9004", GslSaasPlayback1V6Activity.class));
    }

    @Test
    public void oneToOnePlaysItsRecording() throws Exception {
        plays(open("9006", GslSaasPlayback1V1Activity.class));
    }

    @Test
    public void cloudEnjoyPlaysItsRecording() throws Exception {
        plays(open("9002", GslSaasPlaybackActByCloudEnjoy.class));
    }

    @Test
    public void twoVideosPlayOneAfterTheOtherThenEnd() throws Exception {
        twoVideos("9004");
        Activity screen = open("9004", GslSaasPlayback1V6Activity.class);
        startsPlaying(screen);
        play(24500);
        assertEquals("00:24 / 00:45", time(screen));
        assertFalse(shows(screen, "第二段开始"));
        // 5.5 s into the second video, 35.5 s on the recording's clock: its chat line has come
        play(1000);
        assertTrue(shows(screen, "第二段开始"));
        // past the end the time stops and the controls show at the start
        play(21000);
        assertEquals("00:00 / 00:45", ((TextView) screen.findViewById(R.id.tv_video_position)).getText().toString());
        // play again starts from 0, and the chat comes again, each line at its time
        screen.findViewById(R.id.v_video_play).performClick();
        startsPlaying(screen);
        play(1500);
        assertEquals("00:01 / 00:45", time(screen));
        assertFalse(shows(screen, "同学们好，今天学习《静夜思》"));
        play(2000);
        assertTrue(shows(screen, "同学们好，今天学习《静夜思》"));
    }

    @Test
    public void cloudEnjoySeekIntoTheSecondVideoShowsEveryEarlierChatLine() throws Exception {
        twoVideos("9002");
        Activity screen = open("9002", GslSaasPlaybackActByCloudEnjoy.class);
        startsPlaying(screen);
        assertEquals("00:00 / 00:45", time(screen));
        play(1000); // the bar is laid out
        // 26.5 s of the 45 s bar: 6.5 s into the second video, 36.5 s on the recording's clock
        tapBar(screen.findViewById(R.id.v_video_seek), 26500 * 60 / 45);
        for (String line : new String[]{"同学们好，今天学习《静夜思》", "老师好", "请选出作者", "第二段开始"}) {
            assertTrue(line, shows(screen, line));
        }
    }

    @Test
    public void cloudEnjoyPlayerAtHalfVolumePlaysAtHalfVolume() throws Exception {
        open("9002", GslSaasPlaybackActByCloudEnjoy.class);
        PolyvVideoView view = new PolyvVideoView(app);
        IGslSaasPlaybackPlayer player = IGslSaasPlaybackPlayer.Companion.createPolyv(new ArrayList<>(), view);
        player.setVolume(0.5f);
        assertEquals(50, view.getVolume());
        assertEquals(0.5f, player.getVolume(), 0f);
    }

    @Test
    public void withoutAFinishedRecordingItSaysSoAndCloses() throws Exception {
        Activity screen = open("14", GslSaasPlayback1V6Activity.class);
        waitFor(() -> screen.findViewById(R.id.tv_error_text) != null);
        TextView error = screen.findViewById(R.id.tv_error_text);
        assertEquals("回放生成中", error.getText().toString());
        ((View) error.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private void plays(Activity screen) throws Exception {
        startsPlaying(screen);
        assertEquals("00:00 / 01:00", time(screen));
        play(4500);
        assertEquals("00:04 / 01:00", time(screen));
        assertTrue(shows(screen, "同学们好，今天学习《静夜思》"));
        assertFalse(shows(screen, "老师好"));

        // paused, the time stands
        screen.findViewById(R.id.v_video_play).performClick();
        play(3000);
        assertEquals("00:04 / 01:00", time(screen));
        assertFalse(shows(screen, "老师好"));

        // playing again at 1.5x: 2 s more take it past 6 s, to 7.5 s
        screen.findViewById(R.id.v_video_play).performClick();
        screen.findViewById(R.id.tv_video_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.speed_150).performClick();
        assertEquals("1.5X", ((TextView) screen.findViewById(R.id.tv_video_speed)).getText().toString());
        play(2000);
        assertEquals("00:07 / 01:00", time(screen));
        assertTrue(shows(screen, "老师好"));

        // a tap on the progress bar seeks (to 30.5 s); the chat up to then shows
        View bar = screen.findViewById(R.id.v_video_seek);
        tapBar(bar, 30500);
        assertEquals("00:30 / 01:00", time(screen));
        assertTrue(shows(screen, "请选出作者"));

        // the vote's mark (9 s) opens its card; playing from it reaches the vote at 10 s
        tapBar(bar, 9225);
        PopupWindow card = shadowOf(app).getLatestPopupWindow();
        assertEquals("互动投票", ((TextView) card.getContentView().findViewById(R.id.tv_dialog_hdt_name)).getText().toString());
        card.getContentView().findViewById(R.id.ll_dialog).performClick();
        play(1000);
        assertEquals("00:10 / 01:00", time(screen));
        // the 1v6 screen shows the vote itself (the CloudEnjoy one hands it to its courseware page;
        // the 1v1 one hosts no plugins)
        if (screen instanceof GslSaasPlayback1V6Activity) {
            TextView a = screen.findViewById(R.id.btn_a);
            assertTrue(a.isShown());
            assertEquals("李白", a.getText().toString());
        }
    }

    /** Waits until the teacher video plays (its file read); from here on the clock moves only as the test plays. */
    private static void startsPlaying(Activity screen) throws Exception {
        // drawn frames don't move the clock
        ShadowChoreographer.setPaused(true);
        GslVideoView<?> teacher = screen.findViewById(R.id.vice_texture);
        for (long end = System.currentTimeMillis() + 10000; !teacher.isPlaying() && System.currentTimeMillis() < end; ) {
            play(10);
            Thread.sleep(10);
        }
    }

    /**
     * Makes the room's recording two teacher videos, 20 s and then 25 s from 30 s on the
     * recording's clock, with one more chat line 5 s into the second.
     */
    private void twoVideos(String roomId) {
        JsonObject row = server.state().find("playbacks", "roomId", roomId);
        JsonObject first = row.getAsJsonArray("media").get(0).getAsJsonObject(), second = first.deepCopy();
        first.addProperty("milliDuration", 20000);
        first.addProperty("relativeEndTime", 20000);
        second.addProperty("id", first.get("id").getAsLong() + 1);
        second.addProperty("startTime", first.get("startTime").getAsLong() + 30000);
        second.addProperty("milliDuration", 25000);
        second.addProperty("relativeStartTime", 30000);
        second.addProperty("relativeEndTime", 55000);
        String url = second.has("videoUrl") ? "videoUrl" : "url";
        second.addProperty(url, second.get(url).getAsString().replace(".mp4", "_2.mp4"));
        row.getAsJsonArray("media").add(second);
        JsonArray messages = row.getAsJsonArray("messages");
        JsonObject line = messages.get(0).getAsJsonObject().deepCopy();
        line.addProperty("time", line.get("time").getAsLong() + 32000);
        line.addProperty("relativeTime", 35000);
        line.addProperty("content", line.get("content").getAsString().replace("m1", "m5").replace("同学们好，今天学习《静夜思》", "第二段开始"));
        messages.add(line);
    }

    /** The screen the router opens for the ended lesson of that room, as the Classes tab enters it. */
    private Activity open(String roomId, Class<? extends Activity> screen) throws Exception {
        LiveParams params = new LiveParams();
        params.appId = "gsl_app";
        params.roomId = roomId;
        params.liveId = roomId;
        params.userId = "S10001";
        params.userName = "张小明";
        params.role = "student";
        params.userGroup = "all";
        params.requestId = "req-" + roomId;
        params.random = "r1";
        params.sign = "s1";
        params.expire = System.currentTimeMillis() / 1000 + 3600;
        params.tokenExpire = String.valueOf(params.expire);
        Intent intent = new Intent().setClassName(app, "com.callerex.gsl.gslsaascore.router.GslRouterActivity")
                .putExtra("LiveParams", params);
        ActivityController<GslRouterActivity> router = Robolectric.buildActivity(GslRouterActivity.class, intent).setup();
        controllers.add(router);
        waitFor(() -> shadowOf(router.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(router.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, next).setup();
        controllers.add(c);
        return c.get();
    }

    /** Moves the clock on: the recording plays on it. */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The time the controller shows; a tap on the chat area brings the controller back. */
    private static String time(Activity screen) {
        if (screen.findViewById(R.id.tv_video_position) == null) {
            tap(screen.findViewById(R.id.v_im_focus), 1);
        }
        return ((TextView) screen.findViewById(R.id.tv_video_position)).getText().toString();
    }

    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the progress bar at that time of the one-minute recording; it counts once no second tap follows. */
    private static void tapBar(View bar, int ms) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        tap(bar, bar.getPaddingLeft() + width * ms / 60000f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    private static boolean shows(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }
}
