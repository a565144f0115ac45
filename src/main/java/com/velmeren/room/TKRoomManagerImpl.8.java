package com.velmeren.room;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    //房间相关
    private volatile int mStatus;
    private boolean isRoomPlayBack;
    private SignalConnection signalTencent;
    //用户相关
    private Map<String, RoomUser> mRoomUsers;
    private RoomUser myself;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private Map<String, Boolean> mAudioMuteState;
    private Map<String, Boolean> mVideoMuteState;

    private int mAudioOnlyRoomType;
    //流相关
    private Map<String, StreamInfo> mCompletedStream;

    // Publish states: 0 none, 1 audio only, 2 video only, 3 audio and video;
    // 4 is used when the devices needed for the requested state are disabled.
    int getChangeState(int state) {
        int changeState = state;
        // Only video is disabled. A request that needs video drops to what is left: 2 (video only)
        // becomes 4, and 3 becomes 1 (audio only). 0 and 1 pass through unchanged.
        if(myself.isDisableVideo() && !myself.isDisableAudio()){
            if (changeState == 2){
                changeState = 4;
            }else if (changeState == 3){
                changeState = 1;
            }
        }
        if(!myself.isDisableVideo() && myself.isDisableAudio()){
            // This block tests the original state, not changeState, so it works from the caller's
            // value. It cannot combine with the block above, because the two need opposite device
            // flags.
            if (state == 1){
                changeState = 4;
            }else if (state == 3){
                changeState = 2;
            }
        }
        // With both devices disabled, any nonzero request becomes 4, whatever the blocks above
        // set. 0 stays 0, so unpublishing is never rewritten.
        if(myself.isDisableVideo() && myself.isDisableAudio() && state != 0){
            changeState = 4;
        }
        // Index 2 of the stack trace is the caller of this method, so the log records where the
        // request came from rather than this line.
        XLog.i("getChangeState "+state+" change "+changeState, "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        return changeState;
    }
    int publishAudio(String toId) {
        XLog.i("TheUpStreamState [Publish] AudioStream", "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Return code 3 means there is no local user or peer id yet. Code 2 from changeUserPublish
        // means the room is not in status 6.
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int state = 1;
        // Adding audio keeps video if it is already published: states 2 and 3 become 3, and
        // otherwise the result is 1.
        if (myself.getPublishState() == 3  || myself.getPublishState() == 2) {
            state = 3;
        }
        // The audio play flag is set before the state change is checked, so it stays set even if
        // changeUserPublish returns an error.
        getPlayStateMap(this.myself.getPeerId(), PlayType.AUDIO).setPublishAudio(true);
        return changeUserPublish(myself.getPeerId(), state,toId);
    }

    int publishMedia(String toId) {

        XLog.i("publishVideoAndAudio", "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int state = 3;
        return changeUserPublish(myself.getPeerId(),state,toId);
    }

    int unPublishMedia(String toId) {
        XLog.i("TheUpStreamState [Unpublish] MediaStream", "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        } else {
            return changeUserPublish(myself.getPeerId(),0,toId);
        }
    }

    int unPublishVideo(String toId) {
        XLog.i("TheUpStreamState [Unpublish] VideoStream", "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int state = 0;
        // Audio survives removing video: states 1 and 3 become 1, and everything else becomes 0.
        if (myself.getPublishState() == 1 || myself.getPublishState() == 3 ) {
            state = 1;
        }
        getPlayStateMap(this.myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        return changeUserPublish(myself.getPeerId(),state,toId);
    }

    int unPublishAudio(String toId) {
        XLog.i("TheUpStreamState [Unpublish] AudioStream", "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int state = 0;
        // Video survives removing audio: states 2 and 3 become 2, and everything else becomes 0.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 2) {
            state = 2;
        }
        // If either device is disabled, the state computed above is replaced. The new state is
        // derived from the current publish state, not from the target. For example, with audio
        // disabled and a current state of 3, getChangeState gives 2.
        if(myself.isDisableVideo() || myself.isDisableAudio()){
            state = getChangeState(myself.getPublishState());
        }
        getPlayStateMap(this.myself.getPeerId(), PlayType.AUDIO).setPublishAudio(false);
        return changeUserPublish(myself.getPeerId(),state,toId);
    }



    /**
     * 根据 角色批量改变用户属性值
     */
    int changeUserPropertyByRole(int[] roles, String toId, HashMap<String, Object> properties) {
        // Status 6 is the only state in which property changes are sent. Otherwise the result is
        // 2.
        if(mStatus != 6)
            return 2;

        //判断properties是否为null or size为0
        if (properties == null || properties.size() == 0) {
            return 3;
        }
        boolean containsMyRole = false;
        for (int role : roles) {
            if (role == myself.getRole()) {
                containsMyRole = true;
                break;
            }
        }
        // If the role batch includes our own role, the local publish state is applied before
        // sending. toId is kept in cacheChangeUserPropertyPublishStateToId. The value is cast
        // straight to int and is not passed through getChangeState.
        if(containsMyRole && properties.containsKey("publishstate")){
            int publishState = (int)properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> id = new HashMap<>();
        JSONArray array = new JSONArray();
        for (int i = 0, l = roles.length; i < l; i++) {
            array.put(roles[i]);
        }
        id.put("roles",array);
        JSONObject object2 = new JSONObject(id); //{roles:[0,2]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", object2);
        map.put("toID", toId);

        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        // The second argument is null for every setProperty sent here.
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  changeUserPropertyByRole=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    int changeUserPropertyByRole(int[] roles, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        if(mStatus != 6)
            return 2;

        //判断properties是否为null or size为0
        if (properties == null || properties.size() == 0) {
            return 3;
        }
        boolean containsMyRole = false;
        for (int role : roles) {
            if (role == myself.getRole()) {
                containsMyRole = true;
                break;
            }
        }
        if(containsMyRole && properties.containsKey("publishstate")){
            int publishState = (int)properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> id = new HashMap<>();
        JSONArray array = new JSONArray();
        for (int i = 0, l = roles.length; i < l; i++) {
            array.put(roles[i]);
        }
        id.put("roles",array);
        JSONObject object2 = new JSONObject(id); //{roles:[0,2]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", object2);
        map.put("toID", toId);
        // toRoles is forwarded only when the extension holds a non-null value for it.
        if(extension!=null&&extension.get("toRoles")!=null){
            map.put("toRoles", extension.get("toRoles"));
        }
        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  changeUserPropertyByRole=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }


    int batchChangeUserProperty(String[] ids, String toId, HashMap<String, Object> properties) {
        if (mStatus != 6)
            return 2;

        //判断properties是否为null or size为0
        if (properties == null || properties.size() == 0) {
            return 3;
        }
        // Same as the role variant, but our own peer id must be among ids. Arrays.asList wraps ids
        // without copying it, and a null ids throws here.
        if (Arrays.asList(ids).contains(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> id = new HashMap<>();
        JSONArray array = new JSONArray();
        for (int i = 0, l = ids.length; i < l; i++) {
            array.put(ids[i]);
        }
        id.put("ids", array);
        JSONObject object2 = new JSONObject(id); // {ids:[id1,id2,id3]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", object2);
        map.put("toID", toId);

        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  batchChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    int batchChangeUserProperty(String[] ids, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        if (mStatus != 6)
            return 2;

        //判断properties是否为null or size为0
        if (properties == null || properties.size() == 0) {
            return 3;
        }
        if (Arrays.asList(ids).contains(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> id = new HashMap<>();
        JSONArray array = new JSONArray();
        for (int i = 0, l = ids.length; i < l; i++) {
            array.put(ids[i]);
        }
        id.put("ids", array);
        JSONObject object2 = new JSONObject(id); // {ids:[id1,id2,id3]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", object2);
        map.put("toID", toId);
        if(extension!=null&&extension.get("toRoles")!=null){
            map.put("toRoles", extension.get("toRoles"));
        }
        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  batchChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    int changeUserProperty(String peerId, String toId, String key, Object value) {

        if (mStatus != 6)
            return 2;

        if (TextUtils.isEmpty(key) || value == null) {
            return 3;
        }
        // Only our own publishstate in a live room (not playback) is adjusted locally, and it goes
        // through getChangeState first. This overload does not update
        // cacheChangeUserPropertyPublishStateToId.
        if(!isRoomPlayBack&&peerId.equals(myself.getPeerId()) && "publishstate".equals(key)) {
            // The cast assumes the value is an Integer, and any other type throws
            // ClassCastException. value has already been checked for null.
            int publishState2 = (Integer) value;
            onChangeMyPublishStateOnly(getChangeState(publishState2));
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put(key, value);
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", peerId);
        user.put("toID", toId);
        user.put("properties", props);
        JSONObject object = new JSONObject(user);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  ChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        return 0;
    }
    int changeUserProperty(String peerId, String toId, String key, Object value, HashMap<String, Object> extension) {

        if (mStatus != 6)
            return 2;

        if (TextUtils.isEmpty(key) || value == null) {
            return 3;
        }

        if(!isRoomPlayBack&&peerId.equals(myself.getPeerId()) && "publishstate".equals(key)) {
            int publishState = (Integer) value;
            onChangeMyPublishStateOnly(getChangeState(publishState));
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put(key, value);
        HashMap<String, Object> user = new HashMap<>();
        if(extension != null && extension.get("toRoles") != null){
            user.put("toRoles", extension.get("toRoles"));
        }
        user.put("id", peerId);
        user.put("toID", toId);
        user.put("properties", props);
        JSONObject object = new JSONObject(user);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  ChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    int changeUserProperty(String peerId,  String toId,HashMap<String, Object> properties) {
        // Unlike the other setters, this overload still sends when the room status is not 6, as
        // long as the signalling connection reports connected. It returns 2 only when both checks
        // fail.
        if (mStatus != 6){
            if(signalTencent == null || !signalTencent.connected()){
                return 2;
            }

        }


        if (properties == null || properties.size() == 0) {
            return 3;
        }
        if(!isRoomPlayBack&&peerId.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int)properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", peerId);
        user.put("toID", toId);
        user.put("properties", properties);
        JSONObject object = new JSONObject(user);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  ChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    int changeUserProperty(String peerId,  String toId,HashMap<String, Object> properties, HashMap<String, Object> extension) {
        if (mStatus != 6)
            return 2;

        if (properties == null || properties.size() == 0) {
            return 3;
        }
        if(!isRoomPlayBack&&peerId.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int)properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            cacheChangeUserPropertyPublishStateToId = toId;
        }
        HashMap<String, Object> user = new HashMap<>();
        if(extension != null && extension.get("toRoles") != null){
            user.put("toRoles", extension.get("toRoles"));
        }
        user.put("id", peerId);
        user.put("toID", toId);
        user.put("properties", properties);
        JSONObject object = new JSONObject(user);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  ChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    private int changeUserPublish(String peerId, int state,String toId) {
        if (mStatus != 6)
            return 2;

        // an audio-only room accepts only the states 0 and 1
        if (peerId == null || peerId.isEmpty()||(mAudioOnlyRoomType==1&&state>1)) {
            return 3;
        }
        boolean changedUserState = false;
        if(!isRoomPlayBack&&peerId.equals(myself.getPeerId())) {
            // Republishing the state already held sends no setProperty message. The local state is
            // still reapplied below, either way.
            if(myself.getPublishState() == state) {
                changedUserState = true;
            }

            // The local publish state changes before the server is told, so local media follows
            // the request at once. This is skipped in playback and for other peers.
            onChangeMyPublishStateOnly(state);
        }
        if(!changedUserState)
            changeUserProperty(peerId, toId, "publishstate",state);
        return 0;
    }

    int removeUserProperty(String peerId, String toId, String[] keys) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", peerId);
        user.put("toID", toId);
        // keys is placed as a Java array. No room status check is made before sending.
        user.put("properties", keys);
        JSONObject object = new JSONObject(user);
        XLog.i("removeUserProperty = " + object.toString(), "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("removeProperty", null, object);

        return 0;
    }

    private void onRemoveProperty(Object[] args) {
        JSONObject object = (JSONObject) args[0];
        String id = object.optString("id");
        String toID = object.optString("fromID");
        if(object.has("properties")) {
            XLog.i("onRemoveProperty peerId = " + id + " fromId = " + toID + " properties = " + object.opt("properties"), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A removal for a user not in mRoomUsers is ignored.
            RoomUser user = mRoomUsers.get(id);
            if(user==null)return;
            try {
                // properties must be a JSON array of key strings. Any other shape throws, and the
                // removal is logged and skipped.
                JSONArray properties = object.getJSONArray("properties");
                if(properties!=null) {
                    for(int i=0;i<properties.length();i++) {
                        String value = properties.getString(i);
                        user.getProperties().remove(value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    int disableVideoDevice(boolean isDisable) {
        XLog.i("disableLocalVideo isDisable = " + isDisable, "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        // Work happens only on an actual change, so repeated calls with the same flag send
        // nothing.
        if(myself.isDisableVideo() != isDisable){
                myself.setDisableVideo(isDisable);
                // Runs after the flag is stored, so checkDevice sees the new disabled state.
                checkDevice(myself.getPublishState());
                // Broadcast to everyone except auditors, through the key/value overload that
                // requires status 6, which was already checked above.
                changeUserProperty(myself.getPeerId(),"__allExceptAuditor", "tk_disablevideo", new Boolean(isDisable));
        }
        return 0;
    }
    int disableAudioDevice(boolean isDisable) {
        XLog.i("disableLocalAudio isDisable = " + isDisable, "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        if(myself.isDisableAudio() != isDisable){
                myself.setDisableAudio(isDisable);
                checkDevice(myself.getPublishState());

                changeUserProperty(myself.getPeerId(),"__allExceptAuditor", "tk_disableaudio", new Boolean(isDisable));
                // After the property change, the stream mute config is also pushed for our own
                // stream.
                sendDeviceDisable();
        }
        return 0;
    }


    private void sendDeviceDisable() {
        // Nothing is sent unless our own stream is in mCompletedStream. The mute flags are then
        // taken from the device-disable flags.
        if(!mCompletedStream.containsKey(myself.getPeerId())){
            return;
        }
        JSONObject msg2 = new JSONObject();
        JSONObject msgJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            msg2.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());

            msgJsonObject.put("type", "updatestream");

            jsonObject.put("video", myself.isDisableVideo());
            jsonObject.put("audio", myself.isDisableAudio());
            msgJsonObject.put("config", new JSONObject().put("muteStream", jsonObject));
            msg2.put("msg", msgJsonObject);
            // Local stream and mute maps are updated before the signal goes out. Those updates are
            // skipped if JSON building throws, but the signal is still sent.
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(),myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(),myself.isDisableVideo());
            XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId() + ", sendDeviceDisable=" + msg2.toString(), "TKRoomManagerImpl",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // msg2 may be partly filled if a JSONException was caught above.
        sendSignalMessage("signaling_message", null, msg2);
    }
    private long mSendMessageTs;
    int sendMessage(String message, String toId, Map<String, Object> extension) {
        if (mStatus != 6){
            return 2;
        }
        // Messages of 1024 characters or more are rejected with code 61 before any rate check.
        if (message.length() >= 1024) {
            return 61;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // At most one message per second. A call within 1000 ms of the last accepted one returns
        // 62 and does not move the timestamp forward. For example, if sends are accepted at t=0,
        // then attempts at 900 and 1500 give 62 and then success.
        if (currentTimeMillis - mSendMessageTs <= 1000L) {
            return 62;
        }
        mSendMessageTs = currentTimeMillis;

        JSONObject signaling = new JSONObject();
        JSONObject msg = new JSONObject();
        try {
            if (extension != null) {
                // Extension entries are copied into the inner message object next to "msg". A key
                // named "msg" is overwritten by the text on the next line.
                for (String key : extension.keySet()
                ) {
                    msg.put(key, extension.get(key));
                }
            }
            msg.put("msg", message);

            // The inner object is sent as a JSON string, not as a nested object.
            signaling.put("message", msg.toString());
            // An empty or null toId broadcasts to "__all".
            signaling.put("toID", TextUtils.isEmpty(toId) ? "__all" : toId);
            signaling.put("nickname", myself.getNickName());
            signaling.put("role", myself.getRole());
            signaling.put("fromID", myself.getPeerId());
            if(extension!=null && extension.containsKey("toRoles")) {
                signaling.put("toRoles", extension.get("toRoles"));
            }
            sendSignalMessage("sendMessage", null, signaling);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    int pubMsg(String name, String Id, String toID, Object data, boolean save, String associatedMessageId,
               String associatedUserId) {
        if (mStatus != 6){
            return 2;
        }
        HashMap<String, Object> message = new HashMap<>();
        message.put("name", name);
        message.put("id", Id);
        message.put("toID", toID);
        message.put("data", data);
        message.put("version", 1);
        if (!save) {
            // Only the presence of do_not_save matters here. It is added only when save is false.
            message.put("do_not_save", "");
        }
        // The association fields are sent only when non-empty, so an empty string is treated the
        // same as null.
        if (associatedMessageId != null && !associatedMessageId.isEmpty()) {
            message.put("associatedMsgID", associatedMessageId);
        }
        if (associatedUserId != null && !associatedUserId.isEmpty()) {
            message.put("associatedUserID", associatedUserId);
        }
        JSONObject object = new JSONObject(message);
        XLog.i("pubMsg" + object.toString(), "TKRoomManagerImpl",  Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, object);

        return 0;
    }

}
