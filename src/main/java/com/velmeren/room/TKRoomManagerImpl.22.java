package com.velmeren.room;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Bridges media engine callbacks, signalling room events and notification-centre posts into one
 * room manager, and forwards results to mRoomManagerObserver on the UI thread.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    /**
     * 当前房间名称
     **/
    private String mRoomName;
    /**
     * 当前房间号
     **/
    private volatile String mRoomId;
    /**
     * 房间类型
     **/
    private int mRoomType;

    /**
     * 关于房间的信息
     **/
    private RoomEntity mRoomEntity;


    /**
     * 当前房间内在线人数
     **/
    private int onlineMemberCount;
    /**
     * 上次请求在线人数的时间
     **/
    private long requestUserNumTime;
    /**
     * 信令服务器默认链接地址
     **/
    private String mHost;
    private int mPort;


    private SignalConnection signalTencent;

    private TKRoomManagerObserver mRoomManagerObserver;

    private Net mNet;

    // 当前房间的用户
    private Map<String, RoomUser> mRoomUsers;

    private volatile int mStatus;// 2：step1后，开始step2
    private String mSelfPeerId;
    private RoomUser myself;

    // 获取服务器所需参数
    private String mSelfIp;
    private List<ServiceInfo> mServices;
    private String mDefaultServerName;

    // 1:纯音频教室，2：普通教室
    private int mAudioOnlyRoomType;

    private boolean mBoolBigRoom;

    // 音频部分
    private TKMediaEngine mMediaEngine;
    /**
     * 监测网络质量所用数据
     **/
    private String mTestSpeedData;

    private boolean mTkUserSecureSocket;
    private boolean mTkHasWhiteboard;
    private boolean mTkInited;


    /**
     * The error argument is 0 on success, and objToBack carries any result.
     */
    interface RequestCallback<T> {
        void onComplete(int error, T objToBack);
    }

    /**
     * 获取服务器地址列表
     *
     * @param getServerListener
     */
    void getServiceList(final TKRoomManagerObserver.OnGetServerListener getServerListener) {
        XLog.i("getServiceList ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        String parms = "serial=" + mRoomId + "&ipaddress=" + mSelfIp;
        // The list is cleared before the request returns. Until onSuccess runs, readers of
        // mServices see an empty list, and on error it stays empty.
        mServices.clear();
        mNet.create(RoomNetService.class).getServiceAreaList(url, parms, new NetService.Respose<ServerAreaRespose>() {
            public void onSuccess(int statusCode, String url, String method, ServerAreaRespose response) {
                if (response.getCode() == 0) {
                    List<ServerAreaEntity> serverAreaList = response.getServerAreaList();
                    for (int i = 0; i < serverAreaList.size(); i++) {
                        ServiceInfo serviceInfo = new ServiceInfo(serverAreaList.get(i));
                        mServices.add(serviceInfo);
                    }
                    // The list is filled either way, but the default flag is set and the listener
                    // is called only when a default server name is already known. With an empty
                    // name, a successful response produces no callback.
                    if (!TextUtils.isEmpty(mDefaultServerName)) {
                        changeDefaultServer(mDefaultServerName);
                        if (getServerListener != null)
                            getServerListener.onResult(mServices);
                    }
                } else {
                    XLog.i("getServiceList errormsg response" + response.toJsonStr(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (getServerListener != null)
                        getServerListener.onResult(null);
                }
            }

            public void onError(int code, String errorMsg) {
                XLog.i("getServiceList errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (getServerListener != null)
                    getServerListener.onResult(null);
            }
        });
    }

    /**
     * 改变默认服务器
     *
     * @param serverName 服务名称
     */
    void changeDefaultServer(String serverName) {
        XLog.i("changeDefaultServer serverName" + serverName, "TKRoomManagerImpl", 0);
        mDefaultServerName = serverName;
        for (int i = 0; i < mServices.size(); i++) {
            // Exactly the entries whose name equals serverName are marked default; all others are
            // cleared. If no entry matches, none is default, but the name is still stored.
            mServices.get(i).setDefault(mServices.get(i).getServiceName().equals(serverName));
        }
    }

    /**
     * 获取当前默认的服务名称
     */
    String getDefaultServerName() {
        return mDefaultServerName;
    }

    /**
     * 切换纯音频教室模式
     */
    void switchOnlyAudioRoom(boolean isSwitch) {
        XLog.i("switchOnlyAudioRoom isSwitch" + isSwitch, "TKRoomManagerImpl", 0);
        // 1 means audio-only and 2 means normal. The state is shared with everyone in the room by
        // publishing or deleting the "OnlyAudioRoom" message to "__all".
        mAudioOnlyRoomType = isSwitch ? 1 : 2;
        if (mAudioOnlyRoomType == 1) {
            pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap(), true, null, null);
        } else {
            delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>());
        }
    }

    // 从extensionId中找到它的peerId
    private String getPeerIdBygetExtensionId(String mExtensionId) {
        // The peer id is everything before the last colon, so "a:b:c" gives "a:b". An id with no
        // colon makes lastIndexOf return -1, and substring then throws.
        int i = mExtensionId.lastIndexOf(":");
        return mExtensionId.substring(0, i);
    }

    /**
     * 回放房间从web拿到房间数据后，按照直播房间流程创建用户并连接信令服务器。
     *
     * @param playBackRoomJsonParams 请求参数
     */
    void getPlayBackRoomJson(final String playBackRoomJsonParams) {
        mNet.create(RoomNetService.class).getPlayBackRoomJson(playBackRoomJsonParams, null, new NetService.Respose<String>() {
            public void onSuccess(int statusCode, String url, String method, String response) {
                CheckRoomEntity checkRoomModel = JsonUtils.jsonToInstance(response, CheckRoomEntity.class);
                final int result = checkRoomModel.getResult();
                RoomEntity roomEntity = checkRoomModel.getRoom();
                if (result == 0 && roomEntity != null) {
                    mRoomEntity = roomEntity;
                    mRoomName = mRoomEntity.getRoomName();
                    mRoomType = mRoomEntity.getRoomType();
                    // The playback room id takes the form "<roomId>_<peerId>_<random>:playback",
                    // for example "123_p1_<random>:playback". myself must already be set, or this
                    // line throws.
                    mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":" + "playback";
                    // The video config is applied only when width, height and frame rate are all
                    // non-zero. A partial config from the server leaves the current one unchanged.
                    if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0 && mRoomEntity.getVideoFrameRate() != 0) {
                        dealWithVideoConfig(
                                mRoomEntity.getVideoWidth(),
                                mRoomEntity.getVideoHeight(),
                                mRoomEntity.getVideoFrameRate());
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 回调调用者观察者,这里是判断回放房间，才能调用
                            if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(result, response);
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1001, result, response);
                                }
                            }
                        }
                    });

                    // The host is rewritten before step2GetConfig, so the config request and every
                    // later URL built from mHost use the rewritten host.
                    mHost = hostRemoveNumber(mHost);
                    step2GetConfig(mHost, mPort, 0, new RequestCallback() {
                        @Override
                        public void onComplete(final int error, Object objToBack) {
                            XLog.i("step2GetConfig ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Connecting also requires mStatus to still be 2. If the status
                            // changed while the config request was in flight, this path reports a
                            // "getconfig" error instead of connecting.
                            if (error == 0 && mStatus == 2) {
                                step3Connect();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRoomManagerObserver != null)
                                            mRoomManagerObserver.onError(error, "getconfig");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, "{}");
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1001, 1, "{}");
                                }
                            }
                        }
                    });
                    XLog.i("getPlayBackRoomJson errormsg = " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            public void onError(int code, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        XLog.i("getPlayBackRoomJson errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                            ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(1, errorMsg);
                            if (mTkHasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1001, 1, errorMsg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 从web端获得当前房间用户数。
     *
     * @param role   用户角色
     * @param search 搜索字段
     */
    void getRoomUserNumService(int[] role, String search) {
        String parmStr = "";
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        JSONObject json = new JSONObject();
        try {
            if (mRoomEntity != null)
                json.put("companyid", mRoomEntity.getCompanyId());
            json.put("serial", mRoomId);
            json.put("search", TextUtils.isEmpty(search) ? "" : search);
            JSONArray roleJson = new JSONArray();
            for (int i = 0; i < role.length; i++) {
                roleJson.put(role[i]);
            }
            json.put("role", roleJson);

            // The request string is built from the JSON keys, joined with "&" as key=value. Arrays
            // render as JSON text, e.g. role=[1,2]. Key order follows JSONObject iteration, which
            // is not guaranteed to match insertion order.
            Iterator<String> keys = json.keys();
            boolean isfirst = true;
            while (keys.hasNext()) {
                String key = keys.next();
                if (isfirst) {
                    isfirst = false;
                } else {
                    parmStr += "&";
                }
                parmStr += key + "=" + json.get(key);
            }
        } catch (JSONException e) {
            // On a JSON failure the caller is told -1 here, but the network request below is still
            // sent with whatever parmStr was built so far.
            onGetRoomUserCountBack(-1, 0);
            e.printStackTrace();
        }

        mNet.create(RoomNetService.class).getRoomUserNum(url, parmStr, new NetService.Respose<String>() {
            public void onSuccess(int statusCode, String url, String method, String response) {
                int num = 0;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int result = jsonObj.optInt("result");
                    if (result == 0) {
                        num = jsonObj.optInt("num");
                    } else {
                        XLog.i("getRoomUserNum errormsg response " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onGetRoomUserCountBack(0, num);
            }

            public void onError(int onError, String errorMsg) {
                onGetRoomUserCountBack(-1, 0);
                XLog.i("getRoomUserNum errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    private void onGetRoomUserCountBack(int onError, int count) {
        // A failed request keeps the previous count, so the observer receives the last known value
        // rather than 0.
        if (onError == 0) {
            onlineMemberCount = count;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onGetRoomUserNumBack(0, onlineMemberCount);
            }
        });
    }

    /**
     * 获得当前房间用户数。
     *
     * @param role   用户角色
     * @param search 搜索字段
     */
    void getRoomUserNum(int[] role, String search) {
        XLog.i("getRoomUserNum ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Small non-big rooms answer from the local user map with no request. A null map counts as
        // 0 users.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
            int count = 0;
            if (mRoomUsers != null)
                count = mRoomUsers.size();
            onGetRoomUserCountBack(0, count);
            return;
        }
        // 一分钟内不重复请求，直接返回上次的人数
        if ((System.currentTimeMillis() - requestUserNumTime) < 60 * 1000) {
            onGetRoomUserCountBack(0, onlineMemberCount);
            return;
        }
        // IM rooms ask the signalling connection for the count. If signalTencent is null, no
        // callback is delivered at all.
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            if (signalTencent != null)
                signalTencent.getGroupOnlineMemberCount(new SignalConnection.OnlineMemberCountCallback() {
                    @Override
                    public void callback(int num) {
                        onGetRoomUserCountBack(0, num);
                    }
                });
            return;
        }
        getRoomUserNumService(role, search);
        requestUserNumTime = System.currentTimeMillis();
    }

    /**
     * 同步获取房间成员列表，在roles中传入需要过滤的用户角色。
     *
     * @param RequestUserListParams 同步获取用户列表所需参数
     * @return 当前用户列表
     */
    Map<String, RoomUser> getUserListSync(RequestUserListParams RequestUserListParams) {
        // A null params object returns the full user map, whatever the room type.
        if (RequestUserListParams == null)
            return getUsers();
        Map<String, RoomUser> retUsers = null;
        // Only small non-big rooms are answered synchronously. Every other room type returns null,
        // and callers must use the async variant.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
            if (RequestUserListParams.roles == null || RequestUserListParams.roles.size() == 0) {
                return getUsers();
            } else {
                retUsers = new HashMap<>();
                for (Map.Entry<String, RoomUser> entry : getUsers().entrySet()) {
                    String key = entry.getKey();
                    RoomUser val = entry.getValue();
                    if (RequestUserListParams.roles.contains(val.getRole())) {
                        retUsers.put(key, val);
                    }
                }
            }
        }
        return retUsers;
    }

    /**
     * 异步获取房间成员列表，在roles中传入需要过滤的用户角色，
     * max指返回的房间成员列表不能超max
     *
     * @param RequestUserListParams 异步获取房间成员列表所需的参数
     * @param getUserListListener   回调
     */
    void getUserListAsync(RequestUserListParams RequestUserListParams, final OnGetUserListListener getUserListListener) {
        // Only small-class, type 4 and IM rooms are served. Other room types return silently, and
        // the listener is never called.
        if (!TK_ROOM_TYPE.isSmallClass(mRoomType) && mRoomType != 4 && !TK_ROOM_TYPE.isIMClass(mRoomType))
            return;
        int[] roleArr;
        // An empty or null roles list becomes an empty array, which is sent as role=[] and so
        // applies no role filter.
        if (RequestUserListParams.roles == null || RequestUserListParams.roles.size() <= 0) {
            roleArr = new int[0];
        } else {
            roleArr = new int[RequestUserListParams.roles.size()];
        }
        if (RequestUserListParams.roles != null && RequestUserListParams.roles.size() > 0) {
            for (int i = 0; i < RequestUserListParams.roles.size(); i++) {
                roleArr[i] = RequestUserListParams.roles.get(i);
            }
        }
        getRoomUsers(roleArr, RequestUserListParams.start,
                RequestUserListParams.max, RequestUserListParams.nickNameScan, null, getUserListListener);
    }


    /**
     * 获得当前房间用户列表。在roleArr中传入需要过滤的用户角色。nickScan指根据用户昵
     * 称搜关键字。start指从哪个用户开始请求,max指返回的房间成员列
     * 表不能超max,orderArray指排序方式，可以填写ts等
     *
     * @param roleArr    角色
     * @param start      参数
     * @param max        max
     * @param nickScan   nickScan
     * @param orderArray orderArray
     */
    void getRoomUsers(int[] roleArr, int start, int max, String nickScan, HashMap<String, Object> orderArray) {
        getRoomUsers(roleArr, start, max, nickScan, orderArray, null);
    }

    /**
     * 获得当前房间用户列表。在roleArr中传入需要过滤的用户角色。nickScan指根据用户昵
     * 称搜关键字。start指从哪个用户开始请求,max指返回的房间成员列
     * 表不能超max,orderArray指排序方式，可以填写ts等
     *
     * @param roleArr            角色
     * @param start              start
     * @param max                max
     * @param nickScan           nickScan
     * @param orderArray         orderArray
     * @param getUserListListener 回调
     */
    void getRoomUsers(final int[] roleArr, int start, int max, final String nickScan,
                      HashMap<String, Object> orderArray, final OnGetUserListListener getUserListListener) {
        String parmStr = "";
        XLog.i("getRoomUsers ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String roomUserListurl = getHttpOrHttps() + mHost + ":" + mPort;
        JSONObject json = new JSONObject();

        RoomEntity roomModel = mRoomEntity;
        // Without room data no request is made, and no listener or observer is notified.
        if (roomModel == null)
            return;
        String companyid = roomModel.getCompanyId();

        try {
            json.put("companyid", companyid);
            json.put("serial", mRoomId);
            json.put("start", start);
            json.put("max", max);
            json.put("search", TextUtils.isEmpty(nickScan) ? "" : nickScan);
            JSONArray roleJson = new JSONArray();
            for (int i = 0; i < roleArr.length; i++) {
                roleJson.put(roleArr[i]);
            }
            json.put("role", roleJson);

            JSONArray orderJson = new JSONArray();
            // If no order is given, users are sorted by ts ascending. Each entry of orderArray
            // becomes its own single-key object in the "order" array.
            if (orderArray != null && orderArray.size() > 0) {
                for (String key : orderArray.keySet()) {
                    JSONObject orderD = new JSONObject();
                    orderD.put(key, orderArray.get(key));
                    orderJson.put(orderD);
                }
            } else {
                JSONObject orderD = new JSONObject();
                orderD.put("ts", "asc");
                orderJson.put(orderD);
            }
            json.put("order", orderJson);

            Iterator<String> keys = json.keys();
            boolean isfirst = true;
            while (keys.hasNext()) {
                String key = keys.next();
                if (isfirst) {
                    isfirst = false;
                } else {
                    parmStr += "&";
                }
                parmStr += key + "=" + json.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mNet.create(RoomNetService.class).getRoomUserList(roomUserListurl, parmStr, new NetService.Respose<String>() {
            public void onSuccess(int statusCode, String url, String method, String response) {
                // An empty response body returns without notifying anyone.
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    JSONObject myResponse = new JSONObject(response);
                    final int result = myResponse.optInt("result");
                    JSONArray myArray = myResponse.optJSONArray("userlist");
                    // A missing "userlist" is reported to the listener as null before the result
                    // code is checked.
                    if (myArray == null) {
                        if (getUserListListener != null)
                            getUserListListener.onResult(null, null);
                        return;
                    }
                    String jsonStr = myArray.toString();
                    final List userList = JsonUtils.jsonToList(jsonStr, UserEntity[].class, new RoomUser.Deserializer(), RoomUser.class);
                    if (result != 0 || userList == null) {
                        if (getUserListListener != null)
                            getUserListListener.onResult(null, null);
                        XLog.i("getRoomUsers errormsg response " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                ArrayList<RoomUser> users = new ArrayList<>();
                                for (int i = 0; i < userList.size(); i++) {
                                    users.add(((UserEntity) userList.get(i)).getRoomUser());
                                }
                                // A supplied listener takes precedence, and the observer callback
                                // fires only when no listener was given. Both sit inside the
                                // non-null observer check, so a listener is not called while the
                                // observer is null.
                                if (getUserListListener != null)
                                    getUserListListener.onResult(users, null);
                                else
                                    mRoomManagerObserver.onGetRoomUsersBack(result, users);
                            }
                        }
                    });
                } catch (JSONException e) {
                    XLog.i("getRoomUsers JSONException response " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    if (getUserListListener != null)
                        getUserListListener.onResult(null, null);
                }
            }

            public void onError(int code, String errorMsg) {
                if (getUserListListener != null)
                    getUserListListener.onResult(null, null);
                XLog.i("getRoomUsers errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    /**
     * 请求当前房间历史消息
     */
    void requestGetHistory() {
        XLog.i("getHistory", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("getHistory", null, new JSONObject());
    }

    /**
     * Only a non-null "groups" entry is forwarded. A null map sends an empty message body.
     */
    void getMsgList(HashMap<String, Object> extendsInfo) {
        JSONObject jsonMsg = new JSONObject();
        try {
            if (extendsInfo != null)
                if (extendsInfo.get("groups") != null)
                    jsonMsg.put("groups", extendsInfo.get("groups"));

            sendSignalMessage("getMsgList", null, jsonMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void testSpeed(String mHost) {
        final long startTestTime = System.currentTimeMillis();

        // The port follows the secure-socket flag: 443 for https and 80 otherwise. The current
        // time in the path keeps each probe URL distinct.
        String testSpeedUrl = getHttpOrHttps() + mHost + ":" + (mTkUserSecureSocket ? 443 : 80) + "/speed.php/ts/" + System.currentTimeMillis() + "/data/" + mTestSpeedData;
        mNet.create(RoomNetService.class).testSpeed(testSpeedUrl, null, new NetService.Respose<String>() {
            public void onSuccess(int statusCode, String url, String method, String response) {
                // The round-trip lag maps to quality levels 1 to 5 with upper bounds of 80, 150,
                // 300 and 500 ms. For example, 120 ms gives level 2 and 600 ms gives level 5.
                final long lag = System.currentTimeMillis() - startTestTime;
                int delay;
                if (lag < 80) {
                    delay = 1;
                } else if (lag < 150) {
                    delay = 2;
                } else if (lag < 300) {
                    delay = 3;
                } else if (lag < 500) {
                    delay = 4;
                } else {
                    delay = 5;
                }
                final int finalDelayLevel = delay;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null)
                            mRoomManagerObserver.onNetworkQuality(finalDelayLevel, lag);
                    }
                });
            }

            // A failed probe is only logged, and the observer gets no quality update.
            public void onError(int code, String errorMsg) {
                XLog.i("testSpeed errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }


    //释放资源
    private void clear() {
        XLog.i("TKRoomManagerlpml clear", "TKRoomManagerImpl", 0);
        // The peer id and the init flag are reset even when no media engine exists.
        mSelfPeerId = "";
        mTkInited = false;
        // The media status is set to 3 before the local tracks are stopped and the engine is
        // closed.
        if (mMediaEngine != null) {
            setMediaStatus(3);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }

}
