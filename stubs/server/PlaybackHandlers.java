// Stand-in for the live SDK's playback server: recorded lessons, their info/message/scene files and video play urls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the "playbacks" table: id, roomId, groupId (absent for the whole room), playbackVersion,
 * status, complete, startTime, endTime, createTime, media [{id, startTime, milliDuration, mimeType,
 * streamType, relativeStartTime, relativeEndTime, videoUrl}], messages [{time, relativeTime,
 * content "type|json"}], scenes [{time, relativeTime, content}]. The record's filePath points at
 * its info file here; the info file names its message and scene files by paths relative to the host.
 * A media's videoUrl (or url) under /static/playback/ is served as a video of its milliDuration.
 */
final class PlaybackHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/playback/records", this::records)
              .on("/playback/file/*", this::file)
              .on("/video/getVideoPath", this::videoPath)
              .on("/static/playback/*", this::video);
    }

    /** The plainest MP4 of the media whose address this is: ftyp, then moov with just its movie header (mvhd). */
    private Reply video(Request r) {
        for (JsonObject row : r.state().table("playbacks")) {
            for (JsonElement e : rows(row, "media")) {
                JsonObject m = e.getAsJsonObject();
                String url = State.str(m, m.has("videoUrl") ? "videoUrl" : "url");
                if (url != null && url.endsWith(Routes.normalize(r.path))) {
                    ByteBuffer b = ByteBuffer.allocate(140);
                    b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
                    b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
                    // version 0: times, timescale 1000 (ms), duration, rate 1.0, volume 1.0, reserved
                    b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000)
                            .putInt((int) State.num(m, "milliDuration", 0)).putInt(0x10000).putShort((short) 0x100).position(b.position() + 10);
                    for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
                        b.putInt(v); // unity matrix
                    }
                    b.position(b.position() + 24).putInt(1); // pre-defined, next track id
                    return Reply.bytes(200, "video/mp4", b.array());
                }
            }
        }
        return Reply.notFound(r.path);
    }

    private Reply records(Request r) {
        String roomId = r.str("roomId");
        String groupId = r.str("groupId");
        String versions = r.str("playbackVersions");
        List<String> wanted = versions.isEmpty() ? null : Arrays.asList(versions.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject row : r.state().where("playbacks", "roomId", roomId)) {
            String group = State.str(row, "groupId");
            if (!groupId.equals(group == null ? "" : group)) {
                continue;
            }
            if (wanted != null && !wanted.contains(State.str(row, "playbackVersion"))) {
                continue;
            }
            JsonObject m = new JsonObject();
            for (String f : new String[]{"id", "roomId", "complete", "createTime", "startTime", "endTime", "status", "playbackVersion"}) {
                if (row.has(f)) {
                    m.add(f, row.get(f));
                }
            }
            m.addProperty("filePath", r.server().url() + "/playback/file/" + State.str(row, "id") + "/info.json");
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("recordMappings", list);
        return Reply.sdkOk(data);
    }

    /** /playback/file/{id}/info.json, message.json or scene.json. */
    private Reply file(Request r) {
        String[] parts = Routes.normalize(r.path).split("/");
        if (parts.length < 2) {
            return Reply.notFound(r.path);
        }
        String id = parts[parts.length - 2];
        String name = parts[parts.length - 1];
        JsonObject row = r.state().find("playbacks", "id", id);
        if (row == null) {
            return Reply.notFound(r.path);
        }
        String dir = "playback/file/" + id + "/";
        switch (name) {
            case "info.json": {
                JsonObject info = new JsonObject();
                JsonArray media = new JsonArray();
                for (JsonElement e : rows(row, "media")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.remove("videoUrl");
                    media.add(m);
                }
                info.add("mediaList", media);
                JsonObject message = new JsonObject();
                message.addProperty("filePath", dir + "message.json");
                info.add("message", message);
                JsonObject scene = new JsonObject();
                scene.addProperty("filePath", dir + "scene.json");
                info.add("sceneRecord", scene);
                return Reply.json(info);
            }
            case "message.json":
                return Reply.json(rows(row, "messages"));
            case "scene.json":
                return Reply.json(rows(row, "scenes"));
            default:
                return Reply.notFound(r.path);
        }
    }

    /** Play urls for the media ids asked for, from the rooms' recorded media. */
    private Reply videoPath(Request r) {
        JsonArray videos = new JsonArray();
        for (String id : r.str("videoIds").split(",")) {
            for (JsonObject row : r.state().where("playbacks", "roomId", r.str("roomId"))) {
                for (JsonElement e : rows(row, "media")) {
                    JsonObject m = e.getAsJsonObject();
                    if (id.trim().equals(State.str(m, "id")) && m.has("videoUrl")) {
                        JsonObject v = new JsonObject();
                        v.addProperty("id", State.num(m, "id", 0));
                        v.addProperty("roomId", State.num(row, "roomId", 0));
                        v.addProperty("appId", r.integer("appId", 0));
                        v.addProperty("url", State.str(m, "videoUrl"));
                        videos.add(v);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("videos", videos);
        return Reply.sdkOk(data);
    }

    private static JsonArray rows(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
