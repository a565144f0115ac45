/*
 * Drives the 1v1 live activity against a local server that answers HTTP and runs an MQTT broker. A
 * second MQTT client plays the teacher on the room's topic. Each test calls `open()`, which logs
 * student s1 into room 13 through the room manager and waits for `onInitialized` before building
 * the activity. The teacher publishes "type|json" payloads again and again until the screen
 * reacts, and what the student sends is captured from the same topic and filtered by `sent()`.
 * Main-looper work runs only when the shadow looper is idled, so every wait idles it between
 * checks. `tearDown` destroys the screen, recycles the signal manager and stops the server, so
 * each test begins from nothing.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.GSLLive1V1NewActivity;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.IGslRoomEventHandler;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.service.signal.GslSignalTransceiverState;
import com.callerex.gsl.service.signal.IGslSignalTransceiver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The new 1v1 live screen as the router opens it for a living 1v1 room (room 13 of the server
 * stand-in), after the room login: its video areas and title, the refusal when another student
 * is already online, and chat over the room's signalling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Live1v1ScreenTest {

    /**
     * `open()` asserts `ROOM_STATE_LIVING` after login, so this room must be living on the local
     * server.
     */
    private static final int ROOM = 13;

    private LocalServer server;
    private Application app;
    private ActivityController<GSLLive1V1NewActivity> controller;
    private MqttClient teacher;
    /**
     * The MQTT client's callback thread adds to this list while the test thread reads it. That is
     * why the list is synchronized and why `sent()` iterates under its lock.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; `url()` and `mqttUrl()` then give the
        // addresses actually in use.
        server = LocalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // as the app starts the SDK
        GsLiveManager.getInstance().init(app, "1");
        // From here on, the SDK's configuration points at the local server's base URL.
        GsLiveManager.getInstance().initConfig(server.url());
        // the router asked for these before the login
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // The client id "teacher" keeps this connection apart from the student's own signalling
        // client on the same broker.
        teacher = new MqttClient(server.mqttUrl(), "teacher", new MemoryPersistence());
        teacher.connect();
        // A QoS 1 subscription to the room topic. Every payload, including the student's own chat,
        // is decoded as UTF-8 and kept for `sent()`.
        teacher.subscribe("room/" + ROOM, 1, (topic, message) -> teacherReceived.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        // The activity is taken through pause, stop and destroy only if a test built one. The idle
        // that follows runs what that teardown posted before the signal manager is recycled.
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast selects the `recycle` overload that takes a `GslCallback` when passing null.
        IGslSignalManager.Companion.recycle((com.callerex.gsl.common.GslCallback) null);
        if (teacher != null && teacher.isConnected()) teacher.disconnect();
        // Stopping the server closes both the HTTP side and the broker the teacher used.
        server.stop();
    }

    @Test
    public void showsTheVideoAreasAndTheRoomTitle() throws Exception {
        GSLLive1V1NewActivity screen = open();
        FrameLayout teacherArea = screen.findViewById(R.id.glv_teacher);
        FrameLayout studentArea = screen.findViewById(R.id.glv_student);
        // The video areas are filled after setup returns, so the test polls until each holds
        // exactly one child view.
        waitFor(() -> teacherArea.getChildCount() == 1 && studentArea.getChildCount() == 1);
        assertTrue(teacherArea.isShown());
        assertEquals("三年级英语一对一", ((TextView) screen.findViewById(R.id.tvRoomName)).getText().toString());
        // "Stu" is the `userName` that `open()` puts into the login parameters.
        assertEquals("Stu", ((TextView) screen.findViewById(R.id.tv_student_info)).getText().toString());
        // the class is on: no state mask over the whiteboard
        assertEquals(View.GONE, screen.findViewById(R.id.layout_live_state_mask).getVisibility());
    }

    @Test
    public void refusesWhenAnotherStudentIsOnline() throws Exception {
        // another student is already in the room (from another device)
        get("/room/login?appId=1&roomId=" + ROOM + "&userId=s2&name=Other&role=" + GslRole.STUDENT.getCode());

        GSLLive1V1NewActivity screen = open();
        // No polling is needed here: `open()` already idled the looper after setup, so the refusal
        // dialog is expected to be showing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("当前直播间已有学生，请稍后进入", shadowOf(dialog).getMessage().toString());
        // this student was logged out again; the other stays
        waitFor(() -> !onlineUsers().contains("\"s1\""));
        assertTrue(onlineUsers().contains("\"s2\""));
        // nothing of the class was set up
        assertEquals(0, ((FrameLayout) screen.findViewById(R.id.glv_teacher)).getChildCount());

        // Confirming the dialog and idling the looper must leave the activity finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatSendsAndReceives() throws Exception {
        GSLLive1V1NewActivity screen = open();
        // Waits until the student's signalling transceiver reports `CONNECTED`, so that the chat
        // goes out over the broker.
        waitFor(this::signalConnected);

        // the student types in the toolbar's input window and sends
        screen.findViewById(R.id.ivInput).performClick();
        // The click's work is run by idling, and only then is the latest popup window read from
        // the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        assertNotNull(input);
        ((EditText) input.getContentView().findViewById(R.id.etSaySomePop)).setText("老师好");
        input.getContentView().findViewById(R.id.vSendMsg).performClick();
        // `sent()` removes the backslashes that escape the nested JSON body, so the typed text can
        // be matched inside it.
        waitFor(() -> sent("2020201").stream().anyMatch(m -> m.contains("老师好")));

        // the teacher's answer shows in the chat list
        RecyclerView list = screen.findViewById(R.id.recycler_chat_1);
        // The count is taken before the teacher speaks, so the wait looks for a new item rather
        // than any item.
        int before = list.getAdapter().getItemCount();
        // The teacher's message is republished every 500 ms at most until the adapter holds more
        // items than before.
        publishUntil("2020201|" + signal("t_1", "{\"text\":\"同学好\"}"), () -> list.getAdapter().getItemCount() > before);
        // Measuring and laying out the list at 400x800 makes the RecyclerView create child views
        // for its visible items. Only then can they be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // It is enough for any bound row's `tv_content` to hold the teacher's text.
            shown |= content.getText().toString().contains("同学好");
        }
        assertTrue(shown);
    }

    @Test
    public void classStateMasksFollowTheTeacher() throws Exception {
        GSLLive1V1NewActivity screen = open();
        FrameLayout studentArea = screen.findViewById(R.id.glv_student);
        // Both the student video view and the signalling connection must be up before any class
        // state is published.
        waitFor(() -> studentArea.getChildCount() == 1 && signalConnected());
        View mask = screen.findViewById(R.id.layout_live_state_mask);
        TextView tip = screen.findViewById(R.id.tv_live_state_info);

        // After the teacher's status 3, the mask must show with the break text and with the
        // student's mute indicator visible.
        publishUntil("2010201|" + signal("r_1", "{\"roomId\":" + ROOM + ",\"status\":3}"), () -> mask.getVisibility() == View.VISIBLE);
        assertEquals("课间休息中", tip.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_student_mute).getVisibility());

        // Status 2 must hide the mask, as in the living room at the start. Status 4 then brings it
        // back with the class-over text.
        publishUntil("2010201|" + signal("r_2", "{\"roomId\":" + ROOM + ",\"status\":2}"), () -> mask.getVisibility() == View.GONE);
        publishUntil("2010201|" + signal("r_3", "{\"roomId\":" + ROOM + ",\"status\":4}"), () -> mask.getVisibility() == View.VISIBLE);
        assertEquals("本次课程已经结束", tip.getText().toString());
    }

    @Test
    public void aNewerLoginElsewhereClosesTheScreen() throws Exception {
        GSLLive1V1NewActivity screen = open();
        waitFor(this::signalConnected);
        // A kick-off signal for s1 in this room carrying userSid 99999. It is republished until a
        // dialog exists and is showing.
        publishUntil("2010403|" + signal("k_1", "{\"userId\":\"s1\",\"roomId\":" + ROOM + ",\"userSid\":99999}"),
                () -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("账号已在其他设备或终端登录", shadowOf(dialog).getMessage().toString());
        // The screen stays open until the dialog is confirmed.
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private boolean signalConnected() {
        IGslSignalTransceiver t = IGslSignalManager.Companion.getTransceiver();
        // A transceiver that does not exist yet counts as not connected.
        return t != null && t.getState() == GslSignalTransceiverState.CONNECTED;
    }

    /**
     * Builds a teacher signal: the code, a fixed teacher user with role 11, and the body as a JSON
     * string. `Gson.toJson` on a String quotes and escapes it, so the body `{"text":"x"}` is
     * placed as the string `"{\"text\":\"x\"}"` rather than as a nested object.
     */
    private static String signal(String code, String body) {
        return "{\"code\":\"" + code + "\",\"user\":{\"id\":\"11_t1\",\"name\":\"Teacher\",\"role\":11},\"body\":"
                + new com.google.gson.Gson().toJson(body) + "}";
    }

    /** Logs this student into the 1v1 room as the router does, then opens the screen it routes to. */
    private GSLLive1V1NewActivity open() throws Exception {
        // `errors` collects `onError` results and `ready` flips on `onInitialized`. The
        // one-element array lets the anonymous handler write a flag the method can read.
        List<String> errors = new ArrayList<>();
        boolean[] ready = {false};
        // The manager is initialised and the handler registered before `login`, so `onInitialized`
        // cannot arrive unheard.
        GslRoomManager.getInstance().init();
        GslRoomManager.getInstance().registerRoomEventHandler(new IGslRoomEventHandler() {
            @Override public void onLogin() { }
            @Override public void onLogout() { }
            @Override public void onUserLogin(GslUser user) { }
            @Override public void onUserLogout(GslUser user) { }
            @Override public void onRoomStateChanged(GslRoomState state) { }
            @Override public void onParentRoomStateChanged(GslRoomState state) { }
            @Override public void onSubGroupChanged(String subGroupId) { }
            @Override public void onRoomSceneChanged(String prevScene, String newScene) { }
            @Override public void onError(GslException error) { errors.add(String.valueOf(error)); }
            @Override public void onInitialized() { ready[0] = true; }
        });
        GslRoomLoginParam param = new GslRoomLoginParam();
        param.appId = 1;
        param.roomId = ROOM;
        param.userId = "s1";
        param.userName = "Stu";
        param.type = GslRole.STUDENT;
        GslRoomManager.getInstance().login(param);
        // The wait also ends on the first error, and the assert below then reports that error.
        waitFor(() -> ready[0] || !errors.isEmpty());
        assertTrue("room login failed: " + errors, ready[0]);
        assertEquals(GslRoomState.ROOM_STATE_LIVING, GslRoomManager.getInstance().getRoomState());

        // `setup()` takes the activity through create, start, resume and visible. The Intent
        // carries no extras.
        controller = Robolectric.buildActivity(GSLLive1V1NewActivity.class, new Intent(app, GSLLive1V1NewActivity.class)).setup();
        // Runs what the screen posted during setup, so callers can check its views at once.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private String onlineUsers() throws Exception {
        // Asks for up to 400 users of the room on page 1. Callers search the raw JSON text.
        return get("/room/getUserInfo?roomId=" + ROOM + "&pageNo=1&pageSize=400");
    }

    private String get(String path) throws Exception {
        // A plain HTTP GET against the local server. Try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private List<String> sent(String type) {
        List<String> out = new ArrayList<>();
        synchronized (teacherReceived) {
            for (String m : teacherReceived) {
                // Keeps messages whose text starts with "type|" and mentions "s1", with
                // backslashes removed so nested JSON can be matched.
                if (m.startsWith(type + "|") && m.contains("\"s1\"")) out.add(m.replace("\\", ""));
            }
        }
        return out;
    }

    private void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        // Publishes at most 20 times, each followed by a wait of up to 500 ms, and stops as soon
        // as `done` holds. The messages are not retained, so one published before the screen
        // subscribes is lost; this is why the publish repeats.
        for (int i = 0; i < 20 && !done.call(); i++) {
            teacher.publish("room/" + ROOM, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            waitFor(done, 500);
        }
        // Fails and names the payload if 20 attempts were not enough.
        assertTrue("not received: " + payload, done.call());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits up to 10 seconds. The two-argument form never fails by itself, so the assert here
        // supplies the failure.
        waitFor(condition, 10000);
        assertTrue("timed out", condition.call());
    }

    private static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Checks every 20 ms and idles the main looper on each pass so that posted UI work runs.
        // The final idle after the loop flushes whatever the last check triggered.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
