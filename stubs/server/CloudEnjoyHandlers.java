// Stand-in for the live SDK's business server as the CloudEnjoy live screen calls it: trophies and push-stream settings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tables "ce_trophies" ({room_id, user_id, count}: trophies each user of a room has been given)
 * and "ce_stream_configs" ({room_id, type, student {br, fr, res, lbr, qos, ap}}: the push-stream
 * settings of a room for a business type). A room without settings gets an empty streamConfig,
 * which leaves the engine's defaults.
 */
final class CloudEnjoyHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/room/getTrophyCount", this::trophyCount)
              .on("/config/getStreamConfig", this::streamConfig);
    }

    private Reply trophyCount(Request r) {
        if (r.state().find("live_rooms", "room_id", r.str("roomId")) == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        JsonArray infos = new JsonArray();
        for (JsonObject row : r.state().where("ce_trophies", "room_id", r.str("roomId"))) {
            JsonObject info = new JsonObject();
            info.addProperty("userId", State.str(row, "user_id"));
            info.addProperty("trophyCount", State.num(row, "count", 0));
            infos.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("trophyInfos", infos);
        return Reply.sdkOk(data);
    }

    private Reply streamConfig(Request r) {
        if (r.state().find("live_rooms", "room_id", r.str("roomId")) == null) {
            return Reply.sdkFail("404", "房间不存在");
        }
        JsonObject config = new JsonObject();
        for (JsonObject row : r.state().where("ce_stream_configs", "room_id", r.str("roomId"))) {
            if (r.str("type").equals(State.str(row, "type")) && row.has("student")) {
                config.add("student", row.get("student").deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("streamConfig", config);
        return Reply.sdkOk(data);
    }
}
