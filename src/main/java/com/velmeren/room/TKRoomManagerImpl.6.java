package com.velmeren.room;

import android.content.Context;
import android.location.Address;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.RoomMediaUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Room manager core: joins live or playback rooms, tracks users and streams, and maps play/unplay
 * calls onto the media engine. Status 0 is idle, 6 is the state unPlayVideo requires, 7 is set
 * while leaving and 8 marks a finished leave.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener
        , TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    boolean isOuterLeaveRoom;
    private TKRoomManagerObserver mRoomManagerObserver;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKDeviceManager tkDeviceManager;
    private Map<String, String> mPublishStream;
    private Map<String, StreamInfo> mCompletedStream;
    private Map<String, Boolean> mAudioMuteState;
    private Map<String, Boolean> mVideoMuteState;
    private Map<String, StreamInfo> mStreamIdToConnectionId;
    private Map<String, StreamInfo> playingMap;
    private Map<String, PlayState> playStateMap;
    private RoomParams mRoomParams;
    private Object mHostLock;
    private String mHost;
    private int mPort;

    private String mRoomUri;
    private String mConfigRoomUri;
    private String mRoutename;
    private String mRecordFilePath;
    private String mRecordTitle;
    private String mRoomName;
    private Handler mGetConfigHandler;
    private Runnable mGetConfigRunnable;
    private int mGetConfigDelay;
    private Handler mCheckRoomHandler;
    private Runnable mCheckRoomRunnable;
    private int mCheckRoomDelay;
    private int mConnectTime = 0;
    private boolean mBoolBigRoom;

    private RoomEntity mRoomEntity;
    private int mRoomType;
    private CheckRoomEntity mCheckRoomEntity;
    private List<Address> mAddressList;
    private List<RoomConfig.CourseAddress> courserList;
    private Map<String, RoomUser> mRoomUsers;
    private RoomUser myself;
    private Map<String, SignalConnection> mSignalMap;
    private String mSelfPeerId;
    private volatile String mRoomId;
    private volatile int mStatus;
    private boolean mJoinedLive;
    private volatile boolean isLeaveRoom;
    private boolean isRoomPlayBack;
    private boolean mTkAutoCloseCamera;
    private int mReconnectCount;
    private int mRedirectcount;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private boolean mTkInited;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;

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
        if (mStatus != 0) {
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
        if (status != 8 && status != 0) {
            setStatus(7);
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
        if (status != 8 && status != 0) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            }
            else {
                setStatus(8);
            }
        }
        else {
            onLeaveRoom();
        }

        // force sets status 8 at once, whatever the disconnect path above has not yet reported.
        if (force) mStatus = 8;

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
        if (mStatus != 6) {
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


    interface RequestCallback<T> {
        void onComplete(int code, T content);
    }

}
