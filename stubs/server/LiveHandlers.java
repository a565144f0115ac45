// Stand-in for the live SDK's server (gsl room/signal APIs): what the router and the live screens call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Table "live_rooms" ({room_id, group_id, name, version "major.minor.patch", status 1 waiting / 2
 * living / 3 suspended / 4 ended, mode (101 1v1, 201 1v6, 301 1vN, 401 new 1v1, 402 new 1v6),
 * scene}). Rooms below version 3.4.0 are entered the older way: room/entry (by the room's live_id;
 * its token is a login of the student named by userId), live/get, and snapshot/getRecordFile
 * (the row's "records" [{end_time, file_path}]); whiteboard_url, playback_url, cw_native. A 1v1
 * (mode 101) room entered by one student answers entryStatus 3 to another until the first logs
 * out. Users logged in through room/login are the room's online users. A room's signalling runs on the broker beside
 * this server: one MQTT topic "room/<room_id>" that the room's users both subscribe and send to.
 * Each request for the resources is a new login of that user and gets a new session id (userSid),
 * so an older login of the same user can be told apart and kicked off.
 */
final class LiveHandlers implements Endpoints {

    private long lastSid;
    /** room_id -> (userId -> user row) of the users logged in, in login order */
    private final Map<String, Map<String, JsonObject>> online = new HashMap<>();
    /** room_id -> the student who entered an older 1v1 room */
    private final Map<String, String> entered = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/channel/getSignalResources", this::signalResources)
              .on("/system/time", r -> Reply.sdkOk(time()))
              .on("/room/login", this::login)
              .on("/room/logout", this::logout)
              .on("/room/getRoomInfo", this::roomInfo)
              .on("/room/config", r -> withRoom(r, room -> config(room)))
              .on("/room/getScene", r -> withRoom(r, room -> scene(room)))
              .on("/room/getUserInfo", this::users)
              .on("/group/getGroupInfo", this::groupInfo)
              .on("/room/entry", this::entry)
              .on("/live/get", this::liveGet)
              .on("/snapshot/getRecordFile", this::recordFiles);
    }

    private static JsonObject time() {
        JsonObject t = new JsonObject();
        t.addProperty("time", System.currentTimeMillis());
        return t;
    }

    private static JsonObject room(Request r) {
        return r.state().find("live_rooms", "room_id", r.str("roomId"));
    }

    private interface RoomReply {
        Object of(JsonObject room);
    }

    private static Reply withRoom(Request r, RoomReply reply) {
        JsonObject room = room(r);
        return room == null ? Reply.sdkFail("404", "房间不存在") : Reply.sdkOk(reply.of(room));
    }

    private Reply login(Request r) {
        JsonObject room = room(r);
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        String userId = r.str("userId");
        if (userId.isEmpty()) {
            return Reply.sdkFail("400", "缺少用户");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", r.str("name"));
        user.addProperty("role", r.integer("role", 0));
        user.addProperty("groupId", r.str("groupId"));
        user.addProperty("subGroupId", r.str("subGroupId"));
        user.addProperty("status", 1);
        user.addProperty("mute", 0);
        user.addProperty("enableAudio", 1);
        user.addProperty("enableVideo", 1);
        online.computeIfAbsent(State.str(room, "room_id"), k -> new LinkedHashMap<>()).put(userId, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.sdkOk(data);
    }

    private Reply logout(Request r) {
        String roomId = r.str("roomId");
        Map<String, JsonObject> users = online.get(roomId);
        if (users != null) {
            users.remove(r.str("userId"));
        }
        if (r.str("userId").equals(entered.get(roomId))) {
            entered.remove(roomId);
        }
        return Reply.sdkOk(new JsonObject());
    }

    private Reply roomInfo(Request r) {
        JsonObject room = room(r);
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", State.num(room, "room_id", 0));
        o.addProperty("name", State.str(room, "name"));
        o.addProperty("status", State.num(room, "status", 0));
        o.addProperty("mode", State.num(room, "mode", 0));
        o.addProperty("parentRoomId", 0);
        o.addProperty("version", State.str(room, "version"));
        o.addProperty("mute", 0);
        o.addProperty("enableVideo", 1);
        o.addProperty("enableAudio", 1);
        JsonObject data = new JsonObject();
        data.add("room", o);
        data.addProperty("streamType", 0);
        return Reply.sdkOk(data);
    }

    private static JsonObject config(JsonObject room) {
        JsonObject c = new JsonObject();
        c.addProperty("additionalLiveContentType", State.num(room, "additional_content", 0));
        return c;
    }

    private static JsonObject scene(JsonObject room) {
        JsonObject s = new JsonObject();
        s.add("lastScene", room.has("scene") ? room.get("scene") : null);
        return s;
    }

    private Reply users(Request r) {
        JsonObject room = room(r);
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        JsonArray list = new JsonArray();
        Map<String, JsonObject> users = online.get(State.str(room, "room_id"));
        if (users != null) {
            String target = r.str("targetUserId");
            for (JsonObject u : users.values()) {
                if (target.isEmpty() || target.equals(State.str(u, "userId"))) {
                    list.add(u);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("users", list);
        return Reply.sdkOk(data);
    }

    private Reply groupInfo(Request r) {
        JsonObject room = room(r);
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        JsonObject data = new JsonObject();
        for (String[] g : new String[][]{{"group", r.str("groupId")}, {"subGroup", r.str("subGroupId")}}) {
            if (!g[1].isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", g[1]);
                o.addProperty("roomId", State.num(room, "room_id", 0));
                o.addProperty("enableAudio", 1);
                o.addProperty("enableVideo", 1);
                data.add(g[0], o);
            }
        }
        return Reply.sdkOk(data);
    }

    /** The older room of the request's roomId and liveId, or null. */
    private static JsonObject olderRoom(Request r) {
        JsonObject room = room(r);
        return room != null && State.str(room, "live_id").equals(r.str("liveId")) ? room : null;
    }

    private Reply entry(Request r) {
        JsonObject room = olderRoom(r);
        if (room == null) {
            return Reply.sdkFail("3001", "直播不存在");
        }
        JsonObject student = r.state().find("students", "student_code", r.str("userId"));
        if (student == null) {
            return Reply.sdkFail("1002", "用户不存在");
        }
        String roomId = State.str(room, "room_id");
        int entryStatus = 1;
        if (State.num(room, "mode", 0) == 101) {
            String first = entered.get(roomId);
            if (first == null || first.equals(r.str("userId"))) {
                entered.put(roomId, r.str("userId"));
            } else {
                entryStatus = 3;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", r.state().login(student));
        data.addProperty("whiteboardUrl", State.str(room, "whiteboard_url"));
        data.addProperty("mode", State.num(room, "mode", 0));
        data.addProperty("entryStatus", entryStatus);
        data.addProperty("playbackUrl", State.str(room, "playback_url"));
        data.addProperty("cwNative", State.num(room, "cw_native", 0));
        return Reply.sdkOk(data);
    }

    private Reply liveGet(Request r) {
        JsonObject room = olderRoom(r);
        if (room == null) {
            return Reply.sdkFail("3001", "直播不存在");
        }
        if (r.session() == null) {
            return Reply.sdkFail("1001", "token 无效");
        }
        JsonObject live = new JsonObject();
        live.addProperty("status", State.num(room, "status", 0));
        live.addProperty("name", State.str(room, "name"));
        JsonObject data = new JsonObject();
        data.add("live", live);
        return Reply.sdkOk(data);
    }

    private Reply recordFiles(Request r) {
        JsonObject room = room(r);
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        if (r.session() == null) {
            return Reply.sdkFail("1001", "token 无效");
        }
        JsonArray list = new JsonArray();
        if (room.has("records")) {
            for (JsonElement e : room.getAsJsonArray("records")) {
                JsonObject f = new JsonObject();
                f.addProperty("endTime", State.num(e.getAsJsonObject(), "end_time", 0));
                f.addProperty("filePath", State.str(e.getAsJsonObject(), "file_path"));
                list.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recordMappings", list);
        return Reply.sdkOk(data);
    }

    private Reply signalResources(Request r) {
        JsonObject room = r.state().find("live_rooms", "room_id", r.str("roomId"));
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        String topic = "room/" + State.str(room, "room_id");
        JsonArray topics = new JsonArray();
        for (String catlog : new String[]{"subscribe", "send"}) {
            JsonObject t = new JsonObject();
            t.addProperty("name", topic);
            t.addProperty("catlog", catlog);
            t.addProperty("messageType", "0");
            topics.add(t);
        }
        JsonObject mqtt = new JsonObject();
        mqtt.addProperty("clientId", "stu_" + (lastSid + 1) + "_" + State.str(room, "room_id"));
        mqtt.addProperty("username", "student");
        mqtt.addProperty("password", "");
        mqtt.add("topics", topics);
        JsonObject solution = new JsonObject();
        solution.addProperty("brokenUrl", r.server().mqttUrl());
        solution.add("topicAliyunMqtts", mqtt);

        JsonObject data = new JsonObject();
        data.addProperty("userSid", ++lastSid);
        data.addProperty("heartBeatInterval", 90);
        data.addProperty("heartBeatOffset", 30);
        data.addProperty("offlineSignal", State.num(room, "offline_signal", 2));
        data.add("signalSolution", solution);
        return Reply.sdkOk(data);
    }
}
