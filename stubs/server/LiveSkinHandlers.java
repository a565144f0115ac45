// Stand-in for the live SDK's server: the device check the older 1vN live screen reports on entering.
package server;

import com.google.gson.JsonObject;

/**
 * Table "device_infos" ({room_id, check_result 1 usable / 0 not, video_error, audio_error,
 * error_message, os_type 3 phone / 4 pad}): one row per report, as GslRoomManager.addDeviceInfo
 * sends it.
 */
final class LiveSkinHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/room/addUserDeviceInfo", this::addUserDeviceInfo);
    }

    private Reply addUserDeviceInfo(Request r) {
        JsonObject row = new JsonObject();
        row.addProperty("room_id", r.integer("roomId", 0));
        row.addProperty("check_result", r.integer("checkResult", 0));
        row.addProperty("video_error", r.str("videoError"));
        row.addProperty("audio_error", r.str("audioError"));
        row.addProperty("error_message", r.str("errorMessage"));
        row.addProperty("os_type", r.integer("osType", 0));
        r.state().insert("device_infos", row);
        return Reply.sdkOk(new JsonObject());
    }
}
