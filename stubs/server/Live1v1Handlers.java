// Stand-in for the live SDK's server: the RTC resources and the whiteboard channel of a live room, as the 1v1 live screen asks for them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Rows of "live_rooms" (see LiveHandlers); optional fields rtc_platform ("rtc_tencent" when
 * absent, or "rtc_huawei"/"rtc_tuoke"/other) and sdk_app_id. A student's RTC user id is "21_" +
 * its room user id (teachers carry the "11" prefix); the RTC room is the live room's id. The
 * whiteboard channel is the room's, its page under this server's "/live-web/".
 */
final class Live1v1Handlers implements Endpoints {

    private static final long EXPIRE_SECONDS = 24 * 3600;

    @Override
    public void register(Routes routes) {
        routes.on("/live/getResources", this::liveResources)
              .on("/room/getWbChannel", this::wbChannel);
    }

    private Reply liveResources(Request r) {
        JsonObject room = r.state().find("live_rooms", "room_id", r.str("roomId"));
        if (room == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        if (r.str("userId").isEmpty()) {
            return Reply.sdkFail("400", "缺少用户");
        }
        String userId = "21_" + r.str("userId");
        String roomId = State.str(room, "room_id");
        long expire = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;

        JsonObject res = new JsonObject();
        res.addProperty("sdkAppId", room.has("sdk_app_id") ? State.str(room, "sdk_app_id") : "1400000001");
        res.addProperty("userId", userId);
        res.addProperty("userSig", Integer.toHexString((userId + "@" + roomId + "@" + expire).hashCode()));
        res.addProperty("roomId", roomId);
        res.addProperty("expire", expire);
        res.addProperty("nickname", r.str("nickname"));
        res.addProperty("sdkServerAdd", "");
        JsonArray resources = new JsonArray();
        resources.add(res);
        JsonObject solution = new JsonObject();
        solution.add("resources", resources);

        JsonObject live = new JsonObject();
        live.addProperty("platform", room.has("rtc_platform") ? State.str(room, "rtc_platform") : "rtc_tencent");
        JsonObject data = new JsonObject();
        data.add("live", live);
        data.add("liveSolution", solution);
        return Reply.sdkOk(data);
    }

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
        data.addProperty("expire", System.currentTimeMillis() / 1000 + EXPIRE_SECONDS);
        data.addProperty("wbChannelEntryUrl", r.server().url() + "/live-web/whiteboard.html");
        data.addProperty("wbSign", Integer.toHexString((r.str("token") + "@" + State.str(room, "room_id")).hashCode()));
        return Reply.sdkOk(data);
    }
}
