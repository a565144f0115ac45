package com.velmeren.room;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * 实现TKMediaEngine.Observer，RoomListener，TKNotificationCenter.NotificationCenterDelegate接口的类
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaEngine mMediaEngine;
    private RoomUser myself;
    private Map<String, RoomUser> mRoomUsers;
    private Map<String, StreamInfo> mCompletedStream;
    private volatile String mRoomId;
    private int mRoomType;
    private boolean isRoomPlayBack;
    private boolean mJoinedLive;
    private String mRecordFilePath;
    private boolean mTkHasWhiteboard;
    private boolean disableAutoLeaveRoom;
    private int publishState;




    private void onSetProperty(final Object[] args) {
        JSONObject data = (JSONObject) args[0];
        String id = data.optString("id");
        String fromId = data.optString("fromID");
        if (data.has("properties")) {
            final JSONObject properties = data.optJSONObject("properties");
            final String finalId = id;
            XLog.i("onSetProperty peerId = " + finalId + " fromId = " + fromId + " properties = " + properties.toString(), TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());

            RoomUser user = mRoomUsers.get(finalId);

            if (!isRoomPlayBack && myself.getPeerId().equals(finalId)) {
                user = myself;
                if (properties.has("hasvideo") && myself.getPublishState() > 1 && myself.getPublishState() < 4 ) {
                    if (properties.optBoolean("hasvideo")){
                        myself.setHasVideo(true);
                        publishStream(myself.getPeerId(),"video");
                    }
                }
                if (properties.has("hasaudio") && myself.getPublishState() ==1 && myself.getPublishState() ==3 ) {
                    if (properties.optBoolean("hasaudio")){
                        myself.setHasVideo(true);
                        enableLocalAudio(true);
                    }
                }
                if (properties.has("publishstate")) {

                    publishState = properties.optInt("publishstate");
                    // When getChangeState maps the received state to a different code, the
                    // corrected state is broadcast to everyone instead of reconnecting. Only a
                    // state that is already consistent opens the socket.
                    int changeState = getChangeState(publishState);
                    if (changeState != publishState) {//当前状态码和我们自己设置的状态码不一样
                        changeUserPublish(myself.getPeerId(), changeState, "__all");
                    } else {
                        // The second argument is true only when the local user made this change
                        // themselves.
                        connectionSocket(publishState, TextUtils.equals(myself.getPeerId(), fromId));
                    }

                }
                // Role 2 in a live or IM room marks the user as joined to the live once, and
                // history is requested only on that first transition.
                if (properties.has("role") && properties.optInt("role") == 2) {
                    if ((mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType))
                            && !mJoinedLive) {
                        mJoinedLive = true;
                        requestGetHistory();
                    }
                }
                // Role 98 in a live or IM room leaves the live. Every completed stream is
                // unsubscribed, remote users get status 0 callbacks, the local media is stopped
                // and the stream map is cleared.
                if (properties.has("role") && properties.optInt("role") == 98) {
                    if ((mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType))
                            && mJoinedLive) {
                        Set<String> set = mCompletedStream.keySet();
                        Iterator iterator = set.iterator();


                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (mCompletedStream.get(key) != null) {
                                unsubscribe(mCompletedStream.get(key));
                                String peerid = mCompletedStream.get(key).getExtensionId();
                                if (mCompletedStream.get(peerid) != null
                                        && (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType))
                                        ) {
                                    // The extension id is stripped of its ":media", ":screen" or
                                    // ":file" suffix, then of anything after the first ':'. For
                                    // example "u1:cam:x" becomes "u1", which is the key used in
                                    // mRoomUsers.
                                    if (peerid.endsWith(":media")) {
                                        peerid = peerid.replace(":media", "");
                                    }
                                    if (peerid.endsWith(":screen")) {
                                        peerid = peerid.replace(":screen", "");
                                    }
                                    if (peerid.endsWith(":file")) {
                                        peerid = peerid.replace(":file", "");
                                    }
                                    if (peerid.indexOf(":") != -1) {
                                        peerid = peerid.substring(0, peerid.indexOf(":"));
                                    }
                                    final RoomUser roomUser = mRoomUsers.get(peerid);
                                    if (roomUser != null) {
                                        final String finalPeerid = peerid;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Publish state 2 or more is reported as video off.
                                                // State 1 or more is reported as audio off.
                                                if (roomUser.getPublishState() >= 2) {
                                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =0", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 0);
                                                    }
                                                }

                                                if (roomUser.getPublishState() >= 1) {
                                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 0", TKRoomManagerImpl.class.getSimpleName(), 0);
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 0);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }

                            }
                        }

                        if (mMediaEngine != null && id.equals(myself.getPeerId())){
                            mMediaEngine.detachRendererFromPeer(myself.getPeerId());
                            // Peers whose id ends in ":tksmall" use the small local media
                            // pipeline, so that pipeline is stopped instead.
                            if (myself.getPeerId().endsWith(":tksmall")) {
                                mMediaEngine.stopLocalSmallMedia();
                            } else {
                                mMediaEngine.stopLocalMedia();
                            }
                        }

                        XLog.i("onSetProperty completedStream.clear()", TKRoomManagerImpl.class.getSimpleName(), 0);
                        // This is cleared after the loop, so the loop can still read every entry
                        // while it iterates.
                        mCompletedStream.clear();
                        mJoinedLive = false;
                    }
                }
            }

            if (user == null) {
                return;
            }
            final RoomUser finalUser = user;

            if (properties.has("role")) {
                user.setRole(properties.optInt("role"));
            }
            if (properties.has("raisehand")) {
                finalUser.setRaiseHand(properties.optBoolean("raisehand"));

                // The raise-hand timestamp comes from the message's "ts" field, not from the
                // properties. The local user echoes it back as "raisehand_ts" only to "__none".
                finalUser.setRaiseHandTs(data.optLong("ts"));
                XLog.i("raisehand " + data.toString(), TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (!isRoomPlayBack && finalUser.getPeerId().equals(myself.getPeerId())) {
                    changeUserProperty(finalUser.getPeerId(), "__none", "raisehand_ts", data.optLong("ts"));
                }
            }

            if (properties.has("hasaudio")) {
                finalUser.setHasAudio(properties.optBoolean("hasaudio"));
            }
            if (properties.has("hasvideo")) {

                finalUser.setHasVideo(properties.optBoolean("hasvideo"));
            }
            if (properties.has("tk_vicecamera")) {
                finalUser.setTkViceCamera(properties.optString("tk_vicecamera"));
            }
            if (properties.has("tk_maincamera")) {
                String preMainCamera = finalUser.getTkMainCamera();

                String mainCamera = properties.optString("tk_maincamera");
                if (!TextUtils.isEmpty(mainCamera)) {
                    // The stream is looked up under the previous main camera. Audio is stopped
                    // before the camera switch and played again after it, unless that stream has
                    // audio muting enabled.
                    StreamInfo stream = mCompletedStream.get(finalUser.getPeerId() + ":" + preMainCamera);
                    if ( stream!= null) {
                        if (!stream.isEnableMuteAudio()) {
                            unPlayAudio(finalUser.getPeerId());
                        }
                    }
                    finalUser.setTkMainCamera(mainCamera);
                    if (stream!= null) {
                        if (!stream.isEnableMuteAudio()) {
                            playAudio(finalUser.getPeerId());
                        }
                    }

                }
            }

            if (properties.has("candraw")) {

                finalUser.setCanDraw(properties.optBoolean("candraw"));
            }
            if (properties.has("canshare")) {

                finalUser.setCanShare(properties.optBoolean("canshare"));
            }
            if (properties.has("tk_disableaudio")) {

                finalUser.setDisableAudio(properties.optBoolean("tk_disableaudio", false));
            }
            if (properties.has("tk_disablevideo")) {

                final boolean disable = properties.optBoolean("tk_disablevideo", false);
                finalUser.setDisableVideo(disable);
                // This runs after the flag is stored, because handDisableVideo reads
                // isDisableVideo from myself.
                handDisableVideo();


                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoDeviceDisableStateChanged(finalUser.getPeerId(), disable);
                }


            }
            if (properties.has("tk_enabledualstream")) {

                // Only the integer 1 enables dual stream. Any other value, or a missing value,
                // disables it.
                finalUser.setEnableDualStream(properties.optInt("tk_enabledualstream") == 1);
            }

            // Every received property is mirrored into the user's map, except "data" on the local
            // user, whose own data is not overwritten here.
            Iterator<String> iterators = properties.keys();
            while (iterators.hasNext()) {
                String key = iterators.next();
                if (!isRoomPlayBack && myself.getPeerId().equals(id) && "data".equals(key)) {
                    continue;//忽略自己的data
                }
                // This must run before the publishstate loop below, because
                // handlePublishStateChange reads the new values back from this map.
                finalUser.getProperties().put(key, properties.opt(key));
            }
            Map<String, Object> map = null;
            try {
                // If the conversion fails, finalMap stays null and null is passed on to the
                // whiteboard and the observer.
                map = AppRtcUtils.jsonToMap(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Map<String, Object> finalMap = map;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //通知白板用户属性改变
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1008,
                                finalUser, finalMap, fromId, data
                        );
                    }
                }
            });

            // Each "publishstate" or "publishstate:<device>" key triggers its own status update,
            // so several cameras can change in one message.
            Iterator<String> publishstateIterator = properties.keys();

            while (publishstateIterator.hasNext()) {
                String key = publishstateIterator.next();
                if (key.startsWith("publishstate")) {
                    handlePublishStateChange(finalUser, key);
                }
            }

            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onUserPropertyChanged(finalUser, finalMap, fromId);
            }
        }

    }

    /**
     * 获取key
     * 主副摄像头需要分开处理
     *
     * @param deviceId
     */
    String getCameraIdKey(String deviceId) {
        // An empty or null device id gives the plain "videoPublished" key. For example "cam1"
        // gives "videoPublished:cam1".
        String cameraIdKey;
        if (!TextUtils.isEmpty(deviceId)) {
            cameraIdKey = "videoPublished:" + deviceId;
        } else {
            cameraIdKey = "videoPublished";
        }
        return cameraIdKey;
    }

    /**
     * 得到摄像头id
     * 主副摄像头返回不为空，否则返回空字符串
     */
    String getCameraId(String key) {
        // A key without ':' returns "". For example "publishstate:cam1" gives "cam1". Everything
        // after the first ':' is kept, so "a:b:c" gives "b:c".
        if (!key.contains(":") || key.lastIndexOf(":") == key.length()) {
            return "";
        }
        String deviceId = "";
        deviceId = key.substring(key.indexOf(":") + 1);
        return deviceId;
    }


    /**
     * 处理publishstate的变化
     */
    private void handlePublishStateChange(RoomUser user, String key) {
        String deviceId = getCameraId(key);
        final String finalCameraId = deviceId;
        int newAudio = user.audioStatus();
        final int newvideo = user.videoStatus(deviceId);
        final int newaudio = newAudio;
        final RoomUser roomUser = user;
        String cameraIdKey = getCameraIdKey(deviceId);
        int audioPublished = user.getAudioPublished();
        int videoPublished = user.getPublishState(cameraIdKey);
        String peerId = user.getPeerId();

        // A key with a device suffix, such as "publishstate:cam1", targets the connection
        // "peerId:cam1". Only the main camera's state is copied into the user's overall publish
        // state.
        if (!TextUtils.isEmpty(finalCameraId)) {
            peerId = peerId + ":" + finalCameraId;

            if (finalCameraId.equals(user.getTkMainCamera())) {
                //主视频类型
                final int finalPublishState = (int) user.getProperties().get("publishstate:" + finalCameraId);
                user.setPublishState(finalPublishState);
            }
        } else {
            // As above, the plain "publishstate" value must already be in the user's properties
            // map, because line 242 copies it before this method is called.
            final int finalPublishState = (int) user.getProperties().get("publishstate");
            user.setPublishState(finalPublishState);
        }

        // Publish state 0 means nothing is published for this device, so the remote connection is
        // closed. The local user's own connection is kept unless this is a playback room.
        if (user.getPublishState(deviceId) == 0) {

            if (mMediaEngine != null && (!peerId.equals(myself.getPeerId()) || isRoomPlayBack)) {
                mMediaEngine.closeConnection(peerId);
            }


        }
        // The video state is stored before the comparisons below, but videoPublished was read
        // earlier, so those comparisons still see the old value.
        user.setPublishState(cameraIdKey, newvideo);

        // When both stored states are still 0 and no connection exists for this peer, the status
        // callbacks are skipped entirely. Returning here keeps the stored video state updated by
        // the line above, so the next change compares against it.
        if (audioPublished == 0 && videoPublished == 0) {//初始状态
            if (mMediaEngine != null && mMediaEngine.getConnection(peerId) == null) {
                return;
            }
        }

        // Java binds && tighter than ||, so this reads as ((engine ready and a connection exists
        // and the stream is subscribed and newvideo is 1) or newvideo is 0) and (the video state
        // changed or the main publish state is 4). A closed video is always reported when it
        // changed, even without a connection.
        if (

                (mMediaEngine != null  //媒体引擎已经初始化.
                        && mMediaEngine.getConnection(peerId) != null //有可用的连接
                        && mCompletedStream.containsKey(peerId)//存在订阅的媒体流信息
                        && newvideo == 1 // 有视频流
                        || newvideo == 0)//视频流被关闭了

                        && (videoPublished != newvideo
                        || user.getPublishState() == 4)) {

            XLog.i("TheStreamEvent [VideoStatus] user-id: " + user.getPeerId() + ",device-id: " + finalCameraId + ",videoPublished= " + videoPublished + " newvideo =" + newvideo, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        if (!TextUtils.isEmpty(finalCameraId))
                            mRoomManagerObserver.onUserVideoStatus(roomUser.getPeerId(), newvideo, finalCameraId);
                        else {
                            mRoomManagerObserver.onUserVideoStatus(roomUser.getPeerId(), newvideo);
                        }
                    }
                }
            });
        }
        // Same grouping as the video check, but publish state 4 is accepted on both sides. With
        // state 4 the audio status is reported and stored even when audioPublished already equals
        // newaudio.
        if ((
                mMediaEngine != null
                        && mMediaEngine.getConnection(peerId) != null
                        && mCompletedStream.containsKey(peerId) && newaudio == 1//存在音频流或者被禁音
                        || newaudio == 0
                        || user.getPublishState() == 4)
                && (audioPublished != newaudio
                || user.getPublishState() == 4)) {
            XLog.i("TheStreamEvent [AudioStatus] user-id: " + user.getPeerId() + ",onUserAudioStatus = " + audioPublished + "newaudio =" + newaudio, TKRoomManagerImpl.class.getSimpleName(), 0);

            user.setAudioPublished(newaudio);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {

                        mRoomManagerObserver.onUserAudioStatus(roomUser.getPeerId(), newaudio);
                    }
                }
            });
        }

    }

    private void handDisableVideo() {
      // Nothing is done while the local user publishes nothing.
      if (myself.getPublishState()==0)return;
        boolean disable = myself.isDisableVideo();

        if (disable) {
            int changeState = getChangeState(myself.getPublishState());
            changeUserPublish(myself.getPeerId(), changeState, "__all");

            unPlayVideo(myself.getPeerId());
        }

    }


    private void onUserKickOut(final Object[] args) {
        // Kick-out is ignored in playback rooms, which are recognised by the ":playback" suffix on
        // the room id.
        if (mRoomId.endsWith(":playback"))return;
        final JSONObject jsonObject = (JSONObject) args[0];

        ParticipantEvictedEntity participantEvictedEntity = jsonObject == null ?
                null : JsonUtils.jsonToInstance(jsonObject.toString(), ParticipantEvictedEntity.class);
        if (participantEvictedEntity != null) {
            String fromId = participantEvictedEntity.getFromId();
            try {
                // When a real user, not "__TKServer", did the kicking, that user's current
                // properties are attached to the event before it is forwarded to the whiteboard.
                if (!"__TKServer".equals(fromId) && getUser(fromId) != null) {
                    Map<String, Object> properties1 = getUser(fromId).getProperties();
                    JSONObject jsonObject1 = new JSONObject();
                    for (String key : properties1.keySet()) {
                        jsonObject1.put(key, properties1.get(key));
                    }
                    jsonObject.put("properties", jsonObject1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XLog.i("onUserKickOut onParticipantEvicted  = " + (jsonObject == null ? "" : jsonObject.toString()), TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1012, jsonObject);
                    }
                }
            });

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onKickedout(jsonObject);
                }
            }
        });
        // Unless auto-leave is disabled, the room is left right after the observer is notified.
        if (!disableAutoLeaveRoom) {
            XLog.i("TheActiveState [Leave] KickOut = " + (jsonObject != null ? jsonObject.toString() : ""), TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
            leaveRoom();
        }
    }


    /**
     * 此事件包括在会议中的行为以及在回放中的行为的处理
     */
    private void onUserJoin(Object[] args) {
        final JSONObject data = (JSONObject) args[0];
        ParticipantJoinedEntity participantJoinedEntity = JsonUtils.jsonToInstance(data.toString(), ParticipantJoinedEntity.class);
        try {
            JSONObject properties = data.optJSONObject("properties");
            // The properties are copied into a new JSONObject before conversion. A missing
            // "properties" field throws NullPointerException here, which this catch does not
            // handle.
            JSONObject jsonObject = new JSONObject(properties.toString());


            Map<String, Object> map = AppRtcUtils.jsonToMap1(jsonObject);

            participantJoinedEntity.getRoomUser().setProperties(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String id = participantJoinedEntity.getId();
        XLog.i("participantJoined peerId = " + id, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A user that is absent from the entity is replaced with an empty RoomUser, so the peer is
        // still registered under its id.
        final RoomUser roomUser = participantJoinedEntity.getRoomUser() == null ? new RoomUser() : participantJoinedEntity.getRoomUser();
        roomUser.setPeerId(id);
        // A join with an id already present replaces the earlier entry.
        mRoomUsers.put(roomUser.getPeerId(), roomUser);

        XLog.i("onUserJoin roomusers.put " + roomUser.getNickName(), TKRoomManagerImpl.class.getSimpleName(), 0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(roomUser, false);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1006,
                            roomUser, false, data
                    );
                }
            }
        });

    }

    private void onUserLeft(Object[] args) {
        String peerId = String.valueOf(args[0]);
        int reason = 0;
        if (args.length > 1) {
            // An optional second argument carries the leave reason, which defaults to 0.
            reason = (int) args[1];
        }
        XLog.i("participantLeft " + peerId + "  leaveReason: " + reason, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Some servers send a JSON string instead of a plain peer id. It is recognised by the text
        // "fromID", and the real id is taken from that JSON.
        if (peerId.contains("fromID")) {
            ParticipantLeftEntity participantLeftEntity = JsonUtils.jsonToInstance(peerId, ParticipantLeftEntity.class);
            peerId = participantLeftEntity.getFromId();
        }

        // Leaves from unknown peers are ignored and produce no callbacks.
        if (!mRoomUsers.containsKey(peerId)) return;

        final RoomUser finalRoomUser = mRoomUsers.get(peerId);
        //关闭该用户相关的音视频
        if (finalRoomUser != null) {

            for (String key1 : finalRoomUser.getProperties().keySet()) {
                if (key1.startsWith("publishstate")) {
                    //处理audio
                    int finalPublishState = (int) finalRoomUser.getProperties().get(key1);
                    // States 1 and 3 include audio, and states 2 and 3 include video, so each is
                    // reported as 0 on leave.
                    if (finalPublishState == 1 || finalPublishState == 3) {
                        finalRoomUser.setAudioPublished(0);
                        XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalRoomUser.getPeerId() + ",onUserAudioStatus = " + 0, TKRoomManagerImpl.class.getSimpleName(), 0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserAudioStatus(finalRoomUser.getPeerId(), 0);
                                }
                            }
                        });
                    }
                    //处理视频
                    String  key = key1.replace(":tksmall","");

                    String cameraId = "";
                    if (key.indexOf(":")!=-1){
                        String[] strings = key.split(":");
                        if (strings.length > 1) {
                            cameraId = strings[1];
                        }else {
                            XLog.i("onUserLeft key = "+key, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        if (finalPublishState == 2 || finalPublishState == 3) {
                            XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalRoomUser.getPeerId() + ",device-id: " + cameraId + ",status =0", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                            final String finalCameraId = cameraId;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onUserVideoStatus(finalRoomUser.getPeerId(), 0, finalCameraId);
                                    }
                                }
                            });
                        }
                    } else if (finalPublishState == 2 || finalPublishState == 3) {
                        XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalRoomUser.getPeerId() + ",status =0", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserVideoStatus(finalRoomUser.getPeerId(), 0);
                                }
                            }
                        });

                    }
                }
            }

            if (mMediaEngine != null) {

                mMediaEngine.deleteConnection(finalRoomUser.getPeerId());

            }
        }


        // The user is kept in the map when recording or when the leave reason is non-zero. It is
        // removed only on a normal leave with no record file path.
        if (TextUtils.isEmpty(mRecordFilePath) && reason == 0) {
            mRoomUsers.remove(peerId);
        }
        final String finalId = peerId;
        final int finalLeaveReason = reason;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1007,
                            finalRoomUser,
                            finalId,
                            finalLeaveReason
                    );
                }
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserLeft(finalRoomUser, finalLeaveReason);
                }
            }
        });
    }
}
