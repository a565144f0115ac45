/*
 * Holds one media stream's description: fields bound to wire names by @SerializedName, plus
 * client-side state such as connection, local origin, mute enablement and subscription counters.
 * getAttrMap and toJson produce the two outgoing forms. The first is the attribute map with the
 * current video and audio flags added, and the second is a four-key JSON object.
 */
package com.velmeren.room.entity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class StreamInfo {
    @SerializedName("extensionId")
    private String extensionId;
    @SerializedName("attributes")
    private HashMap<String, Object> attributes;
    @SerializedName("id")
    private String streamId;
    @SerializedName("video")
    private boolean video;
    @SerializedName("audio")
    private boolean audio;

    private boolean enableMuteVideo;
    private boolean enableMuteAudio;


    @SerializedName("screen")
    private boolean screen;

    @SerializedName("desktopStreamId")
    private String desktopStreamId;

    private boolean isConnected = false;
    private String type;
    private boolean local;

    /**
     * firstAudio starts true, subCount at 0 and subTime at 1, and in this class only their setters
     * change them.
     */
    private boolean firstAudio = true;
    private int subCount = 0;

    private int subTime = 1;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public String getDesktopStreamId() {
        return desktopStreamId;
    }

    public void setDesktopStreamId(String desktopStreamId) {
        this.desktopStreamId = desktopStreamId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public void setEnableMuteVideo(boolean enableMuteVideo) {
        this.enableMuteVideo = enableMuteVideo;
    }

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public void setEnableMuteAudio(boolean enableMuteAudio) {
        this.enableMuteAudio = enableMuteAudio;
    }

    public boolean isFirstAudio() {
        return firstAudio;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.firstAudio = firstAudio;
    }

    public int getSubTime() {
        return subTime;
    }

    public void setSubTime(int subTime) {
        this.subTime = subTime;
    }

    /**
     * Writes the current video and audio flags into the attributes map itself, overwriting earlier
     * entries, and returns that same map. attributes has no initializer or setter in this class,
     * so unless deserialization set it, the first put throws NullPointerException.
     */
    public HashMap<String, Object> getAttrMap() {
        attributes.put("video", video);
        attributes.put("audio", audio);
        return attributes;
    }

    /**
     * Only extensionId, id, video and audio are written, so attributes, screen and the client-side
     * flags are left out. org.json removes a key whose value is null, so a null extensionId or
     * streamId is simply absent.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extensionId", extensionId);
            jsonObject.put("id", streamId);
            jsonObject.put("video", video);
            jsonObject.put("audio", audio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
