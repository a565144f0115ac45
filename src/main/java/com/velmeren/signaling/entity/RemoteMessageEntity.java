/*
 * Holds one pubMsg or delMsg message. The nested Deserializer fills it by walking the JSON
 * object's members and copying each known key into the private fields, so the class needs no
 * SerializedName annotations and accepts data as text, object or array. It takes effect only when
 * registered for this type, for example through the JsonUtils overload that takes a deserializer
 * and its type. The getters then only read back what it stored.
 */
package com.velmeren.signaling.entity;

import java.lang.reflect.Type;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * pubMsg / delMsg 信令消息
 */
public class RemoteMessageEntity {
    private String id;
    private String name;
    private String data;
    private String fromID;
    private String toID;
    private long ts;
    private String associatedMsgID;
    private String associatedUserID;
    private int usageScenario;

    public String getId() { return id; }
    public String getName() { return name; }
    /** data 的文本；对象或数组形式的 data 以 json 文本返回 */
    public String getData() { return data; }
    public String getFromID() { return fromID; }
    public String getToID() { return toID; }
    public long getTs() { return ts; }
    public String getAssociatedMsgID() { return associatedMsgID; }
    public String getAssociatedUserID() { return associatedUserID; }
    public int getUsageScenario() { return usageScenario; }

    @Override
    public String toString() {
        // Lists only the id, name, both peer IDs and ts; data and the associated and usage fields
        // are left out of the text.
        return "RemoteMessageEntity{id=" + id + ", name=" + name + ", fromID=" + fromID + ", toID=" + toID + ", ts=" + ts + "}";
    }

    /**
     * 字段逐个读取：data 可能是字符串、对象或数组，统一转为文本
     */
    public static class Deserializer implements JsonDeserializer<RemoteMessageEntity> {
        @Override
        public RemoteMessageEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            RemoteMessageEntity e = new RemoteMessageEntity();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                JsonElement v = entry.getValue();
                // JSON nulls are skipped, so the field keeps its default: null for text, 0 for ts
                // and usageScenario.
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                // A primitive gives its plain text and anything else its compact JSON: data "hi"
                // becomes hi, data {"a":1} becomes {"a":1}, and a numeric id 7 becomes "7".
                String text = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                switch (entry.getKey()) {
                    case "id": e.id = text; break;
                    case "name": e.name = text; break;
                    case "data": e.data = text; break;
                    case "fromID": e.fromID = text; break;
                    case "toID": e.toID = text; break;
                    // A numeric ts is read as a long, and a string primitive such as "17" is
                    // parsed to 17; an object or array ts gives 0.
                    case "ts": e.ts = v.isJsonPrimitive() ? v.getAsLong() : 0; break;
                    case "associatedMsgID": e.associatedMsgID = text; break;
                    case "associatedUserID": e.associatedUserID = text; break;
                    case "usageScenario": e.usageScenario = v.isJsonPrimitive() ? v.getAsInt() : 0; break;
                    // Unknown keys are ignored.
                    default: break;
                }
            }
            return e;
        }
    }
}
