package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private Object mHostLock;
    private Context mApplicationContext;
    private String mHost;
    private int mCheckRoomDelay;
    private int mTkMaxReconnectCount;
    private Runnable mCheckRoomRunnable;
    private Handler mCheckRoomHandler;
    private TKMediaEngine mMediaEngine;
    private Net mNet;
    private long mServerTime;
    private long mRequestLocalTime;
    private long mReceiveLocalTime;
    private Map<String, Object> extraParams;
    private int mAudioBitrate;
    private CheckRoomEntity mCheckRoomEntity;
    private RoomEntity mRoomEntity;
    private Map<String, SignalConnection> mSignalMap;
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private RoomUser myself;
    private volatile String mRoomId;
    private int mRoomType;
    private String mRoomName;
    private int mVideoCodecType;
    private String mRecordFilePath;
    private volatile int mStatus;
    private String mSelfIp;
    private boolean mTkHasWhiteboard;
    private String mSelfPeerId;

    interface RequestCallback<T> {
        void onComplete(int code, T object);
    }

    /**
     * 跳转方案 第一步，请求checkroom接口
     */
    private void step1Checkroom(final String host, final int port, final RoomParams roomParams, final RequestCallback callback) {
        setStatus(1);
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
                    if (TKRoomManagerImpl.this.mStatus == 7 || TKRoomManagerImpl.this.mStatus == 8) {
                        mStatus = 0;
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
                mStatus = 0;
                if (mStatus == 7 || mStatus == 8) {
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

    private int sampleRate;
    private int stereo;
    private int bitrate;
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
}
