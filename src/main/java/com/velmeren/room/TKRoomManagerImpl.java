package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.media.MediaPlayer;
import android.os.Handler;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import org.json.JSONArray;
import thirdpatry.elvishew.xlog.XLog;
import android.os.Looper;
import android.text.TextUtils;
import com.velmeren.room.entity.TKVideoMirrorMode;
import java.util.ArrayList;
import java.util.Collections;
import com.velmeren.base.net.NetService;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.VideoFrame;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.VideoProfile;
import java.io.File;
import java.util.Locale;
import java.util.UUID;
import org.tkwebrtc.voiceengine.WebRtcAudioManager;
import thirdpatry.elvishew.xlog.LogConfiguration;
import thirdpatry.elvishew.xlog.flattener.ClassicFlattener;
import thirdpatry.elvishew.xlog.printer.AndroidPrinter;
import thirdpatry.elvishew.xlog.printer.FastDateFormat;
import thirdpatry.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.file.FilePrinter;
import thirdpatry.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.StringUtils;
import com.velmeren.utils.TKLocationUtils;
import java.util.Random;
import com.velmeren.room.entity.PlayType;
import com.velmeren.utils.RoomMediaUtils;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import java.util.Iterator;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import java.util.regex.Matcher;
import org.tkwebrtc.SessionDescription;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import java.util.Set;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.SignalConnectionSocketTencentImp;
import java.util.Comparator;
import android.util.DisplayMetrics;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmeren.media.entity.IceState;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.DeviceInfo;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.listener.OnGetUserListListener;
import android.content.res.AssetFileDescriptor;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.TimerTask;
import org.tkwebrtc.CameraEnumerationAndroid;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;
    static String audioSource = "AudioSource";//录音音频源
    static String maxReconnectCount = "tk_max_reconnect_count";//最大重连次数
    static String useSecureSocket = "tk_use_secure_socket";//是否使用加密通道
    /**
     * Like the other key names here, this string is the lookup key for an option. Changing the
     * text changes which option is read.
     */
    static String encryptMediaData = "encryptMediaData";
    static String tkHost = "tk_host";//首选ip
    static String tkPort = "tk_port";//首选端口
    static String tkRoomType = "tk_room_type";//默认进入教室的形态
    static String hasWhiteboard = "hasWhiteboard";//是否存在默认白板
    static String isAutoDisconnect = "isAutoDisconnect";//是否自动断开房间
    static String isDisableAGC = "isDisableAGC";//是否禁用AGC
    static String tkVideocodec = "tk_videocodec";//视频编码格式
    static String tkAutoCloseCamera = "tk_auto_close_camera";//是否自动关闭摄像头
    static String tkAudioStereo = "tk_audio_stereo";//是否使用立体声
    static String tkCheckroomInterrupt = "tk_checkroom_interrupt";//是否中断正在执行的CheckRoom
    static String tkUiVersion = "tk_ui_version";//UI版本
    static String tkUiUniformVersion = "tk_ui_uniform_version";//统一UI版本
    static String companyDomain = "tk_companyDomain";//企业域名
    /**
     * Lookup key for the room file option, stored in isGetRoomFile.
     */
    static String tkGetRoomFile = "tk_getroomfile";
    static String tkDisableLocationRequest = "tk_disable_location_request";//是否禁止定位权限申请
    static String tkDisableAutoLeaveRoom = "tk_disable_auto_leave_room";//禁用自动退出房间
    static String tkAutoSubscribeStream = "tk_auto_subscribe_stream";//自动订阅已开启音视频的流
    // 麦克风音量 Log
    static int localAudioVolumeTestLog = 0;
    /**
     * Volatile so that once one thread assigns the shared instance, other threads see the fully
     * published reference rather than a stale null.
     */
    private static volatile TKRoomManagerImpl instance = null;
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
    //校验Token失败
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
    private final int ERR_SOCKET_DISCONNECTING = 1507;

    /**
     * Width and height pairs are in ascending order, from 80x60 up to 1920x1080.
     */
    private final int[][] VIDEO_DEFINES = {{80, 60}, {176, 144}, {320, 240}, {640, 480}, {1280, 720}, {1920, 1080}};

    private final String TAG = "TKRoomManagerImpl";
    /**
     * Lock object guarding access to mApplicationHandler, so that handler use from several threads
     * is serialized.
     */
    private final Object mApplicationHandlerLock = new Object();

    private final int MAX_FPS_FOR_1080 = 22;//房间socket断开连接中

    private final int INFO_SDK_CHANGE_PUBLISH_STATE = 1503;
    private final int INFO_PUBLISH_SECUESS = 1504;
    private final int INFO_SUBSCRIBE_SECUESS = 1505;
    private final int INFO_ENTER_ROOM_FINISH = 1506;
    private final int INFO_JOIN_GROUP_FINISH = 1507;

    /**
     * The connection states run in order from 0 to 8, following the steps of entering a room. Keep
     * each value distinct, and keep the numeric order if a new state is inserted, so that any
     * ordered comparison between states still holds.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_GETTINGCFG = 2;
    private static final int STATUS_CONNECTING = 3;
    private static final int STATUS_CONNECTED = 4;
    private static final int STATUS_JOINING = 5;
    private static final int STATUS_ALLREADY = 6;
    private static final int STATUS_DISCONNECTING = 7;
    private static final int STATUS_DISCONNECTED = 8;
    /**
     * The media engine has its own lifecycle, separate from the room connection status. Keep these
     * four values distinct from each other.
     */
    private static final int MEDIASTATUS_IDLE = 0;
    private static final int MEDIASTATUS_INITIALIZING = 1;
    private static final int MEDIASTATUS_RUNNING = 2;
    private static final int MEDIASTATUS_CLOSING = 3;
    /**
     * Keys for the two signal connections kept in mSignalMap. A lookup under any other string
     * finds nothing.
     */
    private static final String KEY_SIGNALCONNECTION_NORMAL = "key_signalConnection_normal";
    private static final String KEY_SIGNALCONNECTION_TENCENT = "key_signalConnection_tencent";
    /**
     * Matches one decimal digit at a time. Used with replaceAll("") it strips every digit from a
     * host name, so "room12node3" becomes "roomnode".
     */
    private static final Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");
    private static final Pattern PATTERN_IP = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    private TKMediaEngine mMediaEngine = null;
    private TKRoomManagerObserver mRoomManagerObserver = null;

    private String mRoomUri = null;
    private String mConfigRoomUri = null;

    private Object mHostLock = new Object();

    private int mConnectTime = 0;//建立连接的总时长
    private long mConnectStartTime;
    private long mConnectEndTime;

    private volatile String mRoomId = null;
    private volatile String mRoomIp = null;

    private String mRoomName = null;
    private int mRoomType = 0;
    private int mSendNetTime;
    private int mSendEmitTime;
    private int mSendFrameBadCount;
    /**
     * Atomic so that retry counting stays correct when requests finish on different threads. These
     * counts are meant to be compared with MAX_RETRY_COUNT.
     */
    private AtomicInteger mGetFileListCount;
    private AtomicInteger mGetPlatFormCount;
    private final int MAX_RETRY_COUNT;
    private boolean mBoolBigRoom;
    private boolean mBoolServerRecorded;
    private HashSet<String> mAudioPlaySet;
    private String mTestSpeedData;
    private boolean mFirstConfig;
    private Handler mCheckRoomHandler;
    private Runnable mCheckRoomRunnable;
    private Handler mGetConfigHandler;
    private Runnable mGetConfigRunnable;
    private int tkVersion;
    private boolean isGetRoomFile;

    private String[] mMethods;

    private int bitrate;
    private boolean disableAutoLeaveRoom;
    private boolean disableLocationRequest;
    private Map<String, Object> extraParams;
    boolean isOuterLeaveRoom;
    private boolean isRoomPlayBack;
    private List<Address> mAddressList;
    private int mAudioBitrate;
    private int mAudioId;
    private int mCheckRoomDelay;
    private CheckRoomEntity mCheckRoomEntity;
    private String mCountryCode;
    private long mDifferenceTime;
    private int mGetConfigDelay;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    /**
     * Volatile so that a change of group state is visible across threads. It is expected to hold
     * one of the STATE_GROUP_ values.
     */
    private volatile int mGroupState;
    private String mHost;
    private int mPort;
    private long mReceiveLocalTime;
    private long mRequestLocalTime;
    private long mRequestTakeTime;
    private RoomEntity mRoomEntity;
    private RoomParams mRoomParams;
    private Intent mScreenIntent;
    private long mServerTime;
    private Map<String, SignalConnection> mSignalMap;
    /**
     * A latch that lets a waiting thread block until a second step is counted down.
     */
    private CountDownLatch mStep2Latch;
    private String playbackRandomStr;
    private int publishState;
    private int sampleRate;
    private SignalConnection signalNormal;
    private SignalConnection signalTencent;
    private int stereo;
    private TKDeviceManager tkDeviceManager;

    private String mClassDocServerAddr = null;
    private String mClassDocServerAddrBackup = null;
    private List<String> mDocServerAddrBackupList = Collections.synchronizedList(new ArrayList<String>());
    private List<String> mServerList = Collections.synchronizedList(new ArrayList<String>());
    private Map<String, String>  mServerListMap = new ConcurrentHashMap<>();
    private List<String> mCourseAddressIpList = Collections.synchronizedList(new ArrayList<String>());
    private Handler mApplicationHandler = null;

    private Context mApplicationContext = null;
    private TKMediaFrameObserver mMediaFrameObserver = null;

    private RoomUser myself = new RoomUser();
    private boolean mJoinedLive = false;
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
    /**
     * Volatile because the room status is read and written from callbacks that may run on other
     * threads. A plain field could let one thread act on a stale status.
     */
    private volatile int mStatus = STATUS_IDLE;
    /**
     * Volatile for the same reason as mStatus. The media lifecycle is tracked separately from the
     * room connection.
     */
    private volatile int mMediaStatus = MEDIASTATUS_IDLE;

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
    private boolean tkMaintainResolution;
    private String mLocalAppId;
    private Map<String, Object> mAttributes;
    private boolean isUsedCamera;
    private int mPublishTime;
    private int mScreenPublishTime;
    private int mSmallPublishTime;
    private int mReconnectCount;
    private int mRedirectcount;
    private String mRoutename;
    private long mSendMessageTs;
    private int mTkMaxReconnectCount;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkHasWhiteboard;
    private int mTkVideoCodec;
    private boolean mTkAutoCloseCamera;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt;
    private String mTkUiVersion;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;
    private boolean mTkInited;
    /**
     * One latch per video stream key, so a caller can wait on a single stream without blocking the
     * others.
     */
    private Map<String, CountDownLatch> mVideoStreamLatchMap;
    private Map<String, FailCountStruct> mFailCountMap;
    private long mDuration;
    private final String MEDIA_TYPE_VIDEO;
    private final String MEDIA_TYPE_MEDIA;
    private final String MEDIA_TYPE_SCREEN;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private String mSelfPeerId;
    private HashMap<Integer, MediaPlayer> mMediaPlayers;
    private HashMap<Integer, Timer> mPlayerTimers;

    int counter = 0;
    int emitCounter = 0;
    int frameBadCounter = 0;
    boolean isHurrySend = false;
    int hurrySendCounter = 0;
    Map<String, TKWBStatsReport> statsMap = new HashMap<String, TKWBStatsReport>();

    Map<String, JSONArray> frameRateBadCountMap = new HashMap<String, JSONArray>();
    private final String KEY_TIMEOUT_GROUP_JOIN;
    private final String KEY_TIMEOUT_GROUP_EXIT;
    private final int STATE_GROUP_INIT;
    private final int STATE_GROUP_JOIN;
    private final int STATE_GROUP_EXIT;
    /**
     * Volatile because this user id can be set and then read on different threads.
     */
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private Handler mTimeOutHandler;
    /**
     * A ConcurrentHashMap because timeout runnables can be added and removed from several threads
     * without outside locking. Each key holds at most one pending runnable, so putting a second
     * runnable under the same key replaces the reference to the first.
     */
    private ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private final int TIMEOUT;
    /**
     * Volatile so that a leave request made on one thread is seen by work already running on
     * another.
     */
    private volatile boolean isLeaveRoom;
    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket;
    private boolean isCallJoined;
    private List<RoomConfig.CourseAddress> courserList;
    private boolean isUpdateVideoInput;
    private int speakerVolume;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;
    private long requestUserNumTime;
    private Net mNet;

    /**
     * Groups a failure counter with the stream and peer it belongs to. As a non-static inner
     * class, every instance keeps a reference to the enclosing manager.
     */
    class FailCountStruct {
        int failCount;
        String streamId;
        String peerId;
    }

    // 接口超时后执行回调
    static class InterfaceTimeoutRunnable implements Runnable {

        interface Callback {
            public void onFinish();
        }

        private Callback callback;

        /**
         * The callback is stored as given. A null callback passes here and only fails with a
         * NullPointerException when run() is called.
         */
        InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }
    }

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
                    JSONObject propertiesJson = new JSONObject(properties);
                    RoomUser roomUser = JsonUtils.jsonToInstance(properties, RoomUser.class);
                    // jsonToInstance may return null, which this line would hit before the null
                    // check below.
                    roomUser.setProperties(AppRtcUtils.jsonToMap1(propertiesJson));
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
        if (mStatus == STATUS_DISCONNECTED) {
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
        setStatus(STATUS_DISCONNECTED);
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


    @Deprecated
    public void init(Context context, String v, HashMap<String, Object> paramsMap) {
        // Params are copied into a new map so the caller's map is never changed and a null map
        // becomes an empty one.
        HashMap<String,Object> params = new HashMap<>();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        init(context,v,JsonUtils.jsonToInstance(params, TkRoomParams.class));
    }

    void init(Context context, String v, TkRoomParams params) {
        // Initialization runs only once per instance; later calls are logged and ignored, so
        // changed params cannot take effect without a new instance.
        if (mTkInited){
            XLog.i("TheInstanceState [Initialize] <failed> reason mTkInited = true"+v + params.toJsonStr(),"TKRoomManagerImpl", 0);
            return;
        }
        mTkInited = true;
        mLocalAppId = v;
        isGetRoomFile = params.tkGetRoomFile;
        disableAutoLeaveRoom = params.tkDisableAutoLeaveRoom;
        // The handler is created under the same lock runOnUiThread reads it with, so a post never
        // sees a half-published handler.
        synchronized (mApplicationHandlerLock) {
            mApplicationHandler = new Handler(context.getMainLooper());
        }
        mApplicationContext = context;
        if(params != null){
            tkMaintainResolution = params.tkMaintainResolution;
            mEnableAutoSubscribeAv = params.autoSubAv;
            TKMediaEngine.setAudioSource(params.audioSource);
            // -100 in the incoming params means "not set"; the existing field value is then kept.
            if (params.maxReconnectCount != -100) {
                mTkMaxReconnectCount = params.maxReconnectCount;
            }
            mTkUserSecureSocket = params.useSecureSocket;
            if (!TextUtils.isEmpty(params.tkHost)) {
                mTkHost = params.tkHost;
            }
            // With no port given, the default follows the socket mode: 443 when secure, 80
            // otherwise.
            if (params.tkPort == -100) {
                mTkPort = mTkUserSecureSocket ? 443 : 80;
            } else {
                mTkPort = params.tkPort;
            }
            mTkHasWhiteboard = params.hasWhiteboard;
            mTkDisableAgc = params.isDisableAgc;
            mTkRoomType = params.tkRoomType;
            mTkVideoCodec = params.tkVideoCodec;
            mTkAutoCloseCamera = params.tkAutoCloseCamera;
            mTkAudioStereo = params.tkAudioStereo;
            WebRtcAudioManager.setStereoInput(mTkAudioStereo);
            mTkCheckroomInterrupt = params.tkCheckroomInterrupt;
            if (!TextUtils.isEmpty(params.tkUiVersion)){
                mTkUiVersion = params.tkUiVersion;
            }
            if (!TextUtils.isEmpty(params.companyDomain)) {
                mTkCompanyDomain = params.companyDomain;
            }
            // -100 again means "not set", leaving the current uniform version unchanged.
            if (params.tkUiUniformVersion != -100){
                mTkUiUniformVersion = params.tkUiUniformVersion;
            }
            disableLocationRequest = params.tkDisableLocationRequest;
        }

        //log init
        LogInfo logInfo = new LogInfo();
        // Integer.MIN_VALUE as the level lets every log level through.
        logInfo.filter = Integer.MIN_VALUE;
        // External files dir can be null when storage is unavailable; the path is then left empty
        // and initXlog falls back to the public external storage root.
        if (context.getExternalFilesDir(null) != null && context.getExternalFilesDir(null).getAbsolutePath() != null){
            File path = new File(context.getExternalFilesDir(null).getAbsolutePath(), "tksdk");
            logInfo.logFilePath = path.getPath();
        }
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);

        XLog.i("TheInstanceState [Initialize] <success> "+ v + params.toJsonStr(),"TKRoomManagerImpl", 0);

        // A fresh random peer id is made per initialization, so each instance joins as a distinct
        // peer.
        mSelfPeerId = UUID.randomUUID().toString();
    }

    /**
     * 初始化日志
     */
    private void initXlog(LogInfo logInfo) {
        // Calling this again re-initializes the global logger, replacing the previous level, path
        // and printers.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(logInfo.filter)
                .tag("[rtc-sdk]")
                .build();
        FastDateFormat fastDateFormat = FastDateFormat.getInstance("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Printer androidPrinter = new AndroidPrinter();
        FilePrinter filePrinter = new FilePrinter
                .Builder(TextUtils.isEmpty(logInfo.logFilePath) ? new File(Environment.getExternalStorageDirectory(), "tksdk").getPath() : logInfo.logFilePath)
                .fileNameGenerator(new ChangelessFileNameGenerator(fastDateFormat.format(System.currentTimeMillis())))
                .flattener(new ClassicFlattener())
                .build();
        // Logcat output is optional; the file printer is always attached.
        if (logInfo.isOutPutLogcat) {
            XLog.init(
                    config,
                    androidPrinter,
                    filePrinter
            );
        } else {
            XLog.init(
                    config,
                    filePrinter
            );
        }
    }


    void setLoggerInfo(int filter, String path) {
        LogInfo logInfo = new LogInfo();
        logInfo.filter = filter;
        logInfo.logFilePath = path;
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);
    }

    void setLoggerInfo(LogInfo logInfo) {
        initXlog(logInfo);
    }


    /**
     * 调节实际分辨率和帧率
     *
     * @param width  期望分辨率宽度
     * @param height 期望分辨率高度
     */
    @Deprecated
    int setVideoProfile(int width, int height) {
        XLog.i("setVideoProfile width = " + width + "height = " + height,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Video profile changes are accepted only in status 6; any other status returns 2 without
        // touching the stored size.
        if (mStatus != STATUS_ALLREADY) return 2;
        int widthBack = width;
        int heightBack = height;
        mResultW = width;
        mResultH = height;
        int roomTrueWidth = mRoomVideoW;
        int roomTrueHeight = mRoomVideoH;
        // Clamping applies only when the requested area exceeds the room's area; smaller or equal
        // requests pass through unchanged. The aspect ratio of the request is kept, e.g. 1920x1080
        // in a 1280x720 room gives 1280 x (1280 * 1080 / 1920) = 1280x720.
        if (width * height > roomTrueHeight * roomTrueWidth) {
            if (width > height) {
                if (width >= roomTrueWidth) {
                    mResultW = roomTrueWidth;
                    mResultH = (int) (roomTrueWidth * ((double) heightBack / widthBack));
                }
            } else {
                if (height >= roomTrueWidth) {
                    mResultH = roomTrueWidth;
                    mResultW = (int) (roomTrueWidth * ((double) widthBack / heightBack));
                }
            }
        }
        // 根据之前的  设置新的分辨率和帧率
        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mRoomVideoFps);
            if (mOldPublishWidth != mResultW || mOldPublishWidth != mResultH) {
                if (mCompletedStream.get(myself.getPeerId()) != null) {
                    VideoProfile videoProfile = new VideoProfile();
                    videoProfile.setWidth(mResultW);
                    videoProfile.setHeight(mResultH);
                    videoProfile.setMaxfps(mRoomVideoFps);
                    updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
                }
            }
        }
        return 0;
    }

    /**
     * 调节实际分辨率和帧率
     *
     * @param videoProfile  期望分辨率
     */
    int setVideoProfile(VideoProfile videoProfile) {
        XLog.i("setVideoProfile width = " + videoProfile.getWidth() + "  height = " + videoProfile.getHeight() + "  fps = " + videoProfile.getMaxfps(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 2 unless status is 6; otherwise the engine gets the adjusted values and 0 is
        // returned.
        if (mStatus != STATUS_ALLREADY) return 2;
        mResultW = videoProfile.getWidth();
        mResultH = videoProfile.getHeight();
        int width = mResultW;
        int height = mResultH;
        int roomTrueWidth = mRoomVideoW;
        int roomTrueHeight = mRoomVideoH;

        // 匹配分辨率
        if (width * height > roomTrueHeight * roomTrueWidth) {
            if (width > height) {
                if (width >= roomTrueWidth) {
                    mResultW = roomTrueWidth;
                    mResultH = (int) (roomTrueWidth * ((double) videoProfile.getHeight() / videoProfile.getWidth()));
                }
            } else {
                if (height >= roomTrueWidth) {
                    mResultH = roomTrueWidth;
                    // The cast truncates toward zero, so odd ratios round down by up to one pixel.
                    mResultW = (int) (roomTrueWidth * ((double) videoProfile.getWidth() / videoProfile.getHeight()));
                }
            }
        }

        // The frame rate cap is looked up from the already clamped size, so a request that was
        // scaled down may be allowed a higher fps than its original size would get.
        int tKLimitFps = getMaxFpsByResolution(mResultW , mResultH);
        // 匹配帧率
        mResultFps = videoProfile.getMaxfps() <= tKLimitFps ? videoProfile.getMaxfps() : tKLimitFps;

        // 根据之前的  设置新的分辨率和帧率
        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mResultFps);
            if (mOldPublishWidth != videoProfile.getWidth() || mOldPublishWidth != videoProfile.getHeight() || mOldPublishFps != videoProfile.getMaxfps()) {
                // The stream is updated only when this peer already has a completed stream; before
                // publishing, only the engine profile changes.
                if (mCompletedStream.get(myself.getPeerId()) != null) {
                    updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
                }
            }
        }
        return 0;
    }

    void runOnUiThread(Runnable runnable) {
        // Off the main thread the task is posted to the main looper; on the main thread, or before
        // a handler exists, it runs synchronously on the caller's thread.
        if (mApplicationHandler != null && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            synchronized (mApplicationHandlerLock) {
                // Checked again inside the lock since the handler may be replaced between the
                // first check and acquiring the lock.
                if (mApplicationHandler != null) {
                    mApplicationHandler.post(runnable);
                }
            }
        } else {
            runnable.run();
        }
    }

    void setTestServer(String host, int port) {
        mTestIp = host;
        mTestPort = port;
    }

    void registerRoomObserver(TKRoomManagerObserver observer) {
        mRoomManagerObserver = observer;
    }

    void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        mMediaFrameObserver = observer;
    }


    private boolean isWifiProxy() {
        // API 14 and up read the proxy from system properties; older versions use the deprecated
        // android.net.Proxy helpers.
        final boolean IS_ICE_CREAM_SANDWICH = Build.VERSION.SDK_INT >= 14;
        String proxyAddress;
        int proxyPort;

        if (IS_ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property is treated as -1, which means no proxy. A non-numeric value
            // makes parseInt throw.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(mApplicationContext);
            proxyPort = Proxy.getPort(mApplicationContext);
            Log.e("address = ", proxyAddress + "~");
            Log.e("port = ", proxyPort + "~");
        }
        // A proxy counts as present only with both a non-empty host and a port other than -1.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * 加入课堂
     * @param host 服务器地址
     * @param port 服务器端口
     * @param paramsMap 加入课堂参数
     */
    @Deprecated
    int joinRoom(final String host, final int port, final String nickName, Map<String, Object> paramsMap, Map<String,Object> customMap) {
        // Custom entries are added after the params, so on duplicate keys the custom value wins.
        Map<String,Object> tempMap = new HashMap<>();
        if (paramsMap != null) {
            tempMap.putAll(paramsMap);
        }
        if (customMap != null) {
            tempMap.putAll(customMap);
        }

        RoomParams roomParams = JsonUtils.jsonToInstance(tempMap, RoomParams.class);
        // Explicit host, port and nickname override any same-named entries from the maps.
        roomParams.setHost(host);
        roomParams.setPort(port);
        roomParams.setNickname(nickName);

        return joinRoom(roomParams,tempMap);
    }

    /**
     * Resets leftover state before a join: any non-idle status returns to 0, and a media engine
     * stuck in status 3 is stopped, closed and dropped so the next join builds a new one.
     */
    void interceptError(String finalParamsStr,String host,int port) {
        if (mStatus != STATUS_IDLE) {
            XLog.i("joinRoom _status != STATUS_IDLE 1  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            setStatus(STATUS_IDLE);
        }
        if (this.mMediaStatus == MEDIASTATUS_CLOSING) {
            XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                // Local audio is stopped before local media and before close, and the engine
                // reference is cleared only after closing.
                mMediaEngine.stopLocalAudioTrack();
                mMediaEngine.stopLocalMedia();
                mMediaEngine.close(false);
                XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            }
            setMediaStatus(MEDIASTATUS_IDLE);
            mMediaEngine = null;
        }

        // The proxy check and error callback run on the UI thread; error 112 is reported only when
        // an observer is registered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isWifiProxy()) {
                    if (mRoomManagerObserver != null) {
                        XLog.i("joinRoom The HTTP agent in the network will cause UDP to be out of the mobile terminal.  host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
                        mRoomManagerObserver.onError(112, "The HTTP agent in the network will cause UDP to be out of the mobile terminal.");
                    }
                }
            }
        });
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
                if (error != 0 || mStatus != STATUS_CHECKING) {
                    setStatus(STATUS_IDLE);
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

    int joinRoomEx(String roomId, Map<String, Object> userParams, Map<String, Object> properties, Map<String, Object> extraParams) {
        final Map<String, Object> mConfigParams = new HashMap<>();
        if (userParams != null) {
            mConfigParams.putAll(userParams);
        }
        if (properties != null) {
            mConfigParams.putAll(properties);
        }
        // extraParams is stored before the join and kept for later joins that do not set it again.
        this.extraParams = extraParams;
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
                if (error == 0 && mStatus == STATUS_GETTINGCFG) {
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

                if (error == 0 && mStatus == STATUS_GETTINGCFG) {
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

    /**
     * Starts joining a recorded (playback) room. Returns 1 when init has not supplied a context
     * and observer, 2 when the status is not idle, otherwise 0; the real outcome arrives later
     * through the observer.
     */
    int joinPlayBackRoom(final String host, int port, final String nickName, RoomParams params, Map<String, Object> properties) {
        XLog.i("joinPlayBackRoom host = " + host + " port = " + port,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mApplicationContext == null || mRoomManagerObserver == null) {
            return 1;
        }
        if (mStatus != STATUS_IDLE) {
            return 2;
        }

        mRoomParams = params;
        // The proxy check is posted to the UI thread, so error 112 can reach the observer after
        // this method has already returned 0.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isWifiProxy()) {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(112, "The HTTP agent in the network will cause UDP to be out of the mobile terminal.");
                    }
                }
            }
        });
        isRoomPlayBack = true;
        isLeaveRoom = false;
        mRoomUri = null;
        mConfigRoomUri = null;

        // mHost is written under mHostLock, so other threads reading the host must take the same
        // lock.
        synchronized (mHostLock) {
            mHost = hostRemoveNumber(host);
        }
        mPort = port;
        mConnectTime = 0;
        // The room type read from mRoomEntity here is overridden by params.getType() further down,
        // unless that value is -1.
        if (mRoomEntity != null) {
            mRoomType = mRoomEntity.getRoomType();
            mRoomName = mRoomEntity.getRoomName();
            mRoomId = mRoomEntity.getRoomId();
            mRoomType = mRoomEntity.getType();
        }
        // The room id from params always wins over the one copied from mRoomEntity above.
        mRoomId = params.getRoomId();
        mRecordFilePath = params.getPathByDecode();
        mRecordTitle = params.getRecordTitle();
        myself = new RoomUser();
        if (properties != null) {
            myself.getProperties().putAll(properties);
        }
        myself.setPeerId(params.getUserId());
        if (params.getType() != -1) mRoomType = params.getType();
        // Without a user id in params, the peer id from the previous session is reused; with one,
        // it becomes the remembered id for later sessions.
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        }
        else {
            mSelfPeerId = myself.getPeerId();
        }
        final String roomId = mRoomId;
        myself.setNickName(nickName);
        myself.setPublishState(0);

        if (TextUtils.isEmpty(myself.getDeviceType())) {
            String deviceType = getDeviceType();
            myself.setDeviceType(deviceType);
        }
        myself.setSystemVersion("" + Build.VERSION.SDK_INT);
        myself.setVersion(getVersion());
        myself.setAppType("mobileApp");
        // Only when the platform lookup succeeds is the recording's room.json loaded, as
        // mRecordFilePath + "room.json", so the decoded path must end with a separator. A failure
        // is reported to the observer on the UI thread with the lookup's error code.
        getPlatForm(host, port, roomId, new RequestCallback() {
            @Override
            public void onComplete(int errorCode, Object errorMsg) {
                if (errorCode == 0) {
                    getPlayBackRoomJson(mRecordFilePath + "room.json");
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(errorCode,
                                        "getPlatForm");
                            }
                        }
                    });
                }
            }
        });
        return 0;
    }

    /**
     * Marks the leave as requested from outside, so leaveRoom also sends a "leaveRoom" signal. The
     * flag is never reset in the code shown, so later leaves send the signal too.
     */
    int outerUseLeaveRoom(boolean force) {
        isOuterLeaveRoom = true;
        return leaveRoom(force);
    }

    int leaveRoom() {
        return leaveRoom(false);
    }

    /**
     * Tears down the room session. The status is read before setStatus(7) so the final branch
     * still knows whether a connection existed: from idle (0) or already left (8), onLeaveRoom
     * runs directly; otherwise the signal connections are closed, or status 8 is set when none
     * exist.
     */
    int leaveRoom(boolean force) {
        XLog.i("leaveRoom force= " + force,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (isOuterLeaveRoom) {
            sendSignalMessage("leaveRoom", null, new JSONObject());
        }
        cacheChangeUserPropertyPublishStateToId = "";
        isRoomPlayBack = false;
        int status = mStatus;
        isLeaveRoom = true;
        if (status != STATUS_DISCONNECTED && status != STATUS_IDLE) {
            setStatus(STATUS_DISCONNECTING);
        }
        mJoinedLive = false;
        mReconnectCount = 0;
        mRedirectcount = 0;
        mRoutename = "";

        // myself is replaced by a fresh user that keeps only the peer id, so properties and
        // publish state do not carry over to the next join.
        myself = new RoomUser();
        myself.setPeerId(mSelfPeerId);
        if (mMediaEngine != null) {
            mMediaEngine.stopLocalMedia();
            mMediaEngine.closeAllConnection();
        }

        // The delays double as flags for pending callbacks. Callbacks are removed only when a
        // delay was set, and both delays are then zeroed.
        if (mCheckRoomDelay > 0) {
            mCheckRoomHandler.removeCallbacks(mCheckRoomRunnable);
        }
        if (mGetConfigDelay > 0) {
            mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
        }
        mCheckRoomDelay = 0;
        mGetConfigDelay = 0;
        mBoolBigRoom = false;
        tkDeviceManager = null;
        XLog.i("leaveRoom completedStream.clear()",
                "TKRoomManagerImpl", 0);
        mCompletedStream.clear();
        mPublishStream.clear();
        mRecordFilePath = "";
        mConnectTime = 0;

        TKNotificationCenter.getInstance().removeObserver(this, 1023);
        if (status != STATUS_DISCONNECTED && status != STATUS_IDLE) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            }
            else {
                setStatus(STATUS_DISCONNECTED);
            }
        }
        else {
            onLeaveRoom();
        }

        // force sets status 8 at once, whatever the disconnect path above has not yet reported.
        if (force) mStatus = STATUS_DISCONNECTED;

        return 0;
    }

    public int getRoomType() {
        return mRoomType;
    }

    String getRoomName() {
        return mRoomName;
    }

    RoomEntity getRoomRoomEntity() {
        return mRoomEntity;
    }

    CheckRoomEntity getCheckRoomEntity() {
        return mCheckRoomEntity;
    }

    List<Address> getAddressList() {
        return mAddressList;
    }

    List<RoomConfig.CourseAddress> getCourserList() {
        return courserList;
    }

    String getFormVersion() {
        if (mCheckRoomEntity != null && mCheckRoomEntity.getForm() != null) {
            return mCheckRoomEntity.getForm().getFormVersion();
        }
        return null;
    }

    @Deprecated
    final JSONObject getRoomProperties() {
        if (mRoomEntity == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mRoomEntity.toJsonStr());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    final RoomUser getMySelf() {
        return myself;
    }

    /**
     * A null peer id returns null before the lookup, since mRoomUsers may not accept null keys.
     */
    final RoomUser getUser(String peerId) {
        if (peerId == null) return null;
        return mRoomUsers.get(peerId);
    }

    /**
     * Returns a shallow copy, so callers can change the map without touching mRoomUsers; the
     * RoomUser objects themselves are shared.
     */
    final Map<String, RoomUser> getUsers() {
        Map<String, RoomUser> userMap = new HashMap<>();
        userMap.putAll(mRoomUsers);
        return userMap;
    }

    /**
     * Shows the local camera before any room is joined. The given context is adopted only if none
     * exists and init has not run. Returns 3 unless viewId is a VideoSink.
     */
    int playCameraPreview(Context context, Object viewId, RendererCommon.ScalingType scalingType) {
        XLog.i("playCameraPreview  mode =  " + scalingType,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mApplicationContext == null && !mTkInited) mApplicationContext = context;
        if (viewId == null || !(viewId instanceof VideoSink)
        ) {
            XLog.i("playVideo ERR_BAD_PARAMETERS",
                    "TKRoomManagerImpl",
                    0);

            return 3;
        }
        step2InitMedia();
        if (mMediaEngine != null) {
            mMediaEngine.startLocalMedia();
            // An empty peer id addresses the local stream in the media engine.
            mMediaEngine.attachRendererToPeer(viewId, "", scalingType, 0);
        }
        getAudioVideoPermission();
        return 0;
    }

    /**
     * Subscribes only when the engine has no connection for the stream's extension id yet, so
     * repeated calls do not subscribe twice.
     */
    void subscribeFromPeer(StreamInfo info) {
        if (info == null) {
            return;
        }
        if (mMediaEngine.getConnection(info.getExtensionId()) == null) {
            subscribeFromPeer(info.toJson());
        }
    }

    /**
     * Renders a user's video into viewId, which must be a VideoSink, otherwise 3 is returned. An
     * empty id, or one's own id outside playback, means the local camera. With manual
     * subscription, a remote stream missing from mStreamIdToConnectionId returns 7.
     */
    int playVideo(final String extensionId, Object viewId, RendererCommon.ScalingType scalingType) {
        if (viewId == null || !(viewId instanceof VideoSink)
        ) {
            XLog.i("TheVideoRenderState [PlayVideo]<failed>  user-id: " + extensionId + " mode= " + scalingType,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        String userId = extensionId;
        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + extensionId +
                        ",view-id: " + viewId.toString() + " mode= " + scalingType,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (TextUtils.isEmpty(extensionId) || (myself.getPeerId().equals(extensionId) && !isRoomPlayBack)) {
            userId = myself.getPeerId();
            if (mMediaEngine != null && (myself.isHasVideo() || myself.isHasAudio())) {
                mMediaEngine.startLocalMedia();
            }
            getAudioVideoPermission();
        }
        else {
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionId);

                if (streamInfo == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + extensionId + " no connection",
                            "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 7;
                }
                if (streamInfo != null) {
                    streamInfo.setEnableMuteVideo(false);
                }
                subscribeFromPeer(streamInfo);
            }
        }
        RoomUser user = getUser(userId);
        // When the small stream is the remote default and a "<id>:tksmall" stream exists, that key
        // replaces the plain id for rendering and bookkeeping. For example, "u1" becomes
        // "u1:tksmall".
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL &&
                mStreamIdToConnectionId.containsKey(userId + ":tksmall")) {
            userId = userId + ":tksmall";
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);

        // Local (non-playback) streams are never muted or unmuted here; only remote or playback
        // streams get their video unmuted, with the audio mute state kept.
        if (streamInfo != null && !"".equals(userId)) {
            if (isRoomPlayBack || !userId.equals(myself.getPeerId())) {
                XLog.i("playVideo muteStream false",
                        "TKRoomManagerImpl",
                        0);
                muteStream(streamInfo, false, streamInfo.isEnableMuteAudio());
            }
        }

        if (user != null && streamInfo != null) {
            // The state is keyed by the id without the suffix, with a flag saying the small stream
            // is in use.
            user.putState(userId.replace(":tksmall", ""), userId.endsWith(":tksmall"),
                    streamInfo.isEnableMuteVideo(),
                    streamInfo.isEnableMuteAudio());
        }

        if (mMediaEngine != null) {
            mMediaEngine.attachRendererToPeer(viewId, userId, scalingType, 0);
        }

        // playingMap and playStateMap are keyed by the final id, so the ":tksmall" or camera
        // suffix becomes part of the key.
        setPlayingMap(userId,streamInfo);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setRenderer(viewId);
        getPlayStateMap(userId, PlayType.VIDEO).setMode(scalingType);
        return 0;
    }

    /**
     * Creates the state map lazily. getPlayState assumes it already exists and must not be called
     * first.
     */
    PlayState getPlayStateMap(String userId, PlayType type) {
        if (playStateMap == null) {
            playStateMap = new ConcurrentHashMap<>();
        }
        return getPlayState(userId, type);
    }

    /**
     * Creates and stores a default state the first time an id is seen: nothing playing and no
     * renderer. The type is set only at creation, so later calls with another type do not change
     * it.
     */
    PlayState getPlayState(String userId, PlayType type) {
        PlayState playState = playStateMap.get(userId);
        if (playState == null) {
            playState = new PlayState();
            playState.setPlayVideo(false);
            playState.setPlayAudio(false);
            playState.setPublishAudio(false);
            playState.setRenderer(null);
            playState.setType(type);
            playState.setPlayVideo(false);
            playStateMap.put(userId, playState);
        }
        return playState;
    }

    void deletePlayStateMap(String userId) {
        if (playStateMap != null && playStateMap.containsKey(userId)) {
            playStateMap.remove(userId);
        }
    }

    /**
     * A null info removes the id, so unplaying with no known stream clears the entry. An empty id
     * is ignored.
     */
    void setPlayingMap(String userId, StreamInfo info) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (info != null) playingMap.put(userId, info);
        else if (playingMap.containsKey(userId)) {
            playingMap.remove(userId);
        }
    }

    /**
     * Updates the local user's audio and video flags from OS permissions and engine authorisation.
     * Video also needs at least one camera device. Missing permissions are reported as errors 103
     * and 152, even when no engine exists.
     */
    void getAudioVideoPermission() {
        boolean isRecord = RoomMediaUtils.checkAudioPermission(mApplicationContext);
        boolean isSuppport = RoomMediaUtils.isCameraUseable(mApplicationContext);

        if (mMediaEngine != null) {
            myself.setHasAudio(isRecord && mMediaEngine.audioAuthorized());
            myself.setHasVideo(isSuppport && mMediaEngine.videoAuthorized() && mMediaEngine.getDeviceNames().length > 0);

        }

        if (!isRecord && mRoomManagerObserver != null) {
            mRoomManagerObserver.onError(103, "no record permission");
        }
        if (!isSuppport && mRoomManagerObserver != null) {
            mRoomManagerObserver.onError(152, "no camera permission");
        }
    }

    /**
     * Detaches the local renderer (empty id), then stops and closes local media.
     */
    int unPlayCameraPreview() {
        XLog.i("unPlayCameraPreview",
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer("");
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(true);
        }
        return 0;
    }


    /**
     * Camera-specific variant. The camera id is appended as "<user>:<cameraId>", and that key is
     * used for lookup, rendering and play state. The RoomUser is looked up before the suffix is
     * added.
     */
    int playVideo(String extensionId, Object viewId, RendererCommon.ScalingType scalingType, String cameraId) {
        if (extensionId == null || viewId == null || !(viewId instanceof VideoSink)
        ) {
            XLog.i("TheVideoRenderState [PlayVideo] <failed> user-id: " + extensionId +
                            ",device-id: " + cameraId + " mode= " + scalingType,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + extensionId +
                        ",device-id: " + cameraId +
                        " ,view-id: "
                        + viewId.toString() + " mode= " + scalingType,
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());


        String userId = extensionId;

        if (TextUtils.isEmpty(userId)) {
            userId = myself.getPeerId();
        }


        RoomUser user = getUser(userId);
        if (!TextUtils.isEmpty(cameraId))
            userId = userId + ":" + cameraId;
        // Once a camera id has been appended, the id no longer equals one's own peer id, so one's
        // own camera streams go through the remote path.
        if (TextUtils.isEmpty(userId) || (myself.getPeerId().equals(userId) && !isRoomPlayBack)) {
            userId = myself.getPeerId();
            if (mMediaEngine != null && (myself.isHasVideo() || myself.isHasAudio())) {

                mMediaEngine.startLocalMedia();
            }
            getAudioVideoPermission();
        }
        else {
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);

                if (streamInfo == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + userId + " no connection",
                            "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 7;
                }
                if (streamInfo != null) {
                    streamInfo.setEnableMuteVideo(false);
                }
                subscribeFromPeer(streamInfo);
            }
        }
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL &&
                mStreamIdToConnectionId.containsKey(userId + ":tksmall")) {
            userId = userId + ":tksmall";
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);

        if (streamInfo != null && !"".equals(userId)) {
            if (isRoomPlayBack || !userId.equals(myself.getPeerId())) {
                XLog.i("playVideo muteStream false",
                        "TKRoomManagerImpl",
                        0);
                muteStream(streamInfo, false, streamInfo.isEnableMuteAudio());
            }
        }

        if (user != null && streamInfo != null) {
            user.putState(userId.replace(":tksmall", ""), userId.endsWith(":tksmall"),
                    streamInfo.isEnableMuteVideo(),
                    streamInfo.isEnableMuteAudio());
        }

        if (mMediaEngine != null) {
            mMediaEngine.attachRendererToPeer(viewId, userId, scalingType, 0);
        }

        setPlayingMap(userId, streamInfo);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(userId, PlayType.VIDEO).setRenderer(viewId);
        // The camera id is stored so that later calls can tell which device this renderer belongs
        // to.
        getPlayStateMap(userId, PlayType.VIDEO).setCameraId(cameraId);
        getPlayStateMap(userId, PlayType.VIDEO).setMode(scalingType);


        return 0;
    }


    /**
     * Unsubscribes from the stream only when both its audio and video are muted.
     */
    void unSubscribeFromPeer(String peerId) {
        // With auto subscription on, the subscription is left alone whatever the mute state.
        if (getEnableAutoSubscribeAv()) {
            return;
        }
        // An id with no recorded mute state counts as muted.
        boolean audioMuted = mAudioMuteState.get(peerId) == null ? true : mAudioMuteState.get(peerId);
        boolean videoMuted = mVideoMuteState.get(peerId) == null ? true : mVideoMuteState.get(peerId);
        if (audioMuted && videoMuted) {
            StreamInfo streamInfo = mStreamIdToConnectionId.get(peerId);
            if (mStreamIdToConnectionId.containsKey(peerId)) {
                unSubscribeFromPeer(streamInfo.toJson());
            }
        }
    }

    /**
     * Stops rendering a user's video. Returns 2 unless the status is 6, and 3 for an empty id; the
     * empty-id fallback further down therefore never runs.
     */
    int unPlayVideo(String extensionId) {

        XLog.i("TheVideoRenderState [UnplayVideo] user-id: " + extensionId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheVideoRenderState [UnplayVideo]<failed> user-id: " + extensionId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        String userId = extensionId;
        if (TextUtils.isEmpty(userId)) {
            XLog.i("TheVideoRenderState [UnplayVideo]<failed> user-id: " + extensionId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        if (TextUtils.isEmpty(extensionId)) {
            userId = myself.getPeerId();
        }
        RoomUser user = getUser(userId);

        if (user != null) {
            user.removeState(userId);
            user.clearVideoPublished();
        }
        StreamInfo streamInfo = mStreamIdToConnectionId.get(userId);

        if (streamInfo != null && !"".equals(userId)) {
            if (isRoomPlayBack || !userId.equals(myself.getPeerId())) {
                XLog.i("unplayVideo==muteStream",
                        "TKRoomManagerImpl",
                        0);

                // The video is muted rather than unsubscribed, so audio keeps flowing with its
                // mute state unchanged.
                muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
            }
        }

        if (mMediaEngine != null) {

            mMediaEngine.detachRendererFromPeer(userId);
            // Local capture stops only when auto-close is on, the id is one's own outside
            // playback, and no stream entry exists. A ":tksmall" id stops only the small local
            // stream.
            if (streamInfo == null
                    && mTkAutoCloseCamera
                    && userId.equals(myself.getPeerId()) && !isRoomPlayBack) {

                if (userId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                }
                else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        // Unsubscribes remote streams only; unSubscribeFromPeer itself still requires audio and
        // video to be muted as well.
        if (!userId.equals(myself.getPeerId()))
            unSubscribeFromPeer(userId);

        // When a stream entry exists, it is put into playingMap again rather than removed.
        setPlayingMap(userId, streamInfo);
        getPlayStateMap(userId, PlayType.VIDEO).setPlayVideo(false);
        return 0;
    }


    int unPlayVideo(String peerId, String clsType) {

        XLog.i("TheVideoRenderState [UnplayVideo] user-id: " + peerId + ",device-id: " + clsType,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheVideoRenderState [UnplayVideo]<failed> user-id: " + peerId + ",device-id: "
                            + clsType,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheVideoRenderState [UnplayVideo]<failed> user-id: " + peerId + ",device-id: "
                            + clsType,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        // Never true here: an empty peerId already returned 3 above, so the fallback to the local
        // user cannot run in this method.
        if (TextUtils.isEmpty(peerId)) {
            peerId = myself.getPeerId();
        }
        RoomUser u = getUser(peerId);

        // The user is looked up by the bare peerId first; only after that is the device suffix
        // added. For example, peer "u1" with clsType "cam2" becomes the key "u1:cam2" for the
        // connection map, the renderer and the play state.
        if (!TextUtils.isEmpty(clsType)) {
            peerId = peerId + ":" + clsType;
        }

        if (u != null) {
            // removeState gets the key with the suffix, while the user was found by the bare id.
            u.removeState(peerId);
            u.clearVideoPublished();
        }

        StreamInfo connection = mStreamIdToConnectionId.get(peerId);
        if (connection != null && !"".equals(peerId)) {
            // In playback every stream is remote, so it is muted even when its id matches the
            // local peer. Outside playback the local stream is left alone.
            if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {
                XLog.i("unplayVideo==muteStream", "TKRoomManagerImpl", 0);
                muteStream(connection, true, connection.isEnableMuteAudio());
            }
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);

            // Only when no connection is registered for the key and auto close is on, the local
            // camera is stopped. A suffixed key such as "me:cam2" never equals the bare local
            // peerId, so only the unsuffixed local id reaches this branch.
            if (connection == null && mTkAutoCloseCamera && peerId.equals(myself.getPeerId())
                    && !isRoomPlayBack) {
                if (peerId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }

        }

        // The local user is never unsubscribed, since there is no remote subscription for it. This
        // check is skipped in playback, unlike the mute check above.
        if (!peerId.equals(myself.getPeerId())) {
            unSubscribeFromPeer(peerId);
        }

        // setPlayingMap is called even when connection is null, so a stream that never connected
        // still has its playing entry updated.
        setPlayingMap(peerId, connection);

        // The VIDEO play state entry is cleared rather than deleted, so later audio state for the
        // same key stays in place.
        getPlayStateMap(peerId, PlayType.VIDEO).setPlayVideo(false);
        getPlayStateMap(peerId, PlayType.VIDEO).setRenderer(null);

        return 0;
    }

    /**
     * Tears down the current renderer for peerId and then calls playVideo again with the new view
     * and scaling. An empty peerId falls back to the local user here, unlike unPlayVideo.
     */
    int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType scalingType) {
        XLog.i("rePlayVideo peerId = " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            peerId = myself.getPeerId();
        }
        RoomUser u = getUser(peerId);

        if (u != null) {
            u.removeState(peerId);
            u.clearVideoPublished();
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerId);
            // This differs from unPlayVideo: the local camera is stopped whatever the connection
            // state is, before playVideo starts it again.
            if (mTkAutoCloseCamera && peerId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        playVideo(peerId, view, scalingType);
        return 0;
    }

    /**
     * Extension media streams are keyed "<extensionId>:media". Return codes: 2 when the room is
     * not in status 6, 3 for bad arguments, 7 when no connection exists, 0 on success.
     */
    int playMedia(String extensionId, Object view) {

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId
                            + " mStatus != STATUS_ALLREADY",
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        // The view must be a VideoSink because it is handed directly to attachRendererToPeer.
        if (TextUtils.isEmpty(extensionId) || view == null || !(view instanceof VideoSink)) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        XLog.i("TheMediaRenderState [PlayMedia] extension-id: " + extensionId + ", view-id: "
                        + view.toString(),
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        String mediaId = extensionId + ":media";


        StreamInfo info = mStreamIdToConnectionId.get(mediaId);
        if (info == null) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed> extension-id: " + mediaId
                    + " no connection", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        // Both flags are cleared before subscribing, so the subscription and the following mute
        // update ask for audio and video.
        info.setEnableMuteVideo(false);
        info.setEnableMuteAudio(false);

        // With auto subscribe on, the stream is taken to be subscribed already, so only the mute
        // update is sent.
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(info);
        }

        XLog.i("playmedia==muteStream", "TKRoomManagerImpl", 0);
        muteStream(info, false, false);

        // The last argument is a per-kind renderer tag: 103 for media, 102 for screen, 101 for
        // file.
        mMediaEngine.attachRendererToPeer(view, mediaId, RendererCommon.ScalingType.SCALE_ASPECT_FIT,
                103);

        setPlayingMap(mediaId, info);
        getPlayStateMap(mediaId, PlayType.MEDIA).setRenderer(view);

        return 0;
    }

    int playScreen(String peerId, Object view) {
        return playScreen(peerId, view, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    /**
     * Screen share streams are keyed "<peerId>:screen". The return codes match playMedia.
     */
    int playScreen(String peerId, Object view, RendererCommon.ScalingType scalingType) {
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + peerId
                            + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId) || view == null || !(view instanceof VideoSink)) {
            XLog.i(
                    "TheScreenRenderState [PlayScreen]<failed> extension-id: " + peerId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        XLog.i("TheScreenRenderState [PlayScreen] extension-id: " + peerId + ", view-id: "
                        + view.toString(),
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        String screenId = peerId + ":screen";
        StreamInfo info = mStreamIdToConnectionId.get(screenId);
        if (info == null) {
            XLog.i("TheScreenRenderState [PlayScrenn]<failed> extension-id: " + screenId
                    + " no connection", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }

        info.setEnableMuteVideo(false);
        info.setEnableMuteAudio(false);

        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(info);
        }

        XLog.i("playscreen==muteStream", "TKRoomManagerImpl", 0);
        muteStream(info, false, false);

        mMediaEngine.attachRendererToPeer(view, screenId, scalingType, 102);

        setPlayingMap(screenId, info);
        getPlayStateMap(screenId, PlayType.SCREEN).setRenderer(view);

        return 0;
    }

    int playFile(String peerId, Object view) {
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + peerId + "  mStatus != "
                            + "STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId) || view == null || !(view instanceof VideoSink)) {
            XLog.i(
                    "TheFileRenderState [PlayFile]<failed> extension-id: " + peerId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        XLog.i("TheFileRenderState [PlayFile] extension-id: " + peerId + ", view-id: "
                        + view.toString(),
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        String fileId = peerId + ":file";
        StreamInfo info = mStreamIdToConnectionId.get(fileId);
        if (info == null) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + fileId
                    + " no connection", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }

        // Always true here, because a null info returned 7 above.
        if (info != null) {
            info.setEnableMuteVideo(false);
            info.setEnableMuteAudio(false);
        }

        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(info);
        }

        XLog.i("playfile==muteStream", "TKRoomManagerImpl", 0);
        muteStream(info, false, false);

        mMediaEngine.attachRendererToPeer(view, fileId, RendererCommon.ScalingType.SCALE_ASPECT_FIT,
                101);

        setPlayingMap(fileId, info);
        getPlayStateMap(fileId, PlayType.FILE).setRenderer(view);

        return 0;
    }

    int unPlayScreen(String peerId) {

        XLog.i("TheScreenRenderState [UnplayScreen] extension-id: " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId
                            + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        String screenId = peerId + ":screen";
        StreamInfo connection = mStreamIdToConnectionId.get(screenId);
        if (connection != null) {

            // Unsubscribe happens before the mute update. A stream without a connection still has
            // its renderer detached and its state removed.
            unSubscribeFromPeer(connection.toJson());

            XLog.i("unplayscreen==muteStream", "TKRoomManagerImpl", 0);
            muteStream(connection, true, true);
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(screenId);
        }

        setPlayingMap(screenId, connection);
        // The screen, file and media play state entries are deleted outright, unlike video and
        // audio, which are only flagged off.
        deletePlayStateMap(screenId);
        return 0;
    }

    int unPlayFile(String peerId) {
        XLog.i("TheFileRenderState [UnPlayFile] extension-id: " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId
                            + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheFileRenderState [UnPlayFile]<failed> extension-id: " + peerId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        String fileId = peerId + ":file";
        StreamInfo connection = mStreamIdToConnectionId.get(fileId);
        if (connection != null) {

            unSubscribeFromPeer(connection.toJson());

            XLog.i("unplayfile==muteStream", "TKRoomManagerImpl", 0);
            muteStream(connection, true, true);
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(fileId);
        }

        setPlayingMap(fileId, connection);
        deletePlayStateMap(fileId);

        return 0;
    }

    /**
     * 停止播放媒体文件
     */
    int unPlayMedia(String peerId) {
        XLog.i("TheMediaRenderState [UnPlayMedia] extension-id: " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId
                            + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (peerId == null || peerId.isEmpty()) {
            XLog.i("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + peerId,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        String mediaId = peerId + ":media";

        // This looks up mCompletedStream, not mStreamIdToConnectionId as playMedia does, so a
        // stream missing from the completed map is detached without being muted or unsubscribed.
        StreamInfo connection = mCompletedStream.get(mediaId);
        if (connection != null) {

            unSubscribeFromPeer(connection.toJson());

            XLog.i("unplaymedia==muteStream", "TKRoomManagerImpl", 0);
            muteStream(connection, true, true);
        }

        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(mediaId);
        }

        setPlayingMap(mediaId, connection);
        deletePlayStateMap(mediaId);

        return 0;
    }

    /**
     * The mute flags are always stored on the StreamInfo. Signaling and the cached mute maps are
     * updated only when the extension id has an entry in mStreamIdToConnectionId. The message sent
     * is {streamId, msg:{type:"updatestream", config:{muteStream:{video, audio}}}}.
     */
    private void muteStream(StreamInfo connection, boolean mutevideo, boolean muteaudio) {

        if (connection == null) {
            return;
        }

        XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
                + connection.getExtensionId() + ", stream-id: "
                + connection.getStreamId() + ",  muteVideo = " + mutevideo + " muteAudio "
                + "= " + muteaudio, "TKRoomManagerImpl", 0);

        connection.setEnableMuteAudio(muteaudio);
        connection.setEnableMuteVideo(mutevideo);

        // only streams with a known connection get a signaling update
        if (!mStreamIdToConnectionId.containsKey(connection.getExtensionId())) {
            return;
        }
        // These maps are keyed by extension id, not by the connection key used by the play
        // methods.
        mVideoMuteState.put(connection.getExtensionId(), mutevideo);
        mAudioMuteState.put(connection.getExtensionId(), muteaudio);

        JSONObject msg = new JSONObject();
        JSONObject to = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject video = new JSONObject();

        try {
            to.put("streamId", connection.getStreamId());
            msg.put("type", "updatestream");
            video.put("video", mutevideo);
            video.put("audio", muteaudio);
            config.put("muteStream", video);
            msg.put("config", config);
            to.put("msg", msg);

        } catch (JSONException e) {
            // If JSON building fails, the message is still sent with whatever fields were already
            // set.
            e.printStackTrace();
        }

        sendSignalMessage("signaling_message", null, to);
    }

    /**
     * Sends a new width, height and frame rate for a completed stream. Nothing is sent when the
     * profile matches the last one sent. The cache is shared by all streams, so a change on one
     * stream can suppress the same profile on another.
     */
    private void updatestream(VideoProfile profile, StreamInfo connection) {
        if (connection == null) {
            return;
        }
        if (!mCompletedStream.containsKey(connection.getExtensionId())) {
            return;
        }
        if (mOldPublishWidth == profile.getWidth() && mOldPublishHeight == profile.getHeight()
                && mOldPublishFps == profile.getMaxfps()) {
            return;
        }

        XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
                + connection.getExtensionId() + ", stream-id: "
                + connection.getStreamId()
                + ", updatestream width" + profile.getWidth() + " height " + profile.getHeight()
                + " fps " + profile.getMaxfps(), "TKRoomManagerImpl", 0);

        // The cache is updated before sending, so if sending fails the same profile will not be
        // retried.
        mOldPublishWidth = profile.getWidth();
        mOldPublishHeight = profile.getHeight();
        mOldPublishFps = profile.getMaxfps();

        JSONObject msg = new JSONObject();
        JSONObject to = new JSONObject();
        JSONObject config = new JSONObject();
        JSONObject videoProfile = new JSONObject();
        try {
            to.put("streamId", connection.getStreamId());
            msg.put("type", "updatestream");

            videoProfile.put("width", profile.getWidth());
            videoProfile.put("height", profile.getHeight());
            videoProfile.put("frameRate", profile.getMaxfps());
            config.put("videoProfile", videoProfile);
            msg.put("config", config);

            to.put("msg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendSignalMessage("signaling_message", null, to);
    }

    /**
     * Builds the stream key as peerId, plus ":<mainCamera>" when the user has one, plus ":tksmall"
     * when the user marks it as small. For example, "u1" with main camera "cam0" that is small
     * gives "u1:cam0:tksmall". Outside playback, the local user's own audio is refused with -1.
     */
    int playAudio(String peerId) {

        XLog.i("TheAudioRenderState [PlayAudio] user-id: " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId
                            + "  mStatus != STATUS_ALLREADY",
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId
                            + "   peerId is null",
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        if (!isRoomPlayBack) {
            if (peerId.equals(myself.getPeerId())) {
                XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId
                                + "  playAudio can not play self audio",
                        "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return -1;
            }
        }

        String mainCamera = "";
        if (mRoomUsers.containsKey(peerId)) {
            mainCamera = mRoomUsers.get(peerId).getTkMainCamera();
        }

        String streamId = peerId;
        if (!TextUtils.isEmpty(mainCamera)) {
            streamId = peerId + ":" + mainCamera;
        }

        RoomUser user = getUser(peerId);
        if (user != null) {
            if (user.isSmall(peerId)) {
                streamId = streamId + ":tksmall";
            }
        }

        StreamInfo info = mStreamIdToConnectionId.get(streamId);
        if (info == null) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + streamId + " no connection",
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        info.setEnableMuteAudio(false);

        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(info);
        }

        XLog.i("playaudio==muteStream", "TKRoomManagerImpl", 0);
        // The current video mute flag is kept, so playing audio does not change the video state.
        muteStream(info, info.isEnableMuteVideo(), false);
        mMediaEngine.playAudio(streamId);

        setPlayingMap(streamId, info);
        getPlayStateMap(streamId, PlayType.AUDIO).setPlayAudio(true);
        return 0;
    }

    int unPlayAudio(String peerId) {

        XLog.i("TheAudioRenderState [UnplayAudio] user-id: " + peerId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + peerId
                            + " mStatus != STATUS_ALLREADY ", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }

        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + peerId
                    + " peerId is null", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        // Removed by the bare peerId even when the stream key gets suffixes below.
        mAudioPlaySet.remove(peerId);

        // For the local user outside playback, this stops local capture instead of muting a
        // subscription and returns early. No connection lookup is made.
        if (mMediaEngine != null && !isRoomPlayBack && peerId.equals(myself.getPeerId())) {
            enableLocalAudio(false);
            mMediaEngine.setFirstAudio(false);
            getPlayStateMap(peerId, PlayType.AUDIO).setPublishAudio(false);
            return 0;
        }

        String mainCamera = "";
        if (mRoomUsers.containsKey(peerId)) {
            mainCamera = mRoomUsers.get(peerId).getTkMainCamera();
        }

        String streamId = peerId;
        if (!TextUtils.isEmpty(mainCamera)) {
            streamId = peerId + ":" + mainCamera;
        }

        RoomUser user = getUser(peerId);
        if (user != null) {
            if (user.isSmall(peerId)) {
                streamId = streamId + ":tksmall";
                // Audio published is cleared only for small streams.
                user.clearAudioPublished();
            }
        }


        StreamInfo info = mStreamIdToConnectionId.get(streamId);
        if (info == null) {
            XLog.i("TheAudioRenderState [UnplayAudio]<failed> user-id: " + streamId + "  no connection",
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }

        // Always true here, because a null info returned 7 above.
        if (info != null) {
            info.setFirstAudio(false);
            XLog.i("unplayaudio==muteStream", "TKRoomManagerImpl", 0);
            muteStream(info, info.isEnableMuteVideo(), true);
        }

        // This unsubscribes by the key string, while the screen, file and media paths pass the
        // stream's JSON.
        unSubscribeFromPeer(streamId);
        setPlayingMap(streamId, info);
        getPlayStateMap(streamId, PlayType.AUDIO).setPlayAudio(false);

        return 0;
    }

    int publishVideo(String toId) {
        XLog.i("TheUpStreamState [Publish] VideoStream", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int state;
        // Publish states 1 and 3 map to requested state 3, and all other states map to 2, so the
        // previous audio part is kept while video is added.
        if (myself.getPublishState() == 1
                || myself.getPublishState() == 3) {
            state = 3;
        } else {
            state = 2;
        }

        return changeUserPublish(myself.getPeerId(), state, toId);
    }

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
        if(mStatus != STATUS_ALLREADY)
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
        JSONObject idObject = new JSONObject(id); //{roles:[0,2]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", idObject);
        map.put("toID", toId);

        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        // The second argument is null for every setProperty sent here.
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  changeUserPropertyByRole=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    int changeUserPropertyByRole(int[] roles, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        if(mStatus != STATUS_ALLREADY)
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
        JSONObject idObject = new JSONObject(id); //{roles:[0,2]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", idObject);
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
        if (mStatus != STATUS_ALLREADY)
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
        JSONObject idObject = new JSONObject(id); // {ids:[id1,id2,id3]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", idObject);
        map.put("toID", toId);

        map.put("properties", properties);
        JSONObject object = new JSONObject(map);
        sendSignalMessage("setProperty", null, object);
        XLog.i("SetTheProperty [Send] user-id: " + toId + "  batchChangeUserProperty=" + object.toString(), "TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }
    int batchChangeUserProperty(String[] ids, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        if (mStatus != STATUS_ALLREADY)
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
        JSONObject idObject = new JSONObject(id); // {ids:[id1,id2,id3]}
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", idObject);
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

        if (mStatus != STATUS_ALLREADY)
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
            int publishState = (Integer) value;
            onChangeMyPublishStateOnly(getChangeState(publishState));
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

        if (mStatus != STATUS_ALLREADY)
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
        if (mStatus != STATUS_ALLREADY){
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
        if (mStatus != STATUS_ALLREADY)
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
        if (mStatus != STATUS_ALLREADY)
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
        if (mStatus != STATUS_ALLREADY) {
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
        if (mStatus != STATUS_ALLREADY) {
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
        JSONObject signal = new JSONObject();
        JSONObject msgJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            signal.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());

            msgJsonObject.put("type", "updatestream");

            jsonObject.put("video", myself.isDisableVideo());
            jsonObject.put("audio", myself.isDisableAudio());
            msgJsonObject.put("config", new JSONObject().put("muteStream", jsonObject));
            signal.put("msg", msgJsonObject);
            // Local stream and mute maps are updated before the signal goes out. Those updates are
            // skipped if JSON building throws, but the signal is still sent.
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(),myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(),myself.isDisableVideo());
            XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId() + ", sendDeviceDisable=" + signal.toString(), "TKRoomManagerImpl",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // signal may be partly filled if a JSONException was caught above.
        sendSignalMessage("signaling_message", null, signal);
    }
    int sendMessage(String message, String toId, Map<String, Object> extension) {
        if (mStatus != STATUS_ALLREADY){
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
        if (mStatus != STATUS_ALLREADY){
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

    public boolean isUsedCamera() {
        return isUsedCamera;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save,
               String associatedMsgID, String associatedUserID, HashMap<String, Object> extensionField) {
        // Status 6 is the only state in which room messages are sent; any other state returns 2
        // without touching the signal connection.
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        msgSend.put("version", 1);
        // Extension fields are copied after the core fields, so a key such as "name" or "id" in
        // extensionField overwrites the value set above.
        if (extensionField != null) {
            for (String key : extensionField.keySet()) {
                msgSend.put(key, extensionField.get(key));
            }
        }
        // An unsaved message is marked only by the presence of "do_not_save"; the empty value
        // carries no meaning.
        if (!save) {
            msgSend.put("do_not_save", "");
        }
        if (associatedMsgID != null && !associatedMsgID.isEmpty()) {
            msgSend.put("associatedMsgID", associatedMsgID);
        }
        if (associatedUserID != null && !associatedUserID.isEmpty()) {
            msgSend.put("associatedUserID", associatedUserID);
        }
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        // expiresabs is sent only when positive, so 0 or a negative value omits the field
        // entirely.
        if (expiresabs > 0) {
            msgSend.put("expiresabs", expiresabs);
        }
        if (!save) {
            msgSend.put("do_not_save", "");
        }
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs, long expires) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
		if (expiresabs > 0) {
			msgSend.put("expiresabs", expiresabs);
		}
		// Unlike expiresabs, expires is always sent, including 0 or negative values.
		msgSend.put("expires", expires);
        if (!save) {
            msgSend.put("do_not_save", "");
		}
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 删除用户向房间内任一用户或全体用户已经发送的房间消息
     */
    int delMsg(String msgName, String msgID, String toID, Object data) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }

        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("delMsg=" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }

    /**
     * 将房间用户踢出房间
     */
    int evictUser(String peerId) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("id", peerId);
        msgSend.put("fromId", myself.getPeerId());
        JSONObject jsonObject = new JSONObject(msgSend);
        XLog.i("evictUser  emit_evictParticipant" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, jsonObject);
        return 0;
    }

    /**
     * 将房间用户踢出房间
     *
     * @param reason 踢出原因
     */
    int evictUser(String peerId, int reason) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("id", peerId);
        msgSend.put("fromId", myself.getPeerId());
        msgSend.put("reason", reason);
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("evictUser" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, jsonObject);
        return 0;
    }

    /**
     * 切换摄像头
     */
    int selectCameraPosition(boolean front) {
        XLog.i("selectCameraPosition front = " + front, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus == STATUS_ALLREADY && mMediaEngine != null) {
            mMediaEngine.selectCameraPosition(front);
            return 0;
		}
		return 2;
    }

    // 视频行为类 -------------------------------------------------------------------------------------------------------------------

    boolean isLocalVideoEnabled() {
        if (mStatus != STATUS_ALLREADY) {
            return false;
        } else {
            return mMediaEngine.localVideoEnabled();
        }
    }

    /**
     * 编辑 摄像头的状态
     * @param enabled 开启/关闭摄像头
     */
    int enableLocalVideo(boolean enabled) {
        // Unlike the other video calls this does not check status 6; it works whenever the media
        // engine exists, and records the camera state before applying it.
        if (mMediaEngine == null) {
            return 2;
        } else {
            isUsedCamera = enabled;
        }
        mMediaEngine.enableLocalVideo(enabled);
        // In dual-stream mode the small stream follows the main stream so the two never disagree.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallVideo(enabled);
        }
        return 0;
    }

    /**
     * @return 当前设备音频的存在状态
     */
    boolean isLocalAudioEnabled() {
        if (mStatus != STATUS_ALLREADY) {
            return false;
        } else {
            return mMediaEngine.localAudioEnabled();
        }
    }

    // 音频行为类 -------------------------------------------------------------------------------------------------------------------

    /**
     * 控制本地音频设备
     */
    int enableLocalAudio(boolean enabled) {
        if (mMediaEngine == null) {
            return 2;
        }
        XLog.i("enableLocalAudio enable= " + enabled, "TKRoomManagerImpl", 0);
        mMediaEngine.enableLocalAudio(enabled);
        // In dual-stream mode the small audio stream is switched together with the main one.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallAudio(enabled);
        }
        return 0;
    }

    /**
     * 设置指定远端流的音量
     */
    int setRemoteAudioVolume(double volume, String peerId, int streamType) {
        XLog.i("setRemoteAudioVolume peerId = " + peerId + " volume = " + volume + " type = " + streamType, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        // Stream types outside 1 to 4, or an empty peer id, return 3 before any lookup.
        if (TextUtils.isEmpty(peerId) || streamType < 1 || streamType > 4) {
            return 3;
		}
		StreamInfo streamInfo;
        // 1表示相机实时视频流, 2代表媒体流, 3代表桌面共享视频流, 4代表媒体文件流。
        switch (streamType) {
            case 1:
            default:
                streamInfo = mCompletedStream.get(peerId);
                break;
            case 2:
                streamInfo = mCompletedStream.get(peerId + ":media");
                break;
            case 3:
                streamInfo = mCompletedStream.get(peerId + ":screen");
                break;
            case 4:
                streamInfo = mCompletedStream.get(peerId + ":file");
                break;
        }
        // An unknown stream is ignored and still returns 0, so a 0 result does not prove the
        // volume was applied.
        if (streamInfo != null) {
            mMediaEngine.setRemoteAudioVolume(streamInfo.getExtensionId(), volume);
        }
        return 0;
    }

    /**
     * 控制音频外放设备
     */
    int useLoudSpeaker(boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        // The audio device is changed on the UI thread; the result 0 means only that the switch
        // was queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mAudioManager) {
                    mAudioManager.setDefaultAudioDevice(use ? AppRtcAudioManager.AudioDevice.SPEAKER_PHONE : AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });
        return 0;
    }
    // 工具方法 -------------------------------------------------------------------------------------------------------------------

    private String map2String(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : map.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append(" ; ");
            }
            sb.append(key).append("=").append(map.get(key));
        }
        return sb.toString();
    }

    // 设置房间基本信息回调
    private void dealWithConfig(RoomConfig.CourseAddress courseAddress, RequestCallback callback) {
        // 获取房间服务器地址
        String addr = courseAddress.getSignalAddr();
        // 获取房间服务器的服务器名
        mDefaultServerName = courseAddress.getName();
        // 设置本地用户服务器名
        myself.setServerName(mDefaultServerName);
        // 设置服务器端口
        int port = courseAddress.getSignalPort();
        // 不使用加密连接时端口为信令端口+1
        if (!mTkUserSecureSocket) {
            port += 1;
        }
		// 拼接期待链接url
        mConfigRoomUri = getHttpOrHttps() + addr + ":" + port;
        // 设置动态url地址
        mRoomIp = courseAddress.getChange();
        if (!TextUtils.isEmpty(courseAddress.getWebAddr())) {
            // mHost is written under mHostLock because other threads read it.
            synchronized (mHostLock) {
                mHost = hostRemoveNumber(courseAddress.getWebAddr());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    List<String> backupList = new ArrayList<>();
                    // The backup list is copied before being posted, so receivers get a list
                    // separate from mDocServerAddrBackupList.
                    if (mDocServerAddrBackupList.size() != 0) {
                        backupList.addAll(mDocServerAddrBackupList.subList(0, mDocServerAddrBackupList.size()));
                    }

                    TKNotificationCenter.getInstance().postNotificationName(1017, backupList, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                }
            }
        });
        // 1519 reports that no room URI was built; in this method the URI is always assigned just
        // above, so the callback receives 0 here.
        int code = mConfigRoomUri != null ? 0 : 1519;
        callback.onComplete(code, null);
    }

	// 房间操作方法逻辑 ------------------------------------------------------------------------------------------------------------------------


	// socket链接房间后的消息接收逻辑
	@SuppressWarnings("unused")
    private void onParticipantPublished(Object[] args) {
        JSONObject object = (JSONObject) args[0];
        ParticipantPublishedEntity msg = JsonUtils.jsonToInstance(object.toString(), ParticipantPublishedEntity.class);
		if (msg == null) {
			return;
		}
        try {
            // Properties are parsed from the raw JSON separately from the entity mapping and then
            // attached to the user.
            ConcurrentHashMap<String, Object> propertiesMap = AppRtcUtils.jsonToMap1(new JSONObject(object.optJSONObject("properties").toString()));
            msg.getUser().setProperties(propertiesMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String id = msg.getId();
        XLog.i("participantJoined id = " + id, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomUser user = msg.getUser();
		// A message without a user still records a placeholder user under the sent id, so the peer
		// is known to the room.
		if (user == null) {
			user = new RoomUser();
		}
		user.setPeerId(id);
        mRoomUsers.put(user.getPeerId(), user);
        XLog.i("onParticipantPublished roomusers.put " + user.getNickName() + " user.role" + user.getRole(), "TKRoomManagerImpl", 0);
		final RoomUser finalUser = user;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1016, finalUser, object);
                }
            }
        });
    }

    // 封装消息处理方法 ---------------
    @SuppressWarnings("unused")
    private void onForceReconnect() {
        XLog.i("onForceReconnect", "TKRoomManagerImpl", 0);
        // A forced reconnect fetches the config again from the current host and port, then
        // connects whatever code comes back.
        step2GetConfig(mHost, mPort, 0, new RequestCallback() {
            @Override
            public void onComplete(int code, Object data) {
                step3Connect();
            }
        });
    }

    // 封装消息处理方法 ---------------
    private void disConnect() {
        if (signalTencent != null) {
            signalTencent.disAllConnect();
        }
        if (signalNormal != null) {
            signalNormal.disAllConnect();
        }
    }

    @SuppressWarnings("unused")
    private void onPlayBackUpdateTime(Object[] args) {

        final JSONObject j = (JSONObject) args[0];
        Object currentObj = j.opt("current");
        long currentLong = 0;
        // The playback time may arrive as a string or a number; anything else leaves it at 0. A
        // non-numeric string throws NumberFormatException.
        if (currentObj instanceof String) {
            currentLong = Long.valueOf((String) currentObj);
        } else if (currentObj instanceof Number) {
            currentLong = ((Number) currentObj).longValue();
        }

        final long finalCurrentLong = currentLong;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackUpdateTime(finalCurrentLong);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1015, j);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void onPlayBackClearAll() {
        XLog.i("onPlayBackClearAll", "TKRoomManagerImpl", 0);
        // Playback clear empties the local user list before observers are told, so they see an
        // empty room.
        if (mRoomUsers != null) {
            mRoomUsers.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackClearAll();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1010);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void onDuration(Object[] args) {
        final JSONObject j = (JSONObject) args[0];
        Object startTimeObj = j.opt("startTime");
        Object endTimeObj = j.opt("endTime");
        long startTime = 0;
        long endTime = 0;
        // Start and end times accept the same string or number forms as the playback time,
        // defaulting to 0.
        if (startTimeObj instanceof String) {
            startTime = Long.valueOf((String) startTimeObj);
        } else if (startTimeObj instanceof Number) {
            startTime = ((Number) startTimeObj).longValue();
        }
        if (endTimeObj instanceof String) {
            endTime = Long.valueOf((String) endTimeObj);
        } else if (endTimeObj instanceof Number) {
            endTime = ((Number) endTimeObj).longValue();
        }
        final long finalStartTime = startTime;
        final long finalEndTime = endTime;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackDuration(finalStartTime, finalEndTime);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1013, j);
                }
            }
        });
    }

    @SuppressWarnings("unused")
	private void onPlayBackEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackEnd();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1014);
                }
            }
        });
    }

    private void onUpdateAttributeStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        OnUpdateAttributeStreamEntity msg = JsonUtils.jsonToInstance(jsonObject.toString(), OnUpdateAttributeStreamEntity.class);
        final String streamId = msg.getId();
        JSONObject attrsJson = null;
        try {
            attrsJson = new JSONObject(msg.getAttrs());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final StreamInfo stream = getCompletedStreamByStreamId(streamId);
        if (stream != null) {
            Iterator<String> iterator = attrsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = null;
                try {
                    value = attrsJson.get(key);
                    stream.getAttrMap().put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any attribute update on a known stream resets mBoolControlMedia, even for types
            // other than media.
            mBoolControlMedia = false;
            Number positionNumber = (Number) stream.getAttrMap().get("position");
            // A missing position is reported as -1.
            final int position = positionNumber == null ? -1 : positionNumber.intValue();
            // Observers are notified only for streams whose "type" attribute is "media"; other
            // attribute updates are stored silently.
            if ("media".equals(stream.getAttrMap().get("type"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing "pause" attribute counts as not paused.
                        boolean pause = (boolean) (stream.getAttrMap().get("pause") == null ? false : stream.getAttrMap().get("pause"));
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUpdateAttributeStream(getPeerIdBygetExtensionId(stream.getExtensionId()), position, pause, stream.getAttrMap());
                        }
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1019, getPeerIdBygetExtensionId(stream.getExtensionId()), position, pause, stream.getAttrMap());
                        }
                    }
                });
            }
        }
    }

    /**
     * 处理信令新加流消息
     *
     * @param args   信令下发的流信息
     */
    @SuppressWarnings("unused")
    private void onAddStream(Object[] args) {
        JSONObject object = (JSONObject) args[0];
        StreamInfo streamInfo = JsonUtils.jsonToInstance(object.toString(), StreamInfo.class);
        if (streamInfo == null) {
			return;
		}
        // Muted flags start as the inverse of auto-subscribe, so with auto-subscribe off a new
        // stream starts muted for both audio and video.
        streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
        streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
        XLog.i("onAddStream from signal streamid= " + streamInfo.getStreamId() + " extensionId = " + streamInfo.getExtensionId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // 将新加流存入存储处
        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);

        // A stream whose extension id starts with this user's peer id is normally our own
        // publication; the ":media" one is still treated as remote so it gets subscribed or
        // announced like other users' streams. In playback every stream is treated as remote.
        boolean isPublishMedia = !isRoomPlayBack && streamInfo.getExtensionId().startsWith(myself.getPeerId()) && streamInfo.getExtensionId().endsWith(":media");
		// 非本地发布的流：订阅或通知发布变化
        if (isRoomPlayBack || !streamInfo.getExtensionId().startsWith(myself.getPeerId()) || isPublishMedia) {
            boolean mute = false;
            // 已在播放且未静音的流直接订阅
            StreamInfo playingInfo = playingMap.get(streamInfo.getExtensionId());
            // A stream already in playingMap with audio or video unmuted forces a subscription
            // below even when auto-subscribe is off, so a stream that was playing keeps playing
            // after it is re-added.
            if (playingInfo != null && (!playingInfo.isEnableMuteAudio() || !playingInfo.isEnableMuteVideo())) {
				mute = true;
			}
            // With auto-subscribe off and nothing playing, the stream is only announced as a
            // publish change; otherwise it is subscribed right away.
            if (!getEnableAutoSubscribeAv() && !mute) {
                onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
            } else {
                subscribeFromPeer(object);
            }
        } else {
            streamInfo.setLocal(true);
        }
        // The latch for this extension id is released only after the stream is recorded in
        // mStreamIdToConnectionId, so a waiter that wakes can find it there. No latch registered
        // means nothing is waiting.
        CountDownLatch countDownLatch = mVideoStreamLatchMap.get(streamInfo.getExtensionId());
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    private boolean hasStream(Map<String, StreamInfo> streamInfoMap, String streamId) {
        if (streamInfoMap == null || streamInfoMap.size() == 0) {
            return false;
        }
        boolean hasStream = false;
        for (String tempStreamId : streamInfoMap.keySet()) {
            StreamInfo info = streamInfoMap.get(tempStreamId);
            // The loop does not stop at the first match; the result is the same, just true if any
            // entry matches.
            if (info != null && streamId.equals(info.getStreamId())) {
                hasStream = true;
            }
        }
        return hasStream;
    }

    private StreamInfo getCompletedStreamByStreamId(String streamId) {
        // Streams are matched by stream id through a linear scan, because mCompletedStream is
        // keyed by extension id.
        if (mCompletedStream.size() == 0) {
            return null;
        }
        for (String transport : mCompletedStream.keySet()) {
            if (mCompletedStream.get(transport) != null && streamId.equals(mCompletedStream.get(transport).getStreamId())) {
                return mCompletedStream.get(transport);
            }
        }
        return null;
    }

    private StreamInfo getStreamByStreamId(String streamId) {
        if (mStreamIdToConnectionId.size() == 0 || TextUtils.isEmpty(streamId)) {
            return null;
        }
        for (String extensionId : mStreamIdToConnectionId.keySet()) {
            // A null entry counts as an empty stream id, so it never matches the non-empty id
            // checked above.
            String sid = mStreamIdToConnectionId.get(extensionId) == null ? "" : mStreamIdToConnectionId.get(extensionId).getStreamId();
            if (streamId.equals(sid)) {
                return mStreamIdToConnectionId.get(extensionId);
            }
        }
        return null;
	}

	/**
     * @param type 流标识的前缀或后缀，如 media、screen
     */
    private StreamInfo getStreamByType(Map<String, StreamInfo> streamInfoMap, String type) {
        if (streamInfoMap.size() == 0 || TextUtils.isEmpty(type)) {
            return null;
        }
        for (String extensionId : streamInfoMap.keySet()) {
            // The first key that ends or begins with type is returned; with several matches, which
            // one wins depends on map iteration order.
            if (extensionId.endsWith(type) || extensionId.startsWith(type)) {
                return streamInfoMap.get(extensionId);
            }
        }
        return null;
    }

    private String getConnectionIdByStreamId(Map<String, String> connectionToStream, String streamId) {
        if (connectionToStream.size() == 0 || TextUtils.isEmpty(streamId)) {
            return null;
        }
        for (String connectionId : connectionToStream.keySet()) {
            // A null value in the map would throw here; every value is expected to be non-null.
            if (connectionToStream.get(connectionId).equals(streamId)) {
                return connectionId;
            }
        }
        return null;
    }

    private void removeStreamByStreamId(Map<String, StreamInfo> streamInfoMap, String streamId) {
        String sid;
        for (String extensionId : streamInfoMap.keySet()) {
            // Null entries are compared as an empty string and never match a real stream id.
            sid = streamInfoMap.get(extensionId) == null ? "" : streamInfoMap.get(extensionId).getStreamId();
            if (sid.equals(streamId)) {
                // Only the first entry with this stream id is removed; the loop stops right after,
                // which also avoids iterating a map that has just been changed.
                streamInfoMap.remove(extensionId);
                break;
            }
        }
    }

    private void onRemoveStream(Object[] args) {
        JSONObject jMsg = (JSONObject) args[0];
        String streamid = jMsg.optString("id");
        XLog.i("++++++onRemoveStream streamid=" + streamid, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        unSubscribeFromPeer(jMsg);

        if (hasStream(mCompletedStream, streamid)) {
            final StreamInfo stream = getCompletedStreamByStreamId(streamid);
            if (stream != null) {
                String tkextensionnId = stream.getExtensionId();
                String wholekey = stream.getExtensionId();
                String cameraId = "";
                // The extension id has the form "peer:camera" or "peer:tksmall". Its first part is
                // the user key, and a tksmall suffix gives a null camera id.
                if (wholekey.indexOf(":") != -1) {
                    String[] sources = wholekey.split(":");
                    if (sources != null && sources.length > 0) {
                        tkextensionnId = sources[0];
                    }
                    if (sources != null && sources.length > 1) {
                        if (wholekey.split(":")[1].equals("tksmall")) {
                            cameraId = null;
                        } else {
                            cameraId = wholekey.split(":")[1];
                        }
                    }
                }
                RoomUser u = mRoomUsers.get(tkextensionnId);
                //小流处理
                if (u != null && wholekey.endsWith(":tksmall") && mCompletedStream.containsKey(wholekey.replace(":tksmall", ""))) {
                    setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG, tkextensionnId, cameraId, false);
                }
                mAudioPlaySet.remove(stream.getExtensionId());
                // In a big room, a user is dropped from the local list once their last stream is
                // gone. This applies only to a remote user who is not role 0 or 1 and is not
                // publishing.
                if (mBoolBigRoom && u != null && u.getRole() != 0 && u.getRole() != 1
                        && !u.getPeerId().equals(myself.getPeerId()) && u.getPublishState() == 0) {
                    mRoomUsers.remove(stream.getExtensionId());
                }
            }
        }

        // The stream-table entry is removed even when the stream never reached the completed
        // state.
        removeStreamByStreamId(mStreamIdToConnectionId, streamid);
    }

    private String sdpCandidateReplaceIp(String sdp) {
        Pattern p = Pattern.compile("a=candidate.*udp.*typ.*\n");
        // The whole SDP is only a single candidate line when the text consists of just that line.
        // In that case the result is an empty string rather than the input.
        if (Pattern.matches("a=candidate.*udp.*typ.*\n", sdp)) {
            return "";
        }
        Matcher m = p.matcher(sdp);
        ArrayList<String> ips = new ArrayList<>();
        while (m.find()) {
            ips.add(m.group());
        }
        if (ips.size() > 0) {
            String sdpCandd = ips.get(0);
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < mCourseAddressIpList.size(); ++index) {
                String ipStr = mCourseAddressIpList.get(index);
                // The port offset is largest for the first node and falls to 0 for the last. With
                // three nodes, for example, the offsets are +20, +10 and +0.
                int portIncreasingStep = (mCourseAddressIpList.size() - 1 - index) * 10;
                String tempSdpCant = sdpCandd.substring(0);
                String subSdpCand = tempSdpCant.substring(tempSdpCant.indexOf("udp ") + 4);
                String portStr = subSdpCand.substring(0, subSdpCand.indexOf(" "));
                int sdpCandPort = Integer.parseInt(portStr);
                // This replaces every occurrence of the port digits in the line, not only the port
                // field. The same digits inside the address or priority change too.
                String replaceSdpCand = tempSdpCant.replace(portStr, String.valueOf(sdpCandPort + portIncreasingStep));
                // When a node entry is empty, the candidate keeps its own address and only the
                // port is shifted.
                if (ipStr.isEmpty()) {
                    builder.append(replaceSdpCand);
                }
                if (!ipStr.isEmpty()) {
                    builder.append(replaceSdpCand.replaceAll("(\\d+\\.){3}\\d+", ipStr));
                }
            }
            // The first udp candidate line is also used as a regex here, so any regex
            // metacharacters in it affect the match. It is replaced by one copy per node address,
            // each with its own port offset.
            return sdp.replaceAll(sdpCandd, builder.toString());
        }
        // When no udp candidate is found, the method returns an empty string, not the original
        // SDP. Callers then pass that empty SDP on.
        return "";
    }

    private void handleCandidate(String streamId, String message) {
        JSONObject jmsg = null;
        try {
            jmsg = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jmsg == null) {
            return;
        }
        String msgCandidate = jmsg.optString("candidate");
        //IPV6 candidate 丢弃
        if (Pattern.matches(".+ ([\\da-fA-F]{0,4}:){5,7}[\\da-fA-F]{0,4} .+", msgCandidate)) {
            return;
        }
        // The check for "TCP" is case-sensitive, so a lowercase "tcp" candidate is not filtered
        // here.
        if (msgCandidate.indexOf("TCP") >= 0) {
            return;
        }
        // Every IPv4 address in the candidate is overwritten with the room address, including any
        // related-address field.
        if (mRoomIp != null && !TextUtils.isEmpty(mRoomIp)) {
            msgCandidate = msgCandidate.replaceAll("(\\d+\\.){3}\\d+", mRoomIp);
        }

        TKIceCandidate candidate = new TKIceCandidate(msgCandidate, jmsg.optString("sdpMid"),
                Integer.parseInt(jmsg.optString("sdpMLineIndex")));
        XLog.i("onSignalingMessage candidate streamId = " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String connectID = null;
        StreamInfo info = getStreamByStreamId(streamId);
        // Publish connections are checked first. Only a stream id that is not one of our published
        // streams falls back to the stream table's extension id.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            connectID = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else if (info != null) {
            connectID = info.getExtensionId();
        }

        if (TextUtils.isEmpty(connectID)) {
            return;
        }
        mMediaEngine.addRemoteIceCandidate(candidate, connectID);
    }

    private void handleAnswer(String streamId, String message) {
        SessionDescription.Type type = SessionDescription.Type.ANSWER;
        String connectID = null;
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            connectID = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else {
            StreamInfo info = getStreamByStreamId(streamId);
            if (info != null) {
                connectID = info.getExtensionId();
            }
        }
        if (TextUtils.isEmpty(connectID)) {
            return;
        }
        String sdp = message;
        if (!TextUtils.isEmpty(connectID)) {
            sdp = updateBandwidthRestriction(sdp,
                    connectID.equals(myself.getPeerId() + ":screen") ? mRoomScreenMaxBps : mRoomVideoMaxBps);
        }

        // The candidate IP rewrite runs after the bandwidth change. Its empty-string result for an
        // SDP without udp candidates replaces the whole SDP.
        sdp = sdpCandidateReplaceIp(sdp);

        // The fmtp line is inserted only when the exact text for payload 111 opus/48000/2 is
        // present. Any other codec mapping is left unchanged.
        sdp = sdp.replace("a=rtpmap:111 opus/48000/2", "a=rtpmap:111 opus/48000/2\n" +
                "a=fmtp:111 minptime=10;useinbandfec=1;maxaveragebitrate=" + bitrate + ";maxplaybackrate=" + sampleRate + ";stereo=" + stereo);
        if (TextUtils.equals(connectID, myself.getPeerId())) {
            XLog.i("TheUpStreamState [Publish] [ReceiveAnswer] extension-id: " + connectID
                    + " stream-id: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            XLog.i("TheUpStreamState [Subscribe] [ReceiveAnswer] extension-id: " + connectID
                    + " stream-id: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (!TextUtils.isEmpty(connectID)) {
            if (mMediaEngine != null)
                mMediaEngine.processAnswer(new SessionDescription(type, sdp), connectID, streamId);
        }
    }

    private void handleReady(String streamId) {
        String connectionId = null;
        StreamInfo stream = null;
        if (hasStream(mStreamIdToConnectionId, streamId)) {
            stream = getStreamByStreamId(streamId);
            if (stream != null)
                connectionId = stream.getExtensionId();
        }
        if (TextUtils.isEmpty(connectionId) || stream == null)
            return;

        String wholekey = connectionId;
        String subcameraid = connectionId;
        if (wholekey.indexOf(":") != -1) {
            subcameraid = wholekey.substring(0, wholekey.indexOf(":"));
        }
        RoomUser remoteUser = mRoomUsers.get(subcameraid);
        // Outside playback, a stream whose user part is our own peer id counts as our publish.
        // This resets the publish retry counters. Any other stream is marked as a connected
        // subscription.
        if ((isRoomPlayBack == false) && subcameraid.equals(myself.getPeerId())) {
            mPublishTime = 1;
            mPublishCount = 0;
        } else {
            stream.setConnected(true);
            stream.setSubTime(1);
        }

        if (stream != null) {
            // The completed table is keyed by connection id, the extension id. onRemoveStream
            // looks streams up by the plain and ":tksmall" forms of this key.
            mCompletedStream.put(connectionId, stream);
        }
        final VideoProfile p = new VideoProfile();
        p.setWidth(getRoomVideoW());
        p.setHeight(getRoomVideoH());
        p.setMaxfps(mRoomVideoFps);
        final StreamInfo finalStream = stream;
        updatestream(p, finalStream);
        final String finalConnectionId = connectionId;

        final RoomUser u = remoteUser;

        XLog.i("onSignalingMessage  completedStream.streamid= " + ((finalStream == null) ? "null" : finalStream.getStreamId()) + ", connectionid=" + finalConnectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        //自己的流已就绪但发布状态为0时，取消视频发布
        if (!isRoomPlayBack && finalConnectionId.equals(myself.getPeerId()) && myself.getPublishState() == 0) {
            unpublishStream(myself.getPeerId(), "video");
        }

        if (TextUtils.equals(finalConnectionId, myself.getPeerId())) {
            XLog.i("TheUpStreamState [Publish] <success> extension-id: " + finalConnectionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            XLog.i("TheDownStreamState [Subscribe] <success> extension-id: " + finalConnectionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When auto-subscribe is off, only screen-share readiness is reported. The
                // observer is not null-checked on that path.
                if (getEnableAutoSubscribeAv()) {
                    if (mRoomManagerObserver == null)
                        return;
                    if (!isRoomPlayBack && finalConnectionId.equals(myself.getPeerId())) {
                        mRoomManagerObserver.onInfo(1504, "publish secuess connectid = " + finalConnectionId);
                    } else {
                        mRoomManagerObserver.onInfo(1505, "subscribe secuess connectid = " + finalConnectionId);
                    }
                    // The media, screen and file shares report their share state and return early,
                    // so no user audio or video status is sent for them.
                    if (finalConnectionId.endsWith(":media")) {
                        mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1018,
                                    getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                        }
                        XLog.i("TheStreamEvent [MediaStatus] user-id: " + finalConnectionId + ", status =1"
                                + " streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    if (finalConnectionId.endsWith(":screen")) {
                        mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                        XLog.i("TheStreamEvent [ScreenStatus] user-id: " + finalConnectionId + ", status =1"
                                + " streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    if (finalConnectionId.endsWith(":" + "file")) {
                        mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                        XLog.i("TheStreamEvent [FileStatus] user-id: " + finalConnectionId + ", status =1"
                                + " streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }


                    if (u == null) {
                        return;
                    }
                    // The ":tksmall" suffix is stripped before the peer and camera are split. A
                    // small stream therefore maps to the same camera as its big stream.
                    String tempconnectionId = finalConnectionId.replace(":tksmall", "");
                    String peerId = "";
                    String cameraId = "";
                    if (tempconnectionId.indexOf(":") != -1) {
                        String[] users = tempconnectionId.split(":");
                        peerId = users[0];
                        cameraId = users.length > 1 ? users[1] : "";
                        if (users.length > 1) {
                            cameraId = users[1];
                        } else {
                            XLog.i("onSignalingMessage -- ready -- tempconnectionId = " + tempconnectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else {
                        peerId = u.getPeerId();
                    }
                    // The small stream type is applied when small is the room default, or when
                    // this user already has this camera marked as small.
                    if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL && finalConnectionId.endsWith(":tksmall") ||
                            finalConnectionId.endsWith(":tksmall") && u.isSmall(finalConnectionId.replace(":tksmall", ""))) {
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL, peerId, cameraId, false);
                    }
                    String mCameraIdKey = getCameraIdKey(cameraId);
                    //小流不回调音视频状态
                    if (finalConnectionId.endsWith(":tksmall")) {
                        return;
                    }
                    int audiopublished = u.getAudioPublished();
                    int value = 0;
                    if (u.getProperties().get(mCameraIdKey) == null) {
                        value = 0;
                    } else {
                        value = (Integer) u.getProperties().get(mCameraIdKey);
                    }
                    int newvideo = u.videoStatus(cameraId);
                    int newaudio = u.audioStatus();

                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + peerId + ",device-id: " + cameraId + ",videoPublished= " + value + " newvideo =" + newvideo, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (!TextUtils.isEmpty(cameraId)) {
                        mRoomManagerObserver.onUserVideoStatus(peerId, newvideo, cameraId);
                    } else {
                        mRoomManagerObserver.onUserVideoStatus(peerId, newvideo);
                    }
                    // The new video status is stored under the camera key, so the next ready event
                    // compares against this value.
                    u.getProperties().put(mCameraIdKey, newvideo);
                    // The audio status is reported only when it changed, and never for screenshot
                    // connections.
                    if (!finalConnectionId.endsWith(":screenshot") && audiopublished != newaudio) {
                        XLog.i("TheStreamEvent [AudioStatus] user-id: " + peerId + ", onUserAudioStatus = " + audiopublished + "newaudio =" + newaudio, "TKRoomManagerImpl", 0);
                        mRoomManagerObserver.onUserAudioStatus(peerId, newaudio);
                        u.setAudioPublished(newaudio);
                    }
                } else {
                    if (finalConnectionId.endsWith(":screen")) {
                        mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
                        XLog.i("TheStreamEvent [ScreenStatus] user-id: " + finalConnectionId + ", status =1"
                                + " streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                }
            }
        });
    }

    private void onSignalingMessage(final Object[] args) {
        final JSONObject data = (JSONObject) args[0];

        if (!data.has("mess")) {
            return;
        }
        JSONObject eventObject = data.optJSONObject("mess");
        if (!eventObject.has("type")) {
            return;
        }

        String streamId = data.optString("streamId");
        if (TextUtils.isEmpty(streamId)) streamId = data.optString("peerId");
        String msgCandidate = eventObject.optString("candidate");
        String msgSdp = eventObject.optString("sdp");
        String type = eventObject.optString("type");

        switch (type) {
            case "candidate": {
                handleCandidate(streamId, msgCandidate);
                break;
            }
            case "answer": {
                handleAnswer(streamId, msgSdp);
                break;
            }
            case "ready": {
                handleReady(streamId);
                break;
            }
        }
    }

    private void onPubMsg(Object[] msg, boolean historymsg) {
        JSONObject msgjs = (JSONObject) msg[0];
        XLog.i("rtc-sdk pubmsg data = " + msgjs.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Until caching is switched off, messages are stored as raw JSON strings and are not
        // delivered. The first message creates the cache list.
        if (!mMsgCacheFlag) {
            if (mMsgCache == null) {
                mMsgCache = new ArrayList<>();
            }

            mMsgCache.add(msgjs.toString());
            return;
        }

        onRemoteMessage(true, historymsg,
                JsonUtils.jsonToInstance(msgjs.toString(),
                        RemoteMessageEntity.class,
                        new GsonExclusionStrategy(),
                        new RemoteMessageEntity.Deserializer(),
                        RemoteMessageEntity.class),
                msgjs);
    }

    private void onDelMsg(Object[] msg) {
        JSONObject msgjs = (JSONObject) msg[0];
        XLog.i("onDelMsg data = " + msgjs.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        onRemoteMessage(false, false,
                JsonUtils.jsonToInstance(msgjs.toString(),
                        RemoteMessageEntity.class,
                        new GsonExclusionStrategy(),
                        new RemoteMessageEntity.Deserializer(),
                        RemoteMessageEntity.class),
                msgjs);

    }

    private boolean interceptMsg(RemoteMessageEntity remoteMessageEntity) {
        String toId = remoteMessageEntity.getToID();
        String senderId = remoteMessageEntity.getFromID();
        // Roles 98 and 99 skip only the broadcasts aimed at everyone except auditors, when someone
        // else sent them. Everything else reaches them.
        switch (myself.getRole()) {
            case 98:
            case 99:
                return !myself.getPeerId().equals(toId) && (("__allExceptAuditor".equals(toId) || "__allExceptAuditorAndSender".equals(toId))
                        && !myself.getPeerId().equals(senderId));
            default:
                break;
        }
        // A message addressed to our own peer id is never intercepted.
        if (!myself.getPeerId().equals(toId)) {
            if ("__allSuperUsers".equals(toId)) {
                // Super-user broadcasts are hidden from every role except 0, 1 and 4, but the
                // sender still sees its own.
                return myself.getRole() != 0 && (myself.getRole() != 1) && (myself.getRole() != 4) &&
                        !myself.getPeerId().equals(senderId);
            } else if ("__none".equals(toId)) {
                return true;
            }
            // Any other target that is not one of the known broadcast names is treated as aimed at
            // someone else, so it is dropped unless we sent it.
            return !"__group".equals(toId) && !"__allExceptSender".equals(toId) && !"__all".equals(toId) &&
                    !"__allExceptAuditorAndSender".equals(toId) && !"__allExceptAuditor".equals(toId) &&
                    !myself.getPeerId().equals(senderId);
        }
        return false;
    }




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
                    if ((mRoomType == TK_ROOM_TYPE.BIG_CLASS || TK_ROOM_TYPE.isIMClass(mRoomType))
                            && !mJoinedLive) {
                        mJoinedLive = true;
                        requestGetHistory();
                    }
                }
                // Role 98 in a live or IM room leaves the live. Every completed stream is
                // unsubscribed, remote users get status 0 callbacks, the local media is stopped
                // and the stream map is cleared.
                if (properties.has("role") && properties.optInt("role") == 98) {
                    if ((mRoomType == TK_ROOM_TYPE.BIG_CLASS || TK_ROOM_TYPE.isIMClass(mRoomType))
                            && mJoinedLive) {
                        Set<String> set = mCompletedStream.keySet();
                        Iterator iterator = set.iterator();


                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (mCompletedStream.get(key) != null) {
                                unsubscribe(mCompletedStream.get(key));
                                String peerid = mCompletedStream.get(key).getExtensionId();
                                if (mCompletedStream.get(peerid) != null
                                        && (mRoomType == TK_ROOM_TYPE.BIG_CLASS || TK_ROOM_TYPE.isIMClass(mRoomType))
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
                    Map<String, Object> fromUserProperties = getUser(fromId).getProperties();
                    JSONObject propertiesJson = new JSONObject();
                    for (String key : fromUserProperties.keySet()) {
                        propertiesJson.put(key, fromUserProperties.get(key));
                    }
                    jsonObject.put("properties", propertiesJson);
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


            ConcurrentHashMap<String, Object> map = AppRtcUtils.jsonToMap1(jsonObject);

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

    /**
     * 跳转方案 第一步，请求checkroom接口
     */
    private void step1Checkroom(final String host, final int port, final RoomParams roomParams, final RequestCallback callback) {
        setStatus(STATUS_CHECKING);
        String url = getHttpOrHttps() + host + ":" + port;
        String param = roomParams.toUrl();
        // Extra parameters are appended as key=value pairs; pairs with an empty key or value are
        // skipped. Values are not URL-encoded here.
        if (extraParams != null && extraParams.size() > 0) {
            Set<String> ets = extraParams.keySet();
            for (String key : ets) {
                String value = String.valueOf(extraParams.get(key));
                if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
                    continue;
                }
                param += "&" + key + "=" + value;
            }
        }
        XLog.i("TheActiveState [Join] [CheckRoom] <requested> param = " + param, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomNetService netService = mNet.create(RoomNetService.class);
        netService.checkRoom(url, param, new NetService.Respose<CheckRoomEntity>() {
            @Override
            public void onSuccess(int code, String result, String reason, CheckRoomEntity checkRoomEntity) {
                // The signal map is created lazily on the first response, whatever the outcome.
                if (null == mSignalMap) {
                    mSignalMap = new HashMap<>();
                }
                // Any response from the server ends the failure streak, so the retry back-off
                // counter starts over.
                mCheckRoomDelay = 0;
                if (null == checkRoomEntity) {
                    callback.onComplete(-1, null);
                    return;
                }
                if (!TextUtils.isEmpty(checkRoomEntity.getSelfIp())) {
                    mSelfIp = checkRoomEntity.getSelfIp();
                }
                if (null != checkRoomEntity.getRoom()) {
                    mRoomEntity = checkRoomEntity.getRoom();
                    // Status 7 or 8 arriving while the request was in flight means the join should
                    // not go on; status goes back to 0 and the caller gets -1.
                    if (TKRoomManagerImpl.this.mStatus == STATUS_DISCONNECTING || TKRoomManagerImpl.this.mStatus == STATUS_DISCONNECTED) {
                        mStatus = STATUS_IDLE;
                        callback.onComplete(-1, null);
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + reason,
                                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        // Encryption follows chairman configure bit 9: when the bit is off,
                        // encryption is disabled on the media engine before any media setup.
                        TKMediaEngine.disableEncryption = !getChairmanConfigure(9);
                        if (null != mMediaEngine) {
                            mMediaEngine.disableEncryption();
                        }

                        // Room settings are applied only when both the HTTP code and the body
                        // result are 0; any other result falls through to the single callback
                        // below with that result.
                        if (0 == code && 0 == checkRoomEntity.getResult()) {
                            // A success body without a room id is treated as failure, so mRoomId
                            // is never set to an empty value.
                            if (TKRoomManagerImpl.this.mRoomEntity == null || TextUtils.isEmpty(mRoomEntity.getRoomId())) {
                                callback.onComplete(-1, null);
                                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + reason,
                                        "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                return;
                            } else {
                                XLog.i("TheActiveState [Join] [CheckRoom] <responded> result  = " + reason,
                                        "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }

                            mCheckRoomEntity = checkRoomEntity;
                            if (!TextUtils.isEmpty(checkRoomEntity.getServerTime())) {
                                mServerTime = Long.valueOf(checkRoomEntity.getServerTime());
                            }

                            if (!TextUtils.isEmpty(checkRoomEntity.getRequestLocalTime())) {
                                mRequestLocalTime = Long.valueOf(checkRoomEntity.getRequestLocalTime());
                            }
                            // The receive time is taken here, after the request time and server
                            // time, so syncTime has all three timestamps from this round trip.
                            mReceiveLocalTime = System.currentTimeMillis();
                            syncTime();

                            mRoomEntity.setHelpCallbackUrl(checkRoomEntity.getHelpCallbackUrl());
                            mRoomEntity.setClassOverUrl(checkRoomEntity.getClassOverUrl());
                            mRoomName = mRoomEntity.getRoomName();
                            mRoomType = mRoomEntity.getRoomType();

                            myself.setRole(checkRoomEntity.getRoomRole());
                            myself.setCanDraw(checkRoomEntity.getRoomRole() < 2);
                            myself.setCanShare(checkRoomEntity.getRoomRole() < 2);
                            myself.setNickName(checkRoomEntity.getNickname());
                            String thirdId = checkRoomEntity.getThirdId();
                            // A third-party id of "0" counts as absent. Without one, an existing
                            // peer id is kept and mSelfPeerId is used only when none is set.
                            if ((!TextUtils.isEmpty(thirdId)) && (!"0".equals(thirdId))) {
                                myself.setPeerId(thirdId);
                            } else if (TextUtils.isEmpty(myself.getPeerId())) {
                                myself.setPeerId(mSelfPeerId);
                            }
                            // The entity's third id is rewritten to the peer id actually chosen,
                            // so the copy later sent to the whiteboard carries the real id.
                            if (null != checkRoomEntity.getThirdId()) {
                                checkRoomEntity.setThirdId(myself.getPeerId());
                            }

                            // Room file data is handed to the UI thread, and the notification is
                            // posted only when a whiteboard is present and the list is not null.
                            final ArrayList roomFileData = checkRoomEntity.getRoomFileData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTkHasWhiteboard) {
                                        if (null != roomFileData) {
                                            JSONArray roomFileArray = new JSONArray(roomFileData);
                                            TKNotificationCenter.getInstance().postNotificationName(1003, roomFileArray);
                                        }
                                    }
                                    if (null != checkRoomEntity.getDocServerAddress()) {
                                        mClassDocServerAddr = checkRoomEntity.getDocServerAddress().getClassDocServerAddress();

                                        mClassDocServerAddrBackup = checkRoomEntity.getDocServerAddress().getClassDocServerAddressBackup();
                                        TKNotificationCenter.getInstance().postNotificationName(1026, mClassDocServerAddr, mClassDocServerAddrBackup);
                                    }
                                }
                            });
                            if (!TextUtils.isEmpty(mRecordFilePath)) {
                                // A recorded playback gets its own room id, made of room id, peer
                                // id, a random part and the ":playback" suffix, for example
                                // "123_p1_x:playback".
                                mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                            } else {
                                mRoomId = mRoomEntity.getRoomId();
                            }

                            mVideoCodecType = mRoomEntity.getvCodec();
                            // A width or height of 0 means the room gives no explicit size, so the
                            // video config is derived from room type, role, video type and frame
                            // rate instead.
                            if (mRoomEntity.getVideoWidth() == 0 || mRoomEntity.getVideoHeight() == 0) {
                                dealWithVideoConfig(mRoomType, myself.getRole(), mRoomEntity.getVideoType(), mRoomEntity.getVideoFrameRate());
                            } else {
                                dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                            }
                            dealWithScreenConfig();
                            mAudioBitrate = mRoomEntity.getAudioBitrate();
                            setAudioProfileWithRoomConfig(mRoomEntity.getAudioProfile());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTkHasWhiteboard) {
                                        JSONObject jsCheckRoomEntity = null;
                                        try {
                                            jsCheckRoomEntity = new JSONObject(checkRoomEntity.toJsonStr());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        TKNotificationCenter.getInstance().postNotificationName(1002, jsCheckRoomEntity);
                                    }
                                }
                            });
                        } else {
                            XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason result error  = " + reason,
                                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                        // This runs on both the success and failure paths. The entity JSON is
                        // passed only for code 4117; in every other case the fixed text "教室过期" is
                        // passed.
                        callback.onComplete(checkRoomEntity.getResult(), (code == 4117) ? checkRoomEntity.toJsonStr() : "教室过期");
                    }
                } else {
                    // No room in the response: the result is handed on as it is. The null check
                    // here is always true, because a null entity returned earlier.
                    callback.onComplete(checkRoomEntity.getResult(), null != checkRoomEntity? checkRoomEntity.toJsonStr(): null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason http error  = " + msg,
                        "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // mStatus is cleared before the 7/8 test, so that early return never fires and
                // retries go on even after a leave; reordering these two lines changes that
                // behaviour.
                mStatus = STATUS_IDLE;
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                    return;
                }
                // retry against the backup host, waiting one more second on each attempt
                if (mCheckRoomDelay < mTkMaxReconnectCount || mTkMaxReconnectCount == -1) {
                    mCheckRoomDelay += 1;
                    XLog.i("checkroom  reconnect  = " + mCheckRoomDelay + ",tk_max_reconnect_count " + mTkMaxReconnectCount,
                            "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    synchronized (mHostLock) {
                        // The host is swapped under mHostLock because the delayed retry reads
                        // mHost on the handler's thread; each retry swaps again from the host used
                        // by the failed call.
                        mHost = StringUtils.getBakHost(host);
                    }
                    mCheckRoomRunnable = new Runnable() {
                        @Override
                        public void run() {
                            step1Checkroom(mHost, port, roomParams, callback);
                        }
                    };
                    mCheckRoomHandler.postDelayed(mCheckRoomRunnable,
                            mCheckRoomDelay * 1000);
                } else {
                    callback.onComplete(code, msg);
                    // Drops any retry still queued, so once the limit is reached the callback gets
                    // the HTTP error code and message exactly once.
                    mCheckRoomHandler.removeCallbacks(mCheckRoomRunnable);
                    // Reset so a later join starts its back-off from one second again.
                    mCheckRoomDelay = 0;
                }
            }
        });
    }

    private void enableBuiltInAGC() {
        boolean disableBuiltInAGC = getChairmanConfigure(127);
        XLog.i("enableBuiltInAGC disableBuiltInAGC= " + disableBuiltInAGC, "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            mMediaEngine.setUseAGC(!disableBuiltInAGC);
        }
    }
    /**
     * 课堂音频的采样率
     */
    private void setAudioProfileWithRoomConfig(int type) {
        // AGC is applied first, so it follows configure bit 127 even when the profile type is
        // unknown.
        enableBuiltInAGC();
        // An unlisted type leaves sampleRate, stereo and bitrate as they were before, either the
        // previous room's values or 0.
        switch (type){
            case 0:
                this.sampleRate = 16000;
                this.stereo = 0;
                this.bitrate = 16000;
                break;
            case 1:
                this.sampleRate = 32000;
                this.stereo = 0;
                this.bitrate = 24000;
                break;
            // Types 2, 4, 6 and 8 are all 48 kHz stereo and differ only in bitrate: 32k, 64k, 80k
            // and 128k.
            case 8:
                this.sampleRate = 48000;
                this.stereo = 1;
                this.bitrate = 128000;
                break;
            case 2:
                this.sampleRate = 48000;
                this.stereo = 1;
                this.bitrate = 32000;
                break;
            case 4:
                this.sampleRate = 48000;
                this.stereo = 1;
                this.bitrate = 64000;
                break;
            case 6:
                this.sampleRate = 48000;
                this.stereo = 1;
                this.bitrate = 80000;
                break;
        }
        XLog.i("setAudioProfileWithRoomConfig sampleRate=" + sampleRate + "---stereo=" + stereo + "---bitrate=" + bitrate,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private void initPrinter(String cmd, String tail) {
        // Uses mRoomId as it stands now, so this call should come after check-room has set the
        // room id.
        RemotePrinter.getInstance().setValue(mApplicationContext, cmd, mRoomId, tail);
        XLog.addPrinters(RemotePrinter.getInstance());
    }

    /**
     * Same as the five-argument overload with the boolean flag set to false.
     */
    private void step2GetConfig(String host, int port, int restrict, RequestCallback callback) {
        step2GetConfig(host, port, restrict, false, callback);
    }

    /**
     * Fetches the room configuration from host:port, fills the course, signal and document server
     * lists, and hands the chosen course address to dealWithConfig. On an HTTP error it retries
     * against a backup host with a growing delay.
     */
    private void step2GetConfig(final String host, final int port, final int restrict, final boolean isFromSwitchService, final RequestCallback onComplete) {
        setStatus(STATUS_GETTINGCFG);
        // A missing room id is reported as code 11, but only when a callback is present.
        if(null == mRoomId && onComplete != null) {
            onComplete.onComplete(11, "mRoomId = null");
            return;
        }

        final String serverUri = getHttpOrHttps() + host + ":" + port;
        String param1 = "serial=" + mRoomId + "&restrict=" + restrict;

        if (!TextUtils.isEmpty(mSwitchServerName)) {
            param1 = param1 +"&coursename=" + mSwitchServerName;
        }

        if (mRoomId.endsWith(":playback")) {
            param1 = param1 + "&platform=" + mPlatform;
        }
        // The countryCode parameter is left out while switching service or when no country code is
        // set.
        final String param =( isSwitchService || TextUtils.isEmpty(mCountryCode))  ? param1 :param1+"&countryCode="+mCountryCode ;

        XLog.i("TheActiveState [Join] [GetConfig] <requested> param  = "+param +"  url= "+serverUri,"TKRoomManagerImpl"
                ,Thread.currentThread().getStackTrace()[2].getLineNumber());
        mNet.create(RoomNetService.class).getConfig(serverUri, param, new NetService.Respose<RoomConfig>() {
            @Override
            public void onSuccess(int httpcode, String header,String result ,final RoomConfig roomConfig) {

                // A response resets the retry counter, so a later failure starts again at a
                // one-second delay.
                mGetConfigDelay = 0;
                // Statuses 7 and 8 are disconnecting and disconnected, going by the reported
                // message. The response is dropped with 1519 instead of being applied to a room
                // that is going away.
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason status error = "+result
                            ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                if (roomConfig == null) {
                    if (onComplete != null) {
                        onComplete.onComplete(1519, "roomConfig == null");
                        XLog.i("TheActiveState [Join] [GetConfig] <failed> reason result error = "+result
                                ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                }

                if (mRoomEntity != null) {
                    mRoomEntity.setIpType(roomConfig.getIpType());
                }

                // When a test IP is set, the config URI points at the test host and port, and the
                // rest of the response is never parsed.
                if (mTestIp != null) {
                    if (onComplete != null) {
                        mConfigRoomUri = getHttpOrHttps() + mTestIp + ":" + mTestPort;
                        onComplete.onComplete(mConfigRoomUri == null ? 1519 : 0, null);
                        XLog.i("TheActiveState [Join] [GetConfig] <failed> reason return = "+result
                                ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                }

                XLog.i("TheActiveState [Join] [GetConfig] <responded> result  = "+result
                        ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The course list is rebuilt from each response, new addresses first and then
                // backup addresses. This order decides which entry the default search finds first.
                courserList.clear();

                mClassDocServerAddr = roomConfig.getClassDocServerAddr();
                mClassDocServerAddrBackup = roomConfig.getClassDocServerAddrBackup();
                mSelfIp = roomConfig.getSelfIp();
                RoomConfig.IpInfo ipInfo = roomConfig.getIpInfo();
                if (ipInfo != null) {
                    mCountry = ipInfo.getCountry();
                    mCity = ipInfo.getArea();
                    mRegion = ipInfo.getCity();
                    mIsp = ipInfo.getPerators();
                    mPerators = ipInfo.getPerators();
                    myself.setTkArea(mCountry + "." + mCity + "." + mRegion);
                    myself.setTkCarrier(mPerators);
                }
                if (roomConfig.getNewCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getNewCourseAddressList());
                }

                if (roomConfig.getBackCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getBackCourseAddressList());
                }
                RoomConfig.CourseAddress address = null;
                // When switching service, the entry whose name equals mDefaultServerName is
                // preferred. Otherwise the first new-list entry is used, and failing that the
                // first backup-list entry.
                if (isFromSwitchService) {
                    for (RoomConfig.CourseAddress course : courserList) {
                        if (mDefaultServerName.equals(course.getName())) {
                            address= course;
                            break;
                        }
                    }
                }
                mServerList.clear();
                if (roomConfig.getNewCourseAddressList() != null) {
                    mCourseAddressIpList.clear();
                    List<RoomConfig.CourseAddress> lists = roomConfig.getNewCourseAddressList();
                    List<RoomConfig.CourseAddress> backList = roomConfig.getBackCourseAddressList();
                    // only the first empty "change" entry is recorded, across both lists
                    boolean needAdd=true;
                    // Document addresses from the backup list are appended before those of the new
                    // list. Empty strings are skipped.
                    if (backList != null) {
                        for (RoomConfig.CourseAddress courseAddress : backList) {
                            List<String> listAddr = courseAddress.getDocAddr();
                            for (String s : listAddr) {
                                if (!s.isEmpty()) {
                                    mDocServerAddrBackupList.add(s);
                                }
                            }
                        }
                    }
                    if (null != lists && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            RoomConfig.CourseAddress courseAddress = lists.get(i);
                            if(address==null){
                                address=courseAddress;
                            }
                            String change = courseAddress.getSignalAddr();
                            int port = courseAddress.getSignalPort();
                            // Without secure sockets the signalling port is one above the
                            // configured port. For example, 8889 becomes 8890.
                            if (!mTkUserSecureSocket) {
                                port = port+1;
                            }
                            String serverstring = getHttpOrHttps() + change + ":" + port;
                            mServerList.add(serverstring);
                            String changeIP = courseAddress.getChange();
                            String courseName = courseAddress.getName();
                            // Entries with an empty change value share the key "empty", so the
                            // last such course name wins. The ip list gets at most one empty
                            // string across both loops, guarded by needAdd.
                            if (changeIP.isEmpty()) {
                                mServerListMap.put("empty",courseName);
                                if(needAdd){
                                    needAdd=false;
                                    mCourseAddressIpList.add(changeIP);
                                }
                            } else {
                                mCourseAddressIpList.add(changeIP);
                                mServerListMap.put(changeIP,courseName);
                            }

                            List<String> backlists = courseAddress.getDocAddr();
                            for (int j = 0 ; j < backlists.size() ; j++ ) {
                                String backlist = backlists.get(j);
                                if (!backlist.isEmpty()) {
                                    mDocServerAddrBackupList.add(backlist);
                                }
                            }
                        }
                    }

                    // Backup entries add signal servers and map names like new entries do. A
                    // non-empty change value from them is never added to mCourseAddressIpList.
                    List<RoomConfig.CourseAddress> lists2 = roomConfig.getBackCourseAddressList();
                     for (int i = 0 ;  lists2!=null&&i < lists2.size() ; i++) {
                        RoomConfig.CourseAddress course = lists2.get(i);
                         if(address==null){
                             address=course;
                         }
                         String change = course.getSignalAddr();
                         int port = course.getSignalPort();
                         if (!mTkUserSecureSocket) {
                             port = port+1;
                         }
                         String serverstring = getHttpOrHttps() + change + ":" + port;
                         mServerList.add(serverstring);
                         String changeIP = course.getChange();
                         String courseName = course.getName();
                         if (changeIP.isEmpty()) {
                             if(needAdd) {
                                 needAdd=false;
                                 mCourseAddressIpList.add(changeIP);
                             }
                             mServerListMap.put("empty",courseName);
                         } else {
                             mServerListMap.put(changeIP,courseName);

                         }
                    }

                }
                // The doc-server notification 1025 is posted after dealWithConfig, which receives
                // the chosen address and may be null when both lists are empty.
                dealWithConfig(address,onComplete);
                TKNotificationCenter.getInstance().postNotificationName(1025, mClassDocServerAddr);
            }

            @Override
            public void onError(int httpcode, String result) {
                XLog.i("TheActiveState [Join] [GetConfig] <failed> reason http error = "+result
                        ,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom");
                    return;
                }
                // A max count of -1 means unlimited retries. The delay grows by one second per
                // failure. With a max of 3, retries run after 1, 2 and 3 seconds, and the fourth
                // failure reports 1519.
                if (mGetConfigDelay >= mTkMaxReconnectCount&&mTkMaxReconnectCount!=-1) {
                    if (onComplete != null)
                        onComplete.onComplete(1519, "request: " + result );
                    mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
                    mGetConfigDelay = 0;
                    return;
                } else {
                    mGetConfigDelay++;
                }
                synchronized (mHostLock) {
                    // The retry moves to the backup host. The write is under mHostLock because the
                    // host is also rewritten from the file-list and check-room paths.
                    mHost = StringUtils.getBakHost(host);
                }
                mGetConfigHandler.postDelayed(mGetConfigRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step2GetConfig(mHost, port, restrict, onComplete);
                    }
                }, mGetConfigDelay * 1000);
            }
        });
    }

    /**
     * Runs only in status 1. It starts the file-list and config requests, and can either connect
     * directly or hold the connection until the file list arrives.
     */
    private void step2AfterCheckroom() {
        if (mStatus == STATUS_CHECKING) {
            // IM-class rooms with role 98 and no socket requested go straight to connecting and
            // skip the config step.
            if(TK_ROOM_TYPE.isIMClass(mRoomType)&&myself.getRole()==98&& !callConnectionSocket){
                isConnectVelmeRen=false;
                step3Connect();
                return;
            }
            isConnectVelmeRen = true;
            // The latch counts down once, from the file-list path, which lets a preloading config
            // callback continue.
            mStep2Latch = new CountDownLatch(1);
            final boolean isPreloading;
            // Preloading applies only on the first config with chairman option 102. Notification
            // 1023 is observed for it.
            if (getChairmanConfigure(102) && mFirstConfig) {
                TKNotificationCenter.getInstance().addObserver(this, 1023);
                isPreloading = true;
            } else {
                isPreloading = false;
            }
            // For tkVersion above 9, when no room file is wanted, no request is made and the latch
            // is released at once.
            if (tkVersion > 9 && !isGetRoomFile) {
                if (mStep2Latch != null) {
                    XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mStep2Latch.countDown();
                }
            } else {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int ret, JSONArray value) {
                        XLog.i("step2GetFileList ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // A null list becomes an empty array, so the 1003 receivers always get an
                        // array.
                        final JSONArray fileList = value == null ? new JSONArray() : value;
                        if (mTkHasWhiteboard) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1003, fileList);
                                }
                            });
                        }
                        if (mStep2Latch != null) {
                            XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            mStep2Latch.countDown();
                        }
                    }
                });
            }
            synchronized (mHostLock) {
                // The host keeps everything from its first dot and takes the default server name
                // as the prefix. For example, "x.host.net" with name "b" becomes "b.host.net"
                // before hostRemoveNumber.
                mHost = hostRemoveNumber(mDefaultServerName + mHost.substring(mHost.indexOf(".")));
            }
            step2GetConfig(mHost, mPort, 0, new RequestCallback() {
                @Override
                public void onComplete(int ret, Object value) {
                    XLog.i("step2GetConfig ret=" + ret + "  value= " + value, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // The callback continues only on success while still in status 2. Any other
                    // outcome reports 1519 to the observer on the UI thread.
                    if (ret == 0 && mStatus == STATUS_GETTINGCFG) {
                        if (mRoomType != 7 && mRoomType != 8 && isPreloading) {
                            // wait for the room file list before continuing
                            if (mStep2Latch != null) {
                                try {
                                    XLog.i("step2GetConfig CountDownLatch await 30000", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    // This blocks the callback thread for up to 30 seconds. After
                                    // a timeout the flow continues as if the list had arrived.
                                    mStep2Latch.await(30000L, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            XLog.i("step2GetConfig CountDownLatch continue", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Clearing the latch makes a late file-list callback skip its
                            // countDown.
                            mStep2Latch = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1022);
                                }
                            });
                        } else {
                            step3Connect();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(1519, "");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    TKDeviceManager getTkDeviceManager() {
        return tkDeviceManager;
    }

    /**
     * Requests the room file list, retrying up to five times on the backup host. The counter
     * resets on success or when the retries are used up. After that the callback is not called, so
     * a waiting config step ends only by its timeout.
     */
    private void step2GetFileList(final String host, final int port, final RequestCallback onComplete) {
        if(null == mRoomId) return;
        String serverUri = getHttpOrHttps() + host + ":" + port;
        String param = "serial=" + mRoomId;
        // The room IP is cleared before the request is made.
        mRoomIp=null;
        mNet.create(RoomNetService.class).getRoomFile(serverUri, param, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String header, String url,String result) {
                mGetFileListCount.set(0);
                try {
                    JSONObject object = new JSONObject(result);
                    int err = object.getInt("result");
                    JSONArray array = null;
                    if (err == 0 && object.has("roomfile")) {
                        array = (JSONArray) object.get("roomfile");
                    } else {
                        XLog.i("step2GetFileList error response" + result
                                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    // A non-zero result is passed through with a null array.
                    onComplete.onComplete(err, array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String result) {
                XLog.i("step2GetFileList error=" + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGetFileListCount.get() < 5) {
                    synchronized (mHostLock) {
                        mHost = StringUtils.getBakHost(host);
                    }
                    step2GetFileList(mHost, port, onComplete);
                    mGetFileListCount.incrementAndGet();
                }else{
                    mGetFileListCount.set(0);
                }
            }
        });
    }

    /**
     * Creates the media engine once. On later calls it only raises the peer-connection resolution
     * when the room needs more, and never lowers it.
     */
    private void step2InitMedia() {
        XLog.i("step2InitMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(null == mMediaEngine) {
            setMediaStatus(MEDIASTATUS_INITIALIZING);
            TKMediaConfiguration.NBMVideoFormat videoFormat = new TKMediaConfiguration.NBMVideoFormat(getRoomVideoW(), getRoomVideoH(), 17, mRoomVideoFps);
            TKMediaConfiguration configuration = new TKMediaConfiguration(
                    TKMediaConfiguration.NBMAudioCodec.OPUS,
                    0,
                    TKMediaConfiguration.NBMVideoCodec.VP8,
                    0,
                    videoFormat,
                    TKMediaConfiguration.NBMCameraPosition.FRONT, tkMaintainResolution);


            // A video codec setting of -1 defers to the room's codec type.
            mMediaEngine = new TKMediaEngine(configuration, mApplicationContext, this, mTkVideoCodec==-1?mVideoCodecType:mTkVideoCodec, mTkDisableAgc);
            mMediaEngine.setLocalId(myself.getPeerId());
            mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            mRoomIp=null;
            mMediaEngine.initialize();
        }else{
            if(getRoomVideoW()>mMediaEngine.getPeerConnectionParameters().videoWidth||getRoomVideoH()>mMediaEngine.getPeerConnectionParameters().videoHeight) {
                mMediaEngine.setPeerConnectionParameters(getRoomVideoW(),getRoomVideoH());
            }
        }
        // The published size and frame rate are recorded as the baseline for later changes.
        mOldPublishWidth = getRoomVideoW();
        mOldPublishHeight = getRoomVideoH();
        mOldPublishFps = mRoomVideoFps;
        // The device manager is bound to the first engine created.
        if (tkDeviceManager == null) {
            tkDeviceManager = new TKDeviceManager(mMediaEngine);
        }
        enableBuiltInAGC();
    }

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

    private void step3Connect() {
        if (mSignalMap == null) {
            mSignalMap = new HashMap<>();
        }
        XLog.i("TheActiveState [Join] [ConnectChannel] <requested> param " + mConfigRoomUri, "TKRoomManagerImpl", 0);
        // Status 4 ends the connect step silently, while status 7 means a socket is still
        // disconnecting and reports error 1507 instead of connecting.
        if (mStatus == STATUS_CONNECTED) {
            return;
        }
        if (mStatus == STATUS_DISCONNECTING) {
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
        setStatus(STATUS_CONNECTING);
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
        if (mStatus >= STATUS_JOINING) {
            return;
        }
        setStatus(STATUS_JOINING);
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
                                Integer seq1 = optInt((Map<String, Object>) o1, "seq");
                                Integer seq2 = optInt((Map<String, Object>) o2, "seq");
                                return seq1.compareTo(seq2);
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
                        for (String messageJson : temp) {
                            RemoteMessageEntity entity = JsonUtils.jsonToInstance(messageJson, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
                            onRemoteMessage(true, true, entity, new JSONObject(messageJson));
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
                    setStatus(STATUS_ALLREADY);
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
                    setStatus(STATUS_ALLREADY);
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
        if (mStatus == STATUS_CONNECTED && mMediaStatus == MEDIASTATUS_RUNNING) {
            step4Join();
        }else if (mStatus == STATUS_DISCONNECTED && mMediaStatus == MEDIASTATUS_IDLE) {
            setStatus(STATUS_IDLE);
        }
    }

    /**
     * Entering status 6 registers myself in the user map and republishes if the publish state is
     * nonzero. Status 8 tears the session down, and status 0 resets the local user's permissions.
     */
    private synchronized void setStatus(int newStatus) {
        mStatus = newStatus;
        if (mStatus == STATUS_ALLREADY) {
            mRoomUsers.put(myself.getPeerId(), myself);

            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == STATUS_DISCONNECTED){
            release();
        } else if (mStatus == STATUS_IDLE){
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
            Timer timer = mPlayerTimers.get(i);
            timer.cancel();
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
            mStatus = STATUS_ALLREADY;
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
        setStatus(STATUS_IDLE);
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
        if (mStatus != STATUS_ALLREADY) {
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

    // 推流回调
    private void ackPublishVideo (Object[] objects) {
        int errorCode = ((Integer)objects[0]).intValue();
        XLog.i("publish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            XLog.i((String) objects[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Error 2 means the room's stream limit was hit: no retry is scheduled, the user is
            // unpublished and the pending entry removed, and error 33 is reported.
            if (2 == errorCode) {
                // 超过流数量 停止推流 通知客户端
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null){
                            mRoomManagerObserver.onError(33,"Room video has reached the upper limit.");
                        }
                    };
                });
                changeUserPublish(myself.getPeerId(),0,"__all");
                if (mPublishStream.containsKey(myself.getPeerId())){
                    mPublishStream.remove(myself.getPeerId());
                }
                return;
            }
            // The limit check runs before mPublishCount is incremented, so with a limit of N the
            // retry path is taken N+1 times before error 34; -1 disables the limit and retries
            // forever.
            if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                mPublishCount = 0;
                // 超过重连数量 停止推流 通知客户端
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null){
                            mRoomManagerObserver.onError(34,"reached  max reconnect count.");
                        }
                    };
                });

            } else {
                mPublishCount++;
                final String finalConnectionId1 = myself.getPeerId();
                // Each retry creates a new single-thread scheduler that is never shut down, so the
                // delayed task runs off the UI thread and observer callbacks must be posted back
                // with runOnUiThread.
                ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
                worker.schedule(new Runnable() {
                    public void run() {
                        // The delayed task reads myself again when it fires, so it acts on the
                        // publish state at that moment, not the state at failure; it republishes
                        // only if the user is still publishing.
                        unpublishStream(myself.getPeerId(), "video");  //取消之前的流 再推流
                        if (mPublishStream.containsKey(myself.getPeerId())){
                            mPublishStream.remove(myself.getPeerId());
                        }
                        if (myself.getPublishState() > 0){
                            publishStream(myself.getPeerId(), "video");  //推流
                            checkDevice(myself.getPublishState());
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31" , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mRoomManagerObserver != null){
                                        mRoomManagerObserver.onError(31,"connectionId = " + finalConnectionId1  );
                                        XLog.i("roomManagerObserver.onError publishFailed  ret=31" , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    }
                                };
                            });

                        }
                    }
                }, mPublishTime * 1000, TimeUnit.MILLISECONDS);
                // Retry delay doubles while below 4 seconds: starting from 1 it goes 1, 2, 4, then
                // stays at 4. It is never reset here on success, only mPublishCount is.
                if (mPublishTime < 4) {
                    mPublishTime *= 2;
                }

                // Publish state is dropped to 0 immediately for everyone, before the delayed retry
                // runs; the retry then depends on getPublishState() having been raised again by
                // the time it fires.
                changeUserPublish(myself.getPeerId(), 0, "__all");
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null){
                            mRoomManagerObserver.onInfo(1503,"sdk change publishstate");;
                        }
                    };
                });
            }
            return;
        }


        mPublishCount = 0;
        // On success the second element is a Long stream id from the server, stored as a string
        // keyed by peer id so unpublishStream can send it later.
        String myConnectionId = ((Long)objects[1]).longValue() + "";   //保存此次推流的stream id 留待unpublish使用

        mPublishStreamConnectionToStreamId.put(myself.getPeerId(), myConnectionId);

        // Local capture starts only when no record file path is set, i.e. when the source is the
        // device rather than a file.
        if ( mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
            if (myself.isHasVideo() || myself.isHasAudio()){
                mMediaEngine.startLocalMedia();
            }
        }

        if(!TextUtils.isEmpty(myself.getPeerId()) && mMediaEngine != null){
            // Audio-only rooms (mAudioOnlyRoomType == 1) always offer without video, whatever the
            // user's video flag says.
            mMediaEngine.generateOffer(myself.getPeerId(), true, myself.isHasAudio(), mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
            XLog.i("ackPublishVideo PeerId = " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A fresh latch is stored per peer id, replacing any earlier one; whoever waits on it
            // for this stream must count it down once the offer completes.
            CountDownLatch latch = new CountDownLatch(1);
            mVideoStreamLatchMap.put(myself.getPeerId(),latch);
            getPlayStateMap(myself.getPeerId(),PlayType.VIDEO).setPublishVideo(true);
        }
    }

    // 小流推流回调
    private void ackPublishSmallVideo(Object[] args) {
        int errorCode = ((Integer)args[0]).intValue();
        XLog.i("publishSmall_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            XLog.i((String) args[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // For the small stream, error 2 just stops silently: no user notification and no
            // unpublish, unlike the main stream.
            if (2 == errorCode) {
                return;
            }
            // This branch shares mPublishCount and mPublishTime with the main stream but never
            // increments or resets the count, so the limit only trips if the main stream has
            // raised it.
            if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                // 超过重连数量 停止推流 通知客户端
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null){
                            mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                        }
                    };
                });
            } else {
                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one or the constructor throws.
                Handler mHandler = new Handler();
                final String finalConnectionId1 = myself.getPeerId();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        unpublishStream(myself.getPeerId()+":tksmall", "video");  //取消之前的流 再推流
                        if (mPublishStream.containsKey(myself.getPeerId()+":tksmall")){
                            mPublishStream.remove(myself.getPeerId()+":tksmall");
                        }
                        if (myself.getPublishState() > 0){
                            publishStream(myself.getPeerId()+":tksmall", "video");  //推流
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31" , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                }, mPublishTime * 1000);

                if (mPublishTime < 4) {
                    mPublishTime *= 2;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (mRoomManagerObserver != null){
                            mRoomManagerObserver.onInfo(1503,"sdk change publishstate");;
                        }
                    };
                });

            }
            return;
        }
        String myConnectionId = ((Long)args[1]).longValue() + "";
        // Small-stream entries use the peer id plus ":tksmall" as key, so they sit alongside the
        // main stream's entry in the same maps.
        mPublishStreamConnectionToStreamId.put(myself.getPeerId()+":tksmall", myConnectionId);
        if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
            mMediaEngine.startLocalSmallMedia();
        }
        if(!TextUtils.isEmpty(myself.getPeerId()) && mMediaEngine != null){
            CountDownLatch latch = new CountDownLatch(1);
            mVideoStreamLatchMap.put(myself.getPeerId()+":tksmall",latch);
            mMediaEngine.generateOffer(myself.getPeerId()+":tksmall", true, myself.isHasAudio(), mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
        }
    }


    // 开始分享
    void startShareMedia(String url, boolean enableMuteVideo, String roomAttrString,
                                Map<String, Object> mediaInfo) {
        XLog.i("TheUpStreamState [Publish] MediaStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A JSONException only skips the remaining puts; the publish request is still sent with
        // whatever fields were set.
        JSONObject publishInfo = new JSONObject();
        JSONObject publishAttrObj = new JSONObject();
        try {
            publishInfo.put("state",      "url");
            publishInfo.put("audio",      true);
            publishInfo.put("video",      enableMuteVideo);
            publishInfo.put("extensionId",myself.getPeerId() + ":media");

            // Caller-supplied media attributes are copied first, so "type" and "toID" below always
            // overwrite any same-named keys.
            for(String key : mediaInfo.keySet()) {
                publishAttrObj.put(key, mediaInfo.get(key));
            }
            publishAttrObj.put("type", "media");
            publishAttrObj.put("toID", roomAttrString);
            publishInfo.put("attributes", publishAttrObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.i("startShareMedia = " + publishInfo.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        sendSignalMessage("publish", "media",
                publishInfo, url);
    }

    private void ackMediaShare(Object[] args) {

        final int errorCode = ((Integer)args[0]).intValue();
        XLog.i("ackMediaShare errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) args[1];
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mRoomManagerObserver != null){
                        mRoomManagerObserver.onError(errorCode, "publishvideo");;
                    }
                };
            });
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // 告诉所有的用户去掉播片教室
        delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
    }

    // 停止分享
    boolean stopShareMedia() {
        XLog.i("stopShareMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns false when no completed media stream exists; otherwise unpublish is sent and the
        // local connection closed without waiting for the ack.
        if( null == getStreamByType(mCompletedStream, "media")) return false;
        sendSignalMessage("unpublish", "media", getStreamByType(mCompletedStream, "media").getStreamId());
        if (this.mMediaEngine != null){
            this.mMediaEngine.closeConnection(getStreamByType(mCompletedStream, "media").getExtensionId());
        }
        return true;
    }

    private void ackMediaStop(Object[] args) {
        final int errorCode = ((Integer)args[0]).intValue();
        XLog.i("ackStopShareMedia errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) args[1];
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
    }

    // 拖动播放进度
    void seekMedia(long pos) {
        XLog.i("seekMedia pos = " + pos, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if( null == getStreamByType(mCompletedStream, "media")) return;
        JSONObject mediaInfo = new JSONObject();
        try {
            mediaInfo.put("type", "seek");
            mediaInfo.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSignalMessage("controlmedia", null, getStreamByType(mCompletedStream, "media").getStreamId(), mediaInfo);
    }

    void playMedia(boolean isPlay) {
        XLog.i("playMedia isPlay = " + isPlay, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Once set, mBoolControlMedia blocks every later call here; nothing in this class clears
        // it.
        if(mBoolControlMedia) return;
        StreamInfo mediaStream = getStreamByType(mStreamIdToConnectionId, "media");
        if( null == mediaStream) return;

        mediaStream.setEnableMuteVideo(false);
        mediaStream.setEnableMuteAudio(false);

        // With auto-subscribe off, the media stream is subscribed here before play/pause is sent
        // so there is a connection to receive.
        if (!getEnableAutoSubscribeAv()){
            subscribeFromPeer(mediaStream);
        }

        mBoolControlMedia = true;

        JSONObject mediaInfo = new JSONObject();
        try {
            mediaInfo.put("type",  "pause");
            // The server takes a pause flag, so isPlay is inverted: true sends pause=false.
            mediaInfo.put("pause", !isPlay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        muteStream(mediaStream, false, false);
        setPlayingMap(mediaStream.getExtensionId(), mediaStream);

        sendSignalMessage("controlmedia", null, mediaStream.getStreamId(), mediaInfo, null);
        getPlayStateMap(mediaStream.getExtensionId(), PlayType.MEDIA);
    }

    void seekPlayback(long positionTime) {
        XLog.i("seekPlayback positionTime = " + positionTime, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("seekPlayback",null,positionTime);
    }

    void pausePlayback() {
        XLog.i("pausePlayback", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pausePlayback",null);
    }

    void resumePlayBack() {
        XLog.i("resumePlayBack", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("Playback",null);
    }

    private void connectionSocket(int role,boolean isConnect){
        // A positive role means going on stage; for role 98 in IM classes the signalling socket is
        // connected first when it is down, and publish state is changed through the normal connect
        // flow instead of directly.
        if (role > 0){
            SignalConnection mConnectionSocket = mSignalMap.get("key_signalConnection_normal");
            if(TK_ROOM_TYPE.isIMClass(mRoomType)){
                if (myself.getRole() == 98){
                    if (mConnectionSocket != null){
                        if(!mConnectionSocket.connected()){
                            callConnectionSocket = true;
                            setStatus(STATUS_CHECKING);
                            step2AfterCheckroom();
                        }else {
                            onChangeMyPublishState(role,isConnect);
                        }
                    }else {
                        onChangeMyPublishState(role,isConnect);
                    }
                }else {
                    onChangeMyPublishState(role, isConnect);
                }
            }else {
                onChangeMyPublishState(role,isConnect);
            }
        } else {
            // 断开media
            onChangeMyPublishState(role, isConnect);
            // On leaving the stage in IM classes, roles 98 and 2 also drop the whole signalling
            // connection after publish state is changed.
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (myself.getRole() == 98 || myself.getRole() == 2){
                    SignalConnection mConnectionSocket = mSignalMap.get("key_signalConnection_normal");
                    if (mConnectionSocket != null) {
                        mConnectionSocket.disAllConnect();
                    }
                }
            }
        }
    }

    // 连接建立
    void connected() {
        XLog.i("connected mediaStatus=" + mMediaStatus, "TKRoomManagerImpl", 0);
        // Media status 2 is running, 3 is an error; anything else means media is still starting,
        // so only the local id is set and the rest waits for initialization.
        if (mMediaStatus == MEDIASTATUS_RUNNING) {// 媒体已在运行
            if (mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
                enableLocalAudio(myself.isHasAudio());
                enableLocalVideo(myself.isHasVideo());
                // Connection parameters are only raised, never lowered, so an earlier larger size
                // stays in effect; the profile is then set to the room size.
                if (getRoomVideoW()>mMediaEngine.getPeerConnectionParameters().videoWidth ||
                        getRoomVideoH()>mMediaEngine.getPeerConnectionParameters().videoHeight){
                    mMediaEngine.setPeerConnectionParameters(getRoomVideoW(),getRoomVideoH());
                }
                mMediaEngine.setVideoProfile(getRoomVideoW(), getRoomVideoH(), mRoomVideoFps);
                // When auto-close camera is on, local media is not started on connect.
                if (TextUtils.isEmpty(mRecordFilePath)&& !mTkAutoCloseCamera){
                   if (myself.isHasVideo() || myself.isHasAudio()){
                       mMediaEngine.startLocalMedia();
                    }
                }
            }

            setStatus(STATUS_CONNECTED);
            checkCurrentStatus();

        } else if (mMediaStatus == MEDIASTATUS_CLOSING) {// 媒体出错 重新初始化
            if ( mMediaEngine != null) {
                // On media error the engine is dropped and rebuilt from scratch before status
                // moves to 4.
                setMediaStatus(MEDIASTATUS_IDLE);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(STATUS_CONNECTED);

        } else {// 等待媒体初始化完成
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if ( mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            }else {
                step2InitMedia();
            }
            setStatus(STATUS_CONNECTED);

            // mConnectTime counts only connects made while media is not yet running.
            mConnectTime++;
        }
    }

    // 取消推流
    private int unpublishStream(String publishToId, String type) {

        // Return codes: 2 if the room status is not 6, 6 if nothing was published for this id, 0
        // once unpublish is sent; the local maps are cleared without waiting for the ack.
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        if (!mPublishStreamConnectionToStreamId.containsKey(publishToId)) {
            return 6;
        }

        String unpublishType = type;
        if (TextUtils.isEmpty(type)) {
            unpublishType = "video";
        }
        XLog.i("unpublish connectionId = " + publishToId + " type = " + type, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // 小流
        if (publishToId.endsWith(":tksmall")){
            unpublishType = unpublishType + ":tksmall";
            changeUserProperty(myself.getPeerId(),"__allExceptSender","tk_enabledualstream",0);
        }

        sendSignalMessage("unpublish", unpublishType, mPublishStreamConnectionToStreamId.get(publishToId));
        mPublishStream.remove(publishToId);
        mPublishStreamConnectionToStreamId.remove(publishToId);
        // 删除自己创建的PeerConnection
        if (this.mMediaEngine != null){
            this.mMediaEngine.closeConnection(publishToId);
        }
        return 0;
    }

    private void ackUnpublishVideo(Object[] args) {
        int errorCode = ((Integer)args[0]).intValue();
        // Publish-video state is cleared even when the unpublish ack reports an error.
        getPlayStateMap(myself.getPeerId(),PlayType.VIDEO).setPublishVideo(false);
        XLog.i("unpublish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) args[1];
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
    }

    private void ackUnpublishSmallVideo(Object[] args) {
        int errorCode = ((Integer)args[0]).intValue();
        XLog.i("unpublishSmall_Ack errorCode" + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) args[1];
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

     // 信令发来订阅消息 调用媒体服务器的订阅
    private int subscribeFromPeer(JSONObject stream) {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        final String finalPeerid = stream.optString("extensionId");
        final String streamId = stream.optString("id");

        // A stream already completed is not subscribed again; in room type 4 or IM classes, for a
        // non-observer (role != -1) user, only the audio/video status callbacks are replayed.
        // Publish state 2 or more reports video, 1 or more reports audio.
        if (mCompletedStream.get(finalPeerid) != null) {
            if ((mRoomType == TK_ROOM_TYPE.BIG_CLASS || TK_ROOM_TYPE.isIMClass(mRoomType) )&& myself.getRole() != -1) {
                final RoomUser roomuser = mRoomUsers.get(finalPeerid);
                if (roomuser != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                                if (roomuser.getPublishState() >= 2) {
                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 1);
                                    }
                                }
                                if (roomuser.getPublishState() >= 1) {
                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 1", "TKRoomManagerImpl", 0);
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 1);
                                    }
                                }
                        }
                    });
                    return 0;
                }
            }
        }
        boolean htmlVideo = stream.optBoolean("video");
        boolean htmlAudio = stream.optBoolean("audio");

        // mMediaEngine is used without a null check, so this path assumes media has been
        // initialized while status is 6.
        mMediaEngine.createPeerConnection(finalPeerid, false, htmlAudio, htmlVideo);

        JSONObject constraints = new JSONObject();
        try {

            constraints.put("streamId", streamId);
            constraints.put("browser", "chrome-stable");
            constraints.put("video", htmlVideo);
            constraints.put("audio",  htmlAudio);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + finalPeerid + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("subscribe", streamId, constraints, null);

        return 0;
    }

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
        if (mStatus != STATUS_ALLREADY) return 2;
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
            if (mRoomType == TK_ROOM_TYPE.BIG_CLASS || TK_ROOM_TYPE.isIMClass(mRoomType)) {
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
        if (mStatus != STATUS_ALLREADY) return 2;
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
        if (mStatus != STATUS_ALLREADY) return 2;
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
                Integer seq1 = optInt(m1, "seq");
                Integer seq2 = optInt(m2, "seq");
                return seq1.compareTo(seq2);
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
                Integer seq1 = optInt(m1, "seq");
                Integer seq2 = optInt(m2, "seq");
                return seq1.compareTo(seq2);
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

    void enableOtherAudio(boolean muteAudio) {
        XLog.i("enableOtherAudio  isMute = " + muteAudio, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        for (String id : mCompletedStream.keySet()) {
            JSONObject reqMessage = new JSONObject();
            JSONObject data = new JSONObject();
            JSONObject muteStream = new JSONObject();
            JSONObject muteConfig = new JSONObject();
            // In normal rooms our own camera stream (keyed by peer id) and our screen stream (peer
            // id + ":screen") are skipped. During playback every stream is treated as remote.
            if (!isRoomPlayBack && (id.equals(myself.getPeerId()) || id.equals(myself.getPeerId() + ":" + "screen"))) {
                continue;
            }
            // A null entry ends the whole loop with return, so ids after it are never updated or
            // signalled.
            if (mCompletedStream.get(id) == null) {
                XLog.i("enableOtherAudio completedStream.get(key) = null ", "TKRoomManagerImpl", 0);
                return;
            }
            try {
                boolean muteVideo = true;
                // The request carries both flags, so the last known video mute state is resent
                // with the new audio state. If no video state was recorded yet, it defaults to
                // muted (true).
                if (mVideoMuteState.get(id) != null) muteVideo = mVideoMuteState.get(id);
                reqMessage.put("streamId", mCompletedStream.get(id).getStreamId());
                data.put("type", "updatestream");
                muteStream.put("video", muteVideo);
                muteStream.put("audio", muteAudio);
                muteConfig.put("muteStream", muteStream);
                data.put("config", muteConfig);
                reqMessage.put("msg", data);

                mCompletedStream.get(id).setEnableMuteAudio(muteAudio);

                mAudioMuteState.put(id, muteAudio);

                XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + id
                        + ", stream-id: " + mCompletedStream.get(id).getStreamId()
                        + ", enableOtherAudio==muteStream video=" + muteVideo + "audio = " + muteAudio,
                        "TKRoomManagerImpl", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendSignalMessage("signaling_message", null, reqMessage);
        }
    }

    void startRecordStream(String peerId, int convert, StreamRecordCallBack callback) {

        XLog.i("startRecordStream peerid= " + peerId + " convert" + convert, "TKRoomManagerImpl", 0);

        // With no callback nothing is sent and no result is reported.
        if (callback == null) {
            return;
        }
        if (mStatus != STATUS_ALLREADY) {
            callback.callback(2, null);
            return;
        }
        if (peerId == null || "".equals(peerId) || myself == null) {
            callback.callback(2, null);
            return;
        }
        // Outside playback our own published stream cannot be recorded. All refusals report 2.
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId()) && mCompletedStream.containsKey(peerId)) {
            callback.callback(2, null);
            return;
        }
        if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {
            if (!mCompletedStream.containsKey(peerId)) {
                callback.callback(2, null);
            } else {
                JSONObject reqMessage = new JSONObject();
                StreamInfo streamInfo = mCompletedStream.get(peerId);
                if (streamInfo != null) {
                    try {
                        reqMessage.put("streamId", streamInfo.getStreamId());
                        reqMessage.put("convert", convert);
                        XLog.i("startRecordStream = " + reqMessage.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        sendSignalMessage("startRecordStream", callback, reqMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }
        callback.callback(2, null);
    }

    private void ackStartRecordStream(Object[] args, StreamRecordCallBack callback) {
        int ret = (int) args[0];
        String playerPath = "";

        // The player path is read only when ret is 0. Failures and null paths are reported as "".
        if (ret == 0) playerPath = (String) args[1];

        if (playerPath == null) playerPath = "";

        callback.callback(ret, playerPath);
    }

    void stopRecordStream(String peerId, StreamRecordCallBack callback) {

        XLog.i("stopRecordStream peerid= " + peerId, "TKRoomManagerImpl", 0);
        if (callback == null) {
            return;
        }
        if (mStatus != STATUS_ALLREADY) {
            callback.callback(2, "");
            return;
        }
        if (peerId == null || "".equals(peerId) || myself == null) {
            callback.callback(2, "");
            return;
        }
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId()) && mCompletedStream.containsKey(peerId)) {
            callback.callback(2, "");
            return;
        }
        if (!mCompletedStream.containsKey(peerId)) {
            callback.callback(2, "");
            return;
        }
        StreamInfo streamInfo = mCompletedStream.get(peerId);
        if (streamInfo != null) {
            JSONObject reqMessage = new JSONObject();
            try {
                reqMessage.put("streamId", streamInfo.getStreamId());
                XLog.i("stopRecordStream = " + reqMessage.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("stopRecordStream", null, reqMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void ackStopRecordStream(Object[] args, StreamRecordCallBack callback) {
        int ret = (int) args[0];
        String playerPath = "";

        // The path is read only on success and null becomes "", as in ackStartRecordStream.
        if (ret == 0) playerPath = (String) args[1];

        if (playerPath == null) playerPath = "";

        XLog.i("ackStopRecordStream ret = " + ret, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        callback.callback(ret, playerPath);
    }

    int startServerRecord(int recordType, int convert, int layout, long expiresabs, long expires) {

        XLog.i("startServerRecord recordtype=" + recordType + " convert=" + convert + " layout=" + layout + " expiresabs" + expiresabs + " expires=" + expires,
                "TKRoomManagerImpl", 0);

        if (mStatus != STATUS_ALLREADY) return 2;
        // A second start while recording is flagged returns 1518 without sending anything.
        if (mBoolServerRecorded) return 1518;

        Map<String, Object> params = new HashMap<>();
        params.put("name", "ClassBegin");
        params.put("id", "ClassBegin");
        params.put("toID", "__all");
        Map dataJson = new HashMap<>();
        dataJson.put("recordtype", recordType);
        dataJson.put("convert", convert);
        dataJson.put("layout", layout);
        params.put("data", dataJson);
        params.put("usageScenario", 1);
        // Expiry fields are sent only when positive, so 0 or negative leaves them out.
        if (expiresabs > 0) params.put("expiresabs", expiresabs);
        if (expires > 0) {
            params.put("expires", expires);
        }
        JSONObject reqMessage = new JSONObject(params);

        XLog.i("startServerRecord" + reqMessage.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        sendSignalMessage("pubMsg", null, reqMessage);

        return 0;
    }

    int startServerRecord(HashMap<String, Object> paramData, long expiresabs, long expires) {

        XLog.i("startServerRecord paramData=" + map2String(paramData) + " expiresabs" + expiresabs + " expires=" + expires,
                "TKRoomManagerImpl", 0);

        if (mStatus != STATUS_ALLREADY) return 2;
        if (mBoolServerRecorded) return 1518;

        //默认值 || 校验
        int iRecordType = 0;
        // Values that are missing or not Integer fall back to 0. recordchat falls back to true
        // unless given as a Boolean.
        if (paramData.get("recordtype") != null && (paramData.get("recordtype") instanceof Integer)) {
            iRecordType = (int) paramData.get("recordtype");
        }
        int iConvert = 0;
        if (paramData.get("convert") != null && (paramData.get("convert") instanceof Integer)) {
            iConvert = (int) paramData.get("convert");
        }
        int iLayout = 0;
        if (paramData.get("layout") != null && (paramData.get("layout") instanceof Integer)) {
            iLayout = (int) paramData.get("layout");
        }
        boolean boolRecordchat = true;
        if (paramData.get("recordchat") != null && (paramData.get("recordchat") instanceof Boolean)) {
            boolRecordchat = (boolean) paramData.get("recordchat");
        }

        //组装 publishmsg
        Map<String, Object> params = new HashMap<>();
        params.put("name", "ClassBegin");
        params.put("id", "ClassBegin");
        params.put("toID", "__all");
        params.put("usageScenario", 1);
        Map<String, Object> dataJson = new HashMap<>();
        dataJson.put("recordtype", iRecordType);
        dataJson.put("convert", iConvert);
        dataJson.put("layout", iLayout);
        dataJson.put("recordchat", boolRecordchat);
        // Any other keys pass through into data unchanged. The four known keys always take the
        // checked values above.
        for (Map.Entry<String, Object> entry : paramData.entrySet()) {
            if (!("recordtype").equals(entry.getKey()) && !("convert").equals(entry.getKey()) && !("layout").equals(entry.getKey()) && !("recordchat").equals(entry.getKey())) {
                dataJson.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("data", dataJson);

        if (expiresabs > 0) params.put("expiresabs", expiresabs);
        if (expires > 0) {
            params.put("expires", expires);
        }
        JSONObject reqMessage = new JSONObject(params);

        XLog.i("startServerRecord" + reqMessage.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, reqMessage);
        return 0;
    }

    int stopServerRecord() {

        XLog.i("stopServerRecord ", "TKRoomManagerImpl", 0);

        if (mStatus != STATUS_ALLREADY) return 2;

        // The recording flag is cleared locally before the delMsg is sent, without waiting for the
        // server's echo.
        mBoolServerRecorded = false;
        Map<String, Object> params = new HashMap<>();
        params.put("name", "ClassBegin");
        params.put("id", "ClassBegin");
        params.put("toID", "__all");
        params.put("data", new HashMap<>());
        JSONObject reqMessage = new JSONObject(params);

        XLog.i("stopServerRecord=" + reqMessage.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        sendSignalMessage("delMsg", null, reqMessage);

        return 0;
    }

    void enableSendMyVoice(boolean isSendVoice) {
        enableLocalAudio(isSendVoice);
    }

    void dealWithVideoConfig(int type, int size, int definition, int fps) {
        // Maps definition to a VIDEO_DEFINES row in 1..3, for example definition 2 -> 3 and
        // definition 9 -> 3. With type > 0 and size >= 2 it drops one row. The floor is 1 when
        // getMaxVideo() <= 7 and 0 otherwise, so 2 -> 3 -> 2 and 0 -> 1 -> 0 (or stays 1).
        int nDefinition = Math.min(2, definition) + 1;
        if (type > 0 && size >= 2) {
            if (mRoomEntity != null && mRoomEntity.getMaxVideo() <= 7) {
                nDefinition--;
                nDefinition = Math.max(1, Math.min(2, nDefinition));
            } else {
                nDefinition--;
                nDefinition = Math.max(0, Math.min(2, nDefinition));
            }
        }
        mRoomVideoW = VIDEO_DEFINES[nDefinition][0];
        mRoomVideoH = VIDEO_DEFINES[nDefinition][1];

        // Frame rate is clamped to 10..30 before the bitrate is derived from it.
        if (fps < 10) fps = 10;
        else if (fps > 30)
            fps = 30;
        mRoomVideoFps = fps;

        // Bitrate is computed before the 1080x1920 frame rate cap below. A 30 fps 1080p config
        // therefore keeps the 30 fps bitrate while running at 22 fps.
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);

        if (mRoomVideoW * mRoomVideoH == 1080 * 1920 && mRoomVideoFps > 22) {
            mRoomVideoFps = 22;
        }
    }

    void dealWithVideoConfig(int videoW, int videoH, int fps) {
        mRoomVideoW = videoW;
        mRoomVideoH = videoH;

        if (fps < 10) fps = 10;
        else if (fps > 30)
            fps = 30;
        mRoomVideoFps = fps;

        // Same order as the other overload: bitrate from the clamped fps, then the 1080p cap to 22
        // fps.
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);

        //1080p 下帧率最多 22
        if (mRoomVideoW * mRoomVideoH == 1080 * 1920 && mRoomVideoFps > 22) {
            mRoomVideoFps = 22;
        }
    }

    void dealWithScreenConfig() {
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Scales so the shorter side is at most 720, keeping the aspect ratio. For example,
        // 2560x1440 landscape becomes 1280x720 and 1080x2340 portrait becomes 720x1560. Smaller
        // screens keep their size.
        if (mScreenWidth > mScreenHeight) {
            if (mScreenHeight > 720) {
                mScreenWidth = (int) (dm.widthPixels * ((double) 720 / dm.heightPixels));
                mScreenHeight = 720;
            }
        } else {
            if (mScreenWidth > 720) {
                mScreenHeight = (int) (dm.heightPixels * ((double) 720 / dm.widthPixels));
                mScreenWidth = 720;
            }
        }
        // Screen sharing bitrate is always derived for a fixed 10 fps.
        mRoomScreenMaxBps = getMaxBps(mScreenWidth * mScreenHeight, 10);
    }

    String updateBandwidthRestriction(String sdp, int bandwidth) {
        XLog.i("updated bandwidth=" + bandwidth, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only the first "b=AS:" line is replaced, up to and including its newline. Without one, a
        // new line is inserted right after the "m=video" line. With neither, the SDP is returned
        // unchanged.
        int pos = sdp.indexOf("b=AS:");
        if (pos != -1) {
            int end = sdp.indexOf("\n", pos);
            sdp = sdp.substring(0, pos) + "b=AS:" + bandwidth + "\n" + sdp.substring(end + 1);
        } else {
            pos = sdp.indexOf("m=video");
            if (pos != -1) {
                pos = sdp.indexOf("\n", pos) + 1;
                sdp = sdp.substring(0, pos) + "b=AS:" + bandwidth + "\n" + sdp.substring(pos);
            }
        }
        return sdp;
    }

    private void onRemoteMessage(final boolean pubmsg, final boolean islist, RemoteMessageEntity remoteMessageEntity, final JSONObject assign) {
        //当前不响应此消息
        if (islist) {
            // Only list messages (replayed state) are filtered. They are dropped when intercepted
            // or when no media engine exists yet.
            if (interceptMsg(remoteMessageEntity) || mMediaEngine == null) {
                Log.i("TKRoomManagerImpl", "rtc-sdk interceptMsg" + remoteMessageEntity.toString());
                return;
            }
        }
        final String id = remoteMessageEntity.getId();
        final String name = remoteMessageEntity.getName();
        final String data = remoteMessageEntity.getData();
        final String fromID = remoteMessageEntity.getFromID();
        String toID = remoteMessageEntity.getToID();

        int enumName = -1;
        // Names not listed keep -1, get no special handling and are only forwarded below.
        switch (name) {
            case "ClassBegin":
                enumName = 0;
                break;
            case "OnlyAudioRoom":
                enumName = 1;
                break;
            case "BigRoom":
                enumName = 2;
                break;
            case "OnPushStream":
                enumName = 3;
                break;
            case "cancelDesktopShare":
                enumName = 4;
                break;
        }

        //public 消息特别处理
        switch (enumName) {
            case 0:
                if (data != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    String mp4RecId = "";
                    String comRecId = "";
                    XLog.i("pubmsg ClassBegin data = " + data, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (pubmsg) {
                        //判断是否开始录制
                        mBoolServerRecorded = true;
                        //回调新接口
                        if (remoteMessageEntity.getUsageScenario() == 1) {
                            // Recording ids are read only for usageScenario 1, the value both
                            // startServerRecord overloads send.
                            JsonObject obj = (JsonObject) JsonParser.parseString(data);
                            if (obj != null && obj.has("mp4RecId") && obj.get("mp4RecId") != null) {
                                mp4RecId = obj.get("mp4RecId").getAsString();
                                params.put("mp4RecId", mp4RecId);
                            }
                            if (obj != null && obj.has("comRecId") && obj.get("comRecId") != null) {
                                comRecId = obj.get("comRecId").getAsString();
                                params.put("comRecId", comRecId);
                            }
                        }
                    } else {
                        mBoolServerRecorded = false;
                    }

                    String finalMp4RecId = mp4RecId;
                    String finalComRecId = comRecId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 调用接口
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onRoomServerRecordStateChange(TK_RECORD_STATE.TK_RecordState_Started, fromID, params);
                                // Both observer overloads are called, with the ids as a map and as
                                // separate strings.
                                mRoomManagerObserver.onRoomServerRecordStateChange(TK_RECORD_STATE.TK_RecordState_Started, fromID, finalMp4RecId, finalComRecId);
                            }
                        }
                    });
                }
                break;
            case 1:
                if (pubmsg) {
                    // A replayed list message does not overwrite an audio-only state already set.
                    // A live message always sets it to 1, and a delete sets it to 2.
                    if (mAudioOnlyRoomType == 0 || !islist)
                        mAudioOnlyRoomType = 1;
                    //纯音频房间下, 若共享的媒体为视频则停止共享
                    if (getStreamByType(mStreamIdToConnectionId, "media") != null && getStreamByType(mStreamIdToConnectionId, "media").isVideo()) {
                        stopShareMedia();
                    }
                } else {
                    mAudioOnlyRoomType = 2;
                }
                //如果当前本地状态为上台，则根据audioroom广播，判断上台类型
                if (myself.getPublishState() != 0) {
                    changeUserPublish(myself.getPeerId(), pubmsg ? 1 : 3, "__all");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                            mRoomManagerObserver.onAudioRoomSwitch(fromID, pubmsg);
                        }
                    }
                });
                break;
            case 2:
                mBoolBigRoom = pubmsg;
                break;
            case 3:
                if (pubmsg) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        String userlist = obj.optString("userlist");
                        if (userlist != null) {
                            setUserList(userlist, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // A removed push stream drops the users keyed by its extension id.
                        List streamBeans = JsonUtils.jsonToList(obj.optString("streamlist"), StreamBean[].class);
                        for (int i = 0; i < streamBeans.size(); i++) {
                            StreamBean streamBean = (StreamBean) streamBeans.get(i);
                            String extenSionid = streamBean.getExtenSionid();
                            if (mRoomUsers.containsKey(extenSionid)) {
                                mRoomUsers.remove(extenSionid);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                // Only a cancel addressed to this peer stops our screen share.
                if (TextUtils.equals(toID, myself.getPeerId())) {
                    stopShareScreen();
                }
                break;
        }

        final long ts = remoteMessageEntity.getTs();
        final String associatedMsgId = remoteMessageEntity.getAssociatedMsgID();
        final String associatedUserId = remoteMessageEntity.getAssociatedUserID();

        // Every message, special-cased or not, is forwarded on the UI thread. The whiteboard
        // notification is posted only when a whiteboard exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1004, pubmsg, id, name, ts, data, islist, fromID, associatedMsgId, associatedUserId, assign);
                }
                if (mRoomManagerObserver != null) {
                    if (pubmsg) {
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data, islist, fromID, associatedMsgId, associatedUserId);
                        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data, islist, fromID, associatedMsgId, associatedUserId, assign);
                    } else {
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data, islist, fromID, associatedMsgId, associatedUserId);
                        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data, islist, fromID, associatedMsgId, associatedUserId, assign);
                    }
                }
            }
        });
    }

    private void onChangeMyPublishState(int publishState) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + publishState, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        onChangeMyPublishState(publishState, false);
    }

    private void onChangeMyPublishState(int publishState, boolean accept) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + publishState, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Local devices are switched before publishing, so the published stream starts with the
        // right audio and video state.
        checkDevice(publishState);

        if (publishState > 0) {
            if (myself.isHasVideo() || myself.isHasAudio()) {
                publishStream(myself.getPeerId(), "video");
            }
            // The small dual stream (":tksmall") is published after the main stream and
            // unpublished before it.
            if (mEnableDual) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            if (mEnableDual) {
                unpublishStream(myself.getPeerId() + ":tksmall", "video");
            }
            unpublishStream(myself.getPeerId(), "video");
        }
        // With accept set, the streams change but the stored publish state is left as it was.
        if (!accept) {
            myself.setPublishState(publishState);
        }
    }

    private void onChangeMyPublishStateOnly(int publishState) {
        // Setting the same state again is a no-op. No streams are touched here.
        if (myself.getPublishState() == publishState) return;

        myself.setPublishState(publishState);
    }

    private void checkDevice(int publishState) {
        // Audio is enabled for states 1 and 3 and video for states 2 and 3. Video also stays off
        // in audio-only rooms (type 1).
        enableLocalAudio((publishState == 1 || publishState == 3) && myself.isHasAudio());
        enableLocalVideo((publishState == 2 || publishState == 3) && myself.isHasVideo() && mAudioOnlyRoomType != 1);
    }

    private int optInt(Map<String, Object> map, String key) {
        int value = 0;
        // A missing key gives 0. A value that is not an integer string throws
        // NumberFormatException, and a null value throws NullPointerException.
        if (map.containsKey(key)) value = Integer.parseInt(map.get(key).toString());
        return value;
    }

    private String optString(Map<String, Object> map, String key) {
        String value = "";
        // A missing key gives "". A null value throws NullPointerException.
        if (map.containsKey(key)) value = map.get(key).toString();
        return value;
    }

    @Override
    public void onInitialize() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XLog.i("onInitialize", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mStatus >= STATUS_JOINING) return;
                setMediaStatus(MEDIASTATUS_RUNNING);
                if (mMediaEngine != null) {
                    boolean hasAuthority = RoomMediaUtils.checkAudioPermission(mApplicationContext);
                    boolean useableCamera = RoomMediaUtils.isCameraUseable(mApplicationContext);
                    myself.setHasAudio(hasAuthority && mMediaEngine.audioAuthorized());
                    myself.setHasVideo(useableCamera && mMediaEngine.videoAuthorized() && (mMediaEngine.getDeviceNames().length > 0));
                    enableLocalAudio(myself.isHasAudio());
                    enableLocalVideo(myself.isHasVideo());
                    if (TextUtils.isEmpty(mRecordFilePath) && !mTkAutoCloseCamera && (myself.isHasVideo() || myself.isHasAudio())) {
                        mMediaEngine.startLocalMedia();
                    }
                    checkCurrentStatus();
                    XLog.i("onInitialize myself.hasAudio" + myself.isHasAudio() + " myself.hasVideo" + myself.isHasVideo(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }

    @Override
    public void onClose() {
        XLog.i("onClose", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMediaStatus(MEDIASTATUS_IDLE);
                checkCurrentStatus();
                mMediaEngine = null;
            }
        });
    }


    @Override
    public void onLocalSdpOfferGenerated(String sdp, String connectId) {
        XLog.i("onLocalSdpOfferGenerated connectionId = " + connectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Signalling goes out only while mStatus is 6. In any other state the generated offer is
        // dropped and is not queued.
        if (mStatus != STATUS_ALLREADY) return;

        // Connection ids that start with our own peer id are routed to the publish map, except
        // ":media" ids and playback rooms. Every other id is looked up in mStreamIdToConnectionId,
        // which is keyed by connection id. With no stream id there is nowhere to address the
        // offer, so it is dropped.
        String streamId = null;
        if (!isRoomPlayBack && connectId.startsWith(myself.getPeerId()) && !connectId.endsWith(":media")) {
            streamId = mPublishStreamConnectionToStreamId.get(connectId);
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        }
        if (streamId == null) {
            return;
        }

        // 隐藏 IP 地址并去掉视频方向扩展
        sdp = sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");

        // Only the exact extmap line followed by CRLF is removed. A line ending in a bare LF would
        // survive this pattern.
        sdp = sdp.replaceAll("a=extmap:\\d+ urn:3gpp:video-orientation\r\n", "");

        HashMap offer = new HashMap<String, Object>();
        offer.put("type", "offer");
        // The screen-share connection (peerId + ":screen") is capped by mRoomScreenMaxBps. All
        // other connections, including ":tksmall", are capped by mRoomVideoMaxBps.
        String restrictedSdp = updateBandwidthRestriction(sdp, connectId.equals(myself.getPeerId() + ":screen") ? mRoomScreenMaxBps : mRoomVideoMaxBps);
        offer.put("sdp", restrictedSdp);
        // 发送Sdp信令
        JSONObject msgObj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("streamId", streamId);
            msgObj.put("type", "offer");
            msgObj.put("sdp", restrictedSdp);
            params.put("msg", msgObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSignalMessage("signaling_message", null, params, null);
    }

    @Override
    public void onLocalSdpAnswerGenerated(String sdp, String connectId) {
        XLog.i("onLocalSdpAnswerGenerated " + connectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onIceCandidate(TKIceCandidate candidate, String connectId) {
        XLog.i("onIceCandidate " + connectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Candidates are sent only while mStatus is 6, and they use the same connection-to-stream
        // routing as offers.
        if (mStatus != STATUS_ALLREADY) return;
        String streamId = null;
        if (!isRoomPlayBack && connectId.startsWith(myself.getPeerId()) && !connectId.endsWith(":media")) {
            streamId = mPublishStreamConnectionToStreamId.get(connectId);
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        }
        if (streamId == null) {
            return;
        }
        String sdp = candidate.sdp;
        // Each candidate address is masked in the same way as the offer SDP. The "a=" prefix is
        // added so that the result reads as an SDP attribute line.
        sdp = sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");


        // 发送Ice信令
        JSONObject params = new JSONObject();
        JSONObject msgObj = new JSONObject();
        JSONObject msgParams = new JSONObject();
        try {
            params.put("streamId", streamId);
            msgObj.put("type", "candidate");
            // sdpMLineIndex is sent as a string, not as a JSON number.
            msgParams.put("sdpMLineIndex", Integer.toString(candidate.sdpLineIndex));
            msgParams.put("sdpMid", candidate.sdpMid);
            msgParams.put("candidate", "a=" + sdp);
            msgObj.put("candidate", msgParams);
            params.put("msg", msgObj);
            XLog.i("signaling_message send local candidate message " + params.toString(), "TKRoomManagerImpl", 0);
            sendSignalMessage("signaling_message", null, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceStatusChanged(IceState iceConnectionState, String connectId) {
        // ICE changes outside status 6 are ignored entirely, so no retry or fail counting happens
        // then.
        if (mStatus != STATUS_ALLREADY) return;
        XLog.i("onIceStatusChanged " + connectId + " " + iceConnectionState, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String streamId = null;
        if (!isRoomPlayBack && connectId.startsWith(myself.getPeerId()) && !connectId.endsWith(":media")) {
            streamId = mPublishStreamConnectionToStreamId.get(connectId);
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        } else if (mStreamIdToConnectionId.containsKey(connectId)) {
            streamId = mStreamIdToConnectionId.get(connectId).getStreamId();
        }
        // 接收到 Ice 拨打成功回调
        if (iceConnectionState == IceState.COMPLETED) {
            StreamInfo completedStream;
            try {
                // This blocks the calling thread, with no timeout, until the latch for this
                // connection reaches zero. The stream info read just below therefore comes after
                // whatever counts that latch down. An interrupt skips the wait and the code goes
                // on.
                CountDownLatch countDownLatch = mVideoStreamLatchMap.get(connectId);
                if (countDownLatch != null) {
                    countDownLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            completedStream = mStreamIdToConnectionId.get(connectId);
            XLog.i("onIceStatusChanged  mCompletedStream= " + mCompletedStream, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            XLog.i("onIceStatusChanged  completedStream.streamid= " + (completedStream == null ? "null" : completedStream.getStreamId()) + ", connectionid= " + connectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (completedStream != null) {
                // Only connections with known stream info enter mCompletedStream. Volume and stats
                // callbacks rely on this map, so streams that never complete never report volume.
                mCompletedStream.put(connectId, completedStream);
            }
            if (!isRoomPlayBack && connectId.equals(myself.getPeerId())) {
                checkDevice(myself.getPublishState());
            }
            // When auto-subscribe is off, a completed remote stream gets an explicit updatestream.
            // Our own connections (peerId or any peerId-prefixed id) return here, so only remote
            // streams are updated.
            if (!getEnableAutoSubscribeAv()) {
                JSONObject params = new JSONObject();
                JSONObject msgObj = new JSONObject();
                JSONObject msgParams = new JSONObject();
                JSONObject muteStream = new JSONObject();
                if (streamId == null)
                    return;

                if (!isRoomPlayBack && connectId.equals(myself.getPeerId())) {
                    return;
                }
                if (!isRoomPlayBack && connectId.startsWith(myself.getPeerId())) {
                    return;
                }
                try {
                    params.put("streamId", streamId);
                    msgObj.put("type", "updatestream");
                    // An unknown mute state defaults to true. A stream with no recorded choice
                    // therefore starts with both audio and video muted.
                    boolean videoMute = mVideoMuteState.get(connectId) == null ? true : mVideoMuteState.get(connectId);
                    boolean audioMute = mAudioMuteState.get(connectId) == null ? true : mAudioMuteState.get(connectId);

                    muteStream.put("video", videoMute);
                    muteStream.put("audio", audioMute);
                    msgParams.put("muteStream", muteStream);

                    msgObj.put("config", msgParams);
                    params.put("msg", msgObj);

                    // The local StreamInfo is kept in step with what is sent, and onComplete reads
                    // isEnableMuteVideo from it.
                    completedStream.setEnableMuteAudio(audioMute);
                    completedStream.setEnableMuteVideo(videoMute);

                    XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + connectId + ", stream-id: " + streamId +
                            ", onIceStatusChanged==muteStream connectionId " + connectId + " video=" + videoMute + " audio =" + audioMute, "TKRoomManagerImpl", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendSignalMessage("signaling_message", null, params);
            }

        }

        // 接收到 Ice 拨打失败回调
        if (iceConnectionState == IceState.FAILED || iceConnectionState == IceState.DISCONNECTED) {
            if (connectId == null)
                return;
            XLog.i("iceConnectionState IceState=" + iceConnectionState, "TKRoomManagerImpl", 0);
            if (!isRoomPlayBack && connectId.equals(myself.getPeerId())) {
                // The fail count for our main stream starts only once its stream is registered
                // under our peer id. Before that, failures on it are not counted.
                if (mFailCountMap.containsKey((myself.getPeerId()))) {
                    mFailCountMap.get(myself.getPeerId()).failCount += 1;
                } else if (mStreamIdToConnectionId.containsKey(myself.getPeerId())) {
                    FailCountStruct failCount = new FailCountStruct();
                    failCount.peerId = myself.getPeerId();
                    failCount.streamId = mStreamIdToConnectionId.get(myself.getPeerId()).getStreamId();
                    failCount.failCount = 1;
                    mFailCountMap.put(myself.getPeerId(), failCount);
                }
            } else {
                StreamInfo info = mStreamIdToConnectionId.get(connectId);
                if (info != null) {
                    // Remote failures are keyed by extension id, while the struct's streamId field
                    // holds the connection id, not the stream id.
                    if (mFailCountMap.containsKey(info.getExtensionId())) {
                        mFailCountMap.get(info.getExtensionId()).failCount += 1;
                    } else {
                        FailCountStruct failCount = new FailCountStruct();
                        failCount.peerId = info.getExtensionId();
                        failCount.streamId = connectId;
                        failCount.failCount = 1;
                        mFailCountMap.put(info.getExtensionId(), failCount);
                    }
                    XLog.i("TheDownStreamState [Subscribe] <disconnected> extension-id: " + info.getExtensionId() + ", stream-id: " + info.getStreamId(), "TKRoomManagerImpl", 0);
                }
            }
            if (!isRoomPlayBack && connectId.equals(myself.getPeerId())) {
                // This republish is delayed by mPublishTime seconds. Each retry doubles the delay
                // while it is below 4, so a start of 1 gives 1s, 2s, 4s, then 4s from then on. A
                // value of 0 stays 0, because doubling zero gives zero. A new single-thread
                // executor is created for every failure.
                ScheduledExecutorService publishThread = Executors.newSingleThreadScheduledExecutor();
                publishThread.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 延后运行的代码
                        unpublishStream(myself.getPeerId(), "video"); // 取消推流
                        // The stream is always unpublished first, but it is republished only if
                        // the publish state is still positive when the timer fires.
                        if (myself.getPublishState() > 0) {
                            XLog.i("republishStream iceConnectionState IceState=" + String.valueOf(iceConnectionState), "TKRoomManagerImpl", 0);
                            publishStream(myself.getPeerId(), "video"); // 重新推流
                            checkDevice(myself.getPublishState());
                        }

                        if (mPublishTime < 4)
                            mPublishTime = mPublishTime * 2;
                    }
                }, mPublishTime * 1000, TimeUnit.MILLISECONDS);
                // This only logs. No observer is notified here.
                if ((mPublishCount % 3 == 0)) {
                    XLog.i("roomManagerObserver.onError publishTimeOut  ret=32", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            } else if (!isRoomPlayBack && connectId.equals(myself.getPeerId() + ":screen")) {
                // 共享流处理
                ScheduledExecutorService publishScreenThread = Executors.newSingleThreadScheduledExecutor();
                // Screen share retries with its own backoff counter, so its delays grow
                // independently of the main stream's.
                publishScreenThread.schedule(new Runnable() {
                    @Override
                    public void run() {
                        unpublishStream(myself.getPeerId() + ":screen", "screen"); // 取消推流
                        if (myself.getTkScreenState() > 0) {
                            publishStream(myself.getPeerId() + ":screen", "screen"); // 重新推流
                            XLog.i("roomManagerObserver.onError publishScreenFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        if (mScreenPublishTime < 4)
                            mScreenPublishTime = mScreenPublishTime * 2;
                    }
                }, mScreenPublishTime * 1000, TimeUnit.MILLISECONDS);
            } else if (connectId.endsWith(":tksmall") && connectId.startsWith(myself.getPeerId()) && !isRoomPlayBack) {
                ScheduledExecutorService publishThread = Executors.newSingleThreadScheduledExecutor();
                publishThread.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 延后运行的代码
                        if (mEnableDual) {
                            unpublishStream(myself.getPeerId() + ":tksmall", "video"); // 取消推流
                            if (myself.getPublishState() > 0) {
                                publishStream(myself.getPeerId() + ":tksmall", "video"); // 重新推流
                            }
                        }

                        if (mSmallPublishTime < 4)
                            mSmallPublishTime = mSmallPublishTime * 2;
                    }
                }, mSmallPublishTime * 1000, TimeUnit.MILLISECONDS);
            } else {
                // Remote streams are unsubscribed at once and resubscribed after subTime seconds.
                // Each StreamInfo carries its own backoff, which doubles by shift while it is
                // below 4.
                if (mStreamIdToConnectionId.containsKey(connectId)) {
                    StreamInfo stream = mStreamIdToConnectionId.get(connectId);
                    ScheduledExecutorService subThread = Executors.newSingleThreadScheduledExecutor();
                    unsubscribe(stream);
                    subThread.schedule(new Runnable() {
                        @Override
                        public void run() {
                            subscribe(stream);

                            if (stream.getSubTime() < 4)
                                stream.setSubTime(stream.getSubTime() << 1);

                        }
                    }, stream.getSubTime() * 1000, TimeUnit.MILLISECONDS);
                    XLog.i("roomManagerObserver.onError subscribe  ret=41   connectId= " + connectId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

        }
    }

    @Override
    public void onPeerConnectionError(String e) {
        XLog.i("onPeerConnectionError msg = " + e, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onAudioVolume(String connectId, int volume) {
        // The stream is resolved on the callback thread before posting. Only completed streams are
        // reported, and they are reported by extension id rather than by connection id.
        StreamInfo info = null;
        if (mCompletedStream.containsKey(connectId)) {
            info = mCompletedStream.get(connectId);
        }
        final StreamInfo finalStream = info;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && finalStream != null
                        && mRoomManagerObserver != null) {
                    mRoomManagerObserver.onAudioVolume(finalStream.getExtensionId(), volume);
                }
            }
        });
    }

    @Override
    public void onUdpConnectionChange(HashMap<String, Object> outData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Missing keys leave empty strings, and the log line is written only when a remote
                // IP is present.
                String remoteUDPIp = "", remoteUDPPort = "", Direction = "", ConnectionID = "";
                if (outData.containsKey("remoteUDPIp")) {
                    remoteUDPIp = (String) outData.get("remoteUDPIp");
                }
                if (outData.containsKey("remoteUDPPort")) {
                    remoteUDPPort = (String) outData.get("remoteUDPPort");
                }
                if (outData.containsKey("Direction")) {
                    Direction = (String) outData.get("Direction");
                }
                if (outData.containsKey("ConnectionID")) {
                    ConnectionID = (String) outData.get("ConnectionID");
                }

                if (!TextUtils.isEmpty(remoteUDPIp))
                    XLog.i("ActiveUDPConnection = " + findServerName(remoteUDPIp) + " " + remoteUDPIp + " " + remoteUDPPort + ", Direction:" + Direction + " , ConnectionID: " + ConnectionID, "TKRoomManagerImpl", 0);
            }
        });
    }

    @Override
    public void onComplete(final ArrayList<TKBaseStatsReport> report, final String connectId, HashMap<String, Object> context) {
        TkAudioStatsReport audioStatsReport = new TkAudioStatsReport();
        TkVideoStatsReport videoStatsReport = new TkVideoStatsReport();
        for (int i = 0; i < report.size(); i++) {
            TKBaseStatsReport base = report.get(i);
            if (base instanceof TkAudioStatsReport) {
                final TkAudioStatsReport finalAudioStatsReport = (TkAudioStatsReport) base;
                audioStatsReport = finalAudioStatsReport;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) mRoomManagerObserver.onAudioStatsReport(connectId, finalAudioStatsReport);
                    }
                });
            } else {
                final TkVideoStatsReport finalVideoStatsReport = (TkVideoStatsReport) base;
                videoStatsReport = finalVideoStatsReport;
                StreamInfo stream = mCompletedStream.get(connectId);
                // 记录帧率过低的时间点
                if (finalVideoStatsReport.frameRate < 3 && stream != null && !stream.isEnableMuteVideo()) {
                    JSONArray frameRateBads;
                    if (frameRateBadCountMap.get(connectId) == null) {
                        frameRateBads = new JSONArray();
                        frameRateBads.put(getTs());
                    } else {
                        frameRateBads = frameRateBadCountMap.get(connectId);
                        frameRateBads.put(getTs());
                    }

                    frameRateBadCountMap.put(connectId, frameRateBads);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) mRoomManagerObserver.onVideoStatsReport(connectId, finalVideoStatsReport);
                    }
                });
            }
            // This sits inside the loop, so the levels come from the latest audio and video
            // reports seen so far. Reports not yet seen still hold fresh default objects.
            int audioNetLevel = audioStatsReport.audioNetLevel;
            int videoNetLevel = videoStatsReport.videoNetLevel;
            // A net level of 4 or more sets isHurrySend. Nothing in this method clears it.
            if (audioNetLevel >= 4 || videoNetLevel >= 4) {
                isHurrySend = true;
            }

            // statsMap is overwritten on every pass, so the entry for a connection ends up holding
            // the last audio and video pair. The timestamps are cast to Double, so a different
            // numeric type in the context would throw.
            TKWBStatsReport statsReport = new TKWBStatsReport();
            statsReport.streamId = connectId;
            statsReport.audioStatsReport = audioStatsReport;
            statsReport.videoStatsReport = videoStatsReport;
            if (context.containsKey("audioTimestamp"))
                statsReport.audiotimestamp = (Double) context.get("audioTimestamp");
            if (context.containsKey("videoTimestamp"))
                statsReport.videotimestamp = (Double) context.get("videoTimestamp");
            statsMap.put(connectId, statsReport);
        }
    }

    /**
     * Keys missing from the server list fall back to the entry stored under "empty".
     */
    private String findServerName(String key) {
        if (mServerListMap.containsKey(key)) {
            return mServerListMap.get(key);
        } else {
            return mServerListMap.get("empty");
        }
    }

    /**
     * Returns the current time in milliseconds with the sub-second part dropped, because
     * formatting to whole seconds and parsing back discards it. For example, 12:00:05.734 comes
     * back as 12:00:05.000. Both steps use GMT, so the device time zone does not shift the value.
     * Returns 0 if parsing fails.
     */
    private long getTs() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        String date = df.format(new Date());
        long ts = 0;
        try {
            ts = df.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Called once per stats interval by the media engine. The counters below turn that interval
     * into a tick, so each periodic task runs once every N callbacks rather than on a timer. The
     * observer is notified on the UI thread.
     */
    @Override
    public void onSendNetState(final RtcStats rtcStats) {
        RtcStats finalRtcStats = rtcStats;
        // No statistics are reported until room details are known. None of the counters advance
        // while this is null.
        if (mRoomEntity == null) return;
        // Duration is filled in only on the first report after mDuration is set. It is then set to
        // -1, so later reports keep the engine's own value.
        if (mDuration != -1) {
            rtcStats.duration = System.currentTimeMillis() - mDuration;
        }

        mDuration = -1;

        runOnUiThread(() -> {
            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onRtcStatsReport(finalRtcStats);
            }
        });
        //发送流信息
        if (emitCounter == mSendEmitTime) {
            emitCounter = 0;
            emitStreamStatus();
        }


        // The periodic net window resets the hurry-send state and clears statsMap, so each window
        // collects fresh per-peer reports.
        if (counter == mSendNetTime) {
            counter = 0;
            hurrySendCounter = 0;
            isHurrySend = false;
            mRoomEntity.getCompanyId();
            if (Build.VERSION.SDK_INT <= 25) {
                getRate();
            }
            statsMap.clear();
        }

        // An urgent send runs at most once per window. hurrySendCounter stays non-zero until the
        // next periodic reset.
        if (hurrySendCounter == 0 && isHurrySend) {
            hurrySendCounter++;
            mRoomEntity.getCompanyId();
            if (Build.VERSION.SDK_INT <= 25) {
                getRate();
            }
            statsMap.clear();
        }

        // Bad-frame data is uploaded only when there is something to report. Only
        // frameRateBadCountMap is cleared here; mFailCountMap keeps its entries across uploads.
        if (frameBadCounter == mSendFrameBadCount) {
            frameBadCounter = 0;
            if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
                sendFrameBadCount();
                frameRateBadCountMap.clear();
            }
        }


        // The counters increment after the checks, so a task with interval N first fires on the
        // (N+1)th callback, counting from 0.
        counter++;
        emitCounter++;
        frameBadCounter++;
    }

    @Override
    public void onVideoDeviceStateChanged(final String deviceName, final int deviceState) {
        runOnUiThread(() -> {
            if (mRoomManagerObserver != null) {
                mRoomManagerObserver.onVideoDeviceStateChanged(deviceName, deviceState);
            }
        });
    }

    /**
     * The engine peer id may take the form "peer", "peer:camera" or either of these with
     * ":tksmall" appended. The small-stream suffix is removed so the observer sees one id per
     * camera. When no camera part exists, the camera id is passed as an empty string.
     */
    @Override
    public void onVideoStateChange(final String peer, final TK_VIDEO_STATE state) {
        String finalPeer1 = peer.replace(":tksmall", "");
        if (finalPeer1.indexOf(":") != -1) {
            final String[] strings = finalPeer1.split(":");
            final String finalPeer = strings[0];
            final String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoStateChange(finalPeer, finalCameraId, state);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoStateChange(finalPeer1, "", state);
                }
            });
        }
    }

    /**
     * Same peer id parsing as the video state callback. The camera part is dropped because the
     * audio observer takes only the peer.
     */
    @Override
    public void onAudioStateChange(final String peer, final TK_AUDIO_STATE state) {
        String finalPeer1 = peer.replace(":tksmall","");
        if (finalPeer1.indexOf(":")!=-1) {
            final String[] strings = finalPeer1.split(":");
            final String finalPeer = strings[0];
            String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onAudioStateChange(finalPeer, state);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onAudioStateChange(finalPeer1, state);
                }
            });
        }
    }

    /**
     * Reports only the local user's stream and only when a report for it arrived in the current
     * window. If no completed stream is known for the local peer, an empty stream id is sent.
     */
    private void emitStreamStatus() {
        if (statsMap.containsKey(myself.getPeerId())) {
            float cpuCostRate = 0;
            if (Build.VERSION.SDK_INT <= 25) {
                cpuCostRate = getRate();
            }

            TKWBStatsReport tkwbStatsReport = statsMap.get(myself.getPeerId());

            if (tkwbStatsReport == null) return;

            long videoDelay = tkwbStatsReport.videoStatsReport.currentDelay;
            long videoWidth = tkwbStatsReport.videoStatsReport.farmeWidth;
            long videoHeight = tkwbStatsReport.videoStatsReport.farmeHeight;

            long audioDelay = tkwbStatsReport.audioStatsReport.currentDelay;

            JSONObject paramJson = new JSONObject();
            JSONObject videoParam = new JSONObject();
            JSONObject audioParam = new JSONObject();
            org.json.JSONObject param = new org.json.JSONObject();
            try {
                videoParam.put("videoWidth", videoWidth);
                videoParam.put("videoHeight", videoHeight);
                videoParam.put("currentDelay", videoDelay);
                audioParam.put("currentDelay", audioDelay);


                paramJson.put("cpuOccupancy", cpuCostRate);
                paramJson.put("video", videoParam);
                paramJson.put("audio", audioParam);
                StreamInfo streamInfo = mCompletedStream.get(myself.getPeerId());

                param.put("streamId", streamInfo != null ? streamInfo.getStreamId() : "");
                param.put("peerId", myself.getPeerId());
                param.put("stats", paramJson);
                sendSignalMessage("setStreamStats", null, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for stats of the given peers' streams. A null or empty array sends an empty
     * list. Peers without a completed stream contribute an empty string, so the order and count of
     * the input are kept.
     */
    void getStreamStatus(String[] streamIds) {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            if (null == streamIds || streamIds.length == 0) {
                param.put("streams", new JSONArray());
            } else {
                List<String> listStreamId = new ArrayList<>();
                for (int i = 0; i < streamIds.length; i++) {
                    StreamInfo streamInfo = mCompletedStream.get(streamIds[i]);
                    listStreamId.add(streamInfo == null ? "" : streamInfo.getStreamId());
                }
                JSONArray jsonArray = new JSONArray(listStreamId);
                param.put("streams", jsonArray);
            }
            sendSignalMessage("getStreamStats", null, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads per-peer bad-frame timings and per-stream failure counts as a form body of the form
     * "param=<json>". Each section is included only when its map is non-empty. If building the
     * JSON fails, "param=" is still sent, along with whatever was appended before.
     */
    private void sendFrameBadCount() {
        //接口
        String url = getHttpOrHttps() + mHost + ":" + mPort;

        String param = "";
        JSONObject datas = new JSONObject();

        JSONArray statistics = new JSONArray();
        JSONArray streamStat = new JSONArray();

        Iterator iterator;
        try {
            for (iterator = frameRateBadCountMap.keySet().iterator(); iterator.hasNext(); ) {
                String peers = (String) iterator.next();
                JSONObject data = new JSONObject();
                data.put("peerid", peers);
                data.put("time_ms", frameRateBadCountMap.get(peers));
                statistics.put(data);
            }

            for (iterator = mFailCountMap.keySet().iterator(); iterator.hasNext(); ) {
                String peers = (String) iterator.next();
                JSONObject data = new JSONObject();
                data.put("peerID", mFailCountMap.get(peers).peerId);
                data.put("streamID", mFailCountMap.get(peers).streamId);
                data.put("failCount", mFailCountMap.get(peers).failCount);
                streamStat.put(data);
            }


            datas.put("serial", mRoomId);
            datas.put("peerid", myself.getPeerId());
            datas.put("type", 1);
            if (mRoomEntity != null) {
                datas.put("companyid", mRoomEntity.getCompanyId());
            }

            if (frameRateBadCountMap.size() > 0) {
                datas.put("statistics", statistics);
            }
            if (mFailCountMap.size() > 0) {
                datas.put("streamstat", streamStat);
            }
            param += datas.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        param = "param=" + param;

        mNet.create(RoomNetService.class).sendFrameBadCount(url, param, new NetService.Respose<String>() {
            @Override
            public void onError(int code, String errormsg) {
                XLog.i("sendFrameBadCount upload failed " + errormsg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int tag, String value, String msg, String errormsg) {
            }
        });

    }

    /**
     * Maps the stream's extension suffix to the type passed to the observer: ":file" gives 101,
     * ":screen" gives 102, ":media" gives 103, and any other suffix gives 12. Streams that are not
     * in mCompletedStream are ignored.
     */
    @Override
    public void onFirstAudioFrame(String peerId) {
        XLog.i("onFirstAudioFrame connectionId " + peerId, "TKRoomManagerImpl", 0);
        StreamInfo stream = mCompletedStream.get(peerId);
        if (stream == null) return;
        int type = 12;
        if (stream.getExtensionId().endsWith(":media")) {
            type = 103;
        } else if (stream.getExtensionId().endsWith(":screen")) {
            type = 102;
        } else if (stream.getExtensionId().endsWith(":file")) {
            type = 101;
        }
        int finalType = type;
        runOnUiThread(() -> {
            if (stream != null) {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onFirstAudioFrame(stream.getExtensionId(), finalType);
                }
            }
        });
    }

    @Override
    public boolean onRenderAudioFrame(TKAudioFrame audioFrame, String peerId, int sampleRate) {
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onRenderAudioFrame(audioFrame, peerId, sampleRate);
        }
        return false;
    }

    @Override
    public boolean onCaptureAudioFrame(TKAudioFrame audioFrame, String peerId, int sampleRate) {
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onCaptureAudioFrame(audioFrame, peerId, sampleRate);
        }
        return false;
    }

    @Override
    public void onFirstVideoFrame(final String peerId1, final int mediaType, final int width, final int height) {
        XLog.i("onFirstVideoFrame peerId= " + peerId1, "TKRoomManagerImpl", 0);
        String tPeerId = peerId1.replace(":tksmall", "");
        if (tPeerId.contains(":media")) {
            tPeerId = tPeerId.replace(":media", "");
        }
        if (tPeerId.contains(":file")) {
            tPeerId = tPeerId.replace(":file", "");
        }
        if (tPeerId.contains(":screen")) {
            tPeerId = tPeerId.replace(":screen", "");
        }
        String finalCpeer = tPeerId;
        if (finalCpeer.indexOf(":")!=-1){
            String[] strings = peerId1.split(":");
            String finalPeer = strings[0];
            String finalCameraId = strings[1];
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onFirstVideoFrame(finalPeer, mediaType, width, height,finalCameraId);
                }
            });
        } else {
            runOnUiThread(() -> {
                if (mRoomManagerObserver != null) {

                    mRoomManagerObserver.onFirstVideoFrame(finalCpeer, mediaType, width, height);
                    //兼容框架内部分辨率上报
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().postNotificationName(1020, peerId1, mediaType, width, height);
                    }
                }
            });
        }

        //首帧到达后 关闭同一路的另一条流（大流或小流）
        RoomUser roomUser = null;
        String peerId;
        boolean isSmall = false;
        if (peerId1.endsWith(":tksmall")) {
            peerId = peerId1.replace(":tksmall", "");
            if (peerId.indexOf(":") != -1) {
                roomUser = getUser(peerId.split(":")[0]);
            } else {
                roomUser = getUser(peerId);
            }
            isSmall = true;
        } else {
            peerId = peerId1 + ":tksmall";
            if (peerId1.indexOf(":") != -1) {
                roomUser = getUser(peerId1.split(":")[0]);
            } else {
                roomUser = getUser(peerId1);
            }
            isSmall = false;
        }
        if (roomUser != null) {
            String peerId2 = "";
            // The other variant is closed only if the frame that arrived matches the quality the
            // user currently wants. A frame from the unwanted variant leaves both streams as they
            // are.
            if ((isSmall && !roomUser.isSmall(peerId1.replace(":tksmall", ""))) || (!isSmall && roomUser.isSmall(peerId1.replace(":tksmall", "")))) {
                return;
            }
            peerId2 = peerId;
            StreamInfo streamInfo = mCompletedStream.get(peerId2);
            if (streamInfo != null) {
                XLog.i("onfirstvideoframe==muteStream video=true audio =true ", "TKRoomManagerImpl", 0);
                muteStream(streamInfo, true, true);
                if (mMediaEngine != null) {
                    mMediaEngine.removeRender(peerId2);
                }
            }
        }
    }

    /**
     * The frame is forwarded with the peer and extension split apart when a camera or extension
     * part remains after the markers are stripped. Otherwise the raw id, including any ":tksmall",
     * is passed unchanged.
     */
    @Override
    public boolean onRenderVideoFrame(VideoFrame videoFrame, String peerId, int frameType) {
        if (mMediaFrameObserver != null) {
            String tPeerId = peerId.replace(":tksmall", "");
            if (tPeerId.contains(":media")) {
                tPeerId = tPeerId.replace(":media", "");
            }
            if (tPeerId.contains(":file")) {
                tPeerId = tPeerId.replace(":file", "");
            }
            if (tPeerId.contains(":screen")) {
                tPeerId = tPeerId.replace(":screen", "");
            }
            if (tPeerId.indexOf(":") != -1) {
                String[] split = tPeerId.split(":");
                String cPeerId = split[0];
                String extensionId = split[1];
                return mMediaFrameObserver.onRenderVideoFrame(videoFrame, cPeerId, frameType, extensionId);
            }
            return mMediaFrameObserver.onRenderVideoFrame(videoFrame, peerId, frameType);
        }
        return false;
    }

    /**
     * CPU usage in percent across all cores, taken from two /proc/stat samples 50 ms apart. Busy
     * time is the change in total time minus the change in idle time. For example, a total change
     * of 200 ticks with 150 idle gives (200-150)*100/200 = 25. The division is integer division,
     * so the fraction is dropped before the result becomes a float.
     */
    float getRate() {
        Map<String, String> map1 = getMap();
        float cpuCostRate = 0;
        // An unreadable or short /proc/stat line yields 0 rather than a partial sum.
        if (map1 == null) {
            return cpuCostRate;
        }
        // The sum covers user through softirq only; steal and later columns are not counted.
        long totalCpuTime1 = Long.parseLong(map1.get("user")) + Long.parseLong(map1.get("nice")) +
                Long.parseLong(map1.get("system")) + Long.parseLong(map1.get("idle"))
                + Long.parseLong(map1.get("iowait")) + Long.parseLong(map1.get("irq")) +
                Long.parseLong(map1.get("softirq"));
        long idle1 = Long.parseLong(map1.get("idle"));
        try {
            // This blocks the calling thread for 50 ms, so every caller (the stats callback
            // included) pays that delay.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map2 = getMap();
        long totalCpuTime2 = Long.parseLong(map2.get("user")) + Long.parseLong(map2.get("nice")) +
                Long.parseLong(map2.get("system")) + Long.parseLong(map2.get("idle"))
                + Long.parseLong(map2.get("iowait")) + Long.parseLong(map2.get("irq")) +
                Long.parseLong(map2.get("softirq"));
        long idle2 = Long.parseLong(map2.get("idle"));
        long cpuTime1 = totalCpuTime2 - totalCpuTime1;
        long cpuTime2 = idle2 - idle1;
        // If no ticks elapsed between the samples, the rate stays 0 and no division by zero
        // happens.
        if (cpuTime1 > 0) {
            cpuCostRate = (cpuTime1 - cpuTime2) * 100 / cpuTime1;
        }
        return cpuCostRate;
    }

    /**
     * Reads the first non-blank line of "top -n 1" and adds the User and System percentages. A
     * line that does not match this layout throws at runtime rather than returning 0.
     */
    private int getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();
        int rate = 0;
        try {
            String Result;
            Process p;
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            while ((Result = bufferedReader.readLine()) != null) {
                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    tv.append("USER:" + CPUusr[0] + "\n");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    tv.append("CPU:" + CPUusage[1].trim() + " length:" + CPUusage[1].trim().length() + "\n");
                    tv.append("SYS:" + SYSusage[1].trim() + " length:" + SYSusage[1].trim().length() + "\n");
                    rate = Integer.parseInt(CPUusage[1].trim()) + Integer.parseInt(SYSusage[1].trim());
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rate;
    }


    /**
     * Parses the first line of /proc/stat (the aggregate "cpu" line). It is split on single
     * spaces, and the label is followed by two spaces, so index 1 is an empty token and the
     * counters start at index 2. Returns null when the file cannot be read or the line has fewer
     * than 9 tokens.
     */
    Map<String, String> getMap() {
        String[] cpuInfo = null;
        try {
            BufferedReader bfReaders = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String result = bfReaders.readLine();
            bfReaders.close();
            cpuInfo = result.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<String, String>();
        if (cpuInfo != null && cpuInfo.length >= 9) {
            map.put("user", cpuInfo[2]);
            map.put("nice", cpuInfo[3]);
            map.put("system", cpuInfo[4]);
            map.put("idle", cpuInfo[5]);
            map.put("iowait", cpuInfo[6]);
            map.put("irq", cpuInfo[7]);
            map.put("softirq", cpuInfo[8]);
            return map;
        }
        return null;
    }

    private String getRouteName(String mVelmeRenUri) {

        String mRouteName = "";
        try {
            if (!TextUtils.isEmpty(mVelmeRenUri)) {
                URL url = new URL(mVelmeRenUri);
                String host = url.getHost();
                mRouteName = host.indexOf('.') < 0 ? host : host.substring(0, host.indexOf('.'));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mRouteName;
    }


    /**
     * 人员信息上报
     *
     * @param mCompanyId 企业id
     * @param dataId     房间号
     */
    private void sendDeviceInfo(final String mCompanyId, final String dataId) {

        String url = getHttpOrHttps() + mHost + ":" + mPort;
        DeviceInfo mDeviceInfo = new DeviceInfo();

        mDeviceInfo.setAppInfo(DeviceUtils.getAppName(mApplicationContext) + " " + DeviceUtils.getAppVersionName(mApplicationContext));
        mDeviceInfo.setSerial(dataId);

        mDeviceInfo.setCompanyId(mCompanyId);
        mDeviceInfo.setPeerId(myself.getPeerId());
        mDeviceInfo.setPeerName(myself.getNickName());
        mDeviceInfo.setPeerRole(String.valueOf(myself.getRole()));
        mDeviceInfo.setIp(mSelfIp);
        mDeviceInfo.setIsp(mIsp);

        mDeviceInfo.setCountry(mCountry);
        mDeviceInfo.setCity(mCity);
        mDeviceInfo.setRegion(mRegion);
        //拿到品牌

        String mPhoneBrand = TextUtils.isEmpty(DeviceUtils.getCustomOS(Build.BRAND)) ? Build.BRAND : DeviceUtils.getCustomOS(Build.BRAND);
        //拿到系统版本号
        String mBrandVersion = TextUtils.isEmpty(DeviceUtils.getCustomOSVersion(Build.BRAND)) ? Build.VERSION.RELEASE : DeviceUtils.getCustomOSVersion(Build.BRAND);

        mDeviceInfo.setOsVersion(mPhoneBrand + " " + mBrandVersion);

        mDeviceInfo.setDeviceModel(Build.MODEL);
        mDeviceInfo.setSdkVersion(SDKVERSION);
        mDeviceInfo.setUiVersion(mTkUiVersion);
        mDeviceInfo.setRouteName(getRouteName(mConfigRoomUri));
        mDeviceInfo.setVideoUsable(String.valueOf(myself.isHasVideo()));
        mDeviceInfo.setAudioUsable(String.valueOf(myself.isHasAudio()));

        // The same default audio device is recorded as both input and output.
        if (mAudioManager != null && mAudioManager.getDefaultAudioDevice() != null) {
            mDeviceInfo.setAudioInput(mAudioManager.getDefaultAudioDevice().toString());
            mDeviceInfo.setAudioOutput(mAudioManager.getDefaultAudioDevice().toString());
        }
        //获取设备名称
        if (mMediaEngine != null && !TextUtils.isEmpty(mMediaEngine.getCurrentCameraName())) {
            mDeviceInfo.setVideoInput(mMediaEngine.getCurrentCameraName());
            isUpdateVideoInput = false;
        } else {
            isUpdateVideoInput = true;
            mDeviceInfo.setVideoInput("");
        }

        XLog.i("sendDeviceInfo = " + mDeviceInfo.toString(), "TKRoomManagerImpl", 0);
        //接口
        mNet.create(RoomNetService.class).sendDeviceInfo(url, mDeviceInfo.toUrl(), new NetService.Respose<String>() {
            @Override
            public void onError(int code, String errormsg) {
                XLog.i("sendDeviceInfo errormsg = " + errormsg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int tag, String value, String msg, String errormsg) {
            }
        });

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
                            if (error == 0 && mStatus == STATUS_GETTINGCFG) {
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
        if (!TK_ROOM_TYPE.isSmallClass(mRoomType) && mRoomType != TK_ROOM_TYPE.BIG_CLASS && !TK_ROOM_TYPE.isIMClass(mRoomType))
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
            setMediaStatus(MEDIASTATUS_CLOSING);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }


    /**
     * 销毁该类的单例
     */
    void destroy() {
        // Only the static reference is cleared; players, timers and the media engine held by this
        // object are not released here.
        XLog.i("TKRoomManagerlpml destroy", "TKRoomManagerImpl", 0);
        if (instance != null) {
            synchronized (TKRoomManagerImpl.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    /**
     * 获取会议权限
     */
    private boolean getChairmanConfigure(int index) {
        boolean state = false;
        if (null != this.mRoomEntity) {
            String chairmanControl = this.mRoomEntity.getChairmanControl();
            if (TextUtils.isEmpty(chairmanControl)) {
                return false;
            }
            // Each position in the chairman control string is one flag, on only when that
            // character is '1'; an index past the end reads as off.
            if (chairmanControl.length() > index && chairmanControl.charAt(index) == '1') {
                state = true;
            }
        }
        return state;
    }

    /**
     * 获取本机IP
     */
    private String getIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // Returns the first non-loopback IPv4 address in interface order; IPv6-only
                    // hosts and SocketException both give null.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***********************************************多媒体库操作接口*******************************************************************/
    //播放音频文件
    int startPlayAudioFile(final String filePath, final boolean isLoopback, final Progress progress) {
        XLog.i("startPlayAudioFile url " + filePath + "isLoop" + isLoopback, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setLooping(isLoopback);
            final Timer timer = new Timer();
            // The id is bumped before the timer is scheduled, and the task reads the mAudioId
            // field rather than a copy, so after a second call every running timer reports the
            // newest id.
            mAudioId++;
            // Progress is reported every 200 ms from the Timer's own thread, not the UI thread,
            // starting at once, even before prepareAsync has finished.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null != progress) {
                        progress.onProgress(mAudioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            // The player and timer are stored under the same id; the stop, pause, resume and
            // volume methods act only when both maps hold that id.
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the already-incremented id is not reused, so ids stay unique but can skip
            // values.
            return -1;
        }
        return mAudioId;
    }

    //播放音频文件
    int startPlayAudioFile(final AssetFileDescriptor fileDescriptor, final boolean isLoopback, final Progress progress) {
        XLog.i("startPlayAudioFile isLoop" + isLoopback, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The data source is set only on API 24 and above; on older versions prepareAsync runs
            // with no source.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                mediaPlayer.setDataSource(fileDescriptor);
            }
            mediaPlayer.setLooping(isLoopback);
            final Timer timer = new Timer();
            mAudioId++;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Unlike the path overload, progress is not null-checked here, so a null
                    // progress makes the timer task throw.
                    progress.onProgress(mAudioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    //播放音频文件
    int startPlayAudioFile(final int fileResId, final boolean isLoopback, final Progress progress) {
        XLog.i("startPlayAudioFile raw" + fileResId + " isLoop" + isLoopback, "TKRoomManagerImpl", 0);
        // MediaPlayer.create returns a player that is already prepared, so there is no
        // prepareAsync call, and the prepared listener set below may never fire; this player does
        // not start by itself.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mApplicationContext, fileResId);
        try {
            mediaPlayer.setLooping(isLoopback);
            final Timer timer = new Timer();
            mAudioId++;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress.onProgress(mAudioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    /**
     * 停止播放音频文件 -1为全部
     */
    int stopPlayAudioFile(int audioId) {
        XLog.i("stopPlayAudioFile audioid" + audioId, "TKRoomManagerImpl", 0);
        // -1 stops every player and clears both maps; in this branch players are stopped but not
        // released, unlike the single-id branch.
        if (audioId == -1) {
            Iterator<Integer> iterator = mPlayerTimers.keySet().iterator();
            while (iterator.hasNext()) {
                Integer integer = iterator.next();
                mPlayerTimers.get(integer).cancel();
                iterator.remove();
            }
            Iterator<Integer> iterator1 = mMediaPlayers.keySet().iterator();
            while (iterator1.hasNext()) {
                Integer integer = iterator1.next();
                mMediaPlayers.get(integer).stop();
                iterator1.remove();
            }
        } else {
            // An id missing from either map gives -1, so calling stop twice for the same id fails
            // the second time.
            if (mMediaPlayers.containsKey(audioId) && mPlayerTimers.containsKey(audioId)) {
                mPlayerTimers.get(audioId).cancel();
                mMediaPlayers.get(audioId).stop();
                mMediaPlayers.get(audioId).release();
                mPlayerTimers.remove(audioId);
                mMediaPlayers.remove(audioId);
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 暂停播放音频文件
     */
    int pauseAudioFile(int audioId) {
        XLog.i("pauseAudioFile audioid" + audioId, "TKRoomManagerImpl", 0);
        if (mMediaPlayers.containsKey(audioId) && mPlayerTimers.containsKey(audioId)) {
            if (mMediaPlayers.get(audioId).isPlaying()) {
                mMediaPlayers.get(audioId).pause();
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * 暂停之后恢复播放音频文件
     */
    int resumeAudioFile(int audioId) {
        XLog.i("resumeAudioFile audioid" + audioId, "TKRoomManagerImpl", 0);
        if (mMediaPlayers.containsKey(audioId) && mPlayerTimers.containsKey(audioId)) {
            if (!mMediaPlayers.get(audioId).isPlaying()) {
                mMediaPlayers.get(audioId).start();
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * 设置音频文件播放音量（0-100）
     */
    int setAudioFileVolume(int audioId, float fVolume) {
        XLog.i("setAudioFileVolume audioid" + audioId + " volume " + fVolume, "TKRoomManagerImpl", 0);
        // The caller's 0–100 scale maps to MediaPlayer's 0.0–1.0; for example 50 becomes 0.5.
        fVolume = fVolume / 100;
        if (mMediaPlayers.containsKey(audioId) && mPlayerTimers.containsKey(audioId)) {
            // Volume is applied only while the player is playing; on a paused player the call
            // still returns 0 but changes nothing.
            if (mMediaPlayers.get(audioId).isPlaying()) {
                mMediaPlayers.get(audioId).setVolume(fVolume, fVolume);
            }
        } else {
            return -1;
        }
        return 0;
    }


    /******************************************切换摄像头操作接口*****************************************************************/
    //获取摄像头名称列表
    String[] getDeviceNames() {
        if (null != mMediaEngine) {
            return mMediaEngine.getDeviceNames();
        }
        return new String[]{};
    }

    //切换摄像头
    void switchCameraByName(String name) {
        if (null != mMediaEngine) {
            mMediaEngine.switchCameraByName(name);
        }
    }

    /***************************************************屏幕共享接口**************************************************************/
    //开始屏幕共享
    int startShareScreen(Intent intent) {
        XLog.i("TheUpStreamState [Publish] ScreenStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Status 6 is required for every publish path in this class; anything else returns 2.
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        // 6 means the screen stream is already published under this peer's ":screen" key.
        if (mPublishStream.containsKey(myself.getPeerId() + ":screen")) {
            return 6;
        }
        // 1506 is returned below API 21, the level from which Android offers screen capture
        // through MediaProjection.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return 1506;
        }
        publishStream(myself.getPeerId() + ":screen", "screen");
        mScreenIntent = intent;
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 1);
        return 0;
    }

    //结束屏幕共享
    int stopShareScreen() {
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        // Stopping checks mCompletedStream, while starting checks mPublishStream, so a screen
        // stream still waiting for its ack cannot be stopped here.
        StreamInfo screenStream = getStreamByType(mCompletedStream, "screen");
        if (null == screenStream) {
            return 6;
        }
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return 1506;
        }
        XLog.i("TheUpStreamState [Unpublish] ScreenStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        unpublishStream(myself.getPeerId() + ":screen", "screen");
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 0);
        mScreenIntent = null;
        return 0;
    }


    //发布屏幕共享流的应答
    private void ackPublishScreen(Object[] parms) {
        int code = (Integer) parms[0];
        XLog.i("publishScreen_Ack errorCode = " + code, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (code != 0) {
            XLog.i((String) parms[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (code != 2) {
                // The upper-limit error is raised only for codes other than 2, and only once
                // mPublishCount exceeds mTkMaxReconnectCount; -1 disables the limit.
                if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mRoomManagerObserver) {
                                mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                            }
                        }
                    });
                }
            }
            return;
        }
        String streamId = ((Long) parms[1]).longValue() + "";
        mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":screen", streamId);
        if (mMediaEngine != null) {
            // Screen capture starts only when no record file path is set; with a path set the
            // offer is still generated but this call is skipped.
            if (TextUtils.isEmpty(mRecordFilePath)) {
                mMediaEngine.startScreenMedia(mScreenIntent);
            }
        }
        if (!TextUtils.isEmpty(myself.getPeerId()) && null != mMediaEngine) {
            mMediaEngine.generateOffer(myself.getPeerId() + ":screen", false, true, true);
            // The ":screen" suffix on the peer id is the key shared by mPublishStream,
            // mPublishStreamConnectionToStreamId and the play-state map; publish, ack and
            // unpublish must all build it the same way.
            getPlayStateMap(myself.getPeerId() + ":screen", PlayType.SCREEN).setPublishScreen(true);
        }
    }

    //取消发布屏幕共享流的应答
    private void ackUnPublishScreen(Object[] parms) {
        int code = (Integer) parms[0];
        XLog.i("unPublishScreen_Ack errorCode = " + code, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The play state is dropped before the code is checked, so it is cleared even when
        // unpublishing fails.
        deletePlayStateMap(myself.getPeerId() + ":screen");
        if (code != 0) {
            XLog.i((String) parms[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // Screen media is stopped only when the ack carries a Boolean true as its second element;
        // any other type or value leaves capture running.
        if ((parms[1] instanceof Boolean) && ((boolean) parms[1])) {
            if (mMediaEngine != null) {
                mMediaEngine.stopScreenMedia();
            }
        }
    }


    /******************************************录制音频接口***********************************************************************/
    //开始录制音频
    int startAudioRecording(final String strFileName, boolean bMix, boolean bCompatible) {
        XLog.i("startAudioRecording filePath = " + strFileName, "TKRoomManagerImpl", 0);
        if (TextUtils.isEmpty(strFileName)) {
            return 3;
        }
        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStartRecord(strFileName, bMix, bCompatible);
            return 0;
        } else {
            return 2;
        }
    }

    //结束录制音频
    int stopAudioRecording() {
        XLog.i("stopAudioRecording ", "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStopRecord();
            return 0;
        } else {
            return 2;
        }
    }

    //暂停录制音频
    int pauseAudioRecording(boolean bPause) {
        XLog.i("pauseAudioRecording ", "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderPause(bPause);
            return 0;
        } else {
            return 2;
        }
    }

    //开启或关闭双流模式
    int enableDualStream(boolean enable) {
        XLog.i("enableDualStream  enable " + enable, "TKRoomManagerImpl", 0);
        // Repeating the current setting returns 3 with no side effects.
        if (mEnableDual == enable) {
            return 3;
        }
        // The flag is saved before the checks below, so a later 2 still leaves dual mode recorded
        // as enabled; a retry with the same value then returns 3.
        mEnableDual = enable;
        // 921600 is 1280×720, so enabling needs a room resolution of at least that many pixels;
        // for example 640×480 returns 2.
        if (mRoomVideoW * mRoomVideoH < 921600 && enable) {
            return 2;
        }
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        if (enable) {
            // The small stream is published only if this user is already publishing; otherwise
            // only the flag is set.
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            unpublishStream(myself.getPeerId() + ":tksmall", "video");
        }
        return 0;
    }

    //设置双流模式的小流参数
    int setSmallStreamParameter(VideoProfile videoProfile) {
        XLog.i("setSmallVideoProfile = " + videoProfile.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return 2;
        }
        mSmallResultW = videoProfile.getWidth();
        mSmallResultH = videoProfile.getHeight();
        // Any profile of 320×240 pixels or more is clamped to exactly 320×240; smaller profiles
        // are kept, so 160×120 stays 160×120.
        if (videoProfile.getWidth() * videoProfile.getHeight() >= 320 * 240) {
            mSmallResultW = 320;
            mSmallResultH = 240;
        }
        // Frame rate is clamped to between 10 and the room fps; for example 5 becomes 10, and 30
        // in a 15 fps room becomes 15. If the room fps is below 10, a request of 10 or more gets
        // the room fps.
        mSmallResultFps = videoProfile.getMaxfps() >= 10 ? (videoProfile.getMaxfps() <= mRoomVideoFps ? videoProfile.getMaxfps() : mRoomVideoFps) : 10;
        if (null != mMediaEngine) {
            mMediaEngine.setSmallVideoProfile(mSmallResultW, mSmallResultH, mSmallResultFps);
        }
        return 0;
    }

    int setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE streamType) {
        XLog.i("setRemoteDefaultVideoStreamType  streamType " + streamType, "TKRoomManagerImpl", 0);
        if (streamType == mRemoteDefaultVideoStreamType) {
            return 3;
        }
        mRemoteDefaultVideoStreamType = streamType;
        return 0;
    }

    //切换远端视频流的大小流类型
    int setRemoteVideoStreamType(TK_VIDEO_STREAM_TYPE type, String peerId, String deviceId) {
        return setRemoteVideoStreamTypeI(type, peerId, deviceId, true);
    }

    /**
     * isSaveState controls whether the user's per-stream state is written; the public entry point
     * always passes true.
     */
    private int setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE type, String peerId, String deviceId, boolean isSaveState) {
        XLog.i("setRemoteVideoStreamType_i streamType = " + type + "peerId= " + peerId + " ,deviceId" + deviceId + "isSaveState" + isSaveState, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (TextUtils.isEmpty(peerId)) {
            return 3;
        }
        RoomUser roomUser = getUser(peerId);
        // Stream ids follow "peerId[:deviceId][:tksmall]", so the big and small stream of one
        // device differ only by that suffix.
        String baseStreamId = (TextUtils.isEmpty(deviceId)) ? peerId : peerId + ":" + deviceId;
        String oldStreamId;
        String newStreamId;
        if (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
            newStreamId = baseStreamId + ":" + "tksmall";
            oldStreamId = baseStreamId;
        } else {
            newStreamId = baseStreamId.replace(":" + "tksmall", "");
            oldStreamId = baseStreamId + ":" + "tksmall";
        }

        // Returns 2 when the user is already on the requested type. roomUser is used here before
        // the null checks below, so an unknown peer throws instead of returning an error.
        if ((roomUser.isSmall(TextUtils.isEmpty(deviceId) ? peerId : peerId + ":" + deviceId) && type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)
                || !roomUser.isSmall(TextUtils.isEmpty(deviceId) ? peerId : peerId + ":" + deviceId) && type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG) {
            return 2;
        }
        // The new type is saved before checking that both streams are available, so a 43 result
        // still leaves the saved type changed.
        if (null != roomUser && isSaveState) {
            roomUser.putState(TextUtils.isEmpty(deviceId) ? peerId : peerId + ":" + deviceId, newStreamId.endsWith(":tksmall"), false, false);
        }
        if (mCompletedStream.containsKey(oldStreamId) && mCompletedStream.containsKey(newStreamId) && roomUser.hasState(TextUtils.isEmpty(deviceId) ? peerId : peerId + ":" + deviceId)) {
            roomUser.setStreamType(type);
            StreamInfo newStream = mCompletedStream.get(newStreamId);
            StreamInfo oldStream = mCompletedStream.get(oldStreamId);
            XLog.i("setRemoteVideoStreamType_i==muteStream", "TKRoomManagerImpl", 0);
            // The new stream inherits the old stream's mute flags before the renderer is switched,
            // so the switch does not change what is heard or seen.
            muteStream(newStream, oldStream.isEnableMuteVideo(), oldStream.isEnableMuteAudio());
            if (oldStream.isEnableMuteVideo()) {
                XLog.i("setRemoteVideoStreamType_i==muteStream video=true audio=true", "TKRoomManagerImpl", 0);
                muteStream(oldStream, true, true);
            }
            if (null != mMediaEngine) {
                mMediaEngine.switchRender(oldStreamId, newStreamId);
            }
            if (null != roomUser && isSaveState) {
                roomUser.putState(!TextUtils.isEmpty(deviceId) ? peerId + ":" + deviceId : peerId, newStreamId.endsWith(":tksmall"), newStream.isEnableMuteVideo(), newStream.isEnableMuteAudio());
            }
        } else {
            // 43 means the old and new streams are not both completed, or the user holds no state
            // for this stream.
            return 43;
        }
        return 0;
    }

    /*设置摄像头方向*/
    void setCameraOrientation(TKVideoRotation rotation) {
        XLog.i("setCameraOrientation  rotation " + rotation, "TKRoomManagerImpl", 0);
        CameraEnumerationAndroid.setCameraOrientation(rotation.getValue());
    }

    //按级别写入日志
    void uploadLogWithLevel(int logLevle, String logMessage) {
        // Levels 2–6 follow android.util.Log's VERBOSE to ERROR values; any other level is logged
        // as verbose under a separate tag.
        switch (logLevle) {
            case 2:
                XLog.v(logMessage, "uiLog", 0);
                break;
            case 3:
                XLog.d(logMessage, "uiLog", 0);
                break;
            case 4:
                XLog.i(logMessage, "uiLog", 0);
                break;
            case 5:
                XLog.w(logMessage, "uiLog", 0);
                break;
            case 6:
                XLog.e(logMessage, "uiLog", 0);
                break;
            default:
                XLog.v(logMessage, "uiLog_default", 0);
                break;
        }
    }

    /*域名首段去除数字，IP地址原样返回*/
    String hostRemoveNumber(String savedHost) {
        // Only dotted IPv4 text is passed through; any other host must contain a '.', or
        // substring(0, -1) throws.
        if (isIp(savedHost)) {
            return savedHost;
        } else {
            int point = savedHost.indexOf(".");
            String removedFirtNameStr = savedHost.substring(0, point);
            // Only digits in the first label are removed; for example "abc12.example.com" becomes
            // "abc.example.com".
            String IpPrefix = PATTERN_HOST_REMOVE_UMBER.matcher(removedFirtNameStr).replaceAll("");
            String host = IpPrefix + savedHost.substring(savedHost.indexOf('.'));
            return host;
        }
    }

    /*判断是否为IP地址*/
    boolean isIp(String ip) {
        boolean isIp = false;
        // The length limit of 7–15 characters is only a quick filter before the regex; the pattern
        // alone decides the result.
        if (ip.length() >= 7 && ip.length() <= "XXX.XXX.XXX.XXX".length()) {
            isIp = PATTERN_IP.matcher(ip).matches();
        }
        return isIp;
    }

    boolean getEnableAutoSubscribeAv() {
        return mEnableAutoSubscribeAv;
    }

    /*设置播放静音*/
    public int setPlayOutMute(boolean mute) {
        XLog.i("setPlayOutMute " + mute, "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            return mMediaEngine.setPlayOutMute(mute);
        }
        return -1;
    }

    //刷新摄像头视频源
    void onResume() {
        if (mMediaEngine != null) {
            mMediaEngine.refreshVideoSource();
        }
    }

    public enum TKVideoRotation {
        RTCVideoRotation_0(0),
        RTCVideoRotation_90(90),
        RTCVideoRotation_180(180),
        RTCVideoRotation_270(270);

        private final int value;

        TKVideoRotation(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

	@Override
	public void didReceivedNotification(int id, Object... args) {
		// Notification 1023 starts the connect step only while mFirstConfig is set. 1024 is
		// checked on its own, so both ids are handled independently.
		if (id == 1023 && mFirstConfig) {
			step3Connect();
		}
		if (id == 1024) {
			this.step2AfterCheckroom();
		}
	}

	// 普通教室(非回放)下, 将排除旁听者的 toID 转换为对应的普通 toID
	private void convertToId(Object[] args) {
		// The toID is rewritten in place, only for room type 8 and not in playback. Every
		// connection therefore sees the changed object.
		if (args != null && args.length != 0 && !isRoomPlayBack && mRoomType == 8) {
			if (args[0] != null && args[0] instanceof JSONObject) {
				try {
					JSONObject jsonObject = (JSONObject) args[0];
					String toId = jsonObject.optString("toID");
					if ("__allExceptAuditor".equals(toId)) {
						jsonObject.put("toID", "__all");
					} else if ("__allExceptAuditorAndSender".equals(toId)) {
						jsonObject.put("toID", "__allExceptSender");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 统一的信令普通消息发送接口
	 *
	 * @param method 信令方法名
	 * @param message 信令发送消息
	 * @param args 额外的属性
	 */
	private void sendSignalMessage(String method, Object message, Object... args) {
		convertToId(args);
		if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
			try {
				// The uuid, nickname and role are added only for methods outside this list and
				// only when the room is not in playback. args[0] must then be a JSONObject, and a
				// ClassCastException or a missing args[0] falls to the catch below.
				if (!"unsubscribe".equals(method) && !"unpublish".equals(method)
						&& !"signaling_message".equals(method) && !isRoomPlayBack) {
					JSONObject params = (JSONObject) args[0];
					// 给消息添加唯一Id、昵称和角色
					params.put("uuid", UUID.randomUUID().toString());
					params.put("nickname", myself.getNickName());
					params.put("role", myself.getRole());
				}

				for (SignalConnection connection : mSignalMap.values()) {

					if (connection.connected()) {
						// sendMessage 不发给 velmeRen 连接; 其余非列表内的信令只发给 velmeRen 连接
						if (!("sendMessage".equals(method)
								&& connection.getConnectionType().equals("signalConnection_velmeRen"))) {
							if ("pubMsg".equals(method) || "delMsg".equals(method) || "setProperty".equals(method)
									|| "sendMessage".equals(method) || "evictParticipant".equals(method) || "RecordSignInfo".equals(method) ) {
								connection.sendMessage(method, message, args);
							} else if(connection.getConnectionType().equals("signalConnection_velmeRen")) {
								connection.sendMessage(method, message, args);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// In non-IM rooms only the normal connection receives messages. If the map or that
			// entry is missing, the message is dropped without notice.
			if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
				SignalConnection connection = mSignalMap.get("key_signalConnection_normal");
				if (connection != null) {
					connection.sendMessage(method, message, args);
				}
			}
		}
	}

	/**
	 * 判断信令是否需要同步发给腾讯IM
	 *
	 * @param method
	 * @param message
	 * @return
	 */
	private boolean isSendTencentIM(String method, JSONObject message) {
		// setProperty, evictParticipant and RecordSignInfo are always synced. Other methods are
		// synced only for the AnswerCommit or sendMessage names, or for the broadcast toIDs.
		if (!"setProperty".equals(method) && !"evictParticipant".equals(method) && !"RecordSignInfo".equals(method)) {
			String name = message.has("name") ? message.optString("name") : "";
			String toId = message.has("toID") ? message.optString("toID") : "";

			// 答题卡相关的信息同步给tecent IM
			// 需要同步到IM的信令特判断处理
			if ("AnswerCommit".equals(name) || "sendMessage".equals(name)
					|| "__all".equals(toId) || "__allExceptSender".equals(toId) || "__allSuperUsers".equals(toId)) {
				return true;
			}
			return false;
		}
		return true;
	}

	// 本地时间与服务器时间的差值, 按请求往返耗时的一半做补偿
	private void syncTime(){
		mRequestTakeTime = mReceiveLocalTime - mRequestLocalTime;
		// Offset = local receive time minus the server time moved forward by half the round trip.
		// Example: request sent at 1000, reply at 1200, server time 900 gives a round trip of 200
		// and an offset of 1200 - (900 + 100) = 200.
		mDifferenceTime = mReceiveLocalTime - (mServerTime + (mRequestTakeTime >> 1));
	}

	@Override
	public void onRoomConnectionLost(String errMsg) {
	}

	@Override
	public void onRoomIMConnected() {
	}

	@Override
	public void onInitMediaEngineError() {
	}


	/**
	 * The pixel count is matched against ascending thresholds, and the first match decides. Some
	 * buckets are finer by frame rate, so 640*360 at 15 fps gives 384. Anything above 1920*1080
	 * gets 2560 whatever the frame rate.
	 */
	private int getMaxBps(int resolution, int maxFps) {
		int minBitrate = 0;
		// The thresholds are areas, not widths. For example 180 * 60 is 10800 pixels.
		if (resolution <= 180 * 60) {
			minBitrate = 64;
		} else if (resolution <= 320 * 60) {
			minBitrate = 96;
		} else if (resolution <= 240 * 180) {
			minBitrate = 128;
		} else if (resolution <= 240 * 240) {
			if (maxFps <= 10) {
				minBitrate = 160;
			} else {
				minBitrate = 176;
			}
		} else if (resolution <= 320 * 240) {
			if (maxFps <= 10) {
				minBitrate = 176;
			} else {
				minBitrate = 208;
			}
		} else if (resolution <= 320 * 540) {
			if (maxFps <= 10) {
				minBitrate = 288;
			} else {
				minBitrate = 320;
			}
		} else if (resolution <= 640 * 360) {
			if (maxFps <= 10) {
				minBitrate = 320;
			} else if (maxFps <= 15) {
				minBitrate = 384;
			} else {
				minBitrate = 448;
			}
		} else if (resolution <= 640 * 480) {
			if (maxFps <= 10) {
				minBitrate = 352;
			} else if (maxFps <= 15) {
				minBitrate = 416;
			} else {
				minBitrate = 480;
			}
		} else if (resolution <= 720 * 720) {// 540p
			if (maxFps <= 10) {
				minBitrate = 512;
			} else if (maxFps <= 15) {
				minBitrate = 640;
			} else if (maxFps <= 20) {
				minBitrate = 768;
			} else if (maxFps <= 25) {
				minBitrate = 896;
			} else {
				minBitrate = 1024;
			}
		} else if (resolution <= 800 * 864) {
			if (maxFps <= 10) {
				minBitrate = 768;
			} else if (maxFps <= 15) {
				minBitrate = 896;
			} else if (maxFps <= 20) {
				minBitrate = 1024;
			} else if (maxFps <= 25) {
				minBitrate = 1280;
			} else {
				minBitrate = 1440;
			}
		} else if (resolution <= 1280 * 720) {
			if (maxFps <= 10) {
				minBitrate = 896;
			} else if (maxFps <= 15) {
				minBitrate = 1024;
			} else if (maxFps <= 20) {
				minBitrate = 1280;
			} else if (maxFps <= 25) {
				minBitrate = 1440;
			} else {
				minBitrate = 1920;
			}
		} else if (resolution <= 1920 * 1080) {// 1080P
			if (maxFps <= 10) {
				minBitrate = 1280;
			} else if (maxFps <= 15) {
				minBitrate = 1440;
			} else if (maxFps <= 20) {
				minBitrate = 1600;
			} else if (maxFps <= 25) {
				minBitrate = 1920;
			} else {
				minBitrate = 2304;
			}
		} else {
			minBitrate = 2560;
		}
		return minBitrate;
	}

	int getMaxFpsByResolution(int width, int height){
		// int multiplication; for example 640 * 480 = 307200 pixels gives 20 fps, and anything
		// larger than that gives 30.
		int resolution = width * height;
		int newFPS = 30;
		if (resolution <= 240 * 180){
			newFPS = 10;
		} else if (resolution <= 480 * 360){
			newFPS = 15;
		} else if (resolution <= 640 * 480){
			newFPS = 20;
		}
		return newFPS;
	}
}
