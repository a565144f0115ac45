/*
 * Holds one room participant's attributes in two forms side by side: typed fields, and the
 * properties map of wire-named keys that toJson copies out. Most setters write the value to both,
 * so the map tracks the fields. The deprecated constructors and the Gson Deserializer fill both
 * from incoming JSON. Publish state is kept in two stores with different key schemes,
 * publishStateMap and properties, and each reader consults one or both of them, so the
 * setPublishState overloads are the way to keep them aligned. Per-camera playback flags go to a
 * PlayingStream that is created on the first putState call.
 */
package com.velmeren.room.entity;

import android.text.TextUtils;

import com.velmeren.base.data.BaseEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * 房间内用户信息
 */
public class RoomUser extends BaseEntity {
    /**
     * Publish-state codes run from 0 to 5. videoStatus counts 2 and 3 as video published and
     * audioStatus counts 1 and 3 as audio published, so 3 sets both.
     */
    public static final int PUBLISH_STATE_NONE = 0;
    public static final int PUBLISH_STATE_AUDIOONLY = 1;
    public static final int PUBLISH_STATE_VIDEOONLY = 2;
    public static final int PUBLISH_STATE_BOTH = 3;
    public static final int PUBLISH_STATE_MUTE_ALL = 4;
    public static final int PUBLISH_STATE_LOCAL = 5;


    /**
     * This key names the default camera in publishStateMap only. The same state sits in properties
     * under "publishstate", so getPublishState() reads this key first and falls back to
     * "publishstate".
     */
    private final String KEY_PUBLISHSTATE_CAMERAID_DEFAULT = "none";

    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String nickName = "";

    /**
     * 用户id
     */
    @SerializedName("id")
    private String peerId = "";

    /**
     * 角色
     */
    @SerializedName("role")
    private int role = -1;

    /**
     * 是否开了麦克风
     */
    @SerializedName("hasaudio")
    private boolean hasAudio = true;

    @SerializedName("isInBackGround")
    private boolean isInBackGround;

    /**
     * 是否打开摄像头
     */
    @SerializedName("hasvideo")
    private boolean hasVideo = true;


    /**
     * 默认打开了视频
     */
    @SerializedName("tk_disablevideo")
    private boolean disablevideo = false;


    /**
     * 默认打开了声音
     */
    @SerializedName("tk_disableaudio")
    private boolean disableaudio = false;

    /**
     * 可绘制
     */
    @SerializedName("candraw")
    private boolean canDraw = false;

    /**
     * 视频流类型
     */
    private TK_VIDEO_STREAM_TYPE streamType = TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG;

    /**
     * 此字段用于发布本地用户的属性
     **/
    private ConcurrentHashMap<String, Object> properties = null;

    /**
     * Created lazily by putState. Until then every query below answers false, and removeState
     * answers "".
     */
    private PlayingStream playingStream = null;

    /**
     * 是否是大小流
     */
    @SerializedName("tk_enabledualstream")
    private boolean enableDualStream = false;

    /**
     * 是否使用安全套接
     */
    @SerializedName("tk_use_secure_socket")
    private boolean useSecureSocket = true;
    /**
     * 是否有权限桌面共享
     */
    @SerializedName("canshare")
    private boolean canShare = false;

    /**
     * 各码流流发布
     */
    private HashMap<String, Integer> publishStateMap = new HashMap<>();

    /**
     * clearPublished and clearAudioPublished reset this to 0 together with the matching properties
     * keys.
     */
    @SerializedName("audioPublished")
    private int audioPublished;

    @SerializedName("devicetype")
    private String deviceType;

    @SerializedName("systemversion")
    private String systemVersion;

    @SerializedName("version")
    private String version;

    @SerializedName("appType")
    private String appType;

    @SerializedName("tk_screenstate")
    private int tkScreenState;

    @SerializedName("uiversion")
    private String uiVersion;

    @SerializedName("servername")
    private String serverName;

    @SerializedName("udpstate")
    private int udpState;

    @SerializedName("volume")
    private String volume;

    @SerializedName("tk_lowConsume")
    private String tkLowConsume;

    @SerializedName("tk_version")
    private String tkVersion;

    @SerializedName("userid")
    private String userId;

    @SerializedName("online")
    private String online;

    @SerializedName("tk_ip")
    private String tkIp;

    @SerializedName("tk_carrier")
    private String tkCarrier;

    @SerializedName("tk_maincamera")
    private String tkMainCamera;

    @SerializedName("tk_vicecamera")
    private String tkViceCamera;

    @SerializedName("tk_area")
    private String tkArea;

    @SerializedName("raisehand")
    private boolean raiseHand;

    @SerializedName("raisehand_ts")
    private long raiseHandTs;

    /**
     * Leaves every other field at its initializer. properties must stay non-null because the
     * setters, getBoolean, publishState, videoStatus(String), audioStatus and toJson use it
     * without a check. ConcurrentHashMap also rejects null values, which is why the string setters
     * skip the put for null.
     */
    public RoomUser() {
        properties = new ConcurrentHashMap<>();
    }


    /**
     * 构造函数
     */
    @Deprecated
    public RoomUser(Map<String, String> map) {
        // When "properties" is absent or empty this constructor returns early and properties stays
        // an empty map.
        properties = new ConcurrentHashMap<>();
        // peerId comes from the outer map, not from properties, and is null when "id" is absent.
        peerId = map.get("id");
        String streams = map.get("streams");
        String strProperties = map.get("properties");
        if (strProperties == null) {
            return;
        }
        if (strProperties instanceof String) {
            if (strProperties.isEmpty())
                return;

            try {
                JSONObject jsonProperty = new JSONObject(strProperties);
                // The converted map replaces the empty one created above, and the typed fields
                // below are read from it.
                properties = AppRtcUtils.jsonToMap1(jsonProperty);
                if (properties.containsKey("role")) {
                    // role must be integer text: "2" gives 2, while non-numeric text throws
                    // NumberFormatException, which the JSONException catch does not handle.
                    this.role = Integer.parseInt(properties.get("role").toString());
                }
                if (properties.containsKey("nickname")) {
                    this.nickName = properties.get("nickname").toString();
                }

                // A missing flag key makes getBoolean return false, which overrides the true
                // defaults of hasAudio and hasVideo. Unlike the JSONObject constructor, this one
                // leaves disablevideo and disableaudio at false.
                this.hasAudio = getBoolean("hasaudio");
                this.hasVideo = getBoolean("hasvideo");
                this.canDraw = getBoolean("candraw");

                // The state goes only into publishStateMap under the default-camera key.
                // properties keeps whatever "publishstate" value the conversion produced, and the
                // (int) casts in publishState and audioStatus need that value to be an Integer.
                if (properties.containsKey("publishstate"))
                    publishStateMap.put(KEY_PUBLISHSTATE_CAMERAID_DEFAULT, Integer.parseInt(properties.get("publishstate").toString()));
            } catch (JSONException e) {
                // Only JSON syntax errors are caught. They stop parsing, and any fields already
                // set keep their values.
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public RoomUser(JSONObject object) {
        properties = new ConcurrentHashMap<>();
        // optString returns "" for a missing key, so a missing "properties" is caught by the
        // isEmpty test below.
        this.peerId = object.optString("id");
        String streams = object.optString("streams");
        String strProperties = object.optString("properties");

        if (strProperties != null) {
            if (strProperties instanceof String) {
                if (strProperties.isEmpty())
                    return;

                try {
                    JSONObject jsonProperty = new JSONObject(strProperties);
                    properties = AppRtcUtils.jsonToMap1(jsonProperty);
                    if (properties.containsKey("role")) {
                        this.role = Integer.parseInt(properties.get("role").toString());
                    }

                    if (properties.containsKey("nickname")) {
                        this.nickName = properties.get("nickname").toString();
                    }

                    this.hasAudio = getBoolean("hasaudio");
                    this.hasVideo = getBoolean("hasvideo");
                    // This constructor also reads the two disable flags, which the map constructor
                    // does not.
                    this.disablevideo = getBoolean("tk_disablevideo");
                    this.disableaudio = getBoolean("tk_disableaudio");
                    this.canDraw = getBoolean("candraw");

                    if (properties.containsKey("publishstate"))
                        publishStateMap.put(KEY_PUBLISHSTATE_CAMERAID_DEFAULT, Integer.parseInt(properties.get("publishstate").toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void putState(String cameraId, boolean isSmall, boolean isMuteVideo, boolean isMuteAudio) {
        // The first call creates the holder, and later calls add to or update that same holder.
        if (null == playingStream)
            playingStream = new PlayingStream();

        playingStream.put(cameraId, isSmall, isMuteVideo, isMuteAudio);
    }

    public boolean isSmall(String cameraId) {
        if (null == playingStream)
            return false;

        return playingStream.isSmall(cameraId);
    }

    public boolean isMuteVideo(String cameraId) {
        if (null == playingStream)
            return false;

        return playingStream.isMuteVideo(cameraId);
    }

    public boolean isMuteAudio(String cameraId) {
        if (null == playingStream)
            return false;

        return playingStream.isMuteAudio(cameraId);
    }

    public String removeState(String cameraId) {
        if (null == playingStream)
            return "";

        return playingStream.remove(cameraId);
    }

    public boolean hasState(String cameraId) {
        if (null == playingStream)
            return false;

        return playingStream.has(cameraId);
    }

    /**
     * Returns null when the text is not valid JSON; a user parsed from its non-empty "properties";
     * otherwise this instance unchanged.
     */
    public RoomUser parseJson(String json) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return null;
        }
        String properties = obj.optString("properties");
        if (!TextUtils.isEmpty(properties)) {
            // The result is a separate instance built from the nested text, and this instance is
            // not modified.
            return JsonUtils.jsonToInstance(properties, RoomUser.class);
        }
        return this;
    }

    /**
     * A missing key gives false and a Boolean is returned as is. Any other value is read as
     * integer text, with non-zero meaning true: 1 or "1" gives true and 0 gives false, while a
     * Double 1.0 becomes "1.0" and throws NumberFormatException.
     */
    private boolean getBoolean(String key) {
        if (!properties.containsKey(key)) {
            return false;
        }
        Object object = properties.get(key);
        if (object instanceof Boolean) {
            return (boolean) object;
        } else {
            return Integer.valueOf(properties.get(key).toString()) != 0;
        }
    }

    /**
     * Reads properties only. cameraId "cam1" looks up "publishstate:cam1", while null or "" looks
     * up "publishstate". A missing key gives 0, and a value that is not an Integer makes the cast
     * throw ClassCastException.
     */
    public int publishState(String cameraId) {
        String key = TextUtils.isEmpty(cameraId) ? "publishstate" : "publishstate:" + cameraId;

        return (properties.get(key) == null) ? 0 : (int) properties.get(key);
    }

    /**
     * Reads only publishStateMap under the default-camera key, so it sees setPublishState(int) and
     * the constructors but not values placed only in properties. State 3 gives 1 and state 1 gives
     * 0.
     */
    public int videoStatus() {
        int res = 0;
        int state = publishStateMap.containsKey(KEY_PUBLISHSTATE_CAMERAID_DEFAULT) ? publishStateMap.get(KEY_PUBLISHSTATE_CAMERAID_DEFAULT) : 0;
        if (state == PUBLISH_STATE_VIDEOONLY || state == PUBLISH_STATE_BOTH) {
            res = 1;
        }
        return res;
    }

    /**
     * Reads properties, like publishState. With an empty cameraId it therefore sees
     * setPublishState(int), which also writes "publishstate" to properties.
     */
    public int videoStatus(String cameraId) {
        int res = 0;
        String key = TextUtils.isEmpty(cameraId) ? "publishstate" : "publishstate:" + cameraId;
        int state = (properties.get(key) == null) ? 0 : (int) properties.get(key);

        if (state == PUBLISH_STATE_VIDEOONLY || state == PUBLISH_STATE_BOTH) {
            res = 1;
        }
        return res;
    }

    /**
     * Ignores cameras and publishStateMap. After setPublishState(1), properties holds 1 under
     * "publishstate", so the result is 1.
     */
    public int audioStatus() {
        int state = (properties.get("publishstate") == null) ? 0 : (int) properties.get("publishstate");

        return (state == PUBLISH_STATE_AUDIOONLY || state == PUBLISH_STATE_BOTH) ? 1 : 0;
    }

    /**
     * The fixed keys are written first and then every properties entry is copied, so an entry with
     * the same name replaces the fixed value. For instance, a properties "publishstate" of 1 wins
     * over publishStateMap's default-camera value. org.json removes a key whose value is null, so
     * a null nickname or peerId produces no key.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickName);
            jsonObject.put("id", peerId);
            jsonObject.put("role", role);
            jsonObject.put("hasaudio", hasAudio);
            jsonObject.put("hasvideo", hasVideo);
            jsonObject.put("candraw", canDraw);
            jsonObject.put("publishstate", (publishStateMap.containsKey(KEY_PUBLISHSTATE_CAMERAID_DEFAULT)) ? publishStateMap.get(KEY_PUBLISHSTATE_CAMERAID_DEFAULT) : 0);
            Iterator<String> keys = properties.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonObject.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Writes the same computed key to both stores: cameraId "cam1" with 2 stores
     * "publishstate:cam1" mapped to 2 in each. An empty cameraId stores under "publishstate", not
     * the default-camera key, so videoStatus() never sees it. getPublishState() sees it only while
     * publishStateMap has no default-camera entry.
     */
    public void setPublishState(String cameraId, int publishState) {
        String key = TextUtils.isEmpty(cameraId) ? "publishstate" : "publishstate:" + cameraId;
        publishStateMap.put(key, publishState);
        properties.put(key, publishState);
    }

    /**
     * Default-camera form. publishStateMap uses the "none" key while properties uses
     * "publishstate", so both the map-based readers and the properties-based readers see the
     * value.
     */
    public void setPublishState(int publishState) {
        String key = KEY_PUBLISHSTATE_CAMERAID_DEFAULT;
        publishStateMap.put(key, publishState);
        properties.put("publishstate", publishState);
    }

    /**
     * Prefers publishStateMap, then properties. With cameraId "" and only setPublishState(3)
     * called, the map lacks "publishstate" but properties has it, so 3 is returned.
     */
    public int getPublishState(String cameraId) {
        String key = TextUtils.isEmpty(cameraId) ? "publishstate" : "publishstate:" + cameraId;
        int publishState = 0;
        if (publishStateMap.containsKey(key)) {
            publishState = publishStateMap.get(key);
        } else if (properties != null && properties.containsKey(key)) {
            publishState = (int) properties.get(key);
        }
        return publishState;
    }

    /**
     * Uses the same lookup order for the default camera, with each store using its own key name.
     * The result is 0 when neither store holds it.
     */
    public int getPublishState() {
        String key = KEY_PUBLISHSTATE_CAMERAID_DEFAULT;
        int publishState = 0;
        if (publishStateMap.containsKey(key)) {
            publishState = publishStateMap.get(key);
        } else if (properties != null && properties.containsKey("publishstate")) {
            publishState = (int) properties.get("publishstate");
        }
        return publishState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * As in the other string setters, a null is kept only in the field. The properties put is
     * skipped, so an earlier value stays in properties and still reaches toJson.
     */
    public void setDeviceType(String deviceType) {
        if (deviceType != null)
            properties.put("devicetype", deviceType);
        this.deviceType = deviceType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        if (systemVersion != null)
            properties.put("systemversion", systemVersion);
        this.systemVersion = systemVersion;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        properties.put("canshare", canShare);
        this.canShare = canShare;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        if (version != null)
            properties.put("version", version);
        this.version = version;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        if (appType != null)
            properties.put("appType", appType);
        this.appType = appType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        if (serverName != null) {
            properties.put("servername", serverName);
        }
        this.serverName = serverName;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        if (volume != null) {
            properties.put("volume", volume);
        }
        this.volume = volume;
    }

    public String getTkLowConsume() {
        return tkLowConsume;
    }

    public void setTkLowConsume(String tkLowConsume) {
        if (tkLowConsume != null) {
            properties.put("tk_lowConsume", tkLowConsume);
        }
        this.tkLowConsume = tkLowConsume;
    }

    public String getTkVersion() {
        return tkVersion;
    }

    public void setTkVersion(String tkVersion) {
        if (tkVersion != null) {
            properties.put("tk_version", tkVersion);
        }
        this.tkVersion = tkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        if (userId != null) {
            properties.put("userid", userId);
        }
        this.userId = userId;
    }

    public boolean isInBackGround() {
        return isInBackGround;
    }

    public void setInBackGround(boolean inBackGround) {
        properties.put("isInBackGround", inBackGround);
        isInBackGround = inBackGround;
    }

    public String getTkArea() {
        return tkArea;
    }

    public void setTkArea(String tkArea) {
        if (tkArea != null) {
            properties.put("tk_area", tkArea);
        }
        this.tkArea = tkArea;
    }

    public String getTkCarrier() {
        return tkCarrier;
    }

    public void setTkCarrier(String tkCarrier) {
        if (tkCarrier != null) {
            properties.put("tk_carrier", tkCarrier);
        }
        this.tkCarrier = tkCarrier;
    }

    public long getRaiseHandTs() {
        return raiseHandTs;
    }

    public void setRaiseHandTs(long raiseHandTs) {
        properties.put("raisehand_ts", raiseHandTs);
        this.raiseHandTs = raiseHandTs;
    }

    public boolean isRaiseHand() {
        return raiseHand;
    }

    public void setRaiseHand(boolean raiseHand) {
        properties.put("raiseHand", raiseHand);
        this.raiseHand = raiseHand;
    }

    public String getTkMainCamera() {
        return tkMainCamera;
    }

    public void setTkMainCamera(String tkMainCamera) {
        if (tkMainCamera != null) {
            properties.put("tk_maincamera", tkMainCamera);
        }
        this.tkMainCamera = tkMainCamera;
    }

    public String getTkViceCamera() {
        return tkViceCamera;
    }

    public void setTkViceCamera(String tkViceCamera) {
        if (tkViceCamera != null) {
            properties.put("tk_vicecamera", tkViceCamera);
        }
        this.tkViceCamera = tkViceCamera;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        if (nickName != null) {
            properties.put("nickname", nickName);
        }
        this.nickName = nickName;
    }

    public String getPeerId() {
        return peerId;
    }

    /**
     * Not mirrored into properties; toJson takes "id" from this field.
     */
    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        properties.put("role", role);
        this.role = role;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        properties.put("hasaudio", hasAudio);
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        properties.put("hasvideo", hasVideo);
        this.hasVideo = hasVideo;
    }

    public boolean isDisableVideo() {
        return disablevideo;
    }

    public void setDisableVideo(boolean disablevideo) {
        properties.put("tk_disablevideo", disablevideo);
        this.disablevideo = disablevideo;
    }

    public boolean isDisableAudio() {
        return disableaudio;
    }

    public void setDisableAudio(boolean disableaudio) {
        properties.put("tk_disableaudio", disableaudio);
        this.disableaudio = disableaudio;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        properties.put("candraw", canDraw);
        this.canDraw = canDraw;
    }

    public int getAudioPublished() {
        return audioPublished;
    }

    public void setAudioPublished(int audioPublished) {
        properties.put("audioPublished", audioPublished);
        this.audioPublished = audioPublished;
    }

    public boolean isEnableDualStream() {
        return enableDualStream;
    }

    public void setEnableDualStream(boolean enableDualStream) {
        properties.put("tk_enabledualstream", 1);
        this.enableDualStream = enableDualStream;
    }

    public int getUdpState() {
        return udpState;
    }

    public void setUdpState(int udpState) {
        properties.put("udpstate", udpState);
        this.udpState = udpState;
    }

    public int getTkScreenState() {
        return tkScreenState;
    }

    public void setTkScreenState(int tkScreenState) {
        properties.put("tk_screenstate", tkScreenState);
        this.tkScreenState = tkScreenState;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        if (uiVersion != null)
            properties.put("uiversion", uiVersion);
        this.uiVersion = uiVersion;
    }

    public String getTkIp() {
        return tkIp;
    }

    public void setTkIp(String tkIp) {
        if (tkIp != null)
            properties.put("tk_ip", tkIp);
        this.tkIp = tkIp;
    }

    public String getOnline() {
        return online;
    }

    /**
     * Field only; properties is not updated, so this value does not reach toJson.
     */
    public void setOnline(String online) {
        this.online = online;
    }

    public boolean isUseSecureSocket() {
        return useSecureSocket;
    }

    public void setUseSecureSocket(boolean useSecureSocket) {
        properties.put("tk_use_secure_socket", useSecureSocket);
        this.useSecureSocket = useSecureSocket;
    }

    public TK_VIDEO_STREAM_TYPE getStreamType() {
        return streamType;
    }

    public void setStreamType(TK_VIDEO_STREAM_TYPE streamType) {
        // Field only; properties is not updated, so this value does not reach toJson.
        this.streamType = streamType;
    }

    public void clearPublished() {
        // Removes every properties key containing "videoPublished" or "audioPublished" anywhere in
        // its name. Removing inside the loop is allowed because ConcurrentHashMap iterators are
        // weakly consistent.
        for (String key : properties.keySet()) {
            if (key.contains("videoPublished")) {
                properties.remove(key);
            } else if (key.contains("audioPublished")) {
                properties.remove(key);
            }
        }
        audioPublished = 0;
    }

    public void clearVideoPublished() {
        // Leaves the audioPublished field and its keys untouched.
        for (String key : properties.keySet()) {
            if (key.contains("videoPublished")) {
                properties.remove(key);
            }
        }
    }

    public void clearAudioPublished() {
        for (String key : properties.keySet()) {
            if (key.contains("audioPublished")) {
                properties.remove(key);
            }
        }
        audioPublished = 0;
    }

    @Deprecated
    public ConcurrentHashMap<String, Object> getProperties() {
        return properties;
    }

    @Deprecated
    public void setProperties(ConcurrentHashMap<String, Object> properties) {
        // Replaces the map outright without syncing the typed fields. A null argument makes the
        // later unchecked properties calls throw NullPointerException.
        this.properties = properties;
    }

    /**
     * Retained only in source, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PUBLISHSTATE {
    }

    public static class Deserializer implements JsonDeserializer<RoomUser> {
        @Override
        public RoomUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Builds the base object from the whole JSON text first. It then walks the same
            // top-level entries, routing publish states through setPublishState and copying every
            // other key into properties.
            String jsonStr = json.toString();

            RoomUser roomUser = JsonUtils.jsonToInstance(jsonStr, RoomUser.class);

            JsonObject propObj = json.getAsJsonObject();

            JSONObject obj = null;
            try {
                // An org.json copy of the same text supplies the opt(key) values for the
                // properties map below.
                obj = new JSONObject(jsonStr);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (Map.Entry<String, JsonElement> entry : propObj.entrySet()) {
                String key = entry.getKey();

                if ("publishstate".equals(key)) {
                    int publish = propObj.get(key).getAsInt();
                    // Fills publishStateMap's default-camera entry and the "publishstate" entry in
                    // properties.
                    roomUser.setPublishState(publish);
                } else if (key.contains("publishstate:")) {
                    // For key "publishstate:cam1" the index is 0, so the substring starts at 13
                    // and yields "cam1", which is stored under "publishstate:cam1" in both stores.
                    // getAsInt throws on a non-numeric value.
                    int publish = propObj.get(key).getAsInt();
                    // 13 为 "publishstate:" 的长度，其后为摄像头 id
                    roomUser.setPublishState(key.substring(key.indexOf("publishstate:") + 13), publish);
                } else {
                    // Every other key, including ones already bound to fields, is also copied into
                    // properties, so toJson sends it back out under the same name.
                    roomUser.getProperties().put(key, obj.opt(key));
                }
            }
            return roomUser;
        }
    }
}
