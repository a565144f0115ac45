// Stand-in for the TK room servers that the live SDK's TK live engine joins: room API over HTTPS and each room's socket.io signalling over TLS, on loopback.
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Table "tk_rooms" ({serial, password, roomname, roomtype, videowidth, videoheight, videoframerate,
 * files, teacher {id, nickname}}); "tk_room_users" holds who is in a room now ({serial, id,
 * nickname, role, publishstate}). The TK client always speaks HTTPS and TLS (the engine asks for
 * secure sockets) with the key of src/test/resources/keystore.jks (CN=localhost, 127.0.0.1), the
 * one its signalling client trusts. So these endpoints run on their own HTTPS listener beside the
 * plain server, started the first time a live resource names a TK room (see SdkLiveHandlers): the
 * resource then carries this listener's host and port. getconfig names the room's signal server
 * ("localhost", the only name the client accepts), one socket.io server per room.
 */
final class TkHandlers implements Endpoints {

    static final String KEYSTORE = "src/test/resources/keystore.jks";
    private static final char[] PASSWORD = "password".toCharArray();
    /** The HTTPS listener of each running LocalServer. */
    private static final Map<LocalServer, TkHandlers> RUNNING = new ConcurrentHashMap<>();

    private HttpsServer https;
    private SSLContext ssl;
    private final Map<String, SocketIOServer> signalServers = new ConcurrentHashMap<>();
    /** socket session -> {serial, id} of the user it joined as. */
    private final Map<java.util.UUID, String[]> sessions = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/ClientAPI/checkroom", this::checkRoom)
              .on("/ClientAPI/getconfig", this::config)
              .on("/ClientAPI/getroomfile", this::roomFiles);
    }

    /** The HTTPS listener for this server's TK rooms, started on first use: its port. */
    static int roomApiPort(LocalServer server) throws Exception {
        TkHandlers tk = RUNNING.get(server);
        if (tk == null) {
            synchronized (RUNNING) {
                tk = RUNNING.get(server);
                if (tk == null) {
                    tk = new TkHandlers();
                    tk.start(server);
                    RUNNING.put(server, tk);
                }
            }
        }
        return tk.https.getAddress().getPort();
    }

    private void start(LocalServer server) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // The room API is fetched with HttpsURLConnection: on this machine it trusts this key, as a
        // device trusts the room server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        Routes routes = new Routes();
        register(routes);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ex -> serve(server, routes, ex));
        https.start();
    }

    private static void serve(LocalServer server, Routes routes, HttpExchange ex) throws IOException {
        Reply reply;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            String path = ex.getRequestURI().getRawPath();
            Request req = new Request(server, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body.toByteArray());
            Routes.Handler h = routes.find(path);
            if (h == null) {
                reply = Reply.notFound(path);
            } else {
                synchronized (server.state()) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** checkroom: the room by serial (4007 unknown), its password (4008 wrong), then the room as the client sees it. */
    private Reply checkRoom(Request r) {
        JsonObject room = r.state().find("tk_rooms", "serial", r.str("serial"));
        JsonObject o = new JsonObject();
        if (room == null) {
            o.addProperty("result", 4007);
        } else if (!r.str("password").equals(State.str(room, "password"))) {
            o.addProperty("result", 4008);
        } else {
            o.addProperty("result", 0);
            o.addProperty("roomrole", r.integer("userrole", 2));
            o.addProperty("nickname", r.str("nickname"));
            o.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
            JsonObject shown = room.deepCopy();
            for (String hidden : new String[]{"password", "teacher", "files"}) {
                shown.remove(hidden);
            }
            o.add("room", shown);
        }
        return Reply.json(o);
    }

    /** getconfig: the signal server of the room whose serial the request starts with. */
    private Reply config(Request r) throws Exception {
        String serial = r.str("serial");
        JsonObject o = new JsonObject();
        for (JsonObject room : r.state().table("tk_rooms")) {
            String s = State.str(room, "serial");
            if (s != null && !s.isEmpty() && serial.startsWith(s)) {
                JsonObject addr = new JsonObject();
                addr.addProperty("name", "main");
                addr.addProperty("signaladdr", "localhost");
                addr.addProperty("signalport", signalServer(r.state(), room));
                addr.addProperty("webaddr", "");
                addr.addProperty("change", "");
                addr.add("docaddr", new JsonArray());
                JsonArray list = new JsonArray();
                list.add(addr);
                o.addProperty("selfip", InetAddress.getLoopbackAddress().getHostAddress());
                o.add("newcourseaddr", list);
                break;
            }
        }
        return Reply.json(o);
    }

    private Reply roomFiles(Request r) {
        JsonObject room = r.state().find("tk_rooms", "serial", r.str("serial"));
        JsonObject o = new JsonObject();
        o.addProperty("result", room == null ? 4007 : 0);
        JsonElement files = room == null ? null : room.get("files");
        o.add("roomfile", files == null ? new JsonArray() : files);
        return Reply.json(o);
    }

    /** The room's socket.io server (TLS, same key), started on first use: its port. */
    private int signalServer(State state, JsonObject room) throws Exception {
        String serial = State.str(room, "serial");
        SocketIOServer io = signalServers.get(serial);
        if (io != null) {
            return io.getConfiguration().getPort();
        }
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            config.setPort(free.getLocalPort());
        }
        config.setKeyStore(new FileInputStream(KEYSTORE));
        config.setKeyStorePassword(new String(PASSWORD));
        config.setKeyStoreFormat("JKS");
        io = new SocketIOServer(config);
        final SocketIOServer server = io;

        // joinRoom: the user enters the room; the ack lists who is in it, the others hear of the newcomer.
        io.addEventListener("joinRoom", Map.class, (client, data, ack) -> {
            String id = String.valueOf(data.get("userId"));
            Map<?, ?> props = data.get("properties") instanceof Map ? (Map<?, ?>) data.get("properties") : new HashMap<>();
            List<Map<String, Object>> users = new ArrayList<>();
            synchronized (state) {
                JsonObject teacher = room.getAsJsonObject("teacher");
                if (teacher != null) {
                    Map<String, Object> t = new HashMap<>();
                    t.put("id", State.str(teacher, "id"));
                    t.put("nickname", State.str(teacher, "nickname"));
                    t.put("role", 0);
                    t.put("publishstate", 0);
                    users.add(t);
                }
                state.table("tk_room_users").removeIf(u -> serial.equals(State.str(u, "serial")) && id.equals(State.str(u, "id")));
                for (JsonObject u : state.where("tk_room_users", "serial", serial)) {
                    Map<String, Object> m = new HashMap<>();
                    for (String f : new String[]{"id", "nickname"}) {
                        m.put(f, State.str(u, f));
                    }
                    m.put("role", State.num(u, "role", 2));
                    m.put("publishstate", State.num(u, "publishstate", 0));
                    users.add(m);
                }
                JsonObject row = new JsonObject();
                row.addProperty("serial", serial);
                row.addProperty("id", id);
                row.addProperty("nickname", String.valueOf(props.get("nickname")));
                row.addProperty("role", props.get("role") instanceof Number ? ((Number) props.get("role")).intValue() : 2);
                row.addProperty("publishstate", 0);
                state.table("tk_room_users").add(row);
            }
            sessions.put(client.getSessionId(), new String[]{serial, id});
            Map<String, Object> streams = new HashMap<>();
            streams.put("streams", new ArrayList<>());
            Map<String, Object> roomInfo = new HashMap<>();
            roomInfo.put("userlist", users);
            roomInfo.put("msglist", new HashMap<>());
            roomInfo.put("roominfo", streams);
            ack.sendAckData(0, roomInfo);
            Map<String, Object> joined = new HashMap<>();
            joined.put("id", id);
            joined.put("properties", props);
            for (SocketIOClient other : server.getAllClients()) {
                if (!other.getSessionId().equals(client.getSessionId())) {
                    other.sendEvent("participantJoined", joined);
                }
            }
        });
        // Chat: stamped with the server's time, then handed to everyone in the room.
        io.addEventListener("sendMessage", Map.class, (client, data, ack) -> {
            @SuppressWarnings("unchecked") Map<String, Object> msg = new HashMap<>((Map<String, Object>) data);
            msg.put("ts", System.currentTimeMillis() / 1000);
            server.getBroadcastOperations().sendEvent("sendMessage", msg);
        });
        // A user's property change goes back to the room; a publish state is kept with the user.
        io.addEventListener("setProperty", Map.class, (client, data, ack) -> {
            @SuppressWarnings("unchecked") Map<String, Object> msg = new HashMap<>((Map<String, Object>) data);
            msg.put("fromID", msg.get("id"));
            Object props = msg.get("properties");
            if (props instanceof Map && ((Map<?, ?>) props).get("publishstate") instanceof Number) {
                synchronized (state) {
                    for (JsonObject u : state.where("tk_room_users", "serial", serial)) {
                        if (String.valueOf(msg.get("id")).equals(State.str(u, "id"))) {
                            u.addProperty("publishstate", ((Number) ((Map<?, ?>) props).get("publishstate")).intValue());
                        }
                    }
                }
            }
            server.getBroadcastOperations().sendEvent("setProperty", msg);
        });
        // A publish gets a stream id.
        io.addEventListener("publish", Object.class, (client, data, ack) -> ack.sendAckData(0, System.currentTimeMillis()));
        // The media server answers an offer receive-only, then says it is ready.
        io.addEventListener("signaling_message", Map.class, (client, data, ack) -> {
            Object m = data.get("msg");
            if (!(m instanceof Map) || !"offer".equals(((Map<?, ?>) m).get("type"))) {
                return;
            }
            String sdp = String.valueOf(((Map<?, ?>) m).get("sdp"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("type", "answer");
            answer.put("sdp", sdp.replace("a=sendrecv", "a=recvonly").replace("a=sendonly", "a=recvonly"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("streamId", data.get("streamId"));
            reply.put("mess", answer);
            client.sendEvent("signaling_message_mediaserver", reply);
            Map<String, Object> ready = new HashMap<>();
            ready.put("streamId", data.get("streamId"));
            ready.put("mess", java.util.Collections.singletonMap("type", "ready"));
            client.sendEvent("signaling_message_mediaserver", ready);
        });
        io.addEventListener("leaveRoom", Object.class, (client, data, ack) -> leave(state, server, client));
        io.addDisconnectListener(client -> leave(state, server, client));
        io.start();
        signalServers.put(serial, io);
        return config.getPort();
    }

    /** The user leaves the room: the others hear of it. */
    private void leave(State state, SocketIOServer server, SocketIOClient client) {
        String[] who = sessions.remove(client.getSessionId());
        if (who == null) {
            return;
        }
        synchronized (state) {
            state.table("tk_room_users").removeIf(u -> who[0].equals(State.str(u, "serial")) && who[1].equals(State.str(u, "id")));
        }
        for (SocketIOClient other : server.getAllClients()) {
            if (!other.getSessionId().equals(client.getSessionId())) {
                other.sendEvent("participantLeft", who[1]);
            }
        }
    }
}
