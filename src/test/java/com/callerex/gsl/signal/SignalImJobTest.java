/*
 * Runs the student side of the signalling SDK against a local MQTT broker and a local HTTP server
 * that answers the signal-resource request, while a plain MQTT client acts as the teacher on topic
 * room/11. setUp starts both servers, points the SDK at the HTTP port and fills in the global room
 * and user info. Each test then initialises the signal manager and its transceiver (initialize,
 * then connect), and the first test also initialises the IM manager. The teacher publishes
 * messages and records payloads, and the helpers poll conditions while idling the main looper so
 * SDK callbacks posted there can run. tearDown recycles both singleton managers before the servers
 * stop.
 */
package com.callerex.gsl.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.GslSDK;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.manager.im.IGslImEventHandler;
import com.callerex.gsl.manager.im.IGslImManager;
import com.callerex.gsl.manager.im.IGslImMessageHandler;
import com.callerex.gsl.manager.im.IGslImMuteState;
import com.callerex.gsl.manager.im.message.GslImNoticeMessage;
import com.callerex.gsl.manager.im.message.GslImNoticeMessageRevoke;
import com.callerex.gsl.manager.im.message.GslImTextMessage;
import com.callerex.gsl.manager.signal.IGslSignalEventHandler;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.service.signal.GslSignalTransceiverState;
import com.callerex.gsl.service.signal.IGslSignalTransceiver;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;

import server.LocalServer;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Signalling and IM over signalling, as a live screen drives them: signal resources over HTTP,
 * MQTT connect, mute state, text with de-duplication and sub-group filter, sending, kick-off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalImJobTest {

    private Server broker;
    private HttpServer http;
    private MqttClient teacher;
    /**
     * Filled from the teacher client's MQTT callback thread and read by the test thread, hence the
     * synchronized wrapper.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        broker = LocalServer.startBroker(p);
        // startBroker must leave the chosen port in the properties; Integer.parseInt throws on a
        // missing value, so the test fails here rather than later.
        int mqttPort = Integer.parseInt(p.getProperty("port"));

        // The userSid of 100 is asserted after connecting, and brokenUrl sends the transceiver to
        // this broker's port; one topic entry is catalogued for subscribe and one for send, both
        // on room/11.
        String resources = "{\"code\":0,\"success\":true,\"message\":\"\",\"data\":{\"userSid\":100,"
                + "\"heartBeatInterval\":90,\"heartBeatOffset\":30,\"offlineSignal\":2,"
                + "\"signalSolution\":{\"brokenUrl\":\"tcp://127.0.0.1:" + mqttPort + "\","
                + "\"topicAliyunMqtts\":{\"clientId\":\"stu_s1\",\"username\":\"u\",\"password\":\"p\",\"topics\":["
                + "{\"name\":\"room/11\",\"catlog\":\"subscribe\",\"messageType\":\"0\"},"
                + "{\"name\":\"room/11\",\"catlog\":\"send\",\"messageType\":\"0\"}]}}}}";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/channel/getSignalResources", exchange -> {
            // Only roomId=11 gets the resources; any other room gets a failure body, still sent
            // with HTTP status 200.
            boolean ok = "11".equals(query(exchange.getRequestURI().getQuery(), "roomId"));
            byte[] body = (ok ? resources : "{\"code\":404,\"success\":false,\"message\":\"no room\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();

        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        GslSDK.INSTANCE.init(app, new GslSDK.Configuration().setApiHost("http://127.0.0.1:" + http.getAddress().getPort()));

        // Set after init; roomId 11 has to match the HTTP handler and the topics, and subGroupId 5
        // is the sub-group the text checks below expect to receive.
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        info.roomId = 11;
        info.parentRoomId = 10;
        info.groupId = "g1";
        info.subGroupId = "5";
        info.userId = "s1";
        info.userName = "Stu";

        // The teacher uses an in-memory store and listens on room/11 at QoS 1, so it also sees
        // what the student sends.
        teacher = new MqttClient("tcp://127.0.0.1:" + mqttPort, "teacher", new MemoryPersistence());
        teacher.connect();
        teacher.subscribe("room/11", 1, (topic, message) -> teacherReceived.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() throws Exception {
        // leaving the class, as the live screens do: the managers are singletons and would keep this broker
        boolean[] recycled = {false, false};
        // Each flag is set from its own success callback; the two-argument waitFor does not
        // assert, so a recycle that never reports still lets the servers stop after 5 s.
        IGslSignalManager.Companion.recycle(callback(() -> recycled[0] = true, new ArrayList<>()));
        IGslImManager.Companion.recycle(callback(() -> recycled[1] = true, new ArrayList<>()));
        waitFor(() -> recycled[0] && recycled[1], 5000);
        if (teacher != null && teacher.isConnected()) teacher.disconnect();
        if (broker != null) broker.stopServer();
        if (http != null) http.stop(0);
    }

    @Test
    public void signalAndImJob() throws Exception {
        List<String> errors = new ArrayList<>();
        boolean[] signalReady = {false};
        // Any failure lands in the shared errors list and ends the wait early instead of after the
        // full 10 s.
        IGslSignalManager.Companion.initialize(callback(() -> signalReady[0] = true, errors));
        waitFor(() -> signalReady[0] || !errors.isEmpty());
        assertTrue("signal init failed: " + errors, signalReady[0]);

        boolean[] kicked = {false};
        IGslSignalManager.Companion.registerEventHandler(new IGslSignalEventHandler() {
            @Override public void onKickOff() { kicked[0] = true; }
            @Override public void onSendMessageFailure(GslException e) { }
            @Override public void onInitialized() { }
            @Override public void onError(GslException e) { }
        });

        List<IGslImMuteState> muteEvents = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        boolean[] imReady = {false};
        IGslImManager.Companion.initialize(callback(() -> imReady[0] = true, errors));
        IGslImManager.Companion.registerEventHandler(new IGslImEventHandler() {
            @Override public void onMute(boolean mute, IGslImMuteState state) { muteEvents.add(state); }
            @Override public void onUserMute(String userId, boolean mute) { }
            @Override public void onInitialized() { }
            @Override public void onError(GslException e) { }
        });
        IGslImManager.Companion.registerMessageHandler(new IGslImMessageHandler() {
            @Override public void onImTextMessage(GslImTextMessage message) { texts.add(message.getText()); }
            @Override public void onImNoticeMessage(GslImNoticeMessage message) { }
            @Override public void onImNoticeMessageRevoke(GslImNoticeMessageRevoke message) { }
        });
        // The filter is switched on before the IM init is awaited, so it is already in force when
        // texts arrive.
        IGslImManager.Companion.setEnableSubGroupMessageFilter(true);
        waitFor(() -> imReady[0] || !errors.isEmpty());
        assertTrue("im init failed: " + errors, imReady[0]);

        IGslSignalTransceiver transceiver = IGslSignalManager.Companion.getTransceiver();
        boolean[] connected = {false};
        // connect is issued only from the success callback of initialize, so it never runs on a
        // transceiver whose setup failed.
        transceiver.initialize(callback(() -> transceiver.connect(callback(() -> connected[0] = true, errors)), errors));
        waitFor(() -> connected[0] || !errors.isEmpty());
        assertTrue("connect failed: " + errors, connected[0]);
        assertEquals(GslSignalTransceiverState.CONNECTED, transceiver.getState());
        // The 100 comes from userSid in the served resources.
        assertEquals(100L, GslGlobalConfigurator.getInstance().getGlobalInfo().userSid);

        // room mute for this room: the mute state follows; subscriptions may still be settling
        publishUntil("2020101|" + signal("t_1", null, "{\"roomId\":11,\"mute\":1}"), () -> !muteEvents.isEmpty());
        assertTrue(IGslImManager.Companion.isMute());
        assertTrue(muteEvents.get(0).isRoomMute());
        assertTrue(!muteEvents.get(0).isParentRoomMute() && !muteEvents.get(0).isSelfMute());

        // text: other sub-group dropped, own sub-group once despite a repeat, untargeted delivered
        teacher.publish("room/11", ("2020201|" + signal("t_2", "3,7", "{\"text\":\"for 3 and 7\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        teacher.publish("room/11", ("2020201|" + signal("t_3", "5,7", "{\"text\":\"for 5\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        // An exact repeat with the same code t_3; the list below expects "for 5" only once.
        teacher.publish("room/11", ("2020201|" + signal("t_3", "5,7", "{\"text\":\"for 5\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        // No target, so it reaches every sub-group; waiting for this one alone and then comparing
        // the whole list checks the earlier texts in publish order.
        teacher.publish("room/11", ("2020201|" + signal("t_4", null, "{\"text\":\"all\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        waitFor(() -> texts.contains("all"));
        assertEquals(java.util.Arrays.asList("for 5", "all"), texts);

        // sending: the teacher side receives the student's text with its sender filled in
        boolean[] sent = {false};
        // The success callback and the teacher's copy are awaited together, since the callback and
        // the broker delivery arrive by different paths.
        IGslImManager.Companion.sendImMessage(new GslImTextMessage("hello teacher"), callback(() -> sent[0] = true, errors));
        waitFor(() -> sent[0] && teacherReceived.stream().anyMatch(m -> m.contains("hello teacher")));
        String out = teacherReceived.stream().filter(m -> m.contains("hello teacher")).findFirst().get();
        // The payload carries the same prefix as incoming texts and, as the sender id, the
        // student's userId s1 from the global info.
        assertTrue(out, out.startsWith("2020201|") && out.contains("\"id\":\"s1\""));

        // a newer login of the same user elsewhere kicks this one off
        GslGlobalConfigurator.getInstance().getSignalConfigParam().setEnableClientKicked(true);
        // The kick message names this user s1 in room 11 with userSid 101, not the 100 this client
        // holds; the kick flag is enabled just before it is published.
        teacher.publish("room/11", ("2010403|" + signal("k_1", null, "{\"userId\":\"s1\",\"roomId\":11,\"userSid\":101}")).getBytes(StandardCharsets.UTF_8), 1, false);
        waitFor(() -> kicked[0]);
        // After the kick the state must reach DISCONNECTED with auto-reconnect turned off.
        waitFor(() -> transceiver.getState() == GslSignalTransceiverState.DISCONNECTED);
        assertTrue(!transceiver.getAutoReconnect());
    }

    @Test
    public void recycleIsDoneOnlyOnceTheConnectionIsClosed() throws Exception {
        List<String> errors = new ArrayList<>();
        boolean[] signalReady = {false};
        IGslSignalManager.Companion.initialize(callback(() -> signalReady[0] = true, errors));
        waitFor(() -> signalReady[0] || !errors.isEmpty());
        IGslSignalTransceiver transceiver = IGslSignalManager.Companion.getTransceiver();
        boolean[] connected = {false};
        transceiver.initialize(callback(() -> transceiver.connect(callback(() -> connected[0] = true, errors)), errors));
        waitFor(() -> connected[0] || !errors.isEmpty());
        assertTrue("connect failed: " + errors, connected[0]);

        // The transceiver's private client field must hold a paho MqttAsyncClient, or reading its
        // comms field throws; ClientComms reports whether the connection is closed.
        Field field = transceiver.getClass().getDeclaredField("client");
        field.setAccessible(true);
        Field comms = MqttAsyncClient.class.getDeclaredField("comms");
        comms.setAccessible(true);
        ClientComms client = (ClientComms) comms.get(field.get(transceiver));
        AtomicReference<Boolean> closedWhenDone = new AtomicReference<>();
        // isClosed is sampled inside the success callback, so the test sees the connection state
        // at the moment recycle reports done; the AtomicReference stays null until then.
        transceiver.recycle(callback(() -> closedWhenDone.set(client.isClosed()), errors));
        // paho's disconnectForcibly() may wait out its 10 s disconnect timeout before the close
        waitFor(() -> closedWhenDone.get() != null || !errors.isEmpty(), 45000);
        assertEquals(Boolean.TRUE, closedWhenDone.get());
    }

    /**
     * Builds a signal JSON sent by teacher t1; the body goes through Gson as a string, so
     * {"text":"all"} arrives as the escaped string "{\"text\":\"all\"}", and a target is added
     * only when subGroupId is given.
     */
    private static String signal(String code, String subGroupId, String body) {
        String target = subGroupId == null ? "" : ",\"target\":{\"subGroupId\":\"" + subGroupId + "\"}";
        return "{\"code\":\"" + code + "\",\"user\":{\"id\":\"t1\",\"name\":\"Teacher\",\"role\":1}" + target
                + ",\"body\":" + new com.google.gson.Gson().toJson(body) + "}";
    }

    /**
     * Republishes every 500 ms, up to 20 times (about 10 s), because the student's subscription
     * may not be active when the first copy is sent; the final assert fails the test if the
     * condition never held.
     */
    private void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 20 && !done.call(); i++) {
            teacher.publish("room/11", payload.getBytes(StandardCharsets.UTF_8), 1, false);
            waitFor(done, 500);
        }
        assertTrue("not received: " + payload, done.call());
    }

    /**
     * Adapts a Runnable to GslCallback; failures are stored as text so the asserts can print them,
     * and a null exception is stored as "null".
     */
    private static GslCallback callback(Runnable onSuccess, List<String> errors) {
        return new GslCallback() {
            @Override public void onSuccess() { onSuccess.run(); }
            @Override public void onFailure(GslException e) { errors.add(String.valueOf(e)); }
        };
    }

    /**
     * Waits up to 10 s and then asserts, unlike the two-argument form.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
        assertTrue("timed out", condition.call());
    }

    /**
     * Polls every 20 ms until the condition holds or the deadline passes, idling the main looper
     * each round so callbacks posted there run; the last idle drains work posted after the final
     * check, and the method never fails by itself.
     */
    private static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the raw value of the first name=value pair for name, with no URL decoding:
     * "roomId=11&x=1" gives "11"; a null query, or no pair with that name and an '=', gives null.
     */
    private static String query(String query, String name) {
        if (query == null) return null;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) return kv.substring(i + 1);
        }
        return null;
    }
}
