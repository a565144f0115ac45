package com.velmeren.room;

import android.content.Context;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.RoomMediaUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl
        implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private boolean isRoomPlayBack;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private int mRoomVideoMaxBps;
    private int mRoomScreenMaxBps;
    private String mRecordFilePath;
    private volatile int mStatus;
    private Map<String, String> mPublishStreamConnectionToStreamId;
    private Map<String, StreamInfo> mCompletedStream;
    private Map<String, Boolean> mAudioMuteState;
    private Map<String, Boolean> mVideoMuteState;
    private Map<String, StreamInfo> mStreamIdToConnectionId;
    private int mPublishCount;
    private boolean mEnableDual;
    private int mPublishTime;
    private int mScreenPublishTime;
    private int mSmallPublishTime;
    private boolean mTkAutoCloseCamera;
    private Map<String, CountDownLatch> mVideoStreamLatchMap;
    private Map<String, FailCountStruct> mFailCountMap;

    @Override
    public void onInitialize() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XLog.i("onInitialize", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mStatus >= 5) return;
                setMediaStatus(2);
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
                setMediaStatus(0);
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
        if (mStatus != 6) return;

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
        if (mStatus != 6) return;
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
        if (mStatus != 6) return;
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

    boolean isHurrySend;

    Map<String, JSONArray> frameRateBadCountMap = new HashMap<String, JSONArray>();
    Map<String, TKWBStatsReport> statsMap = new HashMap<String, TKWBStatsReport>();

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

    /*******************************内部类****************************************/
    class FailCountStruct {
        int failCount;
        String peerId;
        String streamId;
    }

}
