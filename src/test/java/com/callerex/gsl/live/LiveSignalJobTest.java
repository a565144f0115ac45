/*
 * Exercises the SDK's signalling manager, and the whiteboard, bypass, simulated and live modules
 * that hang on it, against a fresh local server and its MQTT broker per test. setUp marks room 11
 * to keep offline signals and fills GslGlobalInfo for user s1 in room 11 with parent room 10. It
 * then initializes the signal manager with client kick-off enabled; the events handler's
 * onInitialized initializes and connects the transceiver, and setUp waits for "connected". Tests
 * publish "<number>|<json>" payloads to topic room/11 through publishUntil and watch the lists
 * their handlers fill. tearDown unregisters the handlers and waits for recycle before stopping the
 * server.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.manager.live.GslLiveManager;
import com.callerex.gsl.manager.live.IGslLiveEventHandler;
import com.callerex.gsl.manager.live.bypass.IGslBypassLiveEventHandler;
import com.callerex.gsl.manager.live.bypass.IGslBypassLiveManager;
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveEventHandler;
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveManager;
import com.callerex.gsl.manager.live.bypass.IGslSimulatedLiveMessageHandler;
import com.callerex.gsl.manager.live.bypass.bean.GslInteractInfoChangeBean;
import com.callerex.gsl.manager.live.bypass.bean.Script;
import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType;
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalEventHandler;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.manager.signal.bean.GsSignalConfigParam;
import com.callerex.gsl.service.signal.GslSignalTransceiverState;
import com.callerex.gsl.service.signal.IGslSignalTransceiver;
import com.callerex.gsl.whiteboard.api.apiBean.WbChannelDto;
import com.callerex.gsl.whiteboard.manager.IWhiteboardEventHandler;
import com.callerex.gsl.whiteboard.manager.IWhiteboardMessageHandler;
import com.callerex.gsl.whiteboard.manager.impl.WhiteBoardManager;
import com.example.gsstuone.App;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import kotlin.Unit;
import server.LocalServer;

/**
 * The live SDK's signalling-driven modules as the live screens use them, against the server stand-in
 * and its broker: signalling started the way the screens start it (kick-off enabled), then the
 * whiteboard channel, bypass and simulated (AI) live, offline messages after a lost connection,
 * and kick-off by a newer login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSignalJobTest {

    /**
     * Numeric prefix that markHandler is registered under in setUp; publishing with it and seeing
     * the code in marks proves a message reached this client.
     */
    private static final int MARK = 9000001;

    private LocalServer server;
    private IGslSignalTransceiver transceiver;
    /**
     * Records "connected", "kicked" and "error ..." from the signal events, in arrival order.
     */
    private final List<String> signal = Collections.synchronizedList(new ArrayList<>());
    private final List<String> marks = Collections.synchronizedList(new ArrayList<>());
    private final GslSignalCommonMessageHandler markHandler = new GslSignalCommonMessageHandler() {
        @Override
        public void onMessage(GslSignalMessage message) {
            // Records the code field that signal() put into the message JSON.
            marks.add(message.getCode());
        }
    };
    private final IGslSignalEventHandler events = new IGslSignalEventHandler() {
        @Override public void onInitialized() {
            // as the screens do: the transceiver starts once the manager has its resources
            IGslSignalTransceiver t = IGslSignalManager.Companion.getTransceiver();
            // initialize and connect are chained through success callbacks. Their failures reach
            // the empty onFailure, so such a failure shows only as a timeout in setUp.
            t.initialize(callback(() -> t.connect(callback(() -> signal.add("connected")))));
        }
        @Override public void onKickOff() { signal.add("kicked"); }
        @Override public void onSendMessageFailure(GslException e) { }
        // The "error" prefix lets setUp's wait end early on a failure, and its assertion then
        // shows the message.
        @Override public void onError(GslException e) { signal.add("error " + e.getMessage()); }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(0);
        // this room's signalling keeps what it carries for clients that were offline
        synchronized (server.state()) {
            server.state().find("live_rooms", "room_id", "11").addProperty("offline_signal", 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        GsLiveManager.getInstance().init(app, "YOUR_APP_ID");
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        info.roomId = 11;
        info.parentRoomId = 10;
        info.groupId = "g1";
        info.userId = "s1";
        info.userName = "Stu";
        info.token = "login-token-s1";

        IGslSignalManager.Companion.registerEventHandler(events);
        // A null first argument, with a config that turns on kick-off by a newer login, which
        // onlyANewerLoginOfTheSameUserKicksOff relies on.
        IGslSignalManager.Companion.initialize(null, new GsSignalConfigParam.Builder().enableClientKicked(true).build());
        waitFor(() -> signal.contains("connected") || signal.stream().anyMatch(s -> s.startsWith("error")));
        // Exactly one entry: connected and no error.
        assertEquals(Collections.singletonList("connected"), signal);
        transceiver = IGslSignalManager.Companion.getTransceiver();
        // The MARK handler is registered only after the connection is up.
        IGslSignalManager.Companion.registerMessageHandler(MARK, markHandler);
    }

    @After
    public void tearDown() throws Exception {
        IGslSignalManager.Companion.unregisterMessageHandler(MARK, markHandler);
        IGslSignalManager.Companion.unregisterEventHandler(events);
        // An array so the lambda can set the flag; waiting for recycle lets the client finish
        // before the server stops.
        boolean[] recycled = {false};
        IGslSignalManager.Companion.recycle(callback(() -> recycled[0] = true));
        waitFor(() -> recycled[0]);
        server.stop();
    }

    @Test
    public void whiteboardChannelAndItsSignals() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        WhiteBoardManager.getInstance().registerEventHandler(new IWhiteboardEventHandler() {
            @Override public void onInitialized(WbChannelDto dto) { got.add(dto); }
            @Override public void onError(GslException e) { got.add("error"); }
        });
        WhiteBoardManager.getInstance().registerMessageHandler(new IWhiteboardMessageHandler() {
            @Override public void onInviteMessage() { got.add("invite"); }
            @Override public void onStopMessage() { got.add("stop"); }
        });
        // Initializing asks the server for room 11's whiteboard channel; the dto's room id and
        // entry URL must match the server.
        WhiteBoardManager.getInstance().initialize();
        waitFor(() -> !got.isEmpty());
        WbChannelDto dto = (WbChannelDto) got.get(0);
        assertEquals(Integer.valueOf(11), dto.channelInfo.roomid);
        assertEquals(server.url() + "/live-web/whiteboard.html", dto.wbChannelEntryUrl);

        // Prefix 2050101 must reach onInviteMessage and 2050102 onStopMessage; each payload has
        // its own code, so neither is taken for a repeat.
        publishUntil("2050101|" + signal("w1", "{}"), () -> got.contains("invite"));
        publishUntil("2050102|" + signal("w2", "{}"), () -> got.contains("stop"));
        WhiteBoardManager.getInstance().release();

        // a room without a whiteboard channel is an error for the screen
        GslGlobalConfigurator.getInstance().getGlobalInfo().roomId = 99;
        WhiteBoardManager.getInstance().registerEventHandler(new IWhiteboardEventHandler() {
            @Override public void onInitialized(WbChannelDto d) { got.add(d); }
            @Override public void onError(GslException e) { got.add("error"); }
        });
        WhiteBoardManager.getInstance().initialize();
        waitFor(() -> got.contains("error"));
        WhiteBoardManager.getInstance().release();
    }

    @Test
    public void bypassLivePlaysTheRoomStreamAndFollowsItsChanges() throws Exception {
        List<String> urls = Collections.synchronizedList(new ArrayList<>());
        List<Integer> errors = Collections.synchronizedList(new ArrayList<>());
        IGslBypassLiveManager.Companion.registerEventHandler(new IGslBypassLiveEventHandler() {
            @Override public void onInitialized() {
                // The first URL comes from fetching the param once initialization is done.
                IGslBypassLiveManager.Companion.getBypassLiveParam(bean -> {
                    urls.add(bean.getUrl());
                    return Unit.INSTANCE;
                }, e -> {
                    errors.add(e.getCode());
                    return Unit.INSTANCE;
                });
            }
            @Override public void onError(GslException e) { errors.add(e.getCode()); }
        });
        IGslBypassLiveManager.Companion.registerMessageHandler(param -> urls.add(param.getUrl()));
        IGslBypassLiveManager.Companion.initialize();
        waitFor(() -> !urls.isEmpty());
        // Room 11's stream URL served by the server.
        assertEquals(server.url() + "/static/live/bypass_11.m3u8", urls.get(0));

        String moved = server.url() + "/static/live/bypass_11_b.m3u8";
        // Prefix 2070101 carries a new URL that must reach the message handler.
        publishUntil("2070101|" + signal("b1", "{\"roomId\":11,\"mimeType\":\"m3u8\",\"url\":\"" + moved + "\"}"), () -> urls.contains(moved));

        // no stream for the room yet
        GslGlobalConfigurator.getInstance().getGlobalInfo().roomId = 99;
        IGslBypassLiveManager.Companion.getBypassLiveParam(bean -> {
            urls.add(bean.getUrl());
            return Unit.INSTANCE;
        }, e -> {
            errors.add(e.getCode());
            return Unit.INSTANCE;
        });
        waitFor(() -> !errors.isEmpty());
        assertEquals(Collections.singletonList(-1070104), errors);
        assertEquals(2, urls.size());
        IGslBypassLiveManager.Companion.release();
    }

    @Test
    public void simulatedLiveLoadsTheRoomScriptAndItsInteractions() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        IGslSimulatedLiveManager.Companion.registerEventHandler(new IGslSimulatedLiveEventHandler() {
            @Override public void onInitialized() { got.add("initialized"); }
            @Override public void onError(GslException e) { got.add(e.getCode()); }
        });
        IGslSimulatedLiveManager.Companion.registerMessageHandler(new IGslSimulatedLiveMessageHandler() {
            @Override public void scriptJson(String url) { got.add("script " + url); }
            @Override public void interactInfoChange(GslSignalMessage<?> message) { got.add("interact " + message.getCode()); }
        });
        IGslSimulatedLiveManager.Companion.initialize();
        // Checked without waiting, so this initialize reports back before it returns.
        assertTrue(got.contains("initialized"));

        // got already holds "initialized", so the script list lands at index 1 and the interact
        // list later at index 2; any other entry would shift them.
        IGslSimulatedLiveManager.Companion.getSimulatedLiveParam(null, scripts -> {
            got.add(scripts);
            return Unit.INSTANCE;
        }, e -> {
            got.add(e.getCode());
            return Unit.INSTANCE;
        });
        waitFor(() -> got.size() == 2);
        @SuppressWarnings("unchecked") List<Script> scripts = (List<Script>) got.get(1);
        assertEquals(server.url() + "/static/ai/s11.mp4", scripts.get(0).getPath());
        assertEquals(server.url() + "/ai/script/s11.json", scripts.get(0).getScriptPath());

        IGslSimulatedLiveManager.Companion.getRoomInteractInfo(infos -> {
            got.add(infos);
            return Unit.INSTANCE;
        }, e -> {
            got.add(e.getCode());
            return Unit.INSTANCE;
        });
        waitFor(() -> got.size() == 3);
        @SuppressWarnings("unchecked") List<GslInteractInfoChangeBean> infos = (List<GslInteractInfoChangeBean>) got.get(2);
        assertEquals("i1", infos.get(0).getInteractId());
        assertEquals("11", infos.get(0).getRoomId());

        // the teacher locks another script; the panel data changes
        String next = server.url() + "/ai/script/s11.json?v=2";
        // Prefix 2070102 must reach scriptJson with the new URL, and prefix 1011001 must reach
        // interactInfoChange with message code a2.
        publishUntil("2070102|" + signal("a1", "{\"url\":\"" + next + "\"}"), () -> got.contains("script " + next));
        publishUntil("1011001|" + signal("a2", "{\"interactId\":\"i1\",\"stopState\":1}"), () -> got.contains("interact a2"));
        IGslSimulatedLiveManager.Companion.release();
    }

    @Test
    public void offlineMessagesAreFetchedAfterTheConnectionComesBack() throws Exception {
        List<String> offline = Collections.synchronizedList(new ArrayList<>());
        IGslSignalManager.Companion.registerOfflineMessageHandler(list -> {
            offline.addAll(list.stream().map(m -> m.getCode() + "@" + m.getReceiveTime()).collect(Collectors.toList()));
            return Unit.INSTANCE;
        });
        // the last message this client handled live
        publishUntil(MARK + "|" + signal("o1", "{}", 1000), () -> marks.contains("o1"));

        // what the room's signalling carried: older ones, an IM text, one of the parent room, one for another room
        synchronized (server.state()) {
            // Of these rows only o2 (room 11, 1100) and o3 (parent room 10, 1150) should come
            // back. o0 and o1 are not after 1000, t1 is an IM text under another prefix, and o4
            // belongs to room 12. The expected order, 1100 then 1150, differs from the insertion
            // order.
            record(11, 900, MARK + "|" + signal("o0", "{}", 900));
            record(11, 1000, MARK + "|" + signal("o1", "{}", 1000));
            record(11, 1200, "2020201|" + signal("t1", "{\"text\":\"hi\"}", 1200));
            record(11, 1100, MARK + "|" + signal("o2", "{}", 1100));
            record(10, 1150, MARK + "|" + signal("o3", "{}", 1150));
            record(12, 1300, MARK + "|" + signal("o4", "{}", 1300));
        }

        // another connection under this client's id takes its session: the connection is lost
        MqttClient other = new MqttClient(server.mqttUrl(), "stu_" + GslGlobalConfigurator.getInstance().getGlobalInfo().userSid + "_11",
                new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        other.connect(options);
        // the client reconnects by itself and asks for what it missed
        waitFor(() -> !offline.isEmpty());
        assertEquals(java.util.Arrays.asList("o2@1100", "o3@1150"), offline);
        // The offline fetch after the automatic reconnect returns exactly o2 then o3, and the
        // transceiver ends up connected.
        assertEquals(GslSignalTransceiverState.CONNECTED, transceiver.getState());
        try {
            // Can throw because the SDK's reconnect has already taken the id back.
            other.disconnectForcibly(100);
        } catch (Exception ignored) {
            // already taken back by the client
        }
    }

    @Test
    public void onlyANewerLoginOfTheSameUserKicksOff() throws Exception {
        long sid = GslGlobalConfigurator.getInstance().getGlobalInfo().userSid;
        // None of these may kick: k1 names another user, k2 the same sid, and k3 another room.
        server.publish("room/11", "2010403|" + signal("k1", "{\"userId\":\"s2\",\"roomId\":11,\"userSid\":" + (sid + 5) + "}"));
        server.publish("room/11", "2010403|" + signal("k2", "{\"userId\":\"s1\",\"roomId\":11,\"userSid\":" + sid + "}"));
        server.publish("room/11", "2010403|" + signal("k3", "{\"userId\":\"s1\",\"roomId\":12,\"userSid\":" + (sid + 5) + "}"));
        // Published after them on the same topic; once m1 arrives, the earlier kick messages have
        // been handled without a kick.
        publishUntil(MARK + "|" + signal("m1", "{}", 1), () -> marks.contains("m1"));
        assertFalse(signal.contains("kicked"));
        assertEquals(GslSignalTransceiverState.CONNECTED, transceiver.getState());

        // The same user in the same room with sid+1 kicks: onKickOff fires, the transceiver
        // disconnects and auto-reconnect is off.
        server.publish("room/11", "2010403|" + signal("k4", "{\"userId\":\"s1\",\"roomId\":11,\"userSid\":" + (sid + 1) + "}"));
        waitFor(() -> signal.contains("kicked"));
        waitFor(() -> transceiver.getState() == GslSignalTransceiverState.DISCONNECTED);
        assertFalse(transceiver.getAutoReconnect());
    }

    @Test
    public void liveStreamAndPlatformMessagesReachTheLiveModule() throws Exception {
        List<String> live = Collections.synchronizedList(new ArrayList<>());
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        // the live module of a talk-platform room, with no parent room or group to load
        info.roomId = 31;
        info.parentRoomId = 0;
        info.subGroupId = "";
        GslLiveManager.getInstance().registerLiveEventHandler(new IGslLiveEventHandler() {
            @Override public void onInitialized() { live.add("initialized"); }
            @Override public void onError(GslException error) { live.add("error " + error.getCode()); }
            @Override public void onStreamStateChanged(GslStreamState s, GslStreamStateChangeReasonType t) { live.add(t.name()); }
            @Override public void onLiveStartChangeLivePlatform() { }
            @Override public void onLiveFinishChangeLivePlatform(int roomId, String userId) { live.add("finish " + roomId); }
            @Override public void onLiveSubGroupResourceChanged() { }
            @Override public void onLiveStartChangeLivePlatformByYX() { }
        });
        GslLiveManager.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(() -> !live.isEmpty());
        info.roomId = 11;
        info.subGroupId = "7";
        try {
            // A 2030401 message naming subGroupId 7 gives STREAM_STATE_CHANGED_BY_SUBGROUP, and
            // one naming groupId g1 gives STREAM_STATE_CHANGED_BY_GROUP; the list sizes 2 and 3
            // mark each arrival.
            publishUntil("2030401|" + signal("g1", "{\"subGroupId\":\"7\",\"enableVideo\":0}"), () -> live.size() == 2);
            publishUntil("2030401|" + signal("g2", "{\"groupId\":\"g1\",\"enableVideo\":0}"), () -> live.size() == 3);
            // a switch to the platform in use finishes nothing; a switch to another one does
            server.publish("room/11", "2030602|" + signal("p1", "{\"platformType\":\"rtc_talk\",\"roomId\":1}"));
            publishUntil("2030602|" + signal("p2", "{\"platformType\":\"rtc_tencent\",\"roomId\":2}"), () -> live.contains("finish 2"));
            assertEquals(java.util.Arrays.asList("initialized", "STREAM_STATE_CHANGED_BY_SUBGROUP", "STREAM_STATE_CHANGED_BY_GROUP", "finish 2"), live);
        } finally {
            // Destroyed in finally so a failed check does not leave the live module running into
            // the next test.
            GslLiveManager.getInstance().destroy();
        }
    }

    /**
     * Adds a row to signal_messages with the room id, the receive time and the raw payload.
     */
    private void record(int roomId, long receiveTime, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("room_id", roomId);
        row.addProperty("receiveTime", receiveTime);
        row.addProperty("message", message);
        server.state().table("signal_messages").add(row);
    }

    private static String signal(String code, String body) {
        // Uses the current time, so these messages are always newer than any receive time a test
        // set before.
        return signal(code, body, System.currentTimeMillis());
    }

    private static String signal(String code, String body, long receiveTime) {
        // Built by concatenation with a fixed teacher sender t1 of role 1. The body is encoded by
        // Gson as a JSON string, so "{}" becomes "\"{}\"". The code is inserted unescaped and must
        // not contain quotes.
        return "{\"code\":\"" + code + "\",\"receiveTime\":" + receiveTime + ",\"user\":{\"id\":\"t1\",\"name\":\"Teacher\",\"role\":1}"
                + ",\"body\":" + new com.google.gson.Gson().toJson(body) + "}";
    }

    /** Publishes until received: the subscription may still be settling; repeats are dropped by their code. */
    private void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        // Checks done before the first publish, so it publishes nothing if already true. Otherwise
        // it makes up to 20 attempts, each followed by up to 500 ms of polling, about 10 s in all,
        // before the assertion names the payload.
        for (int i = 0; i < 20 && !done.call(); i++) {
            server.publish("room/11", payload);
            long end = System.currentTimeMillis() + 500;
            while (!done.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        assertTrue("not received: " + payload, done.call());
    }

    private static GslCallback callback(Runnable onSuccess) {
        // Failures are ignored, so a step that fails shows only as the wait on it timing out.
        return new GslCallback() {
            @Override public void onSuccess() { onSuccess.run(); }
            @Override public void onFailure(GslException e) { }
        };
    }

    /**
     * Same polling as in the engine tests: up to 15 s, with 20 ms of looper clock and 20 ms of
     * real sleep per turn, then a final idle and the assertion.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }
}
