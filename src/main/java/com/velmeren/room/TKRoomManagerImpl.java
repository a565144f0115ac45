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
    private final int ERR_OK;
    private final int ERR_INTERNAL_EXCEPTION;
    private final int ERR_NOT_INITIALIZED;
    private final int ERR_INVALID_STATUS;
    private final int ERR_BAD_PARAMETERS;
    private final int ERR_HTTP_REQUEST_FAILED;
    private final int ERR_USER_NOT_PUBLISHING;
    private final int ERR_USER_NOT_PLAYING;
    private final int ERR_CHECKTOKEN_FAILED;//校验Token失败
    private final int ERR_CAMERA_LOST;
    private final int ERR_PUBLISH_FAILED;
    private final int ERR_PUBLISH_TIMEOUT;
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED;
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT;
    private final int ERR_SUBSCRIBE_FAILED;
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND;
    private final int ERR_CHAT_TEXT_TOO_LONG;
    private final int ERR_CHAT_SPEED_TOO_FAST;
    private final int ERR_JOINROOM_WRONG_PARAM;
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED;
    private final int ERR_NETWORK_HASPROXY;
    private final int ERR_API_LEVEL_NOT_ALLOW;
    private final int ERR_JOINROOM_FAILED;
    private final int ERR_SOCKET_DISCONNECTING;
    // 视频参数表，每项为 {宽, 高, 帧率, 码率}
    private final int[][] VIDEO_DEFINES;
    private final String TAG;
    /**
     * Lock object guarding access to mApplicationHandler, so that handler use from several threads
     * is serialized.
     */
    private final Object mApplicationHandlerLock;
    private final int MAX_FPS_FOR_1080;
    private final int INFO_SDK_CHANGE_PUBLISH_STATE;
    private final int INFO_PUBLISH_SECUESS;
    private final int INFO_SUBSCRIBE_SECUESS;
    private final int INFO_ENTER_ROOM_FINISH;
    private final int INFO_JOIN_GROUP_FINISH;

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
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private String mRoomUri;
    private String mConfigRoomUri;
    private Object mHostLock;
    private int mConnectTime;//建立连接的总时长
    private long mConnectStartTime;
    private long mConnectEndTime;
    private volatile String mRoomId;
    private volatile String mRoomIp;
    private String mRoomName;
    private int mRoomType;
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
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private List<String> mDocServerAddrBackupList;
    private List<String> mServerList;
    private Map<String, String> mServerListMap;
    private List<String> mCourseAddressIpList;
    private Handler mApplicationHandler;
    private Context mApplicationContext;
    private TKMediaFrameObserver mMediaFrameObserver;
    private RoomUser myself;
    private boolean mJoinedLive;
    private int onlineMemberCount;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int mResultFps;
    private int mSmallResultW;
    private int mSmallResultH;
    private int mSmallResultFps;
    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private int mRoomScreenMaxBps;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mOldPublishWidth;
    private int mOldPublishHeight;
    private int mOldPublishFps;
    private int mVideoCodecType;
    private String mRecordFilePath;
    private String mRecordTitle;
    private String mPlatform;
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;
    private String mTestIp;
    private int mTestPort;
    private AppRtcAudioManager mAudioManager;
    private Map<String, RoomUser> mRoomUsers;
    /**
     * Volatile because the room status is read and written from callbacks that may run on other
     * threads. A plain field could let one thread act on a stale status.
     */
    private volatile int mStatus;
    /**
     * Volatile for the same reason as mStatus. The media lifecycle is tracked separately from the
     * room connection.
     */
    private volatile int mMediaStatus;
    private Map<String, String> mPublishStream;
    private Map<String, String> mPublishStreamConnectionToStreamId;
    private Map<String, StreamInfo> mCompletedStream;
    private Map<String, Boolean> mAudioMuteState;
    private Map<String, Boolean> mVideoMuteState;
    private Map<String, StreamInfo> mStreamIdToConnectionId;
    private Map<String, StreamInfo> playingMap;
    private Map<String, PlayState> playStateMap;
    private boolean mBoolControlMedia;
    private boolean mBoolMuteAllStream;
    private int mPublishCount;
    private List<ServiceInfo> mServices;
    private String mDefaultServerName;
    private String mSwitchServerName;
    private String mSelfIp;
    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private String mPerators;
    private boolean mBoolNeedReconnect;
    private boolean mBoolInBackGround;
    private boolean mEnableDual;
    private String mDeviceType;
    private int mAudioOnlyRoomType;
    private boolean mEnableAutoSubscribeAv;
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
    int counter;
    int emitCounter;
    int frameBadCounter;
    boolean isHurrySend;
    int hurrySendCounter;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;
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
}
