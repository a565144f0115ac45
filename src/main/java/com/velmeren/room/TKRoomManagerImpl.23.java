package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import org.tkwebrtc.CameraEnumerationAndroid;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    //TKSDK版本号
    static String VERSION = TKRoomManager.VERSION;
    //房间信息
    private RoomEntity mRoomEntity;
    //单例
    private static volatile TKRoomManagerImpl instance;
    //应用上下文
    private Context mApplicationContext;
    //房间事件回调
    private TKRoomManagerObserver mRoomManagerObserver;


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

    private int mAudioId;
    //定时器
    private HashMap<Integer, Timer> mPlayerTimers;
    //多媒体的播放器
    private HashMap<Integer, MediaPlayer> mMediaPlayers;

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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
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

    //是否开启双流模式
    private boolean mEnableDual;
    //房间刷新率和分辨率
    private int mRoomVideoW, mRoomVideoH, mRoomVideoFps;
    //小流的刷新率和分辨率
    private int mSmallResultW, mSmallResultH, mSmallResultFps;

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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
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

    //设置默认视频流类型
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;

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

    private static final Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");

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

    private static final Pattern PATTERN_IP = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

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

    //是否自动订阅音视频
    private boolean mEnableAutoSubscribeAv;

    boolean getEnableAutoSubscribeAv() {
        return mEnableAutoSubscribeAv;
    }

    //允许最大发布流数量
    private int mTkMaxReconnectCount;
    //当前登录用户,及自己
    private RoomUser myself;

    /*设置播放静音*/
    public int setPlayOutMute(boolean mute) {
        XLog.i("setPlayOutMute " + mute, "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            return mMediaEngine.setPlayOutMute(mute);
        }
        return -1;
    }

    //屏幕共享的Intent
    private Intent mScreenIntent;

    //录制文件路径
    private String mRecordFilePath;

    //发布流个数
    private int mPublishCount;

    //已发布完成的流的信息
    private Map<String, StreamInfo> mCompletedStream;

    //已发布的流
    private Map<String, String> mPublishStream;

    //发布流对应的流id
    private Map<String, String> mPublishStreamConnectionToStreamId;

    //多媒体引擎类变量
    private TKMediaEngine mMediaEngine;

    private volatile int mStatus;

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



}
