/*
 * Shared setup for the 1v6 screen tests. It starts a local server with HTTP and MQTT, starts the
 * SDK as the app does with privacy already agreed, and subscribes a teacher MQTT client to
 * room/<room()>. It then logs s1 into the room and builds `GSLLiveActivity` once `onInitialized`
 * fires, returning only when the signalling transceiver reports `CONNECTED`. Subclasses therefore
 * begin each test with `screen` and `server` ready. The helpers publish teacher signals until a
 * condition holds, read what s1 sent, search view trees and query server tables. `tearDown` waits
 * for the room to be left before stopping the server, because the next test logs in again.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCommon;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.GSLLiveActivity;
import com.callerex.gsl.gsl_saas.plugin.PluginManager;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.IGslRoomEventHandler;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.service.signal.GslSignalTransceiverState;
import com.callerex.gsl.service.signal.IGslSignalTransceiver;
import com.example.gsstuone.App;
import com.example.gsstuone.ext.GsLiveInstance;
import com.example.utils.SharedPreferenceTokenManager;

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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import server.LocalServer;

/**
 * The 1v6 live class as the router opens it once the student has logged in to a living room
 * (room 11 of the server stand-in, or the room() a test names), with the teacher on the room's
 * signalling broker: the setup the screen's tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class Live1v6Screen {

    /**
     * These fields are package-private so that subclasses in this package can use them directly.
     */
    LocalServer server;
    MqttClient teacher;
    /**
     * Filled from the MQTT callback thread and read only through `sent()`, which holds the list's
     * lock.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());
    ActivityController<GSLLiveActivity> controller;
    GSLLiveActivity screen;

    /** The living 1v6 room the student enters. */
    int room() {
        // Subclasses may override this. `setUp`, the teacher's topic, `applying()` and
        // `publishUntil` all use it.
        return 11;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port.
        server = LocalServer.startForApp(0);
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the app starts the SDK and registers its plugins once privacy is agreed
        SharedPreferenceTokenManager.getInstance().putBoolean("login_token_privacy", true);
        // The privacy flag is stored before this call runs the app's own SDK start.
        GsLiveInstance.INSTANCE.gsLiveInstance();

        teacher = new MqttClient(server.mqttUrl(), "teacher", new MemoryPersistence());
        teacher.connect();
        // Subscribing before the login means the student's messages are captured from the start.
        teacher.subscribe("room/" + room(), 1, (topic, message) -> teacherReceived.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

        // the router's room login, then the screen it opens for a 1v6 room
        List<String> errors = new ArrayList<>();
        boolean[] ready = {false};
        GslRoomManager.getInstance().init();
        GslRoomManager.getInstance().registerRoomEventHandler(new IGslRoomEventHandler() {
            @Override public void onInitialized() { ready[0] = true; }
            @Override public void onLogin() { }
            @Override public void onLogout() { }
            @Override public void onUserLogin(GslUser user) { }
            @Override public void onUserLogout(GslUser user) { }
            @Override public void onRoomStateChanged(GslRoomState state) { }
            @Override public void onParentRoomStateChanged(GslRoomState state) { }
            @Override public void onRoomSceneChanged(String prevScene, String newScene) { }
            @Override public void onSubGroupChanged(String subGroupId) { }
            @Override public void onError(GslException error) { errors.add(String.valueOf(error)); }
        });
        GslRoomLoginParam param = new GslRoomLoginParam();
        param.appId = 1;
        param.roomId = room();
        param.userId = "s1";
        param.userName = "Stu";
        param.type = GslRole.STUDENT;
        GslRoomManager.getInstance().login(param);
        // an error left over from the previous screen's requests may arrive too: the login decides
        waitFor(() -> ready[0], 10000);
        assertTrue("room login failed: " + errors, ready[0]);

        // Built from the default Intent; `setup()` takes the activity through resume.
        controller = Robolectric.buildActivity(GSLLiveActivity.class).setup();
        screen = controller.get();
        // Tests begin only once the student's signalling is connected, so the teacher's first
        // publishes can reach the screen.
        waitFor(() -> {
            IGslSignalTransceiver t = IGslSignalManager.Companion.getTransceiver();
            return t != null && t.getState() == GslSignalTransceiverState.CONNECTED;
        });
    }

    @After
    public void tearDown() throws Exception {
        // A screen that is already destroyed is not driven through pause, stop and destroy again.
        if (controller != null && !screen.isDestroyed()) controller.pause().stop().destroy();
        // leaving logs out of the room; its reply releases the session, so it must land before the next login
        waitFor(() -> !GslCommon.INSTANCE.getEnterRoom(), 5000);
        // Clears the plugins held by the `PluginManager` singleton before the next test's setup
        // starts the SDK again.
        PluginManager.Companion.getInstance().unregisterAllPlugin();
        if (teacher != null && teacher.isConnected()) teacher.disconnect();
        // The null check covers a setUp that failed before the server was assigned.
        if (server != null) server.stop();
    }

    boolean applying() {
        // The table's room id is compared as a string. Any row for this room counts as a pending
        // raise.
        return !server.state().where("live_connect_applies", "room_id", String.valueOf(room())).isEmpty();
    }

    static View ownTile(ViewGroup tiles) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Every tile must contain a `gsLiveview`; the tag "s1" marks the student's own. Null
            // means the student has no tile.
            View live = tiles.getChildAt(i).findViewById(R.id.gsLiveview);
            if ("s1".equals(live.getTag())) return live;
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // A depth-first search for a TextView whose text contains the given text. Visibility is
        // not checked, so hidden views match too.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    List<String> sent(String type) {
        synchronized (teacherReceived) {
            // Keeps messages that start with "type|" and mention "s1", with backslashes removed.
            // Streaming happens under the list's lock because the MQTT thread may add entries.
            return teacherReceived.stream().filter(m -> m.startsWith(type + "|") && m.contains("\"s1\""))
                    .map(m -> m.replace("\\", "")).collect(Collectors.toList());
        }
    }

    static String signal(String code, String body) {
        // Unlike the 1v1 test's signal, the teacher here is user "t1" with role 1. The body is
        // quoted as a JSON string by Gson.
        return "{\"code\":\"" + code + "\",\"user\":{\"id\":\"t1\",\"name\":\"Teacher\",\"role\":1},\"body\":"
                + new com.google.gson.Gson().toJson(body) + "}";
    }

    void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        // Publishes at most 20 times with waits of up to 500 ms each. The messages are not
        // retained, so repeating covers publishes made before the screen listens.
        for (int i = 0; i < 20 && !done.call(); i++) {
            teacher.publish("room/" + room(), payload.getBytes(StandardCharsets.UTF_8), 1, false);
            waitFor(done, 500);
        }
        assertTrue("not received: " + payload, done.call());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits up to 10 seconds, then fails with "timed out" if the condition still does not
        // hold.
        waitFor(condition, 10000);
        assertTrue("timed out", condition.call());
    }

    static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Checks every 20 ms, idling the main looper on each pass. A final idle flushes the work
        // triggered by the last check.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
