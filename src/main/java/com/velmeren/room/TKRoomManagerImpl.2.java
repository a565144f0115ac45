package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;
    private final int ERR_OK = 0;
    private final int ERR_INTERNAL_EXCEPTION = -1;
    private final int ERR_NOT_INITIALIZED = 1;
    // API被不合时宜的调用，详情请看SDK文档各个接口说明
    private final int ERR_INVALID_STATUS = 2;
    private final int ERR_BAD_PARAMETERS = 3;
    private final int ERR_HTTP_REQUEST_FAILED = 11;                //http请求失败
    private final int ERR_USER_NOT_PUBLISHING = 6;
    private final int ERR_USER_NOT_PLAYING = 7;

    private final int ERR_CHECKTOKEN_FAILED = 20;
    private final int ERR_CAMERA_LOST = 23;

    private final int ERR_PUBLISH_FAILED = 31;
    private final int ERR_PUBLISH_TIMEOUT = 32;
    //因为权限关系,没有发布成功
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED = 33;
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT = 34;

    private final int ERR_SUBSCRIBE_FAILED = 41;
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND = 43;

    //聊天文本过长
    private final int ERR_CHAT_TEXT_TOO_LONG = 61;
    //聊天速度太快
    private final int ERR_CHAT_SPEED_TOO_FAST = 62;

    //连接房间参数错误
    private final int ERR_JOINROOM_WRONG_PARAM = 63;
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED = 64;
    //检测到网络有代理
    private final int ERR_NETWORK_HASPROXY = 112;

    /**
     * This shares the value 1506 with INFO_ENTER_ROOM_FINISH, so the number alone does not tell an
     * error from an info event.
     */
    private final int ERR_API_LEVEL_NOT_ALLOW = 1506;//接口调用等级不足

    private final int ERR_JOINROOM_FAILED = 2507;

    /**
     * This shares 1507 with INFO_JOIN_GROUP_FINISH; callers must tell them apart by which callback
     * delivers the code.
     */
    private final int ERR_SOCKET_DISCONNECTING = 1507;//房间socket断开连接中

    private final int INFO_SDK_CHANGE_PUBLISH_STATE = 1503;
    private final int INFO_PUBLISH_SECUESS = 1504;
    private final int INFO_SUBSCRIBE_SECUESS = 1505;
    private final int INFO_ENTER_ROOM_FINISH = 1506;
    private final int INFO_JOIN_GROUP_FINISH = 1507;

    private final int MAX_FPS_FOR_1080 = 22;

    private String mClassDocServerAddr = null;
    private String mClassDocServerAddrBackup = null;
    private List<String> mDocServerAddrBackupList = Collections.synchronizedList(new ArrayList<String>());
    private List<String> mServerList = Collections.synchronizedList(new ArrayList<String>());
    private Map<String, String>  mServerListMap = new ConcurrentHashMap<>();
    private List<String> mCourseAddressIpList = Collections.synchronizedList(new ArrayList<String>());

    private final String TAG = "TKRoomManagerImpl";

    private static volatile TKRoomManagerImpl instance;

    private final Object mApplicationHandlerLock = new Object();
    private Handler mApplicationHandler = null;

    private Context mApplicationContext = null;

    /**
     * Width and height pairs are in ascending order, from 80x60 up to 1920x1080.
     */
    private final int[][] VIDEO_DEFINES = {{80, 60}, {176, 144}, {320, 240}, {640, 480}, {1280, 720}, {1920, 1080}};

    private TKMediaEngine mMediaEngine = null;
    private TKRoomManagerObserver mRoomManagerObserver = null;
    private TKMediaFrameObserver mMediaFrameObserver = null;

    private RoomUser myself = new RoomUser();

    private String mRoomUri = null;
    private String mConfigRoomUri = null;

    private Object mHostLock = new Object();

    private int mConnectTime = 0;

    private volatile String mRoomId = null;
    private volatile String mRoomIp = null;
    private int mRoomType = 0;
    private boolean mJoinedLive = false;

    private String mRoomName = null;
    private int onlineMemberCount = 0;                    //在线人数

    private int mRoomVideoW = 320;
    private int mRoomVideoH = 240;
    private int mResultW = 0;
    private int mResultH = 0;

    private int mResultFps = 0;
    private int mSmallResultW = 0;
    private int mSmallResultH = 0;
    private int mSmallResultFps = 0;

    private int mRoomVideoFps = 22;
    private int mRoomVideoMaxBps = 256;

    private int mRoomScreenMaxBps = 256;  //屏幕共享限制码率
    private int mScreenWidth = 640;
    private int mScreenHeight = 480;

    private int mOldPublishWidth = 0;
    private int mOldPublishHeight = 0;
    private int mOldPublishFps = 0;
    private int mVideoCodecType = 0;
    private String mRecordFilePath = "";
    private String mRecordTitle = "";
    private String mPlatform = "";

    private volatile boolean mMsgCacheFlag = false;
    private List<String> mMsgCache = null;
    private String mTestIp = null;

    private int mTestPort = 0;

    private AppRtcAudioManager mAudioManager = null;

    private Map<String, RoomUser> mRoomUsers = new ConcurrentHashMap<>();

    private volatile int mStatus = 0;
    private volatile int mMediaStatus = 0;

    private Map<String, String> mPublishStream = new ConcurrentHashMap<>();
    private Map<String, String> mPublishStreamConnectionToStreamId = new ConcurrentHashMap<>();

    private Map<String, StreamInfo> mCompletedStream = new ConcurrentHashMap<String, StreamInfo>();

    private Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<String, Boolean>();   //  音频的禁音状态
    private Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<String, Boolean>();   //  视频的禁音状态

    private Map<String, StreamInfo> mStreamIdToConnectionId = new ConcurrentHashMap<String, StreamInfo>();

    private Map<String, StreamInfo> playingMap = new ConcurrentHashMap<String, StreamInfo>();
    private Map<String, PlayState> playStateMap = new ConcurrentHashMap<String, PlayState>();

    private boolean mBoolControlMedia = false;
    private boolean mBoolMuteAllStream = false;

    private int mPublishCount = 0;

    private List<ServiceInfo> mServices = Collections.synchronizedList(new ArrayList<ServiceInfo>());

    private String mDefaultServerName = "";
    private String mSwitchServerName = "";

    private String mSelfIp = "";
    private String mCountry = "";
    private String mRegion = "";
    private String mCity = "";
    private String mIsp = "";
    private String mPerators = "";
    private boolean mBoolNeedReconnect = false;
    private boolean mBoolInBackGround = false;
    private boolean mEnableDual = false;

    //设备类型
    private String mDeviceType = "AndroidPhone";

    private int mAudioOnlyRoomType = 0;//是否是纯语音房间

    private boolean mEnableAutoSubscribeAv = false;

    int counter = 0;

    private TKRoomManagerImpl() {
        tkMaintainResolution = false;
        mLocalAppId = "";
        mAttributes = new HashMap<>();
        mBoolBigRoom = false;
        // The net-send interval defaults to 60 and the emit interval to 5.
        mSendNetTime = 60;
        mSendEmitTime = 5;
        mSendFrameBadCount = 60;
        mGetFileListCount = new AtomicInteger(0);
        mGetPlatFormCount = new AtomicInteger(0);
        MAX_RETRY_COUNT = 5;
        mBoolServerRecorded = false;
        mAudioPlaySet = new HashSet<>();
        // This fixed filler string is kept as the speed-test payload.
        mTestSpeedData = "bstaanoeduyhjmwxgosojyxsfvvruztlwttlrlrextorsmerxiohvxfukqcbmxhqikspjtdlacmnqsvxyjbjygfvjlzqxswhnfiqadyiyjomytpwtaatdufbzhngtkamhmqhcudoaxeevhgrlfvvspqdjpiqfxdixewvqhjigavrahgxbpgpbrqkvetajgtblnspfubhyoyuneeeyespqoeamvrrnkgbcjqdjvqggvfyfhylfihmnumskccinkxfiokgsxqevyycddwmbrgjbsmsmugxffflnggcyjmuqxvtxmtxixurvtuglhiahiyreocdfjmtedqicblixamyrqjghlwfhtrridrnjlbxzzqwrzmgwiiqaowjwfdgcimghrfzseqjkybvipobpgcsjyijscbfdryczwqiezaomgrymlbztucsfikvadgozfelhvfmxlcpdqznvkdrlvykjwytyknklzklumtikfsjcbchbvgianvnvxjffqckgaaq";
        mFirstConfig = false;
        mCheckRoomHandler = new Handler(Looper.getMainLooper());
        mGetConfigHandler = new Handler(Looper.getMainLooper());
        tkVersion = 0;
        isGetRoomFile = false;
        isUsedCamera = false;
        mMethods = new String[]{
                "connect",
                "disconnect",
                "connect_error",
                "connect_timeout",
                "error",
                "sendMessage",
                "participantJoined",
                "participantLeft",
                "pubMsg",
                "delMsg",
                "setProperty",
                "participantEvicted",
                "signaling_message_mediaserver",
                "onAddStream",
                "onRemoveStream",
                "onUpdateAttributeStream",
                "playback_clearAll",
                "duration",
                "playbackEnd",
                "playback_updatetime",
                "reconnect_attempt",
                "forceReconnect",
                "publish_failed",
                "participantPublished",
                "subscribe_failed",
                "msgList",
        };
        mPublishTime = 1;
        mScreenPublishTime = 1;
        mSmallPublishTime = 1;
        mReconnectCount = 0;
        mRedirectcount = 0;
        mRoutename = "";
        mSendMessageTs = 0L;
        mTkMaxReconnectCount = 5;
        mTkUserSecureSocket = true;
        mTkDisableAgc = false;
        mTkHost = "global.videoroom.example";
        mTkPort = 443;
        mTkRoomType = 3;
        mTkHasWhiteboard = true;
        mTkVideoCodec = -1;
        mTkAutoCloseCamera = false;
        mTkAudioStereo = false;
        mTkCheckroomInterrupt = false;
        mTkUiVersion = "";
        mTkUiUniformVersion = -1;
        mTkCompanyDomain = "";
        mTkInited = false;
        mVideoStreamLatchMap = new ConcurrentHashMap<>();
        mFailCountMap = new ConcurrentHashMap<>();
        mDuration = -1L;
        MEDIA_TYPE_VIDEO = "video";
        MEDIA_TYPE_MEDIA = "media";
        MEDIA_TYPE_SCREEN = "screen";
        mRemoteDefaultVideoStreamType = TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG;
        mSelfPeerId = "";
        mMediaPlayers = new HashMap<>();
        mPlayerTimers = new HashMap<>();
        emitCounter = 0;
        frameBadCounter = 0;
        isHurrySend = false; //是否需要加速发包
        hurrySendCounter = 0;
        statsMap = new ConcurrentHashMap<>();
        frameRateBadCountMap = new ConcurrentHashMap<>();
        KEY_TIMEOUT_GROUP_JOIN = "joinGroup";
        KEY_TIMEOUT_GROUP_EXIT = "exitGroup";
        STATE_GROUP_INIT = 0;
        STATE_GROUP_JOIN = 1;
        STATE_GROUP_EXIT = 2;
        cacheChangeUserPropertyPublishStateToId = "";
        mTimeOutHandler = new Handler(Looper.getMainLooper());
        mInterfaceTimeoutRunnableMap = new ConcurrentHashMap<>();
        // The interface timeout is 60000 ms, which is 60 seconds.
        TIMEOUT = 60000;
        isLeaveRoom = false;
        isConnectVelmeRen = false;
        // 标记TKCallSocket是否连接成功
        callConnectionSocket = false;
        // 标记是否加入过房间
        isCallJoined = false;
        courserList = Collections.synchronizedList(new ArrayList<>());
        isUpdateVideoInput = false; //是否需要更新本地设置内存
        speakerVolume = -1;
        isRoomDisconnected = false;
        isRoomConnectionError = false;
        isSwitchService = false;
        isSwitchCountry = false;
        requestUserNumTime = 0L;

        // Because the guard runs only after every field above is assigned, a second construction
        // throws even though it has already built a full object; getInstance is the only path that
        // avoids this.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
        mNet = new Net();

        // These assignments write the static fields through the instance, so every construction
        // resets the class-wide VERSION, SDKVERSION and version values from TKRoomManager.
        this.VERSION = TKRoomManager.VERSION;
        this.SDKVERSION = TKRoomManager.SDKVERSION;
        version = TKRoomManager.version;
    }

    /**
     * Double-checked locking: the instance field is volatile, so a thread that sees it non-null
     * also sees a fully constructed object. Without volatile, a racing caller could get a
     * half-initialised manager.
     */
    public static TKRoomManagerImpl getInstance() {
        if (instance == null) {
            synchronized (TKRoomManagerImpl.class) {
                if (instance == null) {
                    instance = new TKRoomManagerImpl();
                }
            }
        }

        return instance;
    }

    private String getHttpOrHttps(){
        return mTkUserSecureSocket ? "https://" : "http://";
    }

    @Deprecated
    void setAttributes(Map<String, Object> attributes) {
        // The stack index 2 is the frame of whoever called setAttributes; index 0 is getStackTrace
        // itself and 1 is this method.
        XLog.i("setAttributes", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        mAttributes = attributes;
        // The stored map and the argument are the same object, so removing "type" from attributes
        // also removes it from mAttributes, and from the caller's map.
        if(mAttributes.containsKey("type")){
            attributes.remove("type");
        }
    }

    /**
     * A non-zero mResultW overrides the room default; while it is still 0 the room width is used,
     * for example 320 before any result size is set.
     */
    int getRoomVideoW() {
        return mResultW == 0?mRoomVideoW:mResultW;
    }

    /**
     * Same rule as the width: mResultH at 0 falls back to mRoomVideoH, for example 240.
     */
    int getRoomVideoH() {
        return mResultH == 0?mRoomVideoH:mResultH;
    }

    void setLocalVideoMirrorMode(TKVideoMirrorMode mirrorMode) {
        XLog.i("setLocalVideoMirrorMode mirrorMode = " + mirrorMode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            mMediaEngine.setLocalVideoMirrorMode(mirrorMode);
        }
    }

    String getDeviceType() {
        return mDeviceType;
    }

    void setDeviceType(String deviceType) {
        XLog.i("setDeviceType deviceType = " + deviceType, "TKRoomManagerImpl", 0);
        this.mDeviceType = deviceType;
    }

    boolean isInBackGround() {
        return mBoolInBackGround;
    }

    void setInBackGround(boolean inBackGround) {
        XLog.i("setInBackGround inBackGround = " + inBackGround, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mBoolInBackGround = inBackGround;
        // The flag is kept both here and on the local RoomUser so that the user record reports the
        // same background state.
        if(myself != null) {
            myself.setInBackGround(inBackGround);
        }
    }

    String getHost() {
        return mHost;
    }

    int getPort() {
        return mPort;
    }

    /**
     * 当前是否是纯语音房间
     *
     * @return 是否是纯语音房间
     */
    boolean isAudioOnlyRoom() {
        // Only the value 1 marks an audio-only room; 0, the initial value, and any other number
        // mean it is not.
        return mAudioOnlyRoomType == 1;
    }

    /*
     * 音视频引擎 回调
     * */
    @Override
    public void cameraLost(final String errMsg) {
        XLog.i("cameraLost = " + errMsg, "TKRoomManagerImpl", 0);
        // Engine callbacks may arrive off the main thread; the observer is always invoked through
        // runOnUiThread, and the null check runs at delivery time so an observer cleared in
        // between is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(ERR_CAMERA_LOST, "cameralost = " + errMsg);
                }
            }
        });
    }

    @Override
    public void cameraError(int errorCode, final String error) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(errorCode, "cameraError = " + error);
                }
            }
        });
    }

    @Override
    public void cameraWarning(int errorCode, String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(errorCode);
                }
            }
        });
    }

    @Override
    public void onPlayOutAudioLowVolume(int volume) {

        // Volumes of 2 or more clear the remembered low value to -1, so the next drop below 2
        // raises a warning again, even if it equals the last reported level.
        if(volume >= 2 ){
            speakerVolume = -1;
            return;
        }

        // Repeats of the same low level are dropped, so the 108 warning fires once per distinct
        // low value, not on every callback.
        if(speakerVolume == volume){
            return;
        }

        // The value is recorded before posting, so a second callback that arrives before the UI
        // runnable runs is still suppressed.
        speakerVolume = volume;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRoomManagerObserver != null){
                    mRoomManagerObserver.onWarning(108);
                }
            }
        });
    }

    @Override
    public void onStartLocalCamera() {
        // Device info is reported only when a room entity and a non-empty room id exist and
        // isUpdateVideoInput is set; otherwise starting the camera sends nothing.
        if(mRoomEntity != null && !TextUtils.isEmpty(mRoomId) && isUpdateVideoInput){
            sendDeviceInfo(mRoomEntity.getCompanyId(), mRoomId);
        }
    }

    @Override
    public void onRecordError(int errorCode, final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(errorCode, "onRecordError = " + errorMsg);
                }
            }
        });
    }

    @Override
    public void onRecordWarning(int errorCode, String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(errorCode);
                }
            }
        });
    }

    @Override
    public void onCapturerStarted () {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    // Capture start and stop are reported through onWarning with the codes 1751
                    // and 1752, not through onError.
                    mRoomManagerObserver.onWarning(1751);
                }
            }
        });
    }

    @Override
    public void onCapturerStopped () {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(1752);
                }
            }
        });
    }
}
