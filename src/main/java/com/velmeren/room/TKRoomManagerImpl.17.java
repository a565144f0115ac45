package com.velmeren.room;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {


    private TKRoomManagerObserver mRoomManagerObserver;

    private Map<String, RoomUser> mRoomUsers;
    private RoomUser    myself;
    private int mConnectTime;
    private int mRoomType;//教室类型
    private String mRecordFilePath;
    private int mRoomVideoFps;

    private Map<String, StreamInfo> mCompletedStream;   // 保存的所有已完成推流或者完成拉流的列表
    private Map<String, StreamInfo> mStreamIdToConnectionId;//保存的所有远端streamid以及对应的streaminfo

    private Map<String, String> mPublishStream;         // 推流的列表
    private Map<String, String> mPublishStreamConnectionToStreamId;//保存的所有推流的connentionID以及对应的streamid
    private boolean mBoolControlMedia;

    private int mPublishCount;
    private int mPublishTime;
    private int mTkMaxReconnectCount;
    private int mAudioOnlyRoomType;
    private boolean mTkAutoCloseCamera;

    private volatile   int mStatus; // 保存当前状态
    private TKMediaEngine  mMediaEngine;
    private volatile   int mMediaStatus;

    private Map<String, SignalConnection> mSignalMap;
    private Map<String, CountDownLatch> mVideoStreamLatchMap;
    private boolean callConnectionSocket;
    private boolean isRoomPlayBack;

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
    private void ackPublishSmallVideo(Object[] obj) {
        int errorCode = ((Integer)obj[0]).intValue();
        XLog.i("publishSmall_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            XLog.i((String) obj[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
        String myConnectionId = ((Long)obj[1]).longValue() + "";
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

    private void ackMediaShare(Object[] obj) {

        final int errorCode = ((Integer)obj[0]).intValue();
        XLog.i("ackMediaShare errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) obj[1];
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

    private void ackMediaStop(Object[] obj) {
        final int errorCode = ((Integer)obj[0]).intValue();
        XLog.i("ackStopShareMedia errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) obj[1];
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
                            setStatus(1);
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
        if (mMediaStatus == 2) {// 媒体已在运行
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

            setStatus(4);
            checkCurrentStatus();

        } else if (mMediaStatus == 3) {// 媒体出错 重新初始化
            if ( mMediaEngine != null) {
                // On media error the engine is dropped and rebuilt from scratch before status
                // moves to 4.
                setMediaStatus(0);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(4);

        } else {// 等待媒体初始化完成
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if ( mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            }else {
                step2InitMedia();
            }
            setStatus(4);

            // mConnectTime counts only connects made while media is not yet running.
            mConnectTime++;
        }
    }

    // 取消推流
    private int unpublishStream(String publishToId, String type) {

        // Return codes: 2 if the room status is not 6, 6 if nothing was published for this id, 0
        // once unpublish is sent; the local maps are cleared without waiting for the ack.
        if (mStatus != 6) {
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

    private void ackUnpublishVideo(Object[] obj) {
        int errorCode = ((Integer)obj[0]).intValue();
        // Publish-video state is cleared even when the unpublish ack reports an error.
        getPlayStateMap(myself.getPeerId(),PlayType.VIDEO).setPublishVideo(false);
        XLog.i("unpublish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) obj[1];
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
    }

    private void ackUnpublishSmallVideo(Object[] obj) {
        int errorCode = ((Integer)obj[0]).intValue();
        XLog.i("unpublishSmall_Ack errorCode" + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (0 != errorCode) {
            final String errorString = (String) obj[1];
            XLog.i(errorString, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

     // 信令发来订阅消息 调用媒体服务器的订阅
    private int subscribeFromPeer(JSONObject stream) {
        if (mStatus != 6) {
            return 2;
        }
        final String finalPeerid = stream.optString("extensionId");
        final String streamId = stream.optString("id");

        // A stream already completed is not subscribed again; in room type 4 or IM classes, for a
        // non-observer (role != -1) user, only the audio/video status callbacks are replayed.
        // Publish state 2 or more reports video, 1 or more reports audio.
        if (mCompletedStream.get(finalPeerid) != null) {
            if ((mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType) )&& myself.getRole() != -1) {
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




}
