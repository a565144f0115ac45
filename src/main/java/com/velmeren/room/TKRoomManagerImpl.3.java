package com.velmeren.room;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.VideoFrame;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    /**
     * 媒体引擎管理类
     */
    private TKMediaEngine mMediaEngine;

    private RoomParams mRoomParams;

    /**
     * 房间id
     */
    private volatile String mRoomId;

    /**
     * 自己的 peerId
     */
    private String mSelfPeerId;

    /**
     * socket 地址
     */
    private List<String> mServerList;

    /**
     * tkroommanager 的回调类
     */
    private TKRoomManagerObserver mRoomManagerObserver;

    private TKMediaFrameObserver mMediaFrameObserver;

    /**
     * 主线程的mHandler
     */
    private Handler mApplicationHandler;

    /**
     * 重连次数
     */
    private int mReconnectCount;


    /**
     * 当前房间状态
     */
    private volatile int mStatus;

    /**
     * 课程类型
     */
    private int mRoomType;

    private String mHost;
    private int mPort;
    /**
     * 房间信息
     */
    private RoomEntity mRoomEntity;
    /**
     * 连接的 socket 地址
     */
    private String mConfigRoomUri;

    /**
     * 是否为回放
     */
    private boolean isRoomPlayBack;
    private String playbackRandomStr;

    /**
     * socket重定向次数
     */
    private int mRedirectcount;

    /**
     * 发布次数
     */
    private int mPublishCount;

    /**
     * 本地用户
     */
    private RoomUser myself;

    private Map<String, StreamInfo> mCompletedStream;

    private Map<String, RoomUser> mRoomUsers;

    /**
     * 是否静音所有流
     */
    private boolean mBoolMuteAllStream;

    /**
     * 服务器录制
     */
    private boolean mBoolServerRecorded;

    /**
     * 最大重连次数
     */
    private int mTkMaxReconnectCount;

    private Map<String, SignalConnection> mSignalMap;

    private SignalConnection signalNormal;

    private int tkVersion;


    private Net mNet;

    /**
     * 连接成功时间
     */
    private long mConnectEndTime;
    private int mPublishTime;
    private int mConnectTime;
    private String mRoutename;

    private String mRecordFilePath;

    private boolean isGetRoomFile;
    private boolean mTkHasWhiteboard;

    private boolean isConnectVelmeRen;

    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;


    interface RequestCallback<T> {

        /**
         * 请求回调函数
         *
         * @param code 结果码
         * @param t    ：data
         */
        void onComplete(int code, T t);
    }

    /**
     * 摄像头 回调视频帧
     */
    @Override
    public boolean onCaptureVideoFrame(final VideoFrame videoFrame) {
        // The first-frame flag is cleared before posting, so only one first-frame notice is sent
        // per flag set.
        if (mMediaEngine != null && mMediaEngine.isFirstVideo()) {
            mMediaEngine.setFirstVideo(false);
            /*第一帧画面通知*/
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onFirstVideoFrame(myself.getPeerId(), 0, videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
                    }
                }
            });
        }
        if (mMediaFrameObserver != null) {
            // Returns the frame observer's result; false when no observer is set.
            return mMediaFrameObserver.onCaptureVideoFrame(videoFrame, myself.getPeerId());
        }
        return false;
    }

    /**
     * 音量
     */
    static int localAudioVolumeTestLog = 0;

    @Override
    public void onLocalAudioVolume(final int volume) {
        // Logs only every 1800th volume callback; the counter is static, so it is shared by all
        // instances.
        if (localAudioVolumeTestLog % 1800 == 0) {
            XLog.i("TheDeviceState [OnVolumeChange] [AudioOutput]  volume:  " + volume, "TKRoomManagerImpl", 0);
            localAudioVolumeTestLog = 0;
        }
        localAudioVolumeTestLog++;

        // Volume is reported only once the local user's own stream is in the completed-stream map.
        if (!mCompletedStream.containsKey(myself.getPeerId())) {
            return;
        }
        /*报告音量*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onAudioVolume(myself.getPeerId(), volume);
            }
        });
    }

    @Override
    public void onMediaError(int result, String methord) {
        if (mRoomManagerObserver != null)
            mRoomManagerObserver.onMediaError(result, methord);
    }


    @Override
    public void onRoomResponse(String method, Object[] result, Object type, Object data, String from) {
        switch (method) {
            case "joinRoom":
                ackJoinRoom(result, false);
                break;
            case "tencentImJoinRoom":
                ackJoinRoom(result, true);
                break;
            case "tencentImReconnect":
                if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                    //重连以后再次设置自己的唯一标识
                    sendSignalMessage("RecordSignInfo", null, createUserProperties());
                }
                break;
            case "joinGroup":
                ackJoinGroup(result);
                break;
            case "publish":
                // For publish and unpublish, type holds the stream kind as a string; unknown kinds
                // are ignored.
                switch ((String) type) {
                    case "video:tksmall":
                        ackPublishSmallVideo(result);
                        break;
                    case "video":
                        ackPublishVideo(result);
                        break;
                    case "screen":
                        ackPublishScreen(result);
                        break;
                    case "media":
                        ackMediaShare(result);
                        break;
                    default:
                        break;
                }
                break;
            case "unpublish":
                switch ((String) type) {
                    case "video:tksmall":
                        ackUnpublishSmallVideo(result);
                        break;
                    case "video":
                        ackUnpublishVideo(result);
                        break;
                    case "screen":
                        ackUnPublishScreen(result);
                        break;
                    case "media":
                        ackMediaStop(result);
                        break;
                    default:
                        break;
                }

                break;
            case "startRecordStream":
                // For stream recording, type carries the callback object rather than a string.
                ackStartRecordStream(result, (StreamRecordCallBack) type);
                break;
            case "stopRecordStream":
                ackStopRecordStream(result, (StreamRecordCallBack) type);
                break;
            case "subscribe":
                ackSubscribe(result, (String) type);
                break;
            case "unsubscribe":
                ackUnSubscribe(result, (String) type);
                break;
            case "classbegin":
                String rid = (String) type;
                break;
            case "getUsersByProperty":
                break;
            case "getMsgList":
                ackGetMsgList(result);
                break;
            case "getHistory":
                ackGetHistory(result);
                break;
            case "getStreamList":
                break;
            case "getStreamStats":
                ackGetStreamStats(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomNotification(String method, Object[] args, String from, boolean isHistory) {
        switch (method) {
            case "sendMessage":
                onMessageReceive(args);
                break;
            case "connect_error":
            case "connect_timeout":
            case "error":
                onRoomConnectError(args);
                break;
            case "reconnect_attempt":
                onReconnectAttempt(args);
                break;
            case "forceReconnect":
                onForceReconnect();
                break;
            case "participantJoined":
                onUserJoin(args);
                break;
            case "participantLeft":
                onUserLeft(args);
                break;
            case "setProperty":
                onSetProperty(args);
                break;
            case "removeProperty":
                onRemoveProperty(args);
                break;
            case "pubMsg":
                onPubMsg(args, isHistory);
                break;
            case "delMsg":
                onDelMsg(args);
                break;
            case "participantPublished":
                onParticipantPublished(args);
                break;
            case "participantEvicted":
                onUserKickOut(args);
                break;
            case "signaling_message_mediaserver":
                onSignalingMessage(args);
                break;
            case "onAddStream":
                onAddStream(args);
                break;
            case "onRemoveStream":
                onRemoveStream(args);
                break;
            case "onUpdateAttributeStream":
                onUpdateAttributeStream(args);
                break;
            case "playback_clearAll":
                onPlayBackClearAll();
                break;
            case "duration":
                onDuration(args);
                break;
            case "playbackEnd":
                onPlayBackEnd();
                break;
            case "playback_updatetime":
                onPlayBackUpdateTime(args);
                break;
            case "publish_failed":
                XLog.i("publishFailed ", "TKRoomManagerImpl", 0);
                rePublish();
                break;
            case "subscribe_failed":
                XLog.i("subscribe_failed", "TKRoomManagerImpl", 0);
                reSubscribe(args);
                break;
            case "RecordSignInfo":
                recordSignInfo(args);
                break;
            case "msgList":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Message lists go to the whiteboard only when the room has one; 1021 is
                        // the notification id used for them.
                        if (mTkHasWhiteboard)
                            TKNotificationCenter.getInstance().postNotificationName(1021, args);
                    }
                });

                break;
            default:
        }
    }

    private void recordSignInfo(Object[] args) {
        //根据信令类型通知
        try {
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (args != null && args.length > 0) {
                    // Only IM classes handle sign info; an empty properties string is ignored.
                    String properties = ((JSONObject) args[0]).optString("properties");
                    if (TextUtils.isEmpty(properties)) {
                        return;
                    }
                    JSONObject properties1 = new JSONObject(properties);
                    RoomUser roomUser = JsonUtils.jsonToInstance(properties, RoomUser.class);
                    // jsonToInstance may return null, which this line would hit before the null
                    // check below.
                    roomUser.setProperties(AppRtcUtils.jsonToMap1(properties1));
                    if (roomUser != null) {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUserJoinedOnlyIM(roomUser);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void reSubscribe(Object[] args) {
        // Assumes args is non-null with a JSONObject first element; an unknown stream id returns
        // without retrying.
        String streamId = ((JSONObject) args[0]).optString("streamId");
        final StreamInfo streamInfo = getStreamByStreamId(streamId);
        if (streamInfo == null)
            return;
        // A new single-thread scheduler is created on each failure and never shut down; the
        // resubscribe runs on that thread, not the main thread.
        final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // Unsubscribe runs immediately and the subscribe only after the delay, so the stream is
        // torn down before it is requested again.
        unsubscribe(streamInfo);
        service.schedule(new Runnable() {
            @Override
            public void run() {
                subscribe(streamInfo);
                if (streamInfo.getSubTime() < 4) {
                    // Doubles the delay before the next resubscribe, capped by the check: from 1 s
                    // it goes 2, 4 and then stays at 4 (a value of 4 or more is left as is). The
                    // delay is shared per stream, so repeated failures on one stream back off
                    // while other streams keep their own.
                    streamInfo.setSubTime(streamInfo.getSubTime() << 1);// 指数级重试策略
                }
            }
        }, streamInfo.getSubTime() * 1000, TimeUnit.MILLISECONDS);
        XLog.i("roomManagerObserver.onError subscribe  ret=41" + "   streamId= " + streamId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private void rePublish() {
        // A limit of -1 means no limit on republish attempts; otherwise once mPublishCount passes
        // the limit the observer gets info 1504 and no retry is scheduled.
        if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null)
                        mRoomManagerObserver.onInfo(1504, "connectionId = " + myself.getPeerId());
                }
            });
            return;
        }
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        service.schedule(new Runnable() {
            @Override
            public void run() {
                // Always unpublishes first; republishing and the device check happen only while
                // the local user still has a publish state above 0.
                unpublishStream(myself.getPeerId(), "video");
                if (myself.getPublishState() > 0) {
                    publishStream(myself.getPeerId(), "video");
                    checkDevice(myself.getPublishState());
                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());

                }
                if (mPublishTime < 4) {
                    // Doubles the republish delay up to the cap: 1 s becomes 2, then 4, then
                    // stays. The same delay also spaces socket reconnects in reConnectSocket.
                    mPublishTime = (mPublishTime << 1);// 指数级发布策略
                }
            }
        }, mPublishTime * 1000, TimeUnit.MILLISECONDS);
    }


    private void onMessageReceive(Object[] args) {
        JSONObject object = ((JSONObject) args[0]);
        final SendMessageEntity sendMessageEntity = object == null ? null : JsonUtils.jsonToInstance(object.toString(), SendMessageEntity.class);
        if (sendMessageEntity == null)
            return;
        String peerId = sendMessageEntity.getPeerId();

        RoomUser roomUser = mRoomUsers.get(peerId);
        final String nickName = sendMessageEntity.getNickname();
        final int role = sendMessageEntity.getRole();
        final long finalTs = sendMessageEntity.getTs();
        // Messages from peers not in the user map still get a minimal user built from the
        // message's peer id, nickname and role.
        if (roomUser == null) {
            roomUser = new RoomUser();
            roomUser.setPeerId(peerId);
            roomUser.setNickName(nickName);
            roomUser.setRole(role);

        }
        final RoomUser finalUser = roomUser;
        JSONObject jsonMsg = null;
        // A message body that is not a JSON object reaches the observer as null.
        try {
            jsonMsg = new JSONObject(sendMessageEntity.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalJsonMsg = jsonMsg;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onMessageReceived(finalUser, sendMessageEntity.getToID(), finalJsonMsg, finalTs);
            }
        });
    }

    /**
     * socket 连接错误回调
     *
     * @param args socket 连接错误回调类型
     */
    private void onRoomConnectError(Object[] args) {
        XLog.i("onRoomConnectError Error connecting = "
                + (args != null ? Arrays.asList(args) : ""), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * 重连 回调
     *
     * @param args 重连类型
     */
    private void onReconnectAttempt(Object[] args) {
        if (args != null) {
            if (args[0] instanceof Integer) {
                XLog.i("onReconnectAttempt =" + Math.abs((Integer) args[0]), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        // A timed-out room leaves reconnecting to the asynchronous room check.
        if (isRoomTimeOut(false)) {
            return;
        } else {
            reConnectSocket();
        }


    }

    private boolean isRoomTimeOut(final boolean isIM) {
        // True only for live rooms whose end time (seconds since epoch, as a string) has passed.
        // Then the room is rechecked over HTTP and the caller must not reconnect itself; a
        // successful check extends the end time and reconnects unless this is an IM room.
        if (!isRoomPlayBack && mRoomEntity != null && !TextUtils.isEmpty(mRoomEntity.getEndTime()) && System.currentTimeMillis() / 1000 >= Long.valueOf(mRoomEntity.getEndTime())) {
            // 结束时间已到，重新检查房间
            final String url = getHttpOrHttps() + mHost + ":" + mPort;
            mNet.create(RoomNetService.class).checkRoom(url, mRoomParams.toUrl(), new NetService.Respose<CheckRoomEntity>() {
                @Override
                public void onSuccess(int code, String response, String text, CheckRoomEntity checkRoomEntity) {
                    // Any non-zero code or non-zero result counts as the room being over and
                    // reports the connection as lost.
                    if (code == 0) {
                        if (checkRoomEntity.getResult() == 0) {
                            // 课室返回成功
                            if (mRoomEntity != null && checkRoomEntity != null && checkRoomEntity.getRoom() != null) {
                                mRoomEntity.setEndTime(checkRoomEntity.getRoom().getEndTime());
                            }
                            if (!isIM) {
                                reConnectSocket();
                            }
                            XLog.i("onReconnectAttempt checkroom  onSuccess", "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                    }

                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onConnectionLost();
                    }
                    XLog.i("onReconnectAttempt checkroom  onError = " + code, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onError(int code, String message) {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onConnectionLost();
                    }
                    XLog.i("onReconnectAttempt checkroom  http onError " + code, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });

            return true;
        }
        return false;
    }

    void reConnectSocket() {
        // Playback rooms get a fresh random suffix on each reconnect; the random string is cleared
        // first so getPlaybackRoomIdRandomStr can produce a new one.
        if (isRoomPlayBack) {
            playbackRandomStr = "";
            mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
        }
        // Runs on the main-thread handler after mPublishTime seconds, so the reconnect delay grows
        // with republish back-off.
        mApplicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rotates the server list: the first address becomes the target and is moved to
                // the end, so successive reconnects walk round all addresses. An empty list makes
                // this a no-op apart from the delay.
                if (mServerList.size() > 0) {
                    mConfigRoomUri = mServerList.get(0);
                    if (signalNormal != null) {
                        signalNormal.disAllConnect();
                    }
                    getClientIP();
                    mServerList.remove(0);
                    mServerList.add(mConfigRoomUri);
                    mRedirectcount++;
                    mRoutename = getRouteName(mConfigRoomUri);

                }
            }
        }, mPublishTime * 1000);
    }


    /**
     * 房间连接成功回调
     *
     * @param peerId 连接者 ID
     */
    @Override
    public void onRoomConnected(String peerId) {
        mConnectEndTime = System.currentTimeMillis();

        // Status 8 is set on disconnect, so reaching here in that state counts a reconnect rather
        // than a first join.
        if (mStatus == 8) {
            mReconnectCount++;
        }
        mRedirectcount = 0;

        XLog.i("TheActiveState [Join] [ConnectChannel] <responded> success", "TKRoomManagerImpl", 0);

        mBoolServerRecorded = false;
        // mConnectTime above 0 marks a connect that fetches the file list first: older protocol
        // versions (9 or below) always fetch it, newer ones only when isGetRoomFile is set.
        if (mConnectTime > 0) {
            if (tkVersion <= 9 || (tkVersion > 9 && isGetRoomFile)) {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int code, JSONArray data) {
                        XLog.i("step2GetFileList ret=" + code, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        final JSONArray finalValue;

                        // A null file list is sent to the whiteboard as an empty array so
                        // listeners never receive null.
                        if (data == null)
                            finalValue = new JSONArray();
                        else
                            finalValue = data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard)
                                    TKNotificationCenter.getInstance().postNotificationName(1003, finalValue);
                            }
                        });
                    }
                });

            }
            if (TextUtils.isEmpty(mRecordFilePath)) {
                connected();
            } else {
                myself.setPeerId(mSelfPeerId);
                mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                connected();
            }

        } else {
            connected();
        }


    }

    /**
     * socket 断开回调
     *
     * @param data 断开信息
     */
    @Override
    public void onRoomDisconnected(String data, String appId) {
        XLog.i("onRoomDisconnected errmsg = " + data, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        isRoomDisconnected = true;
        setStatus(8);
        // In IM classes a role 2 user drops to role 98 on disconnect and is no longer marked as
        // connected to the room service.
        if (myself.getRole() == 2 && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            myself.setRole(98);
            isConnectVelmeRen = false;
        }
        // After a service or country switch an IM room rejoins through the IM path at once; the
        // switch flags are cleared either way so this happens once.
        if ((isSwitchService || isSwitchCountry) && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            onRoomResponse("tencentImJoinRoom", null, null, null, "signalConnection_tencent");
        }
        isSwitchService = false;
        isSwitchCountry = false;
    }

    @Override
    public void onRoomConnectionError(Object[] args, String type) {
        // On a connection error all peer connections close and local media stops before the error
        // is logged.
        if (null != mMediaEngine) {
            mMediaEngine.closeAllConnection();
        }

        if (mMediaEngine != null) {
            mMediaEngine.stopLocalMedia();
        }
        isRoomConnectionError = true;

        onRoomConnectError(args);
    }

    /**
     * 房间正在连接中
     */
    @Override
    public void onRoomReconnectAttempt(Object[] args, String type) {
        // IM users with role 98 or 2 do not run the normal reconnect; their normal signalling
        // connection is just dropped.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && (myself.getRole() == 98 || myself.getRole() == 2)) {
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (signalConnection != null) {
                signalConnection.disAllConnect();
            }
        } else {
            onReconnectAttempt(args);
        }
    }

    @Override
    public void onRoomLeave(String roomId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaving is posted to the main thread, whichever thread reported the leave.
                leaveRoom();
            }
        });

    }


    boolean isMuteAllStream() {
        return mBoolMuteAllStream;
    }

    /**
     * 设置是否静音所有流
     *
     * @param mute true 为静音
     */
    void setMuteAllStream(boolean mute) {
        XLog.i("setMuteAllStream muteAllStream = " + mute, "TKRoomManagerImpl", 0);
        mBoolMuteAllStream = mute;
    }

    int getRoomStatus() {
        return mStatus;
    }


}
