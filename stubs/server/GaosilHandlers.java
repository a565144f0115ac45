// Stand-in for the older live SDK's server (gaosil GslLiveImp): the RTC resources of a live.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Table "gaosil_lives" ({live_id, app_id, platform "rtc_tencent"/"rtc_huawei", room_id,
 * sdk_app_id, sdk_server_add}). The caller is the logged-in student named by the token; its RTC
 * user id is "21_" + student code + "_" + live id (students carry the "21" prefix, anchors "11").
 * The app gives the older SDK (GslLiveManager.configHost) the same host as the newer one, so both
 * ask for "/live/getResources": SdkLiveHandlers hands on here the requests that carry a liveId and
 * no roomId, as this SDK sends them (appId, liveId, requestId, token).
 */
final class GaosilHandlers {

    private static final long EXPIRE_SECONDS = 24 * 3600;

    /** Whether the request is the older SDK's: a live named by liveId, no room. */
    static boolean asks(Request r) {
        return r.param("roomId") == null && r.param("liveId") != null;
    }

    static Reply liveResources(Request r) {
        JsonObject session = r.session();
        if (session == null) {
            return Reply.sdk("1001", false, "token 无效", null);
        }
        JsonObject live = r.state().find("gaosil_lives", "live_id", r.str("liveId"));
        if (live == null || !State.str(live, "app_id").equals(r.str("appId"))) {
            return Reply.sdk("3001", false, "直播不存在", null);
        }
        String userId = "21_" + State.str(session, "student_code") + "_" + State.str(live, "live_id");
        long roomId = State.num(live, "room_id", 0);
        long expire = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;

        JsonObject res = new JsonObject();
        res.addProperty("sdkAppId", State.str(live, "sdk_app_id"));
        res.addProperty("userId", userId);
        // The signature is a hex String hashCode of user, room and expiry, not a signed TRTC
        // UserSig, which a real RTC room needs.
        res.addProperty("userSig", Integer.toHexString((userId + "@" + roomId + "@" + expire).hashCode()));
        res.addProperty("roomId", roomId);
        res.addProperty("expire", expire);
        res.addProperty("sdkServerAdd", State.str(live, "sdk_server_add"));
        JsonArray resources = new JsonArray();
        resources.add(res);
        JsonObject solution = new JsonObject();
        solution.add("resources", resources);

        JsonObject liveInfo = new JsonObject();
        liveInfo.addProperty("liveId", State.str(live, "live_id"));
        liveInfo.addProperty("platform", State.str(live, "platform"));

        JsonObject data = new JsonObject();
        data.add("live", liveInfo);
        data.add("liveSolution", solution);
        return Reply.sdkOk(data);
    }
}
