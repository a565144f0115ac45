package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private Map<String, RoomUser> mRoomUsers;
    private Map<String, StreamInfo> mCompletedStream;
    private String mDefaultServerName;
    private boolean mEnableDual;

    private int mAudioOnlyRoomType;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;

    private volatile int mGroupState;
    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private boolean isCallJoined;
    private RoomEntity mRoomEntity;
    private Context mApplicationContext;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private volatile String mRoomId;
    private int mRoomType;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;
    private AppRtcAudioManager mAudioManager;
    private boolean mTkHasWhiteboard;
    private long mDuration;

    private Handler mTimeOutHandler;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private boolean isRoomPlayBack;

    private boolean callConnectionSocket;
    private int publishState;

    /**
     * Reports that a remote or local stream has finished publishing. Connection ids have the form
     * "peer", "peer:device" or "peer:device:suffix". The suffixes ":media", ":screen" and ":file"
     * mark shared streams, and ":tksmall" marks the low-resolution copy of a camera stream. Empty
     * ids and null streams are dropped before anything reaches the UI thread.
     */
    void onUserPublishChange(String finalConnectionId, final StreamInfo finalStream) {
        if (TextUtils.isEmpty(finalConnectionId) || finalStream == null) return;
        final String streamId = finalStream.getStreamId();
        // the user key is the part of the connection id before the first ':'
        String userKey = finalConnectionId.indexOf(":") != -1
                ? finalConnectionId.substring(0, finalConnectionId.indexOf(":")) : finalConnectionId;
        // The user is looked up on the calling thread and captured here, so the UI runnable sees
        // the user as it was at this moment. A later removal from mRoomUsers does not affect it.
        // Example: "u1:cam2:tksmall" looks up key "u1".
        RoomUser user = mRoomUsers.get(userKey);
        final String finalConnectionId1 = finalConnectionId;
        final RoomUser finalUser = user;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver == null) return;
                //添加播放的信息
                if (isRoomPlayBack || (!finalConnectionId1.equals(myself.getPeerId()))) {
                    mRoomManagerObserver.onInfo(1505, "subscribe secuess connectid = " + finalConnectionId1);
                } else {
                    mRoomManagerObserver.onInfo(1504, "publish secuess connectid = " + finalConnectionId1);
                }
                if (finalConnectionId1.endsWith(":media")) {
                    mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(finalConnectionId1), 1, finalStream.getAttrMap());
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(finalConnectionId1), 1, finalStream.getAttrMap());
                    }
                    XLog.i("TheStreamEvent [MediaStatus] user-id: " + finalConnectionId1 + ", status =1" + " streamId: " + streamId, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (finalConnectionId1.endsWith(":screen")) {
                    mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId1), 1, finalStream.getAttrMap());
                    XLog.i("TheStreamEvent [ScreenStatus] user-id: " + finalConnectionId1 + ", status =1" + " streamId: " + streamId, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (finalConnectionId1.endsWith(":file")) {
                    mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(finalConnectionId1), 1, finalStream.getAttrMap());
                    XLog.i("TheStreamEvent [FileStatus] user-id: " + finalConnectionId1 + ", status =1" + " streamId: " + streamId, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (finalUser != null) {
                    String tempconnectionId = finalConnectionId1.replace(":tksmall", "");
                    String peerId = null, deviceId = "", key = "";
                    // Example: "u1:cam2:tksmall" becomes "u1:cam2" after the suffix is stripped,
                    // which gives peerId "u1" and deviceId "cam2". A bare id such as "u1" keeps
                    // deviceId empty and takes the peer id from the user.
                    if (tempconnectionId.indexOf(":") != -1) {
                        String[] users = tempconnectionId.split(":");
                        peerId = users[0];
                        if (users.length > 1) {
                            deviceId = users[1];
                        } else {
                            XLog.i("onSignalingMessage -- ready -- tempconnectionId = " + tempconnectionId, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else {
                        peerId = finalUser.getPeerId();
                    }

                    // A small stream is selected when small is the room-wide default, or when this
                    // user has marked the device as small. The call passes false as its last
                    // argument.
                    if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL && finalConnectionId1.endsWith(":tksmall")) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL, peerId, deviceId, false);
                    } else if (finalConnectionId1.endsWith(":tksmall") && finalUser.isSmall(finalConnectionId1.replace(":tksmall", ""))) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL, peerId, deviceId, false);
                    }

                    key = getCameraIdKey(deviceId);
                    // The small copy only affects which stream type is played. Audio and video
                    // status are reported once, for the main stream, so returning here avoids
                    // duplicate status callbacks.
                    if (finalConnectionId1.endsWith(":tksmall")) return;
                    String peerid = peerId;
                    //回调视频音频发布状态
                    int audioPublished = finalUser.getAudioPublished();
                    // The last reported video state is cached in the user's properties under the
                    // camera key. A missing entry counts as 0, so the first published video always
                    // fires a callback.
                    int videoPublished = finalUser.getProperties().get(key) == null ? 0 : (Integer) finalUser.getProperties().get(key);
                    int newaudio = finalUser.audioStatus();
                    int newvideo = finalUser.videoStatus(deviceId);

                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + peerid + ",device-id: " + deviceId + ",videoPublished= " + videoPublished + " newvideo =" + newvideo, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());

                    // Callbacks fire only on a change. The cached value is written afterwards, so
                    // the next event compares against what observers were last told.
                    if (newvideo != videoPublished) {
                        //视频发布状态的修改
                        if (!TextUtils.isEmpty(deviceId)) {
                            mRoomManagerObserver.onUserVideoStatus(peerid, newvideo, deviceId);
                        } else {
                            mRoomManagerObserver.onUserVideoStatus(peerid, newvideo);
                        }
                        finalUser.getProperties().put(key, newvideo);
                    }

                    if (audioPublished != newaudio) {

                        //音频发布状态的修改
                        XLog.i("TheStreamEvent [AudioStatus] user-id: " + peerid + ", onUserAudioStatus = " + audioPublished + "newaudio =" + newaudio, TKRoomManagerImpl.class.getSimpleName(), 0);

                        mRoomManagerObserver.onUserAudioStatus(peerid, newaudio);
                        finalUser.setAudioPublished(newaudio);
                    }
                }
            }
        });
    }

    /**
     * Builds the initial message list. Messages cached before this call come first, followed by
     * the server's msglist entries. Setting mMsgCacheFlag and nulling mMsgCache marks the cache as
     * drained. Entries that fail to convert are skipped. The raw strings are appended to the local
     * list, not to mMsgCache.
     */
    private List<Map<String, Object>> setMessageList(JSONObject roomInfo) {
        JSONObject msglist = roomInfo.optJSONObject("msglist");

        List<Map<String, Object>> messageList = new ArrayList<>();
        List<String> list = mMsgCache != null ? mMsgCache : new ArrayList<String>();
        mMsgCacheFlag = true;
        this.mMsgCache = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(list.get(i));
                messageList.add(AppRtcUtils.jsonToMap(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (Iterator<String> iFields = msglist.keys(); iFields.hasNext(); ) {
            String fieldName = iFields.next();
            JSONObject msg = msglist.optJSONObject(fieldName);
            try {
                list.add(msg.toString());
                messageList.add(AppRtcUtils.jsonToMap(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messageList;
    }

    /**
     * Handles the join acknowledgement on the UI thread. On the isTencent path, args are not read.
     * Otherwise args[0] is an Integer error code. On failure args[1] is a String description; on
     * success it is the room info JSONObject.
     */
    private void ackJoinRoom(Object[] args, boolean isTencent) {
        final boolean finalIsTencent = isTencent;
        final Object[] finalArgs = args;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalIsTencent) {
                    mMsgCacheFlag = true;
                    //签到
                    onRecordSignInfo();
                    //连接成功后设置状态
                    setStatus(6);
                    // This flag is set before onRoomJoined is called, so the success branch below
                    // will not report the join a second time.
                    isCallJoined = true;
                    if (mRoomManagerObserver != null) {
                        //加入房间成功
                        mRoomManagerObserver.onRoomJoined();
                    }
                    XLog.i("TheActiveState [Join] <success>", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());

                    if (mRoomType == 8) {
                        getULiveStream();
                    }
                } else {
                    int errorCode = (Integer) finalArgs[0];
                    XLog.i(" joinroom joinRoom_Ack errorCode = " + errorCode + " nickname " + myself.getNickName() + " peerid " + myself.getPeerId(), TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Error code 1 maps to 63, code 4 maps to 64, and any other nonzero code maps
                    // to 2507. A failed join returns here and skips the publish-state step at the
                    // end.
                    if (errorCode != 0) {
                        String errorDes = (String) finalArgs[1];
                        //加入房间失败
                        XLog.i("TheActiveState [Join] <failed> errorDes = " + errorDes, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null) {
                            if (errorCode == 1) {
                                mRoomManagerObserver.onError(63, errorDes);
                            } else if (errorCode == 4) {
                                mRoomManagerObserver.onError(64, errorDes);
                            } else {
                                mRoomManagerObserver.onError(2507, errorDes);
                            }
                        }
                        return;
                    }
                    XLog.i("Successfully connected to the room!", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());

                    JSONObject roomInfo = (JSONObject) finalArgs[1];

                    //清空消息缓存
                    mMsgCacheFlag = false;
                    mMsgCache = null;

                    //初始化音频管理
                    mAudioManager = AppRtcAudioManager.create(mApplicationContext);
                    XLog.i("Starting the audio manager...", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mAudioManager.start(new AppRtcAudioManager.AudioManagerEvents() {
                        @Override
                        public void onAudioDeviceChanged(AppRtcAudioManager.AudioDevice selectedAudioDevice,
                                                         Set<AppRtcAudioManager.AudioDevice> availableAudioDevices) {
                            XLog.i("TheDeviceState [OnEnumerate] [AudioOutput] result: " + availableAudioDevices, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                            XLog.i("TheDeviceState [OnSelect] [AudioOutput] id: " + selectedAudioDevice, TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    });
                    setStatus(6);
                    // The user list must be loaded before messages are replayed, because message
                    // handling may refer to users in the room.
                    setUserList(roomInfo.optJSONArray("userlist").toString(), false);
                    JSONObject msgList = roomInfo.optJSONObject("msglist");
                    List<Map<String, Object>> messageList = new ArrayList<>();
                    List<String> list = mMsgCache != null ? mMsgCache : new ArrayList<String>();
                    mMsgCacheFlag = true;
                    mMsgCache = null;
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(list.get(i));
                            messageList.add(AppRtcUtils.jsonToMap(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    for (Iterator<String> iFields = msgList.keys(); iFields.hasNext(); ) {
                        String fieldName = iFields.next();
                        JSONObject msg = msgList.optJSONObject(fieldName);
                        try {
                            list.add(msg.toString());
                            messageList.add(AppRtcUtils.jsonToMap(msg));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Messages are ordered by ascending "seq". This puts cached and server
                    // messages into one order before they are posted to the whiteboard.
                    Collections.sort(messageList, new Comparator() {
                        @Override
                        public int compare(Object p1, Object p2) {
                            return (Integer.valueOf(optInt((Map) p1, "seq")).compareTo(Integer.valueOf(optInt((Map) p2, "seq"))));
                        }
                    });
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1005, roomInfo.optJSONArray("userlist"), messageList, roomInfo);
                    }
                    if (mRoomEntity != null) {
                        sendDeviceInfo(mRoomEntity.getCompanyId(), mRoomId);
                    }


                    changeUserProperty(myself.getPeerId(), "__all", "servername", mDefaultServerName);
                    // Audio-only type 1 publishes the "OnlyAudioRoom" message only if the room
                    // does not already have one. Type 2 deletes it. Any other value leaves the
                    // message as it is.
                    if (!msgList.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1) {
                        pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>(), true, null, null);
                    } else if (mAudioOnlyRoomType == 2) {
                        delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>());
                    }

                    // Records the join time in milliseconds.
                    mDuration = System.currentTimeMillis();

                    // Dual streams are disabled for rooms below 1280×720 (921,600 pixels).
                    // Example: 640×480 = 307,200, which disables them; 1280×720 keeps them
                    // enabled.
                    if (mRoomVideoW * mRoomVideoH < 1280 * 720) {
                        if (mEnableDual) enableDualStream(false);
                    }

                    // This guard ensures onRoomJoined runs at most once per isCallJoined cycle,
                    // even if an earlier path already reported the join.
                    if (mRoomManagerObserver != null && !isCallJoined) {
                        isCallJoined = true;
                        mRoomManagerObserver.onRoomJoined();
                        XLog.i("TheActiveState [Join] <success> ", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    // Each collected message is replayed through the normal remote-message
                    // handler, with both flags set to true. Entries whose JSON cannot be parsed
                    // are skipped.
                    for (String pictureMessage : list) {
                        RemoteMessageEntity entity = JsonUtils.jsonToInstance(pictureMessage, RemoteMessageEntity.class, new GsonExclusionStrategy(),
                                new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                        try {
                            onRemoteMessage(true, true, entity, new JSONObject(pictureMessage));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Streams are set up last, once users and messages are in place.
                    setStreamList(roomInfo);
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onInfo(1506, "enter room finish");
                    }
                }
                // This step runs on both branches that reach it. A publish state that was held
                // until the socket connected is applied once, and then the request flag is
                // cleared.
                if (TK_ROOM_TYPE.isIMClass(mRoomType) && callConnectionSocket) {
                    onChangeMyPublishState(publishState);
                    callConnectionSocket = false;
                }
            }
        });
    }

    /**
     * Sends the sign-in record only for IM class rooms; other room types send nothing.
     */
    public void onRecordSignInfo() {
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            sendSignalMessage("RecordSignInfo", null, createUserProperties());
        }
    }

    /**
     * Joins a group. The group state must be 0; otherwise the call returns -1 and nothing changes.
     * State 1 marks a join in progress.
     */
    int joinGroup(String groupId, TKRoomManagerObserver.GroupJoinListener listener) {
        XLog.i("joinGroup", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mGroupState != 0) {
            XLog.i("joinGroup error state", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        mGroupJoinListener = listener;
        mGroupState = 1;
        // If no answer arrives within 60,000 ms (60 s), the listener receives null. The runnable
        // is stored under "joinGroup" in the map.
        InterfaceTimeoutRunnable interfaceTimeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("joinGroup timeOut", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGroupJoinListener != null) {
                    mGroupJoinListener.onGroupJoin(null);
                }
            }
        });
        mInterfaceTimeoutRunnableMap.put("joinGroup", interfaceTimeoutRunnable);
        mTimeOutHandler.postDelayed(interfaceTimeoutRunnable, 60000);
        // All subscribed streams are dropped, except our own stream outside playback. Every user's
        // published flags are then cleared, so the new group starts with no stale stream state.
        for (String key : mCompletedStream.keySet()) {
            if (!isRoomPlayBack && key.equals(myself.getPeerId())) {
                continue;
            }
            unsubscribe(mCompletedStream.get(key));
        }
        for (RoomUser user : mRoomUsers.values()) {
            user.clearPublished();
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignalMessage("joinGroup", null, ext);
        return 0;
    }

    /**
     * Leaves a group. The state must be 0; otherwise the call returns -1. State 2 marks an exit in
     * progress. The cached target for publish-state changes is reset to empty.
     */
    private int exitGroup(String groupId, TKRoomManagerObserver.GroupExitListener listener) {
        XLog.i("exitGroup", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mGroupState != 0) {
            XLog.i(" exitGroup error state", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        cacheChangeUserPropertyPublishStateToId = "";
        mGroupExitListener = listener;
        mGroupState = 2;
        // If no answer arrives within 60 s, the exit listener is called. The runnable is stored
        // under "exitGroup".
        InterfaceTimeoutRunnable interfaceTimeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("exitGroup timeOut", TKRoomManagerImpl.class.getSimpleName(), Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGroupExitListener != null) {
                    mGroupExitListener.onGroupExit();
                }

            }
        });
        mInterfaceTimeoutRunnableMap.put("exitGroup", interfaceTimeoutRunnable);
        mTimeOutHandler.postDelayed(interfaceTimeoutRunnable, 60000);
        // As in joinGroup, every stream except our own (outside playback) is unsubscribed, and
        // published flags are cleared.
        for (String key : mCompletedStream.keySet()) {
            if (!isRoomPlayBack && key.equals(myself.getPeerId())) {
                continue;
            }
            unsubscribe(mCompletedStream.get(key));
        }
        for (RoomUser user : mRoomUsers.values()) {
            user.clearPublished();
        }
        JSONObject ext = new JSONObject();

        try {
            ext.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignalMessage("joinGroup", null, ext);
        return 0;
    }

    /**
     * Exits with an empty group id.
     */
    int exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        return exitGroup("", listener);
    }


    /**
     * A delayed task that calls its callback when the timeout fires. The callback must not be
     * null, because run() calls it directly.
     */
    static class InterfaceTimeoutRunnable implements Runnable {
        private Callback callback;

        InterfaceTimeoutRunnable(InterfaceTimeoutRunnable.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", InterfaceTimeoutRunnable.class.getSimpleName(), 0);
            callback.onFinish();
        }

        interface Callback {
            void onFinish();
        }
    }
}
