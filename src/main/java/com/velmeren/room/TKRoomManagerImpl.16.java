package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,TKNotificationCenter.NotificationCenterDelegate{

    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;

    private SignalConnection signalTencent;

    private TKMediaEngine mMediaEngine;
    private AppRtcAudioManager mAudioManager;

    private Context mApplicationContext;

    private String mRecordFilePath;

    private Intent mScreenIntent;

    private TKRoomManagerObserver mRoomManagerObserver;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;

    private Map<String, StreamInfo> mStreamIdToConnectionId;

    private RoomUser myself;

    private Map<String, RoomUser> mRoomUsers;

    private Map<String, PlayState> playStateMap;

    /**
     * 当前的状态
     */
    private volatile int mStatus;
    private volatile int mMediaStatus;
    private volatile int mGroupState;

    /**
     * 当前发布的音视频数量
     */
    private int mPublishCount;

    private int mAudioOnlyRoomType;

    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;

    private HashSet<String> mAudioPlaySet;

    /**
     * 当前的发布信息
     */
    private Map<String, String> mPublishStream;

    private boolean mBoolNeedReconnect;

    private boolean isCallJoined;

    private volatile boolean isLeaveRoom;

    /**
     * 保存房间属性
     */
    private Map<String, Object> mAttributes;

    /**
     * 房间视频传输codec
     */
    private int mTkVideoCodec;
    private int mVideoCodecType;

    private int mRoomVideoFps;
    private int mRoomType;

    private boolean isRoomPlayBack;

    private int mScreenHeight;

    private boolean mTkHasWhiteboard;

    private HashMap<Integer, MediaPlayer> mMediaPlayers;
    private HashMap<Integer, Timer> mPlayerTimers;
    private int sampleRate;
    private int bitrate;
    private int stereo;

    private volatile String cacheChangeUserPropertyPublishStateToId;

    private Handler mTimeOutHandler;
    private ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;

    /**
     * This runs the callback when an interface call gets no reply in time. Instances are keyed by
     * call name in mInterfaceTimeoutRunnableMap so that a reply can cancel them.
     */
    static class InterfaceTimeoutRunnable implements Runnable{
        interface Callback{
            void onFinish();
        }

        private Callback callback;
        InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish","InterfaceTimeoutRunnable",0);
            callback.onFinish();
        }
    }

    private void ackJoinGroup(final Object[] args){
        // args[0] is the error code. On failure args[1] is a description string; on success it is
        // the group JSON.
        final int errorCode = (int) args[0];
        XLog.i(" ackJoinGroup errorCode = "+errorCode+" nickname "+myself.getNickName()+" peerid "+ myself.getPeerId(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            String errorDes = (String) args[1];
            XLog.i("ackJoinGroup errorDes"+errorDes,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (mRoomManagerObserver != null) {
                // Server codes map to observer errors: 1 maps to 63, 2 maps to 64, and any other
                // nonzero code maps to 2507.
                if (errorCode == 1) {
                    mRoomManagerObserver.onError(63,errorDes);
                }else if(errorCode==2) {
                    mRoomManagerObserver.onError(64, errorDes);
                } else {
                    mRoomManagerObserver.onError(2507, errorDes);
                }
            }
            return;
        }

        final JSONObject json = (JSONObject) args[1];
        XLog.i("ackJoinGroup Successfully connected to the group! "+json.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Clearing the flag before the UI-thread task runs makes incoming messages wait in the
        // cache; the task re-enables caching and replays them after the group state is applied.
        mMsgCacheFlag = false;
        mMsgCache = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray userlist  = json.optJSONArray("userlist");
                List<RoomUser> temp = new ArrayList<RoomUser>();
                for (int i = 0; userlist != null && i < userlist.length(); i++) {
                    JSONObject videoUser = userlist.optJSONObject(i);
                    RoomUser roomUser = new RoomUser(videoUser);
                    mRoomUsers.put(roomUser.getPeerId(), roomUser);
                    temp.add(roomUser);
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserJoined(roomUser, true);
                    }

                    XLog.i("ackJoinGroup roomusers.put "+roomUser.getNickName(),"TKRoomManagerImpl",0);
                }
                JSONObject afterLogin = json.optJSONObject("roominfo");
                // "roominfo" and its "streams" array are required here, because a missing one
                // throws inside the UI task. A missing "userlist" is tolerated by the loop
                // condition.
                JSONArray user = afterLogin.optJSONArray("streams");
                for (int i = 0; i < user.length(); i++) {
                    JSONObject streamObj = user.optJSONObject(i);
                    StreamInfo stream = JsonUtils.jsonToInstance(streamObj.toString(), StreamInfo.class);
                    String type = stream.getExtensionId();
                    // Outside playback, this skips the user's own non-media streams so the room
                    // does not subscribe to itself. Playback keeps every stream.
                    if (!isRoomPlayBack && myself.getPeerId().equals(type) && !"media".equals(stream.getType())){
                        continue;
                    }
                    mStreamIdToConnectionId.put(stream.getExtensionId(), stream);

                    // With auto-subscribe on, the stream is subscribed at once; otherwise only the
                    // publish change is reported so the app can subscribe later.
                    if (streamObj != null && getEnableAutoSubscribeAv()) {
                        subscribeFromPeer(streamObj);
                    } else {
                        onUserPublishChange(stream.getExtensionId(),stream);
                    }
                }
                JSONObject msglist = json.optJSONObject("msglist");
                // Messages that arrived between the ack and this task are replayed first, and
                // messages from the server's msglist are appended after them. They are replayed in
                // this list order, not in the seq order sorted below.
                List<String> messageCache = mMsgCache != null ? mMsgCache : new ArrayList<String>();
                mMsgCacheFlag = true;
                mMsgCache = null;
                List<Map<String, Object>> messageMapCache = new ArrayList<>();
                for (int i = 0; i < messageCache.size(); i++) {
                    JSONObject oneMsg;
                    try {
                        oneMsg = new JSONObject(messageCache.get(i));
                        Map<String, Object> entry = AppRtcUtils.jsonToMap(oneMsg);
                        messageMapCache.add(entry);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (Iterator<String> i = msglist.keys(); i.hasNext();) {
                    JSONObject oneMsg = msglist.optJSONObject(i.next());
                    try {
                        messageCache.add(oneMsg.toString());
                        Map<String, Object> entry = AppRtcUtils.jsonToMap(oneMsg);
                        messageMapCache.add(entry);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The sorted map list is not read again in this method, so the sort does not
                // change the replay order.
                Collections.sort(messageMapCache,new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                        // The entries are compared on their "seq" values, so a message with seq 3
                        // sorts before one with seq 10 even though "10" comes first as a string.
                        return Integer.valueOf(optInt(lhs, "seq")).compareTo(Integer.valueOf(optInt(rhs,"seq")));
                    }
                });
                if (mRoomManagerObserver != null) {
                    // Audio-only type 1 publishes the OnlyAudioRoom flag only when the server does
                    // not already hold it. Type 2 removes it unconditionally.
                    if (!msglist.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1) {
                        pubMsg("OnlyAudioRoom","OnlyAudioRoom","__all",new HashMap(),true,null,null);
                    }else if (mAudioOnlyRoomType == 2) {
                        delMsg("OnlyAudioRoom","OnlyAudioRoom","__all",new HashMap());
                    }
                }

                // mGroupState 1 means a join is pending and 2 means an exit is pending. Either one
                // is reset to 0, and its timeout runnable is cancelled before the listeners are
                // told, so the timeout cannot fire after success.
                if (mGroupState == 1){
                    mGroupState = 0;
                    InterfaceTimeoutRunnable interfaceTimeoutRunnable = TKRoomManagerImpl.this.mInterfaceTimeoutRunnableMap.get("joinGroup");
                    if (interfaceTimeoutRunnable != null){
                        mTimeOutHandler.removeCallbacks(interfaceTimeoutRunnable);
                        TKRoomManagerImpl.this.mInterfaceTimeoutRunnableMap.remove("joinGroup");
                    }
                    XLog.i("ackJoinGroup onGroupJoin ","TKRoomManagerImpl",0);
                    if (mGroupJoinListener != null){
                        mGroupJoinListener.onGroupJoin(temp);
                    }
                    if (mRoomManagerObserver != null){
                        mRoomManagerObserver.onGroupJoined(temp);
                    }
                }else if (mGroupState == 2){
                    mGroupState = 0;
                    InterfaceTimeoutRunnable interfaceTimeoutRunnable = mInterfaceTimeoutRunnableMap.get("exitGroup");
                    if (interfaceTimeoutRunnable != null){
                        mTimeOutHandler.removeCallbacks(interfaceTimeoutRunnable);
                        mInterfaceTimeoutRunnableMap.remove("exitGroup");
                    }

                    XLog.i("ackJoinGroup onGroupExit ","TKRoomManagerImpl",0);
                    if (mGroupExitListener != null){
                        mGroupExitListener.onGroupExit();
                    }
                    if (mRoomManagerObserver != null){
                        mRoomManagerObserver.onGroupExited();
                    }
                }

                for (String jsonMsg : messageCache) {
                    RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(jsonMsg,
                            RemoteMessageEntity.class,
                            new GsonExclusionStrategy(),
                            new RemoteMessageEntity.Deserializer(),
                            RemoteMessageEntity.class);

                    try {
                        onRemoteMessage(true, true,remoteMessageEntity,new JSONObject(jsonMsg));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mRoomManagerObserver != null){
                    mRoomManagerObserver.onInfo(1507,"enter group finish");
                }
            }
        });
    }

    String getVersion(){
        return SDKVERSION;
    }

    /**
     * Status 4 with media status 2 moves the join forward to step 4. Status 8 with media status 0
     * finishes a disconnect by returning to 0.
     */
    private void checkCurrentStatus() {
        if (mStatus == 4 && mMediaStatus == 2) {
            step4Join();
        }else if (mStatus == 8 && mMediaStatus == 0) {
            setStatus(0);
        }
    }

    /**
     * Entering status 6 registers myself in the user map and republishes if the publish state is
     * nonzero. Status 8 tears the session down, and status 0 resets the local user's permissions.
     */
    private synchronized void setStatus(int newStatus) {
        mStatus = newStatus;
        if (mStatus == 6) {
            mRoomUsers.put(myself.getPeerId(), myself);

            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == 8){
            release();
        } else if (mStatus == 0){
            if (myself != null) {
                myself.setPublishState(0);
                myself.setCanDraw(false);
                myself.setCanShare(false);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAudioManager != null) {
                        mAudioManager.stop();
                        mAudioManager = null;
                    }
                }
            });
        }
    }

    private void release() {
        // A reconnect is started only when the user has not left and a reconnect was requested.
        // The flag is cleared further down, so this runs at most once per release.
        if (!isLeaveRoom && mBoolNeedReconnect) {
            step3Connect();
        }
        mScreenIntent = null;
        mAudioOnlyRoomType = 0;
        mStreamIdToConnectionId.clear();
        XLog.i("setStatus completedStream.clear()","TKRoomManagerImpl",0);
        mPublishStream.clear();
        mAudioPlaySet.clear();
        mPublishCount = 0;
        mBoolNeedReconnect = false;
        isCallJoined = false;
        // Room type 8 keeps its user list across a release; every other room type drops it.
        if (mRoomType != 8){
            if (mRoomUsers != null) {
                mRoomUsers.clear();
            }
        }

        // Player timers are cancelled before the players are stopped, so no timer task touches a
        // player that is stopping. Both maps are emptied afterwards.
        Set<Integer> keys = mPlayerTimers.keySet();
        for (int i : keys) {
            Timer t1 = mPlayerTimers.get(i);
            t1.cancel();
        }
        mPlayerTimers.clear();

        Set<Integer> players = mMediaPlayers.keySet();
        for (int i : players) {
            MediaPlayer p = mMediaPlayers.get(i);
            p.stop();
        }
        mMediaPlayers.clear();

        myself.setPublishState(0);
        myself.setAudioPublished(0);
        if (isLeaveRoom) {
            onLeaveRoom();
        }
        checkCurrentStatus();
        // For IM class rooms whose signalling is still connected, the status goes straight back to
        // 6 and the connection-lost callback is skipped.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && signalTencent != null && signalTencent.connected()){
            mStatus = 6;
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No connection-lost event is sent when the disconnect came from leaving the room
                // on purpose.
                if (mRoomManagerObserver != null && !isLeaveRoom) {
                    mRoomManagerObserver.onConnectionLost();
                }
            }
        });

    }

    void onLeaveRoom(){
        XLog.i("TheActiveState [Leave] LeaveTriggerd","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mRoomUsers != null){
            mRoomUsers.clear();
        }
        playStateMap.clear();
        // Status 0 is set here after clearing; setStatus also stops the audio manager on the UI
        // thread, so the stop in the task below finds it already null if that task ran first.
        clear();
        setStatus(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.stop();
                    mAudioManager = null;
                }

                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onRoomLeaved();
                }

                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1009);
                }
            }
        });
    }

    void pauseLocalCamera(){
        XLog.i("pauseLocalCamera","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The camera is left running while a record file path is set.
        if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
            mMediaEngine.stopLocalMedia();
        }
    }

    void resumeLocalCamera(){
        XLog.i("resumeLocalCamera","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Local media resumes only if the user has audio or video to send.
        if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath) && (myself.isHasVideo() || myself.isHasAudio())) {
            mMediaEngine.startLocalMedia();
        }
    }

    private void setMediaStatus(int newStatus){
        if (this.mMediaStatus == newStatus) {
            return;
        }
        XLog.i("setMediaStatus newStatus="+newStatus,"TKRoomManagerImpl",0);
        this.mMediaStatus = newStatus;
    }

    /**
     * Returns 2 when the room is not in status 6, 6 when this connection ID is already published,
     * and 0 once the publish request has been sent.
     */
    private int publishStream(String connectionID, String type) {
        if (mStatus != 6) {
            return 2;
        }
        if (mPublishStream.containsKey(connectionID)) {
            return 6;
        }
        // The stream is recorded as published before the request is sent, so a second call for the
        // same ID returns 6 even if this one fails later.
        mPublishStream.put(connectionID, type);
        int videoCodec = mTkVideoCodec;
        if (TextUtils.isEmpty(type)) {
            type = "video";
        }

        JSONObject data = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            if (videoCodec != -1) {
                data.put("vcodec", videoCodec);
            }else{
                // When no fixed codec is set (-1), a height of 720 or more selects codec 2. The
                // screen height is used for screen shares and the room video height otherwise, so
                // 1280x720 selects 2 and 640x480 selects mVideoCodecType.
                data.put("vcodec", (("screen".equals(type) ? mScreenHeight : getRoomVideoH()) >= 720 ? 2 : mVideoCodecType));
            }
            // Streams whose ID ends in ":tksmall" are the small dual-stream copy. They are not
            // recorded and they carry minversion.
            if (connectionID.endsWith(":tksmall")) {
                //关闭录制
                data.put("norecord", true);
            }else{
                data.put("norecord", false);
            }

            data.put("state", "ms");
            data.put("data", false);
            data.put("audio", true);
            data.put("video", myself.isHasVideo());

            if ("screen".equals(type)) {
                data.put("screen", true);
            }
            data.put("minVideoBW", 0);
            data.put("extensionId", connectionID);
            if (connectionID.endsWith(":tksmall")) {
                data.put("minversion", version);
            }
            info.put("type", type);

            // Room attributes are copied first, so the fps, resolution and audio keys written
            // below override any attribute with the same name.
            for (String key : mAttributes.keySet()) {
                info.put(key, mAttributes.get(key));
            }

            int videoFpsToSend = mRoomVideoFps;
            if ("screen".equals(type)) {
                int[] shareScreenSize = DeviceUtils.getShareScreenSize(mApplicationContext);
                int width = shareScreenSize[0];
                int height = shareScreenSize[1];
                // Screen shares send fps derived from the share resolution instead of the room
                // fps.
                videoFpsToSend = getMaxFpsByResolution(width,height);
                info.put("videowidth", width);
                info.put("videoheight", height);
            }
            info.put("videofps", videoFpsToSend);
            info.put("audiosamplerate", sampleRate);
            info.put("audiobitrate", bitrate);
            info.put("audiostereo", stereo);
            // toID is sent only when a target peer has been cached from a publish-state property
            // change.
            if (!TextUtils.isEmpty(cacheChangeUserPropertyPublishStateToId)) {
                info.put("toID", cacheChangeUserPropertyPublishStateToId);
            }
            data.put("attributes", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.i("publishStream =" + data.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        // The signalled type gets the ":tksmall" suffix, and the other peers are told that dual
        // stream is enabled before the publish is sent.
        if (connectionID.endsWith(":tksmall")) {
            type = type+":tksmall";
            changeUserProperty(myself.getPeerId(), "__allExceptSender", "tk_enabledualstream", 1);
        }

        sendSignalMessage("publish", type, data, null);
        return 0;
    }

}
