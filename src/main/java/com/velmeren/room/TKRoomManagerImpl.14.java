package com.velmeren.room;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.SignalConnectionSocketTencentImp;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private volatile String mRoomId;
    private String mSelfIp;

    static int version = TKRoomManager.version;
    private long mConnectStartTime;
    private long mDifferenceTime;

    //信令通道：tk信令和腾讯信令
    private SignalConnection signalNormal;
    private SignalConnection signalTencent;
    private Map<String, SignalConnection> mSignalMap;

    private volatile int mStatus;
    private Context mApplicationContext;
    private TKRoomManagerObserver mRoomManagerObserver;

    private int mRoomType;//房间类型
    //房间属性
    private int mRoomVideoFps;
    private String[] mMethods;
    private RoomParams mRoomParams;
    private CheckRoomEntity mCheckRoomEntity;
    // 房间相关信息
    private String mTkUiVersion;
    private int mVideoCodecType;
    private String mRecordFilePath;
    private boolean mFirstConfig;//第一个判定链接哪路信令
    private boolean isConnectVelmeRen;
    private boolean mTkHasWhiteboard;//是否有白板
    private boolean isRoomPlayBack;
    private boolean mTkUserSecureSocket;
    private RoomEntity mRoomEntity;

    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;//消息缓存处理
    private String mRoomUri;
    private String mHost;
    private int mPort;
    private String mConfigRoomUri;
    private RoomUser myself;
    private Map<String, RoomUser> mRoomUsers;
    private Map<String, StreamInfo> mCompletedStream;
    private Map<String, PlayState> playStateMap;//播放状态
    private Map<String, StreamInfo> mStreamIdToConnectionId;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;

    //获取本机ip，ip变化时重新获取配置后再连接信令
    void getClientIP() {
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        mNet.create(RoomNetService.class).getClientIP(url, "", new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String msg, String errorMsg, String data) {
                String ip = "";
                boolean isChanged = false;
                if (!TextUtils.isEmpty(data) && code == 0) {
                    try {
                        JSONObject object = new JSONObject(data);
                        ip = object.optString("data");
                        isChanged = !TextUtils.isEmpty(ip) && !TextUtils.equals(mSelfIp, ip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The config is fetched again only when the server returns a non-empty IP that
                // differs from the cached one; any parse failure, error or unchanged IP goes
                // straight to connect.
                if (isChanged) {
                    //ip变化，重新获取配置
                    step2GetConfig(mHost, mPort, 0, (code1, config) -> step3Connect());
                } else {
                    step3Connect();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed IP lookup does not block joining; the connection proceeds with the
                // current config.
                step3Connect();
            }
        });
    }

    private Net mNet;

    private void step3Connect() {
        if (mSignalMap == null) {
            mSignalMap = new HashMap<>();
        }
        XLog.i("TheActiveState [Join] [ConnectChannel] <requested> param " + mConfigRoomUri, "TKRoomManagerImpl", 0);
        // Status 4 ends the connect step silently, while status 7 means a socket is still
        // disconnecting and reports error 1507 instead of connecting.
        if (mStatus == 4) {
            return;
        }
        if (mStatus == 7) {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(1507, "socket is disconnecting");
                }
            });
            XLog.i("TheActiveState [Join] [ConnectChannel] <responded> failed ", "TKRoomManagerImpl", 0);
            return;
        }
        // The URI taken from the config is copied here so initVelmeRenSignal builds its params
        // from the value current at connect time.
        mRoomUri = mConfigRoomUri;
        // Status 3 is set before the UI-thread task runs, so a second call sees the new state.
        setStatus(3);
        // Signal objects are created and connected on the UI thread; mConnectStartTime below is
        // stamped when the task is posted, not when the connection opens.
        runOnUiThread(() -> {
            initVelmeRenSignal();
            mSignalMap.put("key_signalConnection_normal", signalNormal);
            // A playback room connects only the TK signal and never creates the Tencent channel.
            if (isRoomPlayBack) {
                signalNormal.connect();
            } else {
                if (TK_ROOM_TYPE.isIMClass(mRoomType)) {//IM房间
                    initTencentSignal();
                    mSignalMap.put("key_signalConnection_tencent", signalTencent);
                }
                for (SignalConnection connection : mSignalMap.values()) {//赋值连接类型并建立连接
                    if (!TK_ROOM_TYPE.isIMClass(mRoomType)) {//非IM房间只连接tk信令
                        mFirstConfig = false;
                        if ("signalConnection_velmeRen".equals(connection.getConnectionType())) {
                            connection.connect();
                        }
                    } else if (myself.getRole() != 2) {//如果不是学生
                        if (isConnectVelmeRen) {
                            mFirstConfig = false;
                            connection.connect();
                            if ("signalConnection_tencent".equals(connection.getConnectionType())) {
                                connection.setIsUseTencentIM(true);
                            }
                        } else if ("signalConnection_tencent".equals(connection.getConnectionType())) {
                            connection.setIsUseTencentIM(true);
                            step2InitMedia();//连接腾讯IM时，需要单独调用初始化推拉流。
                            connection.connect();
                        }
                    } else {//如果是学生
                        //走tk信令
                        mFirstConfig = false;
                        if ("signalConnection_velmeRen".equals(connection.getConnectionType())) {
                            connection.connect();//tk建立连接
                        }
                    }
                }
            }
        });
        mConnectStartTime = System.currentTimeMillis();
        mFirstConfig = false;
    }

    private void initVelmeRenSignal() { //初始化TKiM相关
        if (signalNormal == null) {
            signalNormal = new SignalConnectionSocketImp();
        }
        SignalConnectionSocketImp.Params p = new SignalConnectionSocketImp.Params(mRoomUri, mMethods, mTkUserSecureSocket, isRoomPlayBack);
        signalNormal.initConnection(mApplicationContext, p, this);
    }


    private void initTencentSignal() {//初始化腾讯房间相关，未登录
        if (signalTencent == null) {
            signalTencent = new SignalConnectionSocketTencentImp();
        }
        // With no Tencent config, the Tencent connection is created but never initialised, yet
        // step3Connect still puts it in the map.
        if (mCheckRoomEntity != null && mCheckRoomEntity.getTencentConfig() != null) {
            SignalConnectionSocketTencentImp.Params params = new SignalConnectionSocketTencentImp.Params(mCheckRoomEntity.getTencentConfig().getLoginAccount(), mCheckRoomEntity.getTencentConfig().getGroupId(), mCheckRoomEntity.getTencentConfig().getAppId(), mCheckRoomEntity.getTencentConfig().getUserSign(),
                    mRoomId, myself.getPeerId(), mDifferenceTime, myself.getRole());
            signalTencent.initConnection(mApplicationContext, params, this);
        }
    }

    private void step4Join() {
        // Status 5 or higher means joinRoom has already been sent, so a repeated call is dropped.
        if (mStatus >= 5) {
            return;
        }
        setStatus(5);
        JSONObject userProperties = createUserProperties();
        // Only room type 9 sends "reentry". After a disconnect it is forced to true and the
        // properties are reset to an empty object; otherwise it comes from the room params,
        // defaulting to false.
        if (mRoomType == 9) {//此房间类型需要传reentry
            try {//是否重新进入房间
                if (isRoomDisconnected) {
                    userProperties.putOpt("properties", new JSONObject());
                    userProperties.put("reentry", true);
                } else {
                    boolean reentry = mRoomParams != null && mRoomParams.isReentry();
                    userProperties.put("reentry", reentry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sendSignalMessage("joinRoom", userProperties, userProperties);
        // The disconnect flag is cleared after the join is sent, so only the first join after a
        // reconnect counts as a reentry.
        isRoomDisconnected = false;
        XLog.i("TheActiveState [Join] [Login] <requested> param " + (userProperties != null ? userProperties.toString() : ""), "TKRoomManagerImpl", 0);
    }

    private JSONObject createUserProperties() {
        myself.setInBackGround(false);
        myself.setUiVersion(mTkUiVersion);
        // Roles below 2 can always draw and share; for other roles, canshare keeps whatever value
        // it already had.
        myself.setCanDraw(myself.getRole() < 2);
        myself.setCanShare(myself.isCanShare() || myself.getRole() < 2);
        //设置用户/公网ip地址
        myself.setTkIp(mSelfIp);
        //udp通道提交
        myself.setUdpState(1);
        // The user's existing property map is reused and updated in place, so keys not written
        // here carry over into the join message.
        ConcurrentHashMap<String, Object> propertiesAll = myself.getProperties() != null ? myself.getProperties() : new ConcurrentHashMap<>();
        propertiesAll.put("toID", "__all");
        propertiesAll.put("hasaudio", myself.isHasAudio());
        propertiesAll.put("hasvideo", myself.isHasVideo());
        propertiesAll.put("role", myself.getRole());
        propertiesAll.put("nickname", myself.getNickName());
        propertiesAll.put("publishstate", myself.getPublishState());
        propertiesAll.put("tk_disablevideo", myself.isDisableVideo());
        propertiesAll.put("tk_disableaudio", myself.isDisableAudio());
        propertiesAll.put("isInBackGround", false);
        propertiesAll.put("uiversion", mTkUiVersion);
        propertiesAll.put("canshare", myself.isCanShare());
        propertiesAll.put("candraw", myself.isCanDraw());
        propertiesAll.put("tk_ip", mSelfIp);
        propertiesAll.put("udpstate", 1);
        propertiesAll.put("id", myself.getPeerId());
        //设备唯一标识码
        propertiesAll.put("tk_fingerprint", DeviceUtils.getDeviceId(mApplicationContext));
        propertiesAll.put("tk_agent", "Client");
        propertiesAll.put("tk_kernelversion", Build.VERSION.SDK_INT);
        Map<String, Object> devicesmap = new HashMap<>();
        devicesmap.put("devicebrand", Build.BRAND);
        devicesmap.put("devicemodel", Build.MODEL);
        devicesmap.put("osname", DeviceUtils.isHarmonyOS() ? "Harmoney" : "Android");
        devicesmap.put("osversion", Build.VERSION.RELEASE);
        //增加手机品牌、机型信息，操作系统和系统版本信息
        propertiesAll.put("tk_deviceinfo", devicesmap);
        myself.setProperties(propertiesAll);

        Map<String, Object> params = new HashMap<>();
        params.put("userId", myself.getPeerId());
        params.put("roomId", mRoomId);
        params.put("version", version);
        params.put("roomtype", mRoomType);
        // A maxVideo of 0 or a missing room entity falls back to 7.
        params.put("maxVideo", mRoomEntity != null && mRoomEntity.getMaxVideo() != 0 ? mRoomEntity.getMaxVideo() : 7);
        params.put("videofps", mRoomVideoFps);
        params.put("videowidth", getRoomVideoW());
        params.put("videoheight", getRoomVideoH());
        if (!TextUtils.isEmpty(mRecordFilePath)) {
            params.put("recordfilepath", mRecordFilePath);
        }
        params.put("vcodec", mVideoCodecType);

        if (mRoomEntity != null) {
            RoomUser tempUser = myself;
            if (tempUser != null) {
                mRoomEntity.setServerName(tempUser.getServerName());
            }
        }

        params.put("properties", propertiesAll);
        JSONObject object = new JSONObject(params);
        XLog.i("emit_joinroom=" + object.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("myself.peerId = " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        return object;
    }

    //获取历史数据接口（用户、消息、流列表）
    private void getULiveStream() {
        // Clearing the flag and the cache before the request starts a fresh caching window for
        // messages that arrive while history is loading.
        mMsgCacheFlag = false;
        mMsgCache = null;
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        String serial = "serial=" + mRoomId;
        mNet.create(RoomNetService.class).getULiveStream(url, serial, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String msg, String errorMsg, String data) {
                // Setting the flag before parsing marks history as loaded even if parsing later
                // fails, so messages are not cached forever; onError does the same.
                mMsgCacheFlag = true;
                mMsgCache = null;
                if (!TextUtils.isEmpty(data) && code == 0) {
                    try {
                        JSONObject object = new JSONObject(data);
                        JSONObject history = null;
                        int result = object.optInt("result");
                        history = object.optJSONObject("history");
                        // When result is not 0, nothing is applied and onInfo 1506 is never sent.
                        if (result == 0) {
                            // userlist is applied before messages and streams, so replayed
                            // messages can find their senders in mRoomUsers.
                            setUserList(history.optJSONArray("userlist").toString(), false);
                        } else {
                            XLog.i("getULiveStream  result != 0  errormsg = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                        JSONObject messageList = history.optJSONObject("messageList");

                        List<Map<String, Object>> list = new ArrayList<>();
                        // mMsgCache was set to null just above, so this always starts from an
                        // empty list; history entries are appended to it below.
                        List<String> temp = mMsgCache != null ? mMsgCache : new ArrayList<>();
                        for (int i = 0; i < temp.size(); i++) {
                            try {
                                JSONObject pubMsg = new JSONObject(temp.get(i));
                                Map<String, Object> map = AppRtcUtils.jsonToMap(pubMsg);
                                list.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Iterator<String> ite = messageList.keys();
                        while (ite.hasNext()) {
                            String key = ite.next();
                            JSONObject pubMsg = messageList.optJSONObject(key);
                            try {
                                temp.add(pubMsg.toString());
                                Map<String, Object> map = AppRtcUtils.jsonToMap(pubMsg);
                                list.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Messages are ordered by their "seq" value so the whiteboard replays them
                        // in server order; for example seq 3, 1, 2 becomes 1, 2, 3.
                        Collections.sort(list, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                Integer id1 = optInt((Map<String, Object>) o1, "seq");
                                Integer id2 = optInt((Map<String, Object>) o2, "seq");
                                return id1.compareTo(id2);
                            }
                        });
                        // The whiteboard notification receives the merged, seq-sorted list that
                        // holds both cached live messages and history messages; without a
                        // whiteboard it is skipped, but the remote messages below are still
                        // replayed.
                        if (mTkHasWhiteboard) {//没有白板则不处理
                            JSONObject finalHistory = history;
                            TKNotificationCenter.getInstance().postNotificationName(1005, history.optJSONArray("userlist"), list, finalHistory);
                        }
                        // temp now holds cached live messages first, then history entries, in
                        // arrival order rather than seq order; each is replayed through
                        // onRemoteMessage flagged as history.
                        for (String temp2 : temp) {
                            RemoteMessageEntity entity = JsonUtils.jsonToInstance(temp2, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                            onRemoteMessage(true, true, entity, new JSONObject(temp2));
                        }

                        // Streams are applied last, after users and messages, and only then is
                        // "enter room finish" (1506) reported.
                        String pullUrlList = history.optString("streamlist");
                        setStreamList(pullUrlList);
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1506, "enter room finish");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                mMsgCacheFlag = true;
                mMsgCache = null;
                XLog.i("getULiveStream  errormsg = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    private void setUserList(String userList, boolean isAll) {
        List<UserEntity> userEntities = JsonUtils.jsonToList(userList, UserEntity[].class, new RoomUser.Deserializer(), RoomUser.class);
        for (int i = 0; i < userEntities.size(); i++) {
            UserEntity userEntity = userEntities.get(i);
            RoomUser user = userEntity.getRoomUser();
            //处理进入房间回调
            if (!mRoomUsers.containsKey(myself.getPeerId()) || !myself.getPeerId().equals(user.getPeerId())) {
                mRoomUsers.put(user.getPeerId(), user);
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(user, !isAll);
                }
            }
            //此房间类型下更新自己的信息
            if (mRoomType == 9 && TextUtils.equals(myself.getPeerId(), user.getPeerId())) {
                myself = user;
                myself.getProperties().putAll(user.getProperties());
                if (mRoomUsers.containsKey(myself.getPeerId())) {
                    mRoomUsers.put(user.getPeerId(), myself);
                }
                XLog.i("update myInfo: " + user.toJsonStr(), "TKRoomManagerImpl", 0);
            }
        }
    }

    private void setStreamList(String pullUrlList) {
        if (!TextUtils.isEmpty(pullUrlList)) {
            //处理通知回调
            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onGetRoomPullUrlList(pullUrlList);
            }
        }
        isRoomConnectionError = false;
    }

    private void setStreamList(JSONObject room) {
        JSONObject roomInfo = room.optJSONObject("roominfo");
        //先处理媒体流
        JSONArray jsonArray = roomInfo.optJSONArray("streams");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            StreamInfo stream = JsonUtils.jsonToInstance(object.toString(), StreamInfo.class);
            // Streams are muted unless auto-subscribe is on; when it is on, they are subscribed
            // right away, otherwise only the publish change is reported.
            stream.setEnableMuteAudio(!getEnableAutoSubscribeAv()); //获取房间内所有流时，是否静音音频
            stream.setEnableMuteVideo(!getEnableAutoSubscribeAv()); //获取房间内所有流时，是否静音视频
            mStreamIdToConnectionId.put(stream.getExtensionId(), stream);
            if (stream != null && getEnableAutoSubscribeAv()) {
                subscribeFromPeer(stream.toJson());
            } else {
                onUserPublishChange(stream.getExtensionId(), stream);
            }
        }
        // The first stream list after a reconnect restores earlier playback and publishing from
        // playStateMap.
        if (isRoomConnectionError) {//重连成功第一次执行对应流的操作
            setAutoSubAndPub();
        }
        isRoomConnectionError = false;
    }

    private void setAutoSubAndPub() {
        for (String streamId : playStateMap.keySet()) {
            PlayState playState = playStateMap.get(streamId);
            // Removing the entry lets a stream that had finished be played again after the
            // reconnect.
            if (mCompletedStream != null && mCompletedStream.containsKey(streamId)) {
                mCompletedStream.remove(streamId);
            }
            //播放自己
            if (streamId.startsWith(myself.getPeerId())) {
                setMyselfPubSub(streamId, playState);
            } else {
                //播放屏幕共享
                if (playState.getType() == PlayType.SCREEN) {
                    String[] ids = streamId.split(":");
                    playScreen(ids[0], playState.getRenderer());
                }
                //重连后恢复视频播放
                if (playState.getType() == PlayType.VIDEO && playState.isPlayVideo()) {
                    autoPlayVideo(streamId, playState);
                }
                //重连后恢复音频播放
                if (playState.getType() == PlayType.AUDIO && playState.isPlayAudio()) {
                    playAudio(streamId);
                }
                //播放媒体文件
                if (playState.getType() == PlayType.MEDIA) {
                    if (playState.getRenderer() != null) {
                        playMedia(streamId, playState.getRenderer());
                    } else {
                        playMedia(true);
                    }
                }
            }
        }
    }

    void setMyselfPubSub(String streamId, PlayState playState) {
        if (playState.getType() == PlayType.VIDEO || playState.getType() == PlayType.AUDIO) {
            // Video is rendered locally whenever video is published, or when nothing is published;
            // audio-only publishing renders nothing.
            if (playState.isPublishVideo() && playState.isPublishAudio()) {
                autoPlayVideo(streamId, playState);
                publishVideo("__all");
                publishAudio("__all");
            } else if (playState.isPublishAudio() && !playState.isPublishVideo()) {
                publishAudio("__all");
            } else if (!playState.isPublishAudio() && playState.isPublishVideo()) {
                autoPlayVideo(streamId, playState);
                publishVideo("__all");
            } else {//不推流，直接渲染
                autoPlayVideo(streamId, playState);
            }
        }
    }

    void autoPlayVideo(String streamId, PlayState playState) {
        // Without a saved renderer there is nothing to draw to, so playback is not restored.
        if (playState.getRenderer() != null) {
            if (!TextUtils.isEmpty(playState.getCameraId())) {
                String[] ids = streamId.split(":");
                playVideo(ids[0], playState.getRenderer(), playState.getMode(), playState.getCameraId());
            } else {
                playVideo(streamId, playState.getRenderer(), playState.getMode());
            }
        }
    }


}
