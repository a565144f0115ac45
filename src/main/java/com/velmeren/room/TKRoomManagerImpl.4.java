package com.velmeren.room;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.JsonUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.tkwebrtc.voiceengine.WebRtcAudioManager;

import thirdpatry.elvishew.xlog.LogConfiguration;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.flattener.ClassicFlattener;
import thirdpatry.elvishew.xlog.printer.AndroidPrinter;
import thirdpatry.elvishew.xlog.printer.FastDateFormat;
import thirdpatry.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.file.FilePrinter;
import thirdpatry.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;

    private TKMediaEngine mMediaEngine;
    private String mLocalAppId;
    private boolean tkMaintainResolution;
    private boolean mTkAutoCloseCamera;
    private String mSelfPeerId;
    private Handler mApplicationHandler;
    private final Object mApplicationHandlerLock;
    private Context mApplicationContext;
    private volatile int mStatus;
    private boolean disableAutoLeaveRoom;
    private boolean disableLocationRequest;
    private int mOldPublishFps;
    private int mOldPublishWidth;
    private int mResultW,mResultH,mResultFps;
    private int mRoomVideoW,mRoomVideoH,mRoomVideoFps;
    private boolean isGetRoomFile;
    private int mTkMaxReconnectCount;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType ;
    private boolean mTkHasWhiteboard;
    private int mTkVideoCodec;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt;
    private int mTkUiUniformVersion;
    private String mTkUiVersion;
    private String mTkCompanyDomain;
    private boolean mTkInited;

    private String mTestIp;
    private int mTestPort;

    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;
    private boolean mEnableAutoSubscribeAv;
    private RoomUser myself;
    private volatile int mMediaStatus;
    private Map<String,StreamInfo> mCompletedStream;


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
        if (mStatus != 6) return 2;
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
        if (mStatus != 6) return 2;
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
        if (mStatus != 0) {
            XLog.i("joinRoom _status != STATUS_IDLE 1  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            setStatus(0);
        }
        if (this.mMediaStatus == 3) {
            XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                // Local audio is stopped before local media and before close, and the engine
                // reference is cleared only after closing.
                mMediaEngine.stopLocalAudioTrack();
                mMediaEngine.stopLocalMedia();
                mMediaEngine.close(false);
                XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2  host = " + host + "  port = " + port + " version="  + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + finalParamsStr,"TKRoomManagerImpl", 0);
            }
            setMediaStatus(0);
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
}
