// Stand-in for the live SDK's server (gsl room/signal APIs): what the router and the live screens call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Table "live_rooms" ({room_id, group_id, name}). A room's signalling runs on the broker beside
 * this server: one MQTT topic "room/<room_id>" that the room's users both subscribe and send to.
 * Each request for the resources is a new login of that user and gets a new session id (userSid),
 * so an older login of the same user can be told apart and kicked off.
 */
final class LiveHandlers implements Endpoints {

    private long lastSid;

    @Override
    public void register(Routes routes) {
        routes.on("/channel/getSignalResources", this::signalResources);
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
