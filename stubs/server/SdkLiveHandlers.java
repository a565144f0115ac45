// Stand-in for the live SDK's live/link-mic/bypass/whiteboard/offline-message APIs, its buried-point log server and the SDK-key config server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tables: "live_resources" ({room_id, sub_group_id (absent for the room itself), platform,
 * sdk_app_id, rtc_room_id, tk_serial}: a room's RTC platform and where its users join; a TK room
 * ("rtc_talk") names a "tk_rooms" row, served by TkHandlers; a "live_rooms" row without one is on
 * its rtc_platform, "rtc_tencent" when absent). A student's RTC user id is "21_" + its room user id
 * + "_" + the room id (teachers carry "11"; GslLiveManager.transformId takes the middle part).
 * "bypass_streams" ({room_id, userId, mainStreamUrl, auxStreamUrl}),
 * "live_connect_applies" (link-mic requests now open: {room_id, userId, userName, userRole}),
 * the whiteboard channel is the live room's (page under "/live-web/"), "bypass_lives" ({room_id,
 * mimeType, url}), "ai_scripts" ({room_id, id, url, scripts [...]}: the script file at url is the
 * scripts list), "ai_interacts" ({room_id, interactId, stopState, duration, updateTime}),
 * "signal_messages" ({room_id, receiveTime, message "type|json"}: what the room's signalling
 * carried, for clients that were offline),
 * "amc_configs" ({configGroup, configKey, configValue}); "buried_points" keeps what the SDK reports.
 * "room_notices" ({room_id, noticeId, title, imageUrl, createTime}), "stuck_report_configs"
 * ({room_id (absent: any room), type, report_config}: the stuck-report settings),
 * "media_status" ({room_id, user_id, video_status, audio_status}: 1 on, 2 off, as the user's
 * engine last reported them). The older SDK's live/getResources is answered by GaosilHandlers.
 */
final class SdkLiveHandlers implements Endpoints {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Routes routes) {
        routes.on("/live/getResources", r -> GaosilHandlers.asks(r) ? GaosilHandlers.liveResources(r) : resources(r, null))
              .on("/live/getGroupResources", r -> resources(r, r.str("subGroupId")))
              .on("/user/getBypassStream", this::bypassStreams)
              .on("/liveConnect/apply", r -> apply(r, true))
              .on("/liveConnect/cancelApply", r -> apply(r, false))
              .on("/room/getWbChannel", this::wbChannel)
              .on("/message/getOfflineMessage", this::offlineMessages)
              .on("/live/getBypassLive", this::bypassLive)
              .on("/live/getAIScript", this::aiScript)
              .on("/ai/script/*", this::aiScriptFile)
              .on("/live/aiInfoGet", this::aiInfos)
              .on("/log/multi/*", this::buriedPoints)
              .on("/fatestone/configuration/getConfig", this::amcConfig)
              .on("/room/getNotice", this::notices)
              .on("/config/getStuckReportConfig", this::stuckReportConfig)
              .on("/user/synMediaStatus", this::mediaStatus);
    }

    private static boolean knownRoom(Request r, String roomId) {
        return !r.state().where("live_resources", "room_id", roomId).isEmpty() || r.state().find("live_rooms", "room_id", roomId) != null;
    }

    /** The room's notices, oldest first. */
    private Reply notices(Request r) {
        if (!knownRoom(r, r.str("roomId"))) {
            return Reply.sdkFail("404", "房间不存在");
        }
        List<JsonObject> rows = new ArrayList<>(r.state().where("room_notices", "room_id", r.str("roomId")));
        rows.sort(Comparator.comparingLong(n -> State.num(n, "createTime", 0)));
        JsonArray notices = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject n = row.deepCopy();
            n.remove("room_id");
            n.addProperty("roomId", State.num(row, "room_id", 0));
            notices.add(n);
        }
        JsonObject data = new JsonObject();
        data.add("notices", notices);
        return Reply.sdkOk(data);
    }

    /** The stuck-report settings of the type for the room: the room's own, else those that name no room. */
    private Reply stuckReportConfig(Request r) {
        JsonObject found = null;
        for (JsonObject row : r.state().where("stuck_report_configs", "type", r.str("type"))) {
            String room = State.str(row, "room_id");
            if (room.equals(r.str("roomId"))) {
                found = row;
                break;
            }
            if (room.isEmpty()) {
                found = row;
            }
        }
        JsonObject data = new JsonObject();
        data.add("reportConfig", found == null ? null : found.get("report_config"));
        return Reply.sdkOk(data);
    }

    /** The user's camera and microphone in the room (1 on, 2 off), kept as the latest report says. */
    private Reply mediaStatus(Request r) {
        String roomId = r.str("roomId");
        String userId = r.str("userId");
        if (!knownRoom(r, roomId) || userId.isEmpty()) {
            return Reply.sdkFail("404", "房间或用户不存在");
        }
        JsonObject row = null;
        for (JsonObject m : r.state().where("media_status", "room_id", roomId)) {
            if (userId.equals(State.str(m, "user_id"))) {
                row = m;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("room_id", r.integer("roomId", 0));
            row.addProperty("user_id", userId);
            r.state().table("media_status").add(row);
        }
        row.addProperty("video_status", r.integer("videoStatus", 0));
        row.addProperty("audio_status", r.integer("audioStatus", 0));
        return Reply.sdkOk(new JsonObject());
    }

    private static JsonObject row(Request r, String table, String roomId) {
        for (JsonObject row : r.state().where(table, "room_id", roomId)) {
            return row;
        }
        return null;
    }

    /** The room's (or sub-group's) RTC platform and one join resource for the asking user. */
    private Reply resources(Request r, String subGroupId) throws Exception {
        String roomId = r.str("roomId");
        JsonObject res = null;
        for (JsonObject row : r.state().where("live_resources", "room_id", roomId)) {
            String sub = State.str(row, "sub_group_id");
            if (subGroupId == null ? sub.isEmpty() : subGroupId.equals(sub)) {
                res = row;
            }
        }
        JsonObject room = r.state().find("live_rooms", "room_id", roomId);
        if (res == null && room != null && subGroupId == null) {
            res = new JsonObject();
            res.addProperty("platform", room.has("rtc_platform") ? State.str(room, "rtc_platform") : "rtc_tencent");
            res.addProperty("sdk_app_id", room.has("sdk_app_id") ? State.str(room, "sdk_app_id") : "1400000001");
            res.addProperty("rtc_room_id", roomId);
        }
        if (res == null) {
            return Reply.sdkFail("404", "房间没有直播资源");
        }
        String userId = "21_" + r.str("userId") + "_" + roomId;
        JsonObject one = new JsonObject();
        one.addProperty("userId", userId);
        one.addProperty("nickname", r.str("nickname"));
        one.addProperty("sdkAppId", State.str(res, "sdk_app_id"));
        one.addProperty("roomId", State.str(res, "rtc_room_id"));
        one.addProperty("expire", System.currentTimeMillis() / 1000 + 86400);
        one.addProperty("sdkServerAdd", "");
        if ("rtc_talk".equals(State.str(res, "platform"))) {
            JsonObject tk = r.state().find("tk_rooms", "serial", State.str(res, "tk_serial"));
            one.addProperty("serial", State.str(tk, "serial"));
            one.addProperty("password", State.str(tk, "password"));
            one.addProperty("userRole", 2);
            one.addProperty("server", InetAddress.getLoopbackAddress().getHostAddress());
            one.addProperty("port", TkHandlers.roomApiPort(r.server()));
        } else {
            String sig = Long.toHexString(random.nextLong());
            one.addProperty("userSig", sig);
            one.addProperty("token", sig);
            one.addProperty("uid", String.valueOf(Math.abs(userId.hashCode())));
        }
        JsonArray list = new JsonArray();
        list.add(one);
        JsonObject solution = new JsonObject();
        solution.add("resources", list);
        JsonObject live = new JsonObject();
        live.addProperty("platform", State.str(res, "platform"));
        JsonObject data = new JsonObject();
        data.add("live", live);
        data.add("liveSolution", solution);
        data.addProperty("screenshotRate", State.num(res, "screenshot_rate", 0));
        return Reply.sdkOk(data);
    }

    private Reply bypassStreams(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.state().where("bypass_streams", "room_id", r.str("roomId"))) {
            JsonObject s = row.deepCopy();
            s.remove("room_id");
            list.add(s);
        }
        JsonObject data = new JsonObject();
        data.add("userPassStreams", list);
        return Reply.sdkOk(data);
    }

    /** Link-mic: an application stays open until it is cancelled; an unknown room refuses. */
    private Reply apply(Request r, boolean open) {
        String roomId = r.str("roomId");
        if (!knownRoom(r, roomId)) {
            return Reply.sdkFail("404", "房间不存在");
        }
        String userId = r.str("sendUserId");
        r.state().table("live_connect_applies").removeIf(a -> roomId.equals(State.str(a, "room_id")) && userId.equals(State.str(a, "userId")));
        if (open) {
            JsonObject a = new JsonObject();
            a.addProperty("room_id", roomId);
            a.addProperty("userId", userId);
            a.addProperty("userName", r.str("sendUserName"));
            a.addProperty("userRole", r.integer("sendUserRole", 0));
            r.state().table("live_connect_applies").add(a);
        }
        return Reply.sdkOk(new JsonObject());
    }

    /** The live room's whiteboard channel, for a logged-in user (the room login's token). */
    private Reply wbChannel(Request r) {
        JsonObject room = r.state().find("live_rooms", "room_id", r.str("roomId"));
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        if (r.str("token").isEmpty()) {
            return Reply.sdkFail("1001", "token 无效");
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("id", State.num(room, "room_id", 0));
        channel.addProperty("roomid", State.num(room, "room_id", 0));
        channel.addProperty("name", State.str(room, "name"));
        channel.addProperty("status", 1);
        channel.addProperty("online", 1);
        channel.addProperty("version", State.str(room, "version"));
        JsonObject data = new JsonObject();
        data.add("channelInfo", channel);
        data.addProperty("role", 2);
        data.addProperty("expire", System.currentTimeMillis() / 1000 + 86400);
        data.addProperty("wbChannelEntryUrl", r.server().url() + "/live-web/whiteboard.html");
        data.addProperty("wbSign", Integer.toHexString((r.str("token") + "@" + State.str(room, "room_id")).hashCode()));
        return Reply.sdkOk(data);
    }

    /** What the room and its parent room carried after startTime, oldest first. */
    private Reply offlineMessages(Request r) {
        long start = Long.parseLong(r.str("startTime").isEmpty() ? "0" : r.str("startTime"));
        List<JsonObject> rows = new ArrayList<>(r.state().where("signal_messages", "room_id", r.str("roomId")));
        if (!r.str("parentRoomId").isEmpty() && !"0".equals(r.str("parentRoomId"))) {
            rows.addAll(r.state().where("signal_messages", "room_id", r.str("parentRoomId")));
        }
        rows.sort(Comparator.comparingLong(m -> State.num(m, "receiveTime", 0)));
        JsonArray messages = new JsonArray();
        for (JsonObject m : rows) {
            if (State.num(m, "receiveTime", 0) > start) {
                messages.add(State.str(m, "message"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        return Reply.sdkOk(data);
    }

    /** The room's bypass stream; none yet gives an empty url. */
    private Reply bypassLive(Request r) {
        JsonObject row = row(r, "bypass_lives", r.str("roomId"));
        JsonObject data = new JsonObject();
        if (row != null) {
            data.add("mimeType", row.get("mimeType"));
            data.add("url", row.get("url"));
        }
        return Reply.sdkOk(data);
    }

    private Reply aiScript(Request r) {
        JsonObject row = row(r, "ai_scripts", r.str("roomId"));
        JsonObject data = new JsonObject();
        if (row != null) {
            data.add("url", row.get("url"));
        }
        return Reply.sdkOk(data);
    }

    /** /ai/script/{id}.json: the script list itself (fetched as it is, not wrapped). */
    private Reply aiScriptFile(Request r) {
        String[] parts = Routes.normalize(r.path).split("/");
        String id = parts[parts.length - 1].replace(".json", "");
        for (JsonObject row : r.state().table("ai_scripts")) {
            if (id.equals(State.str(row, "id"))) {
                return Reply.json(row.get("scripts"));
            }
        }
        return Reply.notFound(r.path);
    }

    private Reply aiInfos(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject row : r.state().where("ai_interacts", "room_id", r.str("roomId"))) {
            JsonObject i = row.deepCopy();
            i.addProperty("roomId", State.str(row, "room_id"));
            i.remove("room_id");
            list.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("liveAiInfos", list);
        return Reply.sdkOk(data);
    }

    /** A batch of buried points (a JSON array), kept as they came. */
    private Reply buriedPoints(Request r) {
        JsonElement body = r.json();
        if (body == null || !body.isJsonArray()) {
            return Reply.text(400, "a JSON array is expected");
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject point = new JsonObject();
            point.addProperty("store", Routes.normalize(r.path));
            point.add("point", e);
            r.state().table("buried_points").add(point);
        }
        return Reply.json(new JsonObject());
    }

    /** The config group's entries, in the config server's {status, body} form. */
    private Reply amcConfig(Request r) {
        String group = r.str("configGroup");
        JsonArray body = new JsonArray();
        for (JsonObject row : r.state().table("amc_configs")) {
            if (group.isEmpty() || group.equals(State.str(row, "configGroup"))) {
                body.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("body", body);
        return Reply.json(o);
    }
}
