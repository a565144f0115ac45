package com.velmeren.room;
import android.text.TextUtils;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.SessionDescription;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl
        implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    //自己
    private RoomUser myself;
    //房间所有人员
    private Map<String, RoomUser> mRoomUsers;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaEngine mMediaEngine;
    //回调消息缓存
    private List<String> mMsgCache;
    //回调消息缓存开关
    private volatile boolean mMsgCacheFlag;
    //连接id 对应streamid
    private Map<String, String> mPublishStreamConnectionToStreamId;
    //流
    private Map<String, StreamInfo> mCompletedStream;

    // 流id为key stream: info
    private Map<String, StreamInfo> mStreamIdToConnectionId;

    private int mRoomVideoMaxBps;
    private int mRoomScreenMaxBps;
    private int mRoomVideoFps;

    private HashSet<String> mAudioPlaySet;
    private volatile String mRoomIp;
    //节点地址列表
    private List<String> mCourseAddressIpList;

    private int bitrate;
    private int sampleRate;
    private int stereo;

    private boolean isRoomPlayBack;
    private int mPublishCount;
    private int mPublishTime;
    private boolean mBoolBigRoom;

    //是否开启白板
    private boolean mTkHasWhiteboard;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;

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

}
