package com.velmeren.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.JsonUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.gson.JsonObject;
import thirdpatry.gson.JsonParser;

/**
 * Room manager that turns local actions into signalling messages and reacts to media engine, room
 * and notification events. Most actions require mStatus == 6 and otherwise return or report 2.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private boolean isRoomPlayBack;
    private RoomEntity mRoomEntity;
    private Context mApplicationContext;
    private final int[][] VIDEO_DEFINES;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private RoomUser myself;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private int mRoomScreenMaxBps;
    private int mScreenWidth;
    private int mScreenHeight;
    private Map<String, RoomUser> mRoomUsers;
    private volatile int mStatus;
    private Map<String, StreamInfo> mCompletedStream;

    private Map<String, Boolean> mAudioMuteState;
    private Map<String, Boolean> mVideoMuteState;

    private Map<String, StreamInfo> mStreamIdToConnectionId;
    private boolean mEnableDual;
    private int mAudioOnlyRoomType;
    private boolean mBoolBigRoom;
    private boolean mBoolServerRecorded;
    private boolean mTkHasWhiteboard;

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
        if (mStatus != 6) {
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
        if (mStatus != 6) {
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

        if (mStatus != 6) return 2;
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

        if (mStatus != 6) return 2;
        if (mBoolServerRecorded) return 1518;

        //默认值 || 校验
        int iRecordType = 0;
        // Values that are missing or not Integer fall back to 0. recordchat falls back to true
        // unless given as a Boolean.
        if (paramData.get((Object) "recordtype") != null && (paramData.get((Object) "recordtype") instanceof Integer)) {
            iRecordType = (int) paramData.get((Object) "recordtype");
        }
        int iConvert = 0;
        if (paramData.get((Object) "convert") != null && (paramData.get((Object) "convert") instanceof Integer)) {
            iConvert = (int) paramData.get((Object) "convert");
        }
        int iLayout = 0;
        if (paramData.get((Object) "layout") != null && (paramData.get((Object) "layout") instanceof Integer)) {
            iLayout = (int) paramData.get((Object) "layout");
        }
        boolean boolRecordchat = true;
        if (paramData.get((Object) "recordchat") != null && (paramData.get((Object) "recordchat") instanceof Boolean)) {
            boolRecordchat = (boolean) paramData.get((Object) "recordchat");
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

        if (mStatus != 6) return 2;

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
                    Map<String, Object> params = new HashMap<>();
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

}
