package com.velmeren.room;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import java.util.HashSet;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

    private TKMediaEngine mMediaEngine;
    private boolean isRoomPlayBack;
    private RoomUser myself;
    private Map<String, RoomUser> mRoomUsers;
    private Map<String, StreamInfo> mCompletedStream;
    private Map<String, StreamInfo> mStreamIdToConnectionId;
    private volatile int mStatus;
    private HashSet<String> mAudioPlaySet;
    private Map<String, Boolean> mVideoMuteState;
    private Map<String, Boolean> mAudioMuteState;
    private int mOldPublishWidth;
    private int mOldPublishHeight;
    private int mOldPublishFps;
    private boolean mTkAutoCloseCamera;


    int unPlayVideo(String peerId, String clsType) {

        XLog.i("TheVideoRenderState [UnplayVideo] user-id: " + peerId + ",device-id: " + clsType,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (mStatus != 6) {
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

        if (mStatus != 6) {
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

        if (mStatus != 6) {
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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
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

        if (mStatus != 6) {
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

        if (mStatus != 6) {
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

        if (mStatus != 6) {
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
        if (mStatus != 6) {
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

        if (mStatus != 6) {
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

    int publishVideo(String profile) {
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

        return changeUserPublish(myself.getPeerId(), state, profile);
    }

}
