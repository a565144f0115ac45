/*
 * Opens the CloudEnjoy live activity under Robolectric after a room login against a LocalServer.
 * An MQTT client on the room topic acts as the teacher. setUp starts a server for each test,
 * grants camera and mic, initialises the SDK, logs into room 12 through GslRoomManager, and waits
 * until the activity's signalling transceiver is CONNECTED. Tests then publish teacher signals,
 * click or touch views and read the server's tables, polling with waitFor, which idles the main
 * looper between checks. tearDown destroys the activity and stops the teacher and the server.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.im.model.GslNoticeBean;
import com.callerex.gsl.gsl_saas.im.view.GSLNoticeView;
import com.callerex.gsl.gsl_saas.live.GSLLiveActivityByCloudEnjoy;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.IGslRoomEventHandler;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.example.gsstuone.App;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import server.LocalServer;

/**
 * The CloudEnjoy live screen as the router opens it after the room login (room 12 of the server
 * stand-in, a 5.x room): trophies from the server, the teacher's scene laying out the link area,
 * the camera/mic switches, hand raising, and the IM tab over the room's signalling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudEnjoyLiveTest {

    /**
     * Topic of room 12 on the server's broker; the teacher both publishes its signals here and
     * collects what the screen sends.
     */
    private static final String TOPIC = "room/12";

    /**
     * Started anew in each setUp and stopped in tearDown.
     */
    private LocalServer server;
    private MqttClient teacher;
    /**
     * Written by the MQTT callback thread; sent() locks it while streaming, because a synchronized
     * list still needs manual locking for iteration.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<GSLLiveActivityByCloudEnjoy> controller;
    private GSLLiveActivityByCloudEnjoy screen;
    /**
     * Incremented before each publish, so scenes go out as v 11, 12 and so on, each newer than the
     * last one sent.
     */
    private int sceneVersion = 10;
    /**
     * Lets setUp know which test is running.
     */
    @Rule public TestName test = new TestName();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(0);
        // The notice table is emptied only for the empty-notice test, and before the screen is
        // built, so its first load already finds no rows.
        if (test.getMethodName().equals("withoutNoticesTheNoticeTabShowsNoContent")) server.state().table("room_notices").clear();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // the router has asked for these before it logs in
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // as the app starts the SDK
        GsLiveManager.getInstance().init(app, "1");
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));

        // Connects to the server's broker with client id teacher and in-memory persistence; it
        // subscribes at QoS 1 and stores every payload on the topic as UTF-8 text.
        teacher = new MqttClient(server.mqttUrl(), "teacher", new MemoryPersistence());
        teacher.connect();
        teacher.subscribe(TOPIC, 1, (topic, message) -> teacherReceived.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

        // the room login, as GslRouterActivity does it
        List<String> errors = new ArrayList<>();
        // A one-element array lets the anonymous handler set the flag from its callback.
        boolean[] ready = {false};
        GslRoomManager.getInstance().init();
        GslRoomManager.getInstance().registerRoomEventHandler(new RoomEvents() {
            @Override public void onInitialized() { ready[0] = true; }
            @Override public void onError(GslException e) { errors.add(String.valueOf(e)); }
        });
        GslRoomLoginParam param = new GslRoomLoginParam();
        param.appId = 1;
        param.roomId = 12;
        param.userId = "s1";
        param.userName = "Stu";
        param.requestId = "r1";
        param.type = GslRole.STUDENT;
        GslRoomManager.getInstance().login(param);
        // Returns on the first of success or error; the assertion then reports any errors
        // collected.
        waitFor(() -> ready[0] || !errors.isEmpty());
        assertTrue("room login failed: " + errors, ready[0]);
        assertEquals(GslRoomState.ROOM_STATE_LIVING, GslRoomManager.getInstance().getRoomState());

        // setup() takes the activity through create, start and resume, as opening the screen
        // would.
        controller = Robolectric.buildActivity(GSLLiveActivityByCloudEnjoy.class).setup();
        screen = controller.get();
        // the screen connects to the room's signalling
        waitFor(() -> IGslSignalManager.Companion.getTransceiver() != null
                && "CONNECTED".equals(String.valueOf(IGslSignalManager.Companion.getTransceiver().getState())));
    }

    @After
    public void tearDown() throws Exception {
        // Guarded because setUp may have failed before the activity or the teacher existed. The
        // idle runs work that the lifecycle calls post, before the server goes away.
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (teacher != null && teacher.isConnected()) teacher.disconnect();
        if (server != null) server.stop();
    }

    /**
     * Waits for the trophy count of 3 from the server's data, then switches the teacher's scene
     * between layout 2 and layout 0 and checks where the link area sits.
     */
    @Test
    public void showsTheTrophiesAndLaysOutTheTeachersScene() throws Exception {
        // the student's trophies, from the server
        waitFor(() -> "3".equals(text(R.id.tvTrophy)));

        // the teacher puts the student on stage with the whiteboard full screen
        ViewGroup linkArea = screen.findViewById(R.id.ll_video_stu);
        // Layout mode 2 with s1 on stage: the link area then holds the teacher's tile tagged
        // 11_t1, followed by the student's tile tagged s1.
        publishSceneUntil(() -> linkArea.getChildCount() == 2, 2, "s1");
        assertEquals("11_t1", linkArea.getChildAt(0).getTag());
        assertEquals("s1", linkArea.getChildAt(1).getTag());
        // In this layout the link area is reparented into backLinkAreaGroup, and right_layout is
        // hidden.
        assertSame(screen.findViewById(R.id.backLinkAreaGroup), linkArea.getParent());
        assertEquals(View.GONE, screen.findViewById(R.id.right_layout).getVisibility());

        // back to the normal layout: the link area returns above the IM area, the student leaves
        publishSceneUntil(() -> linkArea.getChildCount() == 1, 0);
        // With layout 0 and no students, only the teacher's tile remains, and the area is back in
        // frontLinkAreaGroup.
        assertSame(screen.findViewById(R.id.frontLinkAreaGroup), linkArea.getParent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tab_im).getVisibility());
    }

    @Test
    public void cameraAndMicSwitchesSendTheirSignals() throws Exception {
        // Puts s1 on stage with layout 0 first; the check below expects the settings popup to show
        // the camera switch after that.
        publishSceneUntil(() -> ((ViewGroup) screen.findViewById(R.id.ll_video_stu)).getChildCount() == 2, 0, "s1");

        screen.findViewById(R.id.ivSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings open as a PopupWindow, read back from the shadow application as the most
        // recent one.
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(settings);
        View camera = settings.getContentView().findViewById(R.id.video_switch);
        View mic = settings.getContentView().findViewById(R.id.audio_switch);
        assertEquals(View.VISIBLE, camera.getVisibility());

        // the scene opened both; switching them off asks the teacher to close them
        camera.performClick();
        mic.performClick();
        // Waits until exactly one message of each of the two types has reached the teacher.
        waitFor(() -> sent("1012111").size() == 1 && sent("1012112").size() == 1);
        // sent() strips backslashes, so the escaped body inside the signal can be matched as plain
        // "open":1.
        assertTrue(sent("1012111").get(0), sent("1012111").get(0).contains("\"open\":1"));
        assertTrue(sent("1012112").get(0), sent("1012112").get(0).contains("\"open\":1"));
    }

    @Test
    public void raisingTheHandCountsDownThenLowersIt() throws Exception {
        View hand = screen.findViewById(R.id.handUp_fl);
        // A tap is dispatched as raw down and up events 50 ms apart.
        long t = SystemClock.uptimeMillis();
        hand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hand.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // tvHandUp is shown and ivHandUp hidden while the count-down runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvHandUp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivHandUp).getVisibility());
        // the request reaches the server's link-mic applies
        waitFor(() -> applies().contains("s1"));

        // the count-down ends: the hand goes down and the request is withdrawn
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // Four seconds of looper time end the count-down; the views swap back, and the server's
        // apply list must then empty.
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandUp).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivHandUp).getVisibility());
        waitFor(() -> applies().isEmpty());
    }

    @Test
    public void withoutCameraAndMicPermissionTheHandStaysDown() throws Exception {
        // Revokes the permissions granted in setUp, after the screen is already open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View hand = screen.findViewById(R.id.handUp_fl);
        long t = SystemClock.uptimeMillis();
        hand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hand.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // it asks for the permissions instead of raising the hand
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The most recent dialog is the permission request, and it must still be showing.
        assertNotNull(asked);
        assertTrue(asked.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivHandUp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandUp).getVisibility());
        // Half a second of real time gives any request a chance to reach the server before the
        // apply table is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(applies().isEmpty());
    }

    @Test
    public void imMessagesShowInTheImTabAndMuteClosesTheInput() throws Exception {
        // The IM area is visible from the start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.im_container).getVisibility());
        // The chat message is republished every 500 ms, up to 20 times, until a row in
        // recycler_chat contains its text.
        publishUntil("2020201|" + signal("m1", "{\"text\":\"hello class\"}"), () -> chatShows("hello class"));

        // the teacher mutes the room: the input says so and opens nothing
        publishUntil("2020101|" + signal("m2", "{\"roomId\":12,\"mute\":1}"),
                () -> screen.getString(R.string.gsl_saas_teacher_close_im).equals(
                        String.valueOf(((TextView) screen.findViewById(R.id.im_input_tv)).getHint())));
    }

    @Test
    public void theRoomsNoticesLoad() throws Exception {
        // The list is fetched once and then polled, so it must be the adapter's own list for newly
        // loaded rows to show up.
        RecyclerView list = ((GSLNoticeView) screen.findViewById(R.id.notice_view)).mRecyclerView;
        List<GslNoticeBean> notices = ((GSLNoticeView.GSLIMMessageAdapter) list.getAdapter()).getDataList();
        waitFor(() -> !notices.isEmpty());
        // The first notice's title comes from the server's room_notices data.
        assertEquals("本节课请准备好课本和练习册", notices.get(0).getTitle());
    }

    @Test
    public void aNoticeRowReboundFromAnImageToTheTextKeepsShowingTheText() throws Exception {
        GSLNoticeView view = screen.findViewById(R.id.notice_view);
        GSLNoticeView.GSLIMMessageAdapter adapter = (GSLNoticeView.GSLIMMessageAdapter) view.mRecyclerView.getAdapter();
        // Opening the notice tab lays out the list, so row 0 gets a view holder.
        screen.findViewById(R.id.tab_notice).performClick();
        waitFor(() -> view.mRecyclerView.findViewHolderForAdapterPosition(0) != null && !adapter.getDataList().isEmpty());
        // Appends an image-only notice with id 99 at the end of the list.
        view.add(new GslNoticeBean(99, null, "https://live-web.example/notice.png", null));
        // scrolling binds the row to the image notice, then to the text notice, before the image's work runs
        GSLNoticeView.GSLIMMessageAdapter.GSLIMMessageViewHolder row =
                (GSLNoticeView.GSLIMMessageAdapter.GSLIMMessageViewHolder) view.mRecyclerView.findViewHolderForAdapterPosition(0);
        // Binds the same holder first to the appended image notice and then to the first text
        // notice, with no idle in between, so any work queued by the first bind runs after the
        // second.
        adapter.onBindViewHolder(row, adapter.getDataList().size() - 1);
        adapter.onBindViewHolder(row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After that work runs, the row must still show the text notice, with the text visible and
        // the image hidden.
        assertEquals("本节课请准备好课本和练习册", row.getTv().getText().toString());
        assertEquals(View.VISIBLE, row.getTv().getVisibility());
        assertEquals(View.GONE, row.getImg().getVisibility());
    }

    @Test
    public void withoutNoticesTheNoticeTabShowsNoContent() throws Exception {
        screen.findViewById(R.id.tab_notice).performClick();
        // Polls until the notice view shows 暂无内容, meaning no content.
        waitFor(() -> Live1v6Screen.shows(screen.findViewById(R.id.notice_view), "暂无内容"));
    }

    @Test
    public void downlinkLossShowsTheStuckTipOfTheServersConfig() throws Exception {
        Field field = TRTCCloud.class.getDeclaredField("listener");
        field.setAccessible(true);
        // Reads the engine's private listener from the shared TRTCCloud instance for this screen;
        // calling it delivers statistics as the engine would.
        TRTCCloudListener engine = (TRTCCloudListener) field.get(TRTCCloudImpl.sharedInstance(screen));
        TRTCStatistics stats = new TRTCStatistics();
        // The same downLoss of 10 is sent on every report.
        stats.downLoss = 10;
        View content = screen.findViewById(android.R.id.content);
        // three lossy reports in a row (the config's notifyOnConsequent.remote) bring the config's tip
        for (int i = 0; i < 30 && !Live1v6Screen.shows(content, "网络卡顿，建议切换为流畅模式"); i++) {
            engine.onStatistics(stats);
            // A condition that is never true turns waitFor into a 100 ms pause that keeps idling
            // the main looper.
            waitFor(() -> false, 100);
        }
        assertTrue(Live1v6Screen.shows(content, "网络卡顿，建议切换为流畅模式"));
    }

    /**
     * Builds a scene with version v, ratio 16:9, layout lm, the teacher 11_t1 and one entry per
     * student with all flags zero. It publishes the scene as type 2010202 at QoS 1, not retained.
     */
    private void publishScene(int layoutMode, String... students) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String id : students) {
            // A comma goes only between entries, so no students give an empty array.
            if (s.length() > 0) s.append(',');
            s.append("{\"id\":\"").append(id).append("\",\"ma\":0,\"mv\":0,\"hs\":0,\"da\":0,\"st\":0}");
        }
        String scene = "{\"v\":" + (++sceneVersion) + ",\"sr\":\"16:9\",\"lm\":" + layoutMode
                + ",\"t\":{\"id\":\"11_t1\",\"ms\":0,\"ss\":0,\"ws\":1,\"vp\":\"\",\"st\":0},\"s\":[" + s + "]}";
        teacher.publish(TOPIC, ("2010202|" + signal("sc" + sceneVersion, scene)).getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** A newer scene each time until the screen shows it: its own scene request may answer after the first one. */
    private void publishSceneUntil(Callable<Boolean> done, int layoutMode, String... students) throws Exception {
        // Up to 20 attempts, each with a newer version and a wait of up to 500 ms, about 10 s at
        // most.
        for (int i = 0; i < 20 && !done.call(); i++) {
            publishScene(layoutMode, students);
            waitFor(done, 500);
        }
        assertTrue("scene not shown", done.call());
    }

    /**
     * Only checks rows currently attached to the recycler; a missing recycler counts as not shown.
     */
    private boolean chatShows(String text) {
        RecyclerView chat = screen.findViewById(R.id.recycler_chat);
        for (int i = 0; chat != null && i < chat.getChildCount(); i++) {
            TextView content = chat.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && content.getText().toString().contains(text)) return true;
        }
        return false;
    }

    /** Users with an open link-mic request in room 12, on the server. */
    private List<String> applies() {
        // Holds the state object's monitor while querying, so the read does not interleave with
        // other code that locks it.
        synchronized (server.state()) {
            // Returns each matching row's userId, e.g. [s1] while the hand is raised.
            return server.state().where("live_connect_applies", "room_id", "12").stream()
                    .map(a -> a.get("userId").getAsString()).collect(Collectors.toList());
        }
    }

    private String text(int id) {
        TextView v = screen.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private List<String> sent(String type) {
        // Locks the synchronized list for the whole stream. Messages are matched on the type
        // followed by |, and backslashes are removed from each result.
        synchronized (teacherReceived) {
            return teacherReceived.stream().filter(m -> m.startsWith(type + "|")).map(m -> m.replace("\\", ""))
                    .collect(Collectors.toList());
        }
    }

    /**
     * The body goes through Gson as a string, so it is embedded as escaped JSON text:
     * {"text":"hello class"} arrives as "{\"text\":\"hello class\"}". The sender is always 11_t1
     * with role 1.
     */
    private static String signal(String code, String body) {
        return "{\"code\":\"" + code + "\",\"user\":{\"id\":\"11_t1\",\"name\":\"Teacher\",\"role\":1},\"body\":"
                + new com.google.gson.Gson().toJson(body) + "}";
    }

    private void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        // Republishes every 500 ms, up to 20 times, until the condition holds.
        for (int i = 0; i < 20 && !done.call(); i++) {
            teacher.publish(TOPIC, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            waitFor(done, 500);
        }
        assertTrue("not received: " + payload, done.call());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits up to 10 s, then fails if the condition is still false.
        waitFor(condition, 10000);
        assertTrue("timed out", condition.call());
    }

    private static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Each round runs due main-looper tasks and sleeps 20 ms, so the MQTT and server threads
        // can make progress.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever the last check allowed to be posted. This overload does not
        // assert, so callers can use it as a bounded wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The router's room callbacks that the login needs; the rest do nothing. */
    private abstract static class RoomEvents implements IGslRoomEventHandler {
        @Override public void onLogin() { }
        @Override public void onLogout() { }
        @Override public void onUserLogin(GslUser user) { }
        @Override public void onUserLogout(GslUser user) { }
        @Override public void onRoomStateChanged(GslRoomState state) { }
        @Override public void onParentRoomStateChanged(GslRoomState state) { }
        @Override public void onSubGroupChanged(String subGroupId) { }
        @Override public void onRoomSceneChanged(String prevScene, String newScene) { }
    }
}
