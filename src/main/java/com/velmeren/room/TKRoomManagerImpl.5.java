package com.velmeren.room;

import android.content.Context;
import android.location.Address;
import android.os.Build;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.StringUtils;
import com.velmeren.utils.TKLocationUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    private boolean disableLocationRequest;
    private Map<String, Object> extraParams;
    private List<Address> mAddressList;
    private String mCountryCode;
    private String mHost;
    private int mPort;
    private RoomEntity mRoomEntity;
    private RoomParams mRoomParams;
    private String playbackRandomStr;
    private SignalConnection signalNormal;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private String mRoomUri;
    private String mConfigRoomUri;
    private Object mHostLock;
    private int mConnectTime;
    private volatile String mRoomId;
    private int mRoomType;
    private String mRoomName;
    private int onlineMemberCount;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private String mRecordFilePath;
    private String mRecordTitle;
    private String mPlatform;
    private volatile int mStatus;
    private String mDefaultServerName;
    private String mSwitchServerName;
    private boolean mBoolNeedReconnect;
    private String mLocalAppId;
    private AtomicInteger mGetPlatFormCount;
    private boolean mFirstConfig;
    private int tkVersion;
    private boolean isUsedCamera;
    private boolean mTkUserSecureSocket;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkCheckroomInterrupt;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;
    private String mSelfPeerId;
    private volatile boolean isLeaveRoom;
    private boolean isCallJoined;
    private List<RoomConfig.CourseAddress> courserList;
    boolean isSwitchService;
    boolean isSwitchCountry;
    private Net mNet;

    interface RequestCallback<T> {
        void onComplete(int error, T value);
    }

    int joinRoom(final RoomParams roomParams, final Map<String, Object> userProperties) {
        XLog.i("TheActiveState [Join] param " + (roomParams != null ? roomParams.toUrl() : ""), "TKRoomManagerImpl", 0);

        // The peer id generated once is kept for the whole life of this instance, so repeated
        // joins without a user id reuse the same id.
        if (TextUtils.isEmpty(mSelfPeerId)) {
            mSelfPeerId = UUID.randomUUID().toString();
        }
        String params = roomParams.toUrl();
        String hostTmp = roomParams.getHost();
        int portTmp = roomParams.getPort();
        String nicknameTmp = roomParams.getNickname();
        if (!TextUtils.isEmpty(roomParams.getTkVersion())) {
            // A tkVersion that is not numeric throws NumberFormatException before any validation
            // or error callback.
            tkVersion = Integer.parseInt(roomParams.getTkVersion());
        }

        // A host with no dot is rejected here because the server-name logic below splits the host
        // at its first dot.
        if (mApplicationContext == null || TextUtils.isEmpty(hostTmp) || !hostTmp.contains(".")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(1, "joinRoom context = null or host error");
                    }
                }
            });
            return 1;
        }
        // interceptError runs before any state is reset, so it sees the values left by the
        // previous join.
        interceptError(params, hostTmp, portTmp);

        // All per-join state is reset here so a second join on the same instance starts clean;
        // myself is reused, so user properties from an earlier join stay unless overwritten.
        mRoomUri = null;
        mConfigRoomUri = null;
        mFirstConfig = true;
        isLeaveRoom = false;
        mPort = portTmp;
        mConnectTime = 0;
        mRoomId = null;
        mRoomType = 0;
        onlineMemberCount = 0;
        mRoomName = null;
        mRoomEntity = null;
        mRoomVideoW = 320;
        mRoomVideoH = 240;
        mResultW = 0;
        mResultH = 0;
        mRoomVideoFps = 15;
        mRoomVideoMaxBps = 256;
        isCallJoined = false;
        isUsedCamera = false;
        if (myself == null) {
            myself = new RoomUser();
        }
        if (userProperties != null) {
            myself.getProperties().putAll(userProperties);
        }
        myself.setNickName(nicknameTmp);
        myself.setPublishState(0);
        myself.setDisableVideo(roomParams.isDisableVideo());
        myself.setDisableAudio(roomParams.isDisableAudio());

        if (!TextUtils.isEmpty(roomParams.getRoomId())) {
            mRoomId = roomParams.getRoomId();
        } else {
            mRoomId = roomParams.getThirdRoomId();
        }
        if (!TextUtils.isEmpty(roomParams.getDeviceType())) {
            myself.setDeviceType(roomParams.getDeviceType());
            setDeviceType(roomParams.getDeviceType());
        }
        myself.setSystemVersion(String.valueOf(Build.VERSION.SDK_INT));
        myself.setVersion(getVersion());
        myself.setAppType("mobileApp");

        String serverName = roomParams.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            // For a domain host the first label is replaced by the server name, e.g. "abc" with
            // "global.example.com" gives "abc.example.com"; IP hosts are left as they are.
            if (!isIp(hostTmp)) {
                //host为域名的类型 拼接serverName
                hostTmp = serverName + hostTmp.substring(hostTmp.indexOf("."));
            }
            myself.setServerName(serverName);
            mDefaultServerName = serverName;
        } else {
            // Without a server name, the first label of the host becomes the default server name,
            // e.g. "global" from "global.example.com".
            myself.setServerName(hostTmp.substring(0, hostTmp.indexOf(".")));
            mDefaultServerName = hostTmp.substring(0, hostTmp.indexOf("."));
        }
        myself.setVolume(roomParams.getVolume());
        myself.setTkLowConsume(roomParams.getTkLowConsume());
        myself.setTkVersion(roomParams.getTkVersion());

        // An explicit user id wins and becomes the new self peer id; otherwise the kept self peer
        // id is used.
        myself.setPeerId(roomParams.getUserId());
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        } else {
            mSelfPeerId = myself.getPeerId();
        }
        mTkUserSecureSocket = myself.isUseSecureSocket();
        String mToken = roomParams.getTkToken();
        long mPrivilegeExpiredTs = roomParams.getTkPrivilegeExpiredTs();
        // A token join requires the company domain, an expiry timestamp other than -1, a peer id
        // and a room id; missing any gives error 20 before mRoomParams or mHost are updated.
        if (!TextUtils.isEmpty(mToken)) {
            if (TextUtils.isEmpty(mTkCompanyDomain) ||
                    mPrivilegeExpiredTs == -1 ||
                    TextUtils.isEmpty(myself.getPeerId()) || TextUtils.isEmpty(mRoomId)) {
                XLog.i("TheActiveState [Join] <failed>", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(20, " need token and privilegeExpiredTs parameter ");
                        }
                    }
                });
                return 20;
            }
            roomParams.setDomain(mTkCompanyDomain);
        }
        roomParams.setNickname(nicknameTmp);
        if (mTkUiUniformVersion != -1) {
            roomParams.setTkUiUniformVersion(mTkUiUniformVersion);
        }
        roomParams.setTkSdkUniformVersion(TKRoomManager.tk_sdk_uniform_version);
        roomParams.setUserId(myself.getPeerId());
        roomParams.setLocalTime(System.currentTimeMillis());
        mRoomParams = roomParams;

        // mHost is shared with the retry path in getPlatForm and with switchService, so every
        // write goes under mHostLock.
        synchronized (mHostLock) {
            mHost = hostRemoveNumber(hostTmp);
        }

        initPrinter(myself.getPeerId(), mHost);

        XLog.i("TKRoomManagerImpl: " + SDKVERSION + ", Android SDK: " + Build.VERSION.SDK_INT + ", Release: " + Build.VERSION.RELEASE
                + ", Brand: " + Build.BRAND + ", Device: " + Build.DEVICE + ", Id: " + Build.ID
                + ", Hardware: " + Build.HARDWARE + ", Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL
                + ", Product: " + Build.PRODUCT + ", Version: " + (DeviceUtils.isHarmonyOS() ? DeviceUtils.getHarmonyVersion() : ""), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        XLog.i("joinRoom host = " + hostTmp + "  port = " + portTmp + " version=" + VERSION + " nickname " + nicknameTmp + " SDKVERSION=" + SDKVERSION + " Params= " + params + " packageName: " + DeviceUtils.getPackageName(mApplicationContext), "TKRoomManagerImpl", 0);
        XLog.i("tk_checkroom_interrupt = " + mTkCheckroomInterrupt, "TKRoomManagerImpl", 0);

        TKMediaEngine.disableEncryption = true;

        // In interrupt mode media starts before the room check, in parallel with the location
        // lookup.
        if (mTkCheckroomInterrupt) {
            step2InitMedia();
        }

        // The room check waits for the location result, because the country code and address list
        // it stores may affect later config requests.
        getLocation((location, countryCode, addressList) -> {
            mCountryCode = countryCode;
            mAddressList = addressList;
            checkRoom();
        });
        // A return of 0 only means the join was started; failures from the room check arrive later
        // through the observer.
        return 0;
    }

    void checkRoom() {
        step1Checkroom(mHost, mPort, mRoomParams, new RequestCallback<String>() {
            @Override
            public void onComplete(final int error, final String value) {
                // Any error, or a success that left the status anywhere other than 1, drops the
                // status back to 0 before the observer is told.
                if (error != 0 || mStatus != 1) {
                    setStatus(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the interrupt flag set, the next step waits for notification 1024
                        // instead of running here; without it, step2AfterCheckroom runs straight
                        // away on the callback thread, not on the UI thread.
                        if (mTkCheckroomInterrupt) {
                            TKNotificationCenter.getInstance().addObserver(TKRoomManagerImpl.this, 1024);
                            XLog.i("wait notification onCheckroomInterruptFinish", "TKRoomManagerImpl", 0);
                        }
                        if (mRoomManagerObserver != null) {
                            // Only errors 3003 and 4117 pass the server's text to the observer;
                            // every other code, including 0, is reported with the fixed tag
                            // "checkroom".
                            if (error == 3003 || error == 4117) {
                                mRoomManagerObserver.onError(error, value);
                            } else {
                                mRoomManagerObserver.onError(error, "checkroom");
                            }
                        }
                    }
                });
                if (!mTkCheckroomInterrupt) {
                    step2AfterCheckroom();
                }
                XLog.i("step1Checkroom ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    int joinRoomEx(String roomId, String nickName, String thirdUid, final RoomParams userParams) {
        XLog.i("joinRoomEx roomid=" + roomId + " nickname= " + nickName + " third_uid= " + thirdUid + " userParams= " + userParams.toUrl(), "TKRoomManagerImpl", 0);
        userParams.setKey(mLocalAppId);
        userParams.setThirdRoomId(roomId);
        userParams.setUserId(thirdUid);
        userParams.setInstFlag(1);
        userParams.setRoomType(mTkRoomType);
        userParams.setHost(mTkHost);
        userParams.setPort(mTkPort);
        userParams.setNickname(nickName);
        // User properties are passed as null, so the properties already on myself from earlier
        // joins remain.
        return joinRoom(userParams, null);
    }

    int joinRoomEx(String roomId, String nickName, String thirdUid, String tkToken, long tkPrivilegeExpiredTs, final RoomParams userParams) {
        XLog.i("joinRoomEx roomid=" + roomId + " nickname= " + nickName + " third_uid= " + thirdUid + " userParams= " + userParams.toUrl(), "TKRoomManagerImpl", 0);
        userParams.setKey(mLocalAppId);
        userParams.setThirdRoomId(roomId);
        userParams.setUserId(thirdUid);
        userParams.setTkToken(tkToken);
        userParams.setTkPrivilegeExpiredTs(tkPrivilegeExpiredTs);
        userParams.setInstFlag(1);
        userParams.setRoomType(mTkRoomType);
        userParams.setHost(mTkHost);
        userParams.setPort(mTkPort);
        userParams.setNickname(nickName);
        return joinRoom(userParams, null);
    }

    @Deprecated
    int joinRoomEx(String roomId, String nickName, String thirdUid, Map<String, Object> userParams, Map<String, Object> properties) {
        final Map<String, Object> mConfigParams = new HashMap<>();
        if (userParams != null) {
            mConfigParams.putAll(userParams);
        }
        if (properties != null) {
            mConfigParams.putAll(properties);
        }
        // userParams and properties are merged into one map; on a key present in both, the value
        // from properties wins.
        return joinRoomEx(roomId, nickName, thirdUid, JsonUtils.jsonToInstance(mConfigParams, RoomParams.class));
    }

    int joinRoomEx(String roomId, Map<String, Object> userParams, Map<String, Object> properties, Map<String, Object> params1) {
        final Map<String, Object> mConfigParams = new HashMap<>();
        if (userParams != null) {
            mConfigParams.putAll(userParams);
        }
        if (properties != null) {
            mConfigParams.putAll(properties);
        }
        // extraParams is stored before the join and kept for later joins that do not set it again.
        this.extraParams = params1;
        RoomParams roomParams = JsonUtils.jsonToInstance(mConfigParams, RoomParams.class);
        return joinRoomEx(roomId, roomParams.getNickname(), roomParams.getUserId(), roomParams);
    }

    @Deprecated
    int joinRoomEx(String roomId, String nickName, String thirdUid, Map<String, Object> userParams) {
        final Map<String, Object> mConfigParams = new HashMap<>();
        if (userParams != null) {
            mConfigParams.putAll(userParams);
        }
        return joinRoomEx(roomId, nickName, thirdUid, JsonUtils.jsonToInstance(mConfigParams, RoomParams.class));
    }

    void getLocation(final TKLocationUtils.OnLocationResultListener listener) {
        if (disableLocationRequest) {
            // When location is disabled, "-1" is passed as the country code and the listener runs
            // synchronously on the calling thread.
            listener.onLocationResult(null, "-1", null);
        } else {
            final TKLocationUtils tkLocationUtils = TKLocationUtils.getInstance(mApplicationContext);
            //获取国家
            tkLocationUtils.getAddress(listener);
        }
    }

    void switchServiceToCountry(final String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        XLog.i("TheActiveState [switchServiceToCountry] param = " + countryCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The country code is stored even when not connected, so the next join or config request
        // picks it up.
        mCountryCode = countryCode;

        if (signalNormal == null || !signalNormal.connected() || mRoomEntity == null) {
            return;
        }

        // These flags mark a deliberate reconnect; mConnectTime is raised so callbacks from the
        // old connection can be told apart.
        isSwitchCountry = true;
        mRoomUri = null;
        mConnectTime++;
        mBoolNeedReconnect = true;
        isCallJoined = false;

        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection();
            mMediaEngine.stopLocalMedia();
        }


        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int error, Object obj) {
                XLog.i("step2GetConfig ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Only a successful config while the status is still 2 tears down the signaling;
                // otherwise the switch flag is cleared and the error is reported, and media
                // already closed above stays closed.
                if (error == 0 && mStatus == 2) {
                    signalNormal.disAllConnect();
                } else {
                    isSwitchCountry = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(error, "getconfig");
                            }

                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig " + " ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }

    void switchService(final String serverName) {
        XLog.i("TheActiveState [SwitchServer] param = " + serverName, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (signalNormal == null || !signalNormal.connected()) {
            return;
        }

        // Switching by server name needs a domain host, since the new host is built by replacing
        // its first label.
        if (mRoomEntity == null || isIp(mHost)) {
            return;
        }
        mRoomUri = null;
        myself.setServerName(serverName);
        mDefaultServerName = serverName;
        mSwitchServerName = serverName;
        RoomConfig.CourseAddress courseAddress = getCurrentAddress(serverName);
        synchronized (mHostLock) {
            // An address from the course list is preferred; otherwise the server name replaces the
            // first host label.
            if (courseAddress != null) {
                mHost = courseAddress.getWebAddr();
            } else {
                mHost = hostRemoveNumber(serverName + mHost.substring(mHost.indexOf(".")));
            }
        }
        mConnectTime++;
        mBoolNeedReconnect = true;
        isSwitchService = true;
        isCallJoined = false;

        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection();
            mMediaEngine.stopLocalMedia();
        }
        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int error, Object obj) {
                XLog.i("step2GetConfig ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                if (error == 0 && mStatus == 2) {
                    signalNormal.disAllConnect();
                } else {
                    isSwitchService = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(error, "getconfig");
                            }
                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig " + " ret=" + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }

    private RoomConfig.CourseAddress getCurrentAddress(String serverName) {
        // courserList must be set before a switch; a null list throws here.
        for (RoomConfig.CourseAddress courseAddress : courserList) {
            if (serverName.equals(courseAddress.getName())) {
                return courseAddress;
            }
        }
        return null;
    }

    private void getPlatForm(final String host, final int port, final String serial, final RequestCallback onComplete) {
        String url = getHttpOrHttps() + host + ":" + port;
        String httpGetUrl = "";
        String handUrl = "";
        if (mRoomParams != null && !TextUtils.isEmpty(mRoomParams.getDomain())) {
            handUrl = "&domain=" + mRoomParams.getDomain();
        }
        if (mRoomParams != null && !TextUtils.isEmpty(mRoomParams.getThirdRoomId())) {
            handUrl = handUrl + "&thirdroomid=" + mRoomParams.getThirdRoomId();
        }
        // The query string is assembled by hand with no URL encoding, so a domain, third room id
        // or record title holding '&', '=' or spaces changes the parameters the server sees.
        httpGetUrl = "serial=" + serial + "&recordtitle=" + mRecordTitle + handUrl;

        mNet.create(RoomNetService.class).getPlatForm(url, httpGetUrl, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String connection, String url, String response) {
                // A successful response resets the retry counter, even when the body carries a
                // non-zero result, so the next failure sequence starts again from five attempts.
                mGetPlatFormCount.set(0);
                try {
                    JSONObject mainObject = new JSONObject(response);
                    int ret = mainObject.getInt("result");
                    // mPlatform and mRecordFilePath are changed only when result is 0 and a
                    // platform field exists; otherwise they keep their previous values while the
                    // non-zero result is still passed on.
                    if (ret == 0 && mainObject.has("platform")) {
                        mPlatform = mainObject.get("platform").toString();
                        mRecordFilePath = (String) mainObject.get("recordpath");
                    }
                    // A body that is not JSON or lacks "result" is reported as -1 rather than as
                    // the network error 11.
                    onComplete.onComplete(ret, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onComplete.onComplete(-1, null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The counter is raised only after the retry call has been issued, so a retry that
                // fails synchronously sees the old count; up to five backup hosts are tried before
                // error 11 is reported and the counter is reset for the next caller.
                if (mGetPlatFormCount.get() < 5) {
                    synchronized (mHostLock) {
                        // Each retry moves mHost to the backup derived from the host of the failed
                        // attempt, so later steps keep talking to whichever backup last answered.
                        mHost = StringUtils.getBakHost(host);
                    }
                    getPlatForm(mHost, port, serial, onComplete);
                    mGetPlatFormCount.incrementAndGet();
                    XLog.i("getPlaybackInfo ret=" + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    mGetPlatFormCount.set(0);
                    onComplete.onComplete(11, msg);
                }
            }
        });
    }

    @Deprecated
    int joinPlayBackRoom(String thirdRoomId, int recordNumber, String nickName, Map<String, Object> userParams, Map<String, Object> otherParams) {
        final Map<String, Object> mConfigParams = new HashMap<>();
        if (userParams != null) {
            mConfigParams.putAll(userParams);
        }
        if (otherParams != null) {
            mConfigParams.putAll(otherParams);
        }
        return joinPlayBackRoom(thirdRoomId, recordNumber, nickName, JsonUtils.jsonToInstance(mConfigParams, RoomParams.class), otherParams);
    }

    private String getPlaybackRoomIdRandomStr() {
        // The random string is made once and reused, so every playback join from this instance
        // uses the same four characters.
        if (TextUtils.isEmpty(playbackRandomStr)) {
            playbackRandomStr = StringUtils.generateRandomStr(new Random(), 4);
        }
        return playbackRandomStr;
    }

}
