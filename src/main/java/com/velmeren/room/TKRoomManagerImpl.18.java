package com.velmeren.room;
import android.text.TextUtils;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    /**
     * 房间管理接口
     */
    private TKRoomManagerObserver mRoomManagerObserver;
    /**
     * 房间连接状态
     */
    private volatile int mStatus;

    /**
     * 是否接收房间内消息
     */
    private volatile boolean mMsgCacheFlag;
    /**
     * 房间消息缓存
     */
    private List<String> mMsgCache;

    /**
     * 房间类型
     */
    private int mRoomType;
    /**
     * 房间用户，key: peerId
     */
    private Map<String, RoomUser> mRoomUsers;
    /**
     * 房间内的流，key: extensionId
     */
    private Map<String, StreamInfo> mStreamIdToConnectionId;

    /**
     * 订阅成功的连接，key: extensionId
     */
    private Map<String, StreamInfo> mCompletedStream;
    /**
     * 媒体引擎
     */
    private TKMediaEngine mMediaEngine;
    /**
     * 当前用户
     */
    private RoomUser myself;
    /**
     * 白板是否启动
     */
    private boolean mTkHasWhiteboard;

    /**
     * Handles the server's reply to a "subscribe" request. args[0] is the error code; on failure
     * args[1] holds the message text, on success it is expected to be a Boolean telling whether a
     * WebRTC connection exists.
     */
    private void ackSubscribe(Object[] args, String mStreamId) {
        int subscribeError = (int) args[0];
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded> " + " stream-id:" + mStreamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("ackSubscribe subscribeError= " + subscribeError, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (subscribeError != 0) {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            //订阅失败
            StreamInfo subStreamInfo = getStreamByStreamId(mStreamId);
            // On failure the subscribe request is sent again for the same stream. There is no
            // retry limit here, so a stream that keeps failing is re-requested on every failed
            // reply.
            subscribe(subStreamInfo);
        } else {
            // A success reply whose second argument is not a Boolean is ignored, and so is one
            // reporting no connection; no offer is generated in either case.
            if (!(args[1] instanceof Boolean)) {
                return;
            }
            boolean hasWebrtcConnection = (Boolean) args[1];
            if (!hasWebrtcConnection) {//未建立连接
                return;
            }
            StreamInfo subStreamInfo = getStreamByStreamId(mStreamId);
            if (mMediaEngine != null && subStreamInfo != null) {
                // The offer is keyed by the extension id and requests only the media kinds the
                // stream carries. It is skipped if the stream was removed from the stream map
                // before the reply arrived.
                mMediaEngine.generateOffer(subStreamInfo.getExtensionId(), false,
                        subStreamInfo.isAudio(), subStreamInfo.isVideo());
            }
        }
    }

    /**
     * Sends a "subscribe" signal for the given stream. It returns 0 when the request is sent or
     * the already-subscribed shortcut is taken, 2 when the room status is not 6, and 3 when the
     * stream or its ids are missing.
     */
    private int subscribe(StreamInfo streamInfo) {
        if (mStatus != 6) return 2;
        if (streamInfo == null || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return 3;
        }
        String peerId = streamInfo.getExtensionId();
        String finalStreamId = streamInfo.getStreamId();
        // Only a trailing ":media" is stripped before the lookups, so ":screen" and ":file"
        // extension ids are checked against the completed-stream and user maps with their suffix.
        if (peerId.endsWith(":media"))
            peerId = peerId.replace(":media", "");
        //已订阅的流在这些房间类型下只回调音视频状态
        if (mCompletedStream.get(peerId) != null) {
            // For room type 4 and IM classes, an already completed stream is not subscribed again.
            // Instead the current audio and video status is replayed to the observer. If the user
            // is unknown, the code falls through and subscribes anyway.
            if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
                final RoomUser roomUser = mRoomUsers.get(peerId);
                if (roomUser != null) {
                    final String finalPeerId = peerId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The thresholds are cumulative. A publish state of 2 or more reports
                            // both video and audio, and a state of exactly 1 reports audio only.
                            if (roomUser.getPublishState() >= 2) {
                                XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerId + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserVideoStatus(finalPeerId, 1);
                                }
                            }
                            if (roomUser.getPublishState() >= 1) {
                                XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerId + ",onUserAudioStatus = 1", "TKRoomManagerImpl", 0);
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserAudioStatus(finalPeerId, 1);
                                }
                            }
                        }
                    });
                    return 0;
                }
            }
        }
        JSONObject options = new JSONObject();
        try {
            options.put("streamId", finalStreamId);
            options.put("browser", "chrome-stable");
            options.put("video", streamInfo.isVideo());
            options.put("audio", streamInfo.isAudio());
        } catch (JSONException e) {
            // If building the options fails, the request is still sent with whatever fields were
            // added before the exception.
            e.printStackTrace();
        }
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + peerId + ", stream-id:" + finalStreamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("subscribe", finalStreamId, options, null);
        return 0;
    }

    /**
     * Handles a peer-initiated unsubscribe in which msg carries the stream id under "id". It
     * closes the local connection, sends "unsubscribe", and then tells the observer that the
     * matching media, screen or file share has ended. It returns 2 if the room is not in status 6
     * or the stream is unknown.
     */
    private int unSubscribeFromPeer(JSONObject msg) {
        if (mStatus != 6) return 2;
        final String streamId = msg.optString("id");
        //底层定义了 stream-id 和 connection-id的关系，根据前缀来判断前缀
        final StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (streamInfo == null) return 2;
        String finalConnectionId = streamInfo.getExtensionId();
        if (mMediaEngine != null) {
            mMediaEngine.closeConnection(finalConnectionId);
        }
        // This derives the bare peer id from the extension id. Known suffixes are stripped first,
        // then anything after the first ':'. For example, "u1:cam0" becomes "u1" and "u1:screen"
        // also becomes "u1".
        String peerId = finalConnectionId;
        if (peerId.endsWith(":media"))
            peerId = peerId.replace(":media", "");
        if (peerId.endsWith(":screen"))
            peerId = peerId.replace(":screen", "");
        if (peerId.endsWith(":file"))
            peerId = peerId.replace(":file", "");
        if (peerId.indexOf(":") != -1)
            peerId = peerId.substring(0, peerId.indexOf(":"));
        // The "_webcam" sender is only logged here; it is not part of the signal that is sent.
        String mSender = peerId + "_webcam";
        HashMap<String, String> data = new HashMap<>();
        data.put("sender", mSender);
        XLog.i("unsubscribe streamId = " + streamId + new JSONObject(data).toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("unsubscribe", streamId, streamId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    // The share kind is taken from the extension id suffix. Streams that end in
                    // none of the three suffixes produce no callback. The stream is not removed
                    // from the stream map here.
                    if (streamInfo.getExtensionId().endsWith(":media")) {//媒体
                        if (streamInfo != null) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            if (mTkHasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            }
                            XLog.i("TheStreamEvent [MediaStatus] user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else if (streamInfo.getExtensionId().endsWith(":screen")) {//屏幕共享
                        if (streamInfo != null) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            XLog.i("TheStreamEvent [ScreenStatus] user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else if (streamInfo.getExtensionId().endsWith(":file")) {//文件共享
                        if (streamInfo != null) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            XLog.i("TheStreamEvent [FileStatus] user-id: " + streamInfo.getExtensionId() + ", status =" + 0 + " ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Closes the local connection for the stream and sends "unsubscribe". The return codes match
     * subscribe: 2 when the room is not in status 6, and 3 when the stream or its ids are missing.
     * No observer callback is made here.
     */
    private int unsubscribe(StreamInfo streamInfo) {
        if (mStatus != 6) return 2;
        if (streamInfo == null || TextUtils.isEmpty(streamInfo.getExtensionId())
                || TextUtils.isEmpty(streamInfo.getStreamId())) {
            return 3;
        }
        String finalConnectionId = streamInfo.getExtensionId();
        String finalStreamId = streamInfo.getStreamId();
        if (mMediaEngine != null) {
            mMediaEngine.closeConnection(finalConnectionId);
        }

        String peerId = finalConnectionId;
        if (peerId.endsWith(":media"))
            peerId = peerId.replace(":media", "");
        if (peerId.endsWith(":screen"))
            peerId = peerId.replace(":screen", "");
        if (peerId.endsWith(":file"))
            peerId = peerId.replace(":file", "");
        if (peerId.indexOf(":") != -1)
            peerId = peerId.substring(0, peerId.indexOf(":"));
        XLog.i("unsubscribe streamId = " + finalStreamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("unsubscribe", finalStreamId, finalStreamId);
        return 0;
    }

    /**
     * Rebuilds the stats reply into the shape peerId -> streamId -> stats, adding "deviceId" and
     * "mediatype" to each entry. On an error code the observer gets that code with null stats.
     */
    private void ackGetStreamStats(Object[] args) {
        XLog.i("ackGetStreamStats", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        final int errorCode = (int) args[0];
        if (errorCode != 0) {
            XLog.i("ackGetStreamStats=" + (String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(errorCode, null);
                    }
                }
            });
            return;
        }

        JSONObject newStatsJson = null;
        try {
            JSONObject streamStarts = (JSONObject) args[1];
            XLog.i("ackGetStreamStats streamStarts" + streamStarts.toString(), "TKRoomManagerImpl", 0);
            Iterator<String> it = streamStarts.keys();

            newStatsJson = new JSONObject();
            while (it.hasNext()) {//遍历 每个 peer连接
                String peerId = it.next();
                RoomUser user = mRoomUsers.get(peerId);
                JSONObject newPeerJson = new JSONObject();
                JSONObject peerStatsJson = streamStarts.getJSONObject(peerId);
                Iterator<String> iterator = peerStatsJson.keys();
                while (iterator.hasNext()) {  //遍历每条连接，所以stream-id --> stats

                    //字段
                    String deviceId = "";
                    String mediatype = "";
                    String streamId = iterator.next();
                    JSONObject stats = peerStatsJson.getJSONObject(streamId);
                    String extensionId = stats.getString("extensionId");
                    // The last ':'-separated part gives the kind. Screen, file and media keep
                    // their own type; every other kind counts as "video".
                    String[] split = extensionId.split(":");
                    String kind = split[split.length - 1];
                    if ("screen".equals(kind) || "file".equals(kind) || "media".equals(kind)) {
                        mediatype = kind;
                    } else {
                        if ("tksmall".equals(kind)) {
                            // This keeps only the video layer that matches the user's chosen
                            // stream type. A "tksmall" entry is dropped for users on the big
                            // stream, and a non-small entry is dropped for users on the small
                            // stream. It assumes the peer id is a known room user.
                            if (user.getStreamType() == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG)
                                continue;
                        } else {
                            if (user.getStreamType() == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)
                                continue;
                        }

                        // The device id is the middle part only when the extension id has the
                        // expected shape: "peer:device:tksmall" for the small stream or
                        // "peer:device" otherwise. Any other shape leaves it empty.
                        if ("tksmall".equals(kind) && split.length == 3) {
                            deviceId = split[1];
                        } else if (!"tksmall".equals(kind) && split.length == 2) {
                            deviceId = split[1];
                        }
                        mediatype = "video";
                    }
                    stats.put("deviceId", deviceId);
                    stats.put("mediatype", mediatype);
                    //put connectionid -->stats
                    newPeerJson.put(streamId, stats);
                    XLog.i("ackGetStreamStats extensionId" + extensionId, "TKRoomManagerImpl", 0);
                }
                newStatsJson.put(peerId, newPeerJson);
            }
            XLog.i("ackGetStreamStats " + newStatsJson.toString(), "TKRoomManagerImpl", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //出错时回调已解析的部分，解析前出错则为空
        final JSONObject finalNewStatsJson = newStatsJson;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onGetStreamStatus(0, finalNewStatsJson);
                }
            }
        });
    }

    /**
     * Handles the full room snapshot. It replaces the user list, keeping the local user's
     * properties, then registers and subscribes to or announces the existing streams. After that
     * it merges cached and fetched messages and replays them. A String in args[1] means the fetch
     * failed and nothing is changed.
     */
    private void ackGetHistory(Object[] args) {
        XLog.i("ackGetHistory", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (args[1] instanceof String) return;//为string，获取房间历史记录失败
        final JSONObject finalJson = (JSONObject) args[1];
        // Caching is turned off and the buffer dropped before the snapshot is applied. mMsgCache
        // is read again below, but by then it is already null, so the messages list starts from
        // fetched messages only.
        mMsgCacheFlag = false;
        mMsgCache = null;
        XLog.i("ackGetHistory userlist = " + finalJson.toString(), "TKRoomManagerImpl", 0);
        final JSONArray userlist = finalJson.optJSONArray("userlist");
        Map<String, RoomUser> roomusers = new HashMap<>();
        //将json数组转为UserEntity
        List<UserEntity> userList = JsonUtils.jsonToList(userlist.toString(), UserEntity[].class,
                new RoomUser.Deserializer(), RoomUser.class);
        for (int i = 0; i < userList.size(); i++) {
            RoomUser user = userList.get(i).getRoomUser();
            RoomUser localUser = mRoomUsers.get(user.getPeerId());
            // Only the local user keeps the properties it set locally. The snapshot's entry is
            // overlaid with them, and `myself` is pointed at the new object.
            if (localUser != null && localUser.getPeerId().equals(myself.getPeerId())) {
                user.getProperties().putAll(localUser.getProperties());
            }
            roomusers.put(user.getPeerId(), user);
            XLog.i("ackGetHistory roomusers.put " + user.getNickName(), "TKRoomManagerImpl", 0);
            if (myself.getPeerId().equals(user.getPeerId())) {
                myself = user;
            }
        }
        // The user map is replaced in one step after the whole list is built, so readers never see
        // a half-filled map.
        mRoomUsers.clear();
        mRoomUsers.putAll(roomusers);


        JSONArray streamlist = finalJson.optJSONObject("roominfo").optJSONArray("streams");
        for (int i = 0; i < streamlist.length(); i++) {
            JSONObject jsonObject = streamlist.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(jsonObject.toString(), StreamInfo.class);
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            // This null check comes after jsonObject has already been used above, so it does not
            // protect those earlier calls.
            if (jsonObject == null) continue;
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(jsonObject);
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }
        }
        JSONObject msgList = finalJson.optJSONObject("msglist");
        List<String> msgCache = mMsgCache;
        if (msgCache == null) {
            msgCache = new ArrayList<>();
        }
        // From here on, incoming messages are handled live instead of buffered.
        mMsgCacheFlag = true;
        mMsgCache = null;
        final List<Map<String, Object>> messages = new ArrayList<>();
        for (int i = 0; i < msgCache.size(); i++) {  //old msg
            try {
                messages.add(AppRtcUtils.jsonToMap(new JSONObject(msgCache.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Iterator<String> it = msgList.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                msgCache.add(msgList.getJSONObject(key).toString());//实时服务器返回的消息
                messages.add(AppRtcUtils.jsonToMap(msgList.optJSONObject(key))); //new msg
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //消息排序
        Collections.sort(messages, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> m1, Map<String, Object> m2) {
                Integer senderId1 = optInt(m1, "seq");
                Integer senderId2 = optInt(m2, "seq");
                return senderId1.compareTo(senderId2);
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //用户信息
                for (int i = 0; i < userList.size(); i++) {
                    RoomUser user = userList.get(i).getRoomUser();
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserJoined(user, true);
                    }
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(
                            1005,
                            finalJson.optJSONArray("userlist"), messages, finalJson);
                }
            }
        });
        // Only the fetched messages are replayed here, in server key order rather than the sorted
        // order. The sorted list goes only to the whiteboard notification.
        for (String message : msgCache) {
            RemoteMessageEntity entity = JsonUtils.jsonToInstance(message, RemoteMessageEntity.class,
                    new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
            try {
                onRemoteMessage(true, true, entity, new JSONObject(message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This adopts the new user object only when it is the local user. Locally held properties are
     * copied onto it first; any other user is ignored.
     */
    private void updateMySelf(RoomUser user) {
        RoomUser localUser = mRoomUsers.get(user.getPeerId());
        if (localUser != null && localUser.getPeerId().equals(myself.getPeerId())) {
            user.getProperties().putAll(localUser.getProperties());
        } else
            return;
        myself = user;
    }

    /**
     * Registers the listed streams and, depending on the auto-subscribe setting, either subscribes
     * to each one or only announces it. This runs only when the local role is 2 and the request
     * succeeded.
     */
    private void ackGetStreamList(Object[] args) {
        int error = (int) args[0];
        JSONArray streams = null;
        if (error == 0) {
            streams = ((JSONObject) args[1]).optJSONArray("streams");
        } else {
            String errmsg = (String) args[1];
            XLog.i(errmsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (myself.getRole() != 2 || streams == null) {
            return;
        }
        for (int i = 0; i < streams.length(); i++) {
            JSONObject jsonObject = streams.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(jsonObject.toString(), StreamInfo.class);
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(jsonObject);
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }
        }
    }

    /**
     * This ends message buffering. Buffered messages are merged with the fetched list, the result
     * is sorted by "seq", and then every message in the cache list is replayed. On an error reply
     * only the buffered messages are replayed.
     */
    private void ackGetMsgList(Object[] args) {
        int error = (int) args[0];
        JSONObject msgList = null;
        if (error == 0) {
            msgList = (JSONObject) args[1];
        } else {
            String errmsg = (String) args[1];
            XLog.i(errmsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        List<String> msgCache = mMsgCache;
        if (msgCache == null) {
            msgCache = new ArrayList<>();
        }
        mMsgCacheFlag = true;
        mMsgCache = null;
        final List<Map<String, Object>> messages = new ArrayList<>();
        for (int i = 0; i < msgCache.size(); i++) {  //old msg
            try {
                messages.add(AppRtcUtils.jsonToMap(new JSONObject(msgCache.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (msgList != null) {
            Iterator<String> it = msgList.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    msgCache.add(msgList.getJSONObject(key).toString());//实时服务器返回的消息
                    messages.add(AppRtcUtils.jsonToMap(msgList.optJSONObject(key))); //new msg
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //消息排序
        Collections.sort(messages, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> m1, Map<String, Object> m2) {
                Integer senderId1 = optInt(m1, "seq");
                Integer senderId2 = optInt(m2, "seq");
                return senderId1.compareTo(senderId2);
            }
        });
        // The replay iterates msgCache, which holds both the buffered and the fetched messages, in
        // insertion order rather than sorted order.
        for (String message : msgCache) {
            RemoteMessageEntity entity = JsonUtils.jsonToInstance(message, RemoteMessageEntity.class,
                    new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
            try {
                onRemoteMessage(true, true, entity, new JSONObject(message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The local completed-stream entry is cleared whether the server reports success or an error
     * for the unsubscribe.
     */
    private void ackUnSubscribe(Object[] args, String mStreamId) {
        int subscribeError = (int) args[0];
        XLog.i("TheDownStreamState [Unsubscribe] <success> " + " stream-id: " + mStreamId + " errorCode = " + subscribeError, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("unsubscribe_Ack errorCode = " + subscribeError, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (subscribeError != 0) {
            XLog.i("unsubscribe=" + (String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        //重置订阅状态
        if (mCompletedStream == null || mCompletedStream.size() == 0) return;
        Set<String> streamIds = mCompletedStream.keySet();
        // The loop removes entries from the map whose key set it is iterating. With a HashMap this
        // can throw ConcurrentModificationException when more than one entry matches. Entries are
        // only cleared while an observer is set.
        for (String connectionId : streamIds) {
            if (mRoomManagerObserver != null && mCompletedStream.get(connectionId) != null) {
                if (mStreamId.equals(mCompletedStream.get(connectionId).getStreamId())) {
                    removeStreamByStreamId(mCompletedStream, mStreamId);
                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + connectionId + "," + "status =" + 0, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        }
    }
}
