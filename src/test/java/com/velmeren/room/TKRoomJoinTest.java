/*
 * Drives TKRoomManager's join, chat, publish and camera calls against two loopback servers built
 * in setUp: an HTTPS room server answered by handle and a socket.io signalling server. Both use
 * the test keystore, whose context is also made the HttpsURLConnection default. A dynamic-proxy
 * observer records every callback into events, and the server handlers record requests, joins,
 * publishes and offers. These lists are written on server or SDK threads and read by the test
 * thread, hence copy-on-write lists. Tests call the manager and then poll with await, which idles
 * the main looper between checks.
 */
package com.velmeren.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.velmeren.room.entity.RoomParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TKRoomManager.joinRoom as the TK live engine calls it, against a small HTTPS room server on
 * loopback that answers ClientAPI/checkroom and ClientAPI/getconfig from what the SDK sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TKRoomJoinTest {
    /**
     * ROOM and PASSWORD are what checkroom accepts; params sends them unless a test passes another
     * password.
     */
    private static final String ROOM = "R100";
    private static final String PASSWORD = "123";
    /**
     * The time the signalling server stamps on every chat message; the chat test expects it back
     * unchanged in onMessageReceived.
     */
    private static final long CHAT_TS = 1700000000L;

    private HttpsServer server;
    private SocketIOServer signalServer;
    private int signalPort;
    private final List<Object> joins = new CopyOnWriteArrayList<>();
    private final List<Object> publishes = new CopyOnWriteArrayList<>();
    private final List<String> offers = new CopyOnWriteArrayList<>();
    /**
     * Holds the JVM-wide default factory, so tearDown can put it back for later tests.
     */
    private SSLSocketFactory savedFactory;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Object[]> events = new CopyOnWriteArrayList<>();
    /**
     * Set by a test before joinRoom, and read by handle on the server thread for each checkroom
     * request.
     */
    private boolean redirectLoop;

    @Before
    public void setUp() throws Exception {
        // The keystore the signalling client names (src/test/resources/keystore.jks, CN=localhost, IP 127.0.0.1).
        KeyStore ks = KeyStore.getInstance("JKS");
        // The path is relative, so the tests must run with the module directory as the working
        // directory.
        try (InputStream in = new FileInputStream("src/test/resources/keystore.jks")) {
            ks.load(in, "password".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "password".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The keystore serves as both key and trust material, so the client trusts the certificate
        // the servers present.
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Installing the context as the JVM default is how the SDK's HTTPS calls come to accept
        // this server.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 0 picks a free port, which params reads back through getAddress.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();

        // The room's signalling server: socket.io over TLS with the same key, answering joinRoom.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            signalPort = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(signalPort);
        config.setKeyStore(new FileInputStream("src/test/resources/keystore.jks"));
        config.setKeyStorePassword("password");
        config.setKeyStoreFormat("JKS");
        signalServer = new SocketIOServer(config);
        // Answers each joinRoom with ack code 0 and a room holding one teacher (id t1, role 0, not
        // publishing), no messages and no streams. The join test reads that teacher back from the
        // manager.
        signalServer.addEventListener("joinRoom", Object.class, (client, data, ack) -> {
            joins.add(data);
            Map<String, Object> roomInfo = new HashMap<>();
            Map<String, Object> teacher = new HashMap<>();
            teacher.put("id", "t1");
            teacher.put("nickname", "Teacher");
            teacher.put("role", 0);
            teacher.put("publishstate", 0);
            roomInfo.put("userlist", java.util.Collections.singletonList(teacher));
            roomInfo.put("msglist", new HashMap<>());
            Map<String, Object> streams = new HashMap<>();
            streams.put("streams", new java.util.ArrayList<>());
            roomInfo.put("roominfo", streams);
            ack.sendAckData(0, roomInfo);
        });
        // Chat: the server stamps the message with its time and hands it to everyone in the room.
        signalServer.addEventListener("sendMessage", Map.class, (client, data, ack) -> {
            // The received map is copied so ts can be added without changing it. The message then
            // goes to every client, sender included, which is how the sender's own
            // onMessageReceived fires.
            @SuppressWarnings("unchecked") Map<String, Object> msg = new HashMap<>((Map<String, Object>) data);
            msg.put("ts", CHAT_TS);
            signalServer.getBroadcastOperations().sendEvent("sendMessage", msg);
        });
        // Publishing: property changes go back to the room; a publish gets a stream id; an offer
        // gets a receive-only answer from the media server, then "ready".
        signalServer.addEventListener("setProperty", Map.class, (client, data, ack) -> {
            @SuppressWarnings("unchecked") Map<String, Object> msg = new HashMap<>((Map<String, Object>) data);
            // fromID is set to the id the client sent, and the property change goes back to every
            // client.
            msg.put("fromID", msg.get("id"));
            signalServer.getBroadcastOperations().sendEvent("setProperty", msg);
        });
        signalServer.addEventListener("publish", Object.class, (client, data, ack) -> {
            publishes.add(data);
            // The ack's second value is the stream id handed to the publisher.
            ack.sendAckData(0, 1700000000123L);
        });
        signalServer.addEventListener("signaling_message", Map.class, (client, data, ack) -> {
            // Only offers get an answer; every other signalling message is dropped.
            Map<?, ?> msg = (Map<?, ?>) data.get("msg");
            if (!"offer".equals(msg.get("type"))) {
                return;
            }
            offers.add(String.valueOf(msg.get("sdp")));
            Map<String, Object> answer = new HashMap<>();
            answer.put("type", "answer");
            // The answer is the offer with sendrecv and sendonly rewritten to recvonly, so this
            // side takes the media and sends none back.
            answer.put("sdp", String.valueOf(msg.get("sdp")).replace("a=sendrecv", "a=recvonly").replace("a=sendonly", "a=recvonly"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("streamId", data.get("streamId"));
            reply.put("mess", answer);
            client.sendEvent("signaling_message_mediaserver", reply);
            Map<String, Object> ready = new HashMap<>();
            ready.put("streamId", data.get("streamId"));
            ready.put("mess", java.util.Collections.singletonMap("type", "ready"));
            // ready follows the answer for the same stream id, in that order.
            client.sendEvent("signaling_message_mediaserver", ready);
        });
        signalServer.start();

        // Secure sockets make the signalling client connect over TLS, which the signalling
        // server's keystore setup requires.
        TKRoomManager.getInstance().init(RuntimeEnvironment.getApplication(), "",
                new TKRoomManager.Builder().setUseSecureSocket(true));
        // Object methods are answered directly so the proxy behaves in comparisons and hashing:
        // equals by identity, hashCode 0 and a fixed toString. Every other call is recorded as its
        // name and argument array, and returns false, 0, 0L or null according to its return type.
        TKRoomManagerObserver observer = (TKRoomManagerObserver) Proxy.newProxyInstance(
                TKRoomManagerObserver.class.getClassLoader(), new Class[]{TKRoomManagerObserver.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "observer";
                    }
                    events.add(new Object[]{method.getName(), args});
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) {
                        return Boolean.FALSE;
                    }
                    if (r == int.class) {
                        return 0;
                    }
                    return r == long.class ? (Object) 0L : null;
                });
        TKRoomManager.getInstance().registerRoomObserver(observer);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the observer is cleared before the next test registers
        // its own.
        TKRoomManager.getInstance().registerRoomObserver(null);
        server.stop(0);
        signalServer.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
    }

    /** The room server: checkroom checks the room and password sent; getconfig names the signal server of the room. */
    private void handle(HttpExchange ex) throws java.io.IOException {
        // The body is parsed as a URL-encoded form: pairs are split on &, values are decoded, keys
        // are kept as sent, and pairs with no = or an empty key are skipped. For example,
        // serial=R100&password=123 gives serial R100 and password 123.
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // Each request is logged as its path, "?", and then the raw body; requested matches
        // prefixes of these entries.
        requests.add(path + "?" + body.toString("UTF-8"));
        // Each checkroom path redirects to the other, so a client that follows redirects keeps
        // looping until it gives up. A length of -1 means the 302 has no body.
        if (redirectLoop && path.startsWith("/ClientAPI/checkroom")) {
            // checkroom and checkroom2 redirect to each other.
            ex.getResponseHeaders().set("Location", "https://127.0.0.1:" + server.getAddress().getPort()
                    + (path.endsWith("2") ? "/ClientAPI/checkroom" : "/ClientAPI/checkroom2"));
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        String reply;
        // The serial is checked before the password, so a wrong room gives 4007 even when the
        // password is also wrong. A match echoes back the role and nickname sent, with the server
        // time and fixed room settings.
        if (path.equals("/ClientAPI/checkroom")) {
            if (!ROOM.equals(form.get("serial"))) {
                reply = "{\"result\":4007}";
            } else if (!PASSWORD.equals(form.get("password"))) {
                reply = "{\"result\":4008}";
            } else {
                reply = "{\"result\":0,\"roomrole\":" + form.get("userrole") + ",\"nickname\":\"" + form.get("nickname") + "\","
                        + "\"serverTime\":\"" + System.currentTimeMillis() + "\","
                        + "\"room\":{\"serial\":\"" + ROOM + "\",\"roomname\":\"Math\",\"roomtype\":3,\"videowidth\":320,\"videoheight\":240,\"videoframerate\":15}}";
            }
        } else if (path.equals("/ClientAPI/getconfig")) {
            // Only a serial starting with R100 gets a signalling address: localhost on signalPort,
            // the host name the keystore's certificate carries. Any other serial gets an empty
            // object.
            reply = form.get("serial") != null && form.get("serial").startsWith(ROOM)
                    ? "{\"selfip\":\"127.0.0.1\",\"newcourseaddr\":[{\"name\":\"main\",\"signaladdr\":\"localhost\",\"signalport\":"
                    + signalPort + ",\"webaddr\":\"\",\"change\":\"\",\"docaddr\":[]}]}"
                    : "{}";
        } else if (path.equals("/ClientAPI/getroomfile")) {
            reply = "{\"result\":0,\"roomfile\":[]}";
        } else {
            // Any other path gets 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Role 2, user u1 and nickname Tom are what the join test reads back from getMySelf. The host
     * contains a dot, unlike the one the last test sets.
     */
    private RoomParams params(String password) {
        // Filled the way GslLiveEngineTKrtcImpl.join does.
        RoomParams p = new RoomParams();
        p.setRoomId(ROOM);
        p.setPassword(password);
        p.setUserRole(2);
        p.setUserId("u1");
        p.setHost("127.0.0.1");
        p.setPort(server.getAddress().getPort());
        p.setNickname("Tom");
        return p;
    }

    /**
     * Idles the main looper before each check so posted callbacks run, then sleeps 20 ms between
     * checks. After 15 s it returns false rather than failing, so callers assert with their own
     * message.
     */
    private boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private boolean hasEvent(String name, Object... args) {
        for (Object[] e : events) {
            // A callback with no arguments records null args, which are treated here as an empty
            // array, so hasEvent("onRoomJoined") matches it. Arguments compare with equals, so
            // hasEvent("onError", 0, "checkroom") matches a call with a boxed 0 and that string.
            Object[] got = e[1] == null ? new Object[0] : (Object[]) e[1];
            if (e[0].equals(name) && java.util.Arrays.equals(got, args)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by prefix on path plus body, so passing "/ClientAPI/getconfig?serial=R100" also
     * checks that the body starts with that serial.
     */
    private boolean requested(String path) {
        for (String r : requests) {
            if (r.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinRoomChecksTheRoomFetchesItsConfigAndJoinsOverSignalling() throws Exception {
        // joinRoom returns 0 when the join starts; its outcome arrives only through the observer.
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params(PASSWORD)));

        // The SDK reports a successful checkroom through onError with code 0.
        assertTrue("checkroom answered", await(() -> hasEvent("onError", 0, "checkroom")));
        // The first logged request must be checkroom, carrying the room, password and role as form
        // fields.
        String check = requests.get(0);
        assertTrue(check, check.startsWith("/ClientAPI/checkroom?"));
        assertTrue(check, check.contains("serial=R100") && check.contains("password=123") && check.contains("userrole=2"));
        assertTrue("getconfig requested after checkroom", await(() -> requested("/ClientAPI/getconfig?serial=R100")));
        assertTrue("joined over signalling", await(() -> hasEvent("onRoomJoined")));
        // Exactly one joinRoom reached the signalling server.
        assertEquals(1, joins.size());
        assertTrue("the teacher already in the room is reported", events.stream().anyMatch(e -> e[0].equals("onUserJoined")
                && "Teacher".equals(((com.velmeren.room.entity.RoomUser) ((Object[]) e[1])[0]).getNickName())));
        // Role 0 is the teacher's, taken from the joinRoom ack.
        assertEquals(0, TKRoomManager.getInstance().getUser("t1").getRole());
        assertEquals("Tom", TKRoomManager.getInstance().getMySelf().getNickName());
        assertEquals(2, TKRoomManager.getInstance().getMySelf().getRole());

        assertEquals(0, TKRoomManager.getInstance().leaveRoom());
        assertTrue("left the room", await(() -> hasEvent("onRoomLeaved")));
    }

    @Test
    public void chatGoesThroughTheRoomWithItsLimits() throws Exception {
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params(PASSWORD)));
        assertTrue(await(() -> hasEvent("onRoomJoined")));

        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 1024; i++) {
            tooLong.append('x');
        }
        // 1024 characters is over the limit and is refused with 61. Only "hello" is sent; "again"
        // comes within a second and gets 62, so exactly one message comes back.
        assertEquals(61, TKRoomManager.getInstance().sendMessage(tooLong.toString(), null, null));
        assertEquals(0, TKRoomManager.getInstance().sendMessage("hello", null, null));
        assertEquals("a second message within a second is refused", 62,
                TKRoomManager.getInstance().sendMessage("again", null, null));

        assertTrue(await(() -> events.stream().anyMatch(e -> e[0].equals("onMessageReceived"))));
        Object[] got = events.stream().filter(e -> e[0].equals("onMessageReceived")).findFirst().get();
        Object[] args = (Object[]) got[1];
        assertEquals("u1", ((com.velmeren.room.entity.RoomUser) args[0]).getPeerId());
        // The "__all" target and the server's timestamp come back in the callback unchanged.
        assertEquals("__all", args[1]);
        assertEquals("hello", ((org.json.JSONObject) args[2]).optString("msg"));
        assertEquals(CHAT_TS, args[3]);
        assertEquals(1, events.stream().filter(e -> e[0].equals("onMessageReceived")).count());
        TKRoomManager.getInstance().leaveRoom();
    }

    @Test
    public void publishVideoOffersTheLocalCameraAndMicrophone() throws Exception {
        // Camera and microphone permissions are granted before the join and publish that use them.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params(PASSWORD)));
        assertTrue(await(() -> hasEvent("onRoomJoined")));

        assertEquals(0, TKRoomManager.getInstance().publishVideo());
        // The camera track is checked right after publishVideo returns, before any signalling has
        // been awaited.
        assertTrue("the camera track is on", TKRoomManager.getInstance().isLocalVideoEnabled());

        assertTrue("stream published", await(() -> !publishes.isEmpty()));
        // The publish payload names the publishing user as extensionId.
        assertEquals("u1", ((Map<?, ?>) publishes.get(0)).get("extensionId"));
        assertTrue("offer for the local media", await(() -> !offers.isEmpty()));
        String offer = offers.get(0);
        // The offer must carry both an audio and a video line and offer to send; the server's
        // answer turns it to recvonly.
        assertTrue(offer, offer.contains("m=audio") && offer.contains("m=video") && offer.contains("a=sendrecv"));
        // A stats report whose first argument is u1 shows the published stream is running.
        assertTrue("stats of the published stream", await(() -> events.stream().anyMatch(
                e -> e[0].equals("onVideoStatsReport") && "u1".equals(((Object[]) e[1])[0]))));
        TKRoomManager.getInstance().leaveRoom();
    }

    /** A device with two back cameras listed before the front one; its capturer opens what it is asked for. */
    private static final class ThreeCameras implements org.tkwebrtc.CameraEnumerator {
        /**
         * The order back0, back1, front0 matters, because the switch without a name steps through
         * it.
         */
        final String[] names = {"back0", "back1", "front0"};
        /**
         * volatile because the engine's threads may write it while the test thread polls it.
         */
        volatile String current;

        /**
         * Returns a copy, so callers cannot reorder the device list.
         */
        @Override
        public String[] getDeviceNames() { return names.clone(); }

        @Override
        public boolean isFrontFacing(String deviceName) { return "front0".equals(deviceName); }

        @Override
        public boolean isBackFacing(String deviceName) { return deviceName.startsWith("back"); }

        @Override
        public org.tkwebrtc.CameraVideoCapturer createCapturer(String deviceName, org.tkwebrtc.CameraVideoCapturer.CameraEventsHandler events) {
            // Creating a capturer counts as opening that camera.
            current = deviceName;
            // Every capture call is a no-op; only the switches and createCapturer change current.
            return new org.tkwebrtc.CameraVideoCapturer() {
                @Override
                public void initialize(org.tkwebrtc.SurfaceTextureHelper helper, android.content.Context context, org.tkwebrtc.CapturerObserver observer) {
                }

                @Override
                public void startCapture(int width, int height, int framerate) {
                }

                @Override
                public void stopCapture() {
                }

                @Override
                public void changeCaptureFormat(int width, int height, int framerate) {
                }

                @Override
                public void dispose() {
                }

                @Override
                public boolean isScreencast() { return false; }

                // Steps to the next name and wraps around: from front0 at index 2, (2 + 1) % 3 = 0
                // gives back0. When current is null, indexOf gives -1 and the result is back0.
                @Override
                public void switchCamera(CameraSwitchHandler handler) {
                    // Without a name the capturer moves to the next camera in the list.
                    current = names[(java.util.Arrays.asList(names).indexOf(current) + 1) % names.length];
                }

                @Override
                public void switchCamera(CameraSwitchHandler handler, String cameraName) {
                    // The named switch sets current directly, even to a name outside the list.
                    current = cameraName;
                }
            };
        }
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones;
     * setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Joins, then puts the media engine on the three-camera device, its front camera open. */
    private ThreeCameras joinOnThreeCameras() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params(PASSWORD)));
        assertTrue(await(() -> hasEvent("onRoomJoined")));
        // Reads the engine out of the manager implementation's mMediaEngine field.
        Object engine = field(TKRoomManagerImpl.getInstance(), "mMediaEngine");
        // The engine's own capturer must exist first; replacing it earlier could let the engine's
        // own camera opening overwrite the ThreeCameras capturer.
        assertTrue("the camera is opened on joining", await(() -> {
            try {
                Object resources = field(engine, "mediaResourceManager");
                return resources != null && field(resources, "videoCapturer") != null;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so reflection failures are
                // rethrown as AssertionError.
                throw new AssertionError(e);
            }
        }));
        Object resources = field(engine, "mediaResourceManager");
        ThreeCameras cameras = new ThreeCameras();
        // Both the enumerator and the capturer are swapped in, and the capturer is created on
        // front0, so current starts at front0.
        for (String name : new String[]{"enumerator", "videoCapturer"}) {
            java.lang.reflect.Field f = resources.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(resources, name.equals("enumerator") ? cameras : cameras.createCapturer("front0", null));
        }
        return cameras;
    }

    @Test
    public void switchCameraByNameOpensTheNamedCamera() throws Exception {
        ThreeCameras cameras = joinOnThreeCameras();
        TKRoomManager.getInstance().switchCameraByName("back1");
        assertTrue("the named camera is opened", await(() -> "back1".equals(cameras.current)));
        TKRoomManager.getInstance().leaveRoom();
    }

    @Test
    public void selectingTheFrontPositionOpensAFrontCamera() throws Exception {
        ThreeCameras cameras = joinOnThreeCameras();
        TKRoomManager.getInstance().selectCameraPosition(false);
        // Asking for the back position from front0 must open back0, the first back camera listed;
        // asking for front then returns to front0.
        assertTrue("a back camera is opened", await(() -> "back0".equals(cameras.current)));
        TKRoomManager.getInstance().selectCameraPosition(true);
        assertTrue("the front camera is opened again", await(() -> "front0".equals(cameras.current)));
        TKRoomManager.getInstance().leaveRoom();
    }

    @Test
    public void wrongPasswordIsReportedAndStopsTheJoin() throws Exception {
        // A wrong password still starts the join, so joinRoom returns 0.
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params("999")));

        assertTrue(await(() -> hasEvent("onError", 4008, "checkroom")));
        // After the error, the looper is idled and 300 ms pass, giving any getconfig request time
        // to appear; none may.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertFalse(requested("/ClientAPI/getconfig"));
    }

    @Test
    public void checkroomRedirectLoopIsReportedAsAFailedJoin() throws Exception {
        redirectLoop = true;
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params(PASSWORD)));

        // A failed checkroom is retried five times, 1 to 5 s apart, before the observer hears of it.
        long end = System.currentTimeMillis() + 40000;
        while (!hasEvent("onError", -2, "checkroom") && System.currentTimeMillis() < end) {
            // Each pass advances the paused looper clock by one second, so the retry delays elapse
            // without real waiting; 40 s of real time bounds the loop.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertTrue("the join fails with the request error", hasEvent("onError", -2, "checkroom"));
        // A request to checkroom2 shows that the redirect was followed.
        assertTrue(requested("/ClientAPI/checkroom2"));
    }

    @Test
    public void hostWithoutDotIsRejectedAtOnce() throws Exception {
        RoomParams p = params(PASSWORD);
        p.setHost("localhost");
        // A host with no dot is refused synchronously with 1, and no request reaches the room
        // server.
        assertEquals(1, TKRoomManager.getInstance().joinRoom(p));
        assertTrue(await(() -> hasEvent("onError", 1, "joinRoom context = null or host error")));
        assertTrue(requests.isEmpty());
    }
}
