package com.velmeren.room;

import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * 课堂管理，所有课堂操作接口人
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    // 服务器地址
    private volatile String mRoomIp;

    // 课堂的具体地址
    private String mConfigRoomUri;

    // 房间内用户
    private Map<String, RoomUser> mRoomUsers;

    // 房间内音视频流
    private Map<String, StreamInfo> mCompletedStream;

    // 正在播放的音视频流
    private Map<String, StreamInfo> playingMap;

    // 文档服务器地址变量
    private boolean mTkHasWhiteboard;
    private String mDefaultServerName, mClassDocServerAddr, mClassDocServerAddrBackup;
    private List<String> mDocServerAddrBackupList;
    private int mPort;
    private String mHost;            // host地址
    private Object mHostLock;       // 主机锁

    // 加入房间房间配置信息
    private RoomUser myself;                                // 自身用户信息
    private boolean mTkUserSecureSocket;                    // 是否使用加密连接

    private boolean mBoolControlMedia;
    private boolean mEnableDual;                            // 是否启用双流模式true为启用

    // 当前视频摄像头状态的波尔值
    private boolean isUsedCamera;

    private Map<String, CountDownLatch> mVideoStreamLatchMap;
    private Map<String, StreamInfo> mStreamIdToConnectionId;

    // 房间操作链接工具
    private SignalConnection signalTencent;
    private SignalConnection signalNormal;

    // 音视频本地和服务器链接工具
    private TKMediaEngine mMediaEngine;

    // 房间状态
    private volatile int mStatus;
    private boolean isRoomPlayBack;

    // 房间状态的观察者
    private TKRoomManagerObserver mRoomManagerObserver;

    // 音频管理
    private AppRtcAudioManager mAudioManager;

    public boolean isUsedCamera() {
        return isUsedCamera;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save,
               String associatedMsgID, String associatedUserID, HashMap<String, Object> extensionField) {
        // Status 6 is the only state in which room messages are sent; any other state returns 2
        // without touching the signal connection.
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        msgSend.put("version", 1);
        // Extension fields are copied after the core fields, so a key such as "name" or "id" in
        // extensionField overwrites the value set above.
        if (extensionField != null) {
            for (String key : extensionField.keySet()) {
                msgSend.put(key, extensionField.get(key));
            }
        }
        // An unsaved message is marked only by the presence of "do_not_save"; the empty value
        // carries no meaning.
        if (!save) {
            msgSend.put("do_not_save", "");
        }
        if (associatedMsgID != null && !associatedMsgID.isEmpty()) {
            msgSend.put("associatedMsgID", associatedMsgID);
        }
        if (associatedUserID != null && !associatedUserID.isEmpty()) {
            msgSend.put("associatedUserID", associatedUserID);
        }
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        // expiresabs is sent only when positive, so 0 or a negative value omits the field
        // entirely.
        if (expiresabs > 0) {
            msgSend.put("expiresabs", expiresabs);
        }
        if (!save) {
            msgSend.put("do_not_save", "");
        }
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 向房间内任一用户或全体用户发送用户消息
     */
    int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs, long expires) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
		if (expiresabs > 0) {
			msgSend.put("expiresabs", expiresabs);
		}
		// Unlike expiresabs, expires is always sent, including 0 or negative values.
		msgSend.put("expires", expires);
        if (!save) {
            msgSend.put("do_not_save", "");
		}
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("pubMsg" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    /**
     * 删除用户向房间内任一用户或全体用户已经发送的房间消息
     */
    int delMsg(String msgName, String msgID, String toID, Object data) {
        if (mStatus != 6) {
            return 2;
        }

        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("name", msgName);
        msgSend.put("id", msgID);
        msgSend.put("toID", toID);
        msgSend.put("data", data);
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("delMsg=" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }

    /**
     * 将房间用户踢出房间
     */
    int evictUser(String peerId) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("id", peerId);
        msgSend.put("fromId", myself.getPeerId());
        JSONObject jsonObject = new JSONObject(msgSend);
        XLog.i("evictUser  emit_evictParticipant" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, jsonObject);
        return 0;
    }

    /**
     * 将房间用户踢出房间
     *
     * @param reason 踢出原因
     */
    int evictUser(String peerId, int reason) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> msgSend = new HashMap<>();
        msgSend.put("id", peerId);
        msgSend.put("fromId", myself.getPeerId());
        msgSend.put("reason", reason);
        JSONObject jsonObject;
        jsonObject = new JSONObject(msgSend);
        XLog.i("evictUser" + jsonObject.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, jsonObject);
        return 0;
    }

    /**
     * 切换摄像头
     */
    int selectCameraPosition(boolean front) {
        XLog.i("selectCameraPosition front = " + front, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus == 6 && mMediaEngine != null) {
            mMediaEngine.selectCameraPosition(front);
            return 0;
		}
		return 2;
    }

    // 视频行为类 -------------------------------------------------------------------------------------------------------------------

    boolean isLocalVideoEnabled() {
        if (mStatus != 6) {
            return false;
        } else {
            return mMediaEngine.localVideoEnabled();
        }
    }

    /**
     * 编辑 摄像头的状态
     * @param enabled 开启/关闭摄像头
     */
    int enableLocalVideo(boolean enabled) {
        // Unlike the other video calls this does not check status 6; it works whenever the media
        // engine exists, and records the camera state before applying it.
        if (mMediaEngine == null) {
            return 2;
        } else {
            isUsedCamera = enabled;
        }
        mMediaEngine.enableLocalVideo(enabled);
        // In dual-stream mode the small stream follows the main stream so the two never disagree.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallVideo(enabled);
        }
        return 0;
    }

    /**
     * @return 当前设备音频的存在状态
     */
    boolean isLocalAudioEnabled() {
        if (mStatus != 6) {
            return false;
        } else {
            return mMediaEngine.localAudioEnabled();
        }
    }

    // 音频行为类 -------------------------------------------------------------------------------------------------------------------

    /**
     * 控制本地音频设备
     */
    int enableLocalAudio(boolean enabled) {
        if (mMediaEngine == null) {
            return 2;
        }
        XLog.i("enableLocalAudio enable= " + enabled, "TKRoomManagerImpl", 0);
        mMediaEngine.enableLocalAudio(enabled);
        // In dual-stream mode the small audio stream is switched together with the main one.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallAudio(enabled);
        }
        return 0;
    }

    /**
     * 设置指定远端流的音量
     */
    int setRemoteAudioVolume(double volume, String peerId, int streamType) {
        XLog.i("setRemoteAudioVolume peerId = " + peerId + " volume = " + volume + " type = " + streamType, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        // Stream types outside 1 to 4, or an empty peer id, return 3 before any lookup.
        if (TextUtils.isEmpty(peerId) || streamType < 1 || streamType > 4) {
            return 3;
		}
		StreamInfo streamInfo;
        // 1表示相机实时视频流, 2代表媒体流, 3代表桌面共享视频流, 4代表媒体文件流。
        switch (streamType) {
            case 1:
            default:
                streamInfo = mCompletedStream.get(peerId);
                break;
            case 2:
                streamInfo = mCompletedStream.get(peerId + ":media");
                break;
            case 3:
                streamInfo = mCompletedStream.get(peerId + ":screen");
                break;
            case 4:
                streamInfo = mCompletedStream.get(peerId + ":file");
                break;
        }
        // An unknown stream is ignored and still returns 0, so a 0 result does not prove the
        // volume was applied.
        if (streamInfo != null) {
            mMediaEngine.setRemoteAudioVolume(streamInfo.getExtensionId(), volume);
        }
        return 0;
    }

    /**
     * 控制音频外放设备
     */
    int useLoudSpeaker(boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        // The audio device is changed on the UI thread; the result 0 means only that the switch
        // was queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mAudioManager) {
                    mAudioManager.setDefaultAudioDevice(use ? AppRtcAudioManager.AudioDevice.SPEAKER_PHONE : AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });
        return 0;
    }
    // 工具方法 -------------------------------------------------------------------------------------------------------------------

    private String map2String(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : map.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append(" ; ");
            }
            sb.append(key).append("=").append(map.get(key));
        }
        return sb.toString();
    }

    // 设置房间基本信息回调
    private void dealWithConfig(RoomConfig.CourseAddress courseAddress, RequestCallback callback) {
        // 获取房间服务器地址
        String addr = courseAddress.getSignalAddr();
        // 获取房间服务器的服务器名
        mDefaultServerName = courseAddress.getName();
        // 设置本地用户服务器名
        myself.setServerName(mDefaultServerName);
        // 设置服务器端口
        int port = courseAddress.getSignalPort();
        // 不使用加密连接时端口为信令端口+1
        if (!mTkUserSecureSocket) {
            port += 1;
        }
		// 拼接期待链接url
        mConfigRoomUri = getHttpOrHttps() + addr + ":" + port;
        // 设置动态url地址
        mRoomIp = courseAddress.getChange();
        if (!TextUtils.isEmpty(courseAddress.getWebAddr())) {
            // mHost is written under mHostLock because other threads read it.
            synchronized (mHostLock) {
                mHost = hostRemoveNumber(courseAddress.getWebAddr());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    List<String> backupList = new ArrayList<>();
                    // The backup list is copied before being posted, so receivers get a list
                    // separate from mDocServerAddrBackupList.
                    if (mDocServerAddrBackupList.size() != 0) {
                        backupList.addAll(mDocServerAddrBackupList.subList(0, mDocServerAddrBackupList.size()));
                    }

                    TKNotificationCenter.getInstance().postNotificationName(1017, backupList, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                }
            }
        });
        // 1519 reports that no room URI was built; in this method the URI is always assigned just
        // above, so the callback receives 0 here.
        int code = mConfigRoomUri != null ? 0 : 1519;
        callback.onComplete(code, null);
    }

    interface RequestCallback<T> {
        void onComplete(int code, T data);
	}

	// 房间操作方法逻辑 ------------------------------------------------------------------------------------------------------------------------


	// socket链接房间后的消息接收逻辑
	@SuppressWarnings("unused")
    private void onParticipantPublished(Object[] args) {
        JSONObject object = (JSONObject) args[0];
        ParticipantPublishedEntity msg = JsonUtils.jsonToInstance(object.toString(), ParticipantPublishedEntity.class);
		if (msg == null) {
			return;
		}
        try {
            // Properties are parsed from the raw JSON separately from the entity mapping and then
            // attached to the user.
            Map<String, Object> propertiesMap = AppRtcUtils.jsonToMap1(new JSONObject(object.optJSONObject("properties").toString()));
            msg.getUser().setProperties(propertiesMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String id = msg.getId();
        XLog.i("participantJoined id = " + id, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomUser user = msg.getUser();
		// A message without a user still records a placeholder user under the sent id, so the peer
		// is known to the room.
		if (user == null) {
			user = new RoomUser();
		}
		user.setPeerId(id);
        mRoomUsers.put(user.getPeerId(), user);
        XLog.i("onParticipantPublished roomusers.put " + user.getNickName() + " user.role" + user.getRole(), "TKRoomManagerImpl", 0);
		final RoomUser finalUser = user;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1016, finalUser, object);
                }
            }
        });
    }

    // 封装消息处理方法 ---------------
    @SuppressWarnings("unused")
    private void onForceReconnect() {
        XLog.i("onForceReconnect", "TKRoomManagerImpl", 0);
        // A forced reconnect fetches the config again from the current host and port, then
        // connects whatever code comes back.
        step2GetConfig(mHost, mPort, 0, new RequestCallback() {
            @Override
            public void onComplete(int code, Object data) {
                step3Connect();
            }
        });
    }

    // 封装消息处理方法 ---------------
    private void disConnect() {
        if (signalTencent != null) {
            signalTencent.disAllConnect();
        }
        if (signalNormal != null) {
            signalNormal.disAllConnect();
        }
    }

    @SuppressWarnings("unused")
    private void onPlayBackUpdateTime(Object[] args) {

        final JSONObject j = (JSONObject) args[0];
        Object currentObj = j.opt("current");
        long currentLong = 0;
        // The playback time may arrive as a string or a number; anything else leaves it at 0. A
        // non-numeric string throws NumberFormatException.
        if (currentObj instanceof String) {
            currentLong = Long.valueOf((String) currentObj);
        } else if (currentObj instanceof Number) {
            currentLong = ((Number) currentObj).longValue();
        }

        final long finalCurrentLong = currentLong;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackUpdateTime(finalCurrentLong);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1015, j);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void onPlayBackClearAll() {
        XLog.i("onPlayBackClearAll", "TKRoomManagerImpl", 0);
        // Playback clear empties the local user list before observers are told, so they see an
        // empty room.
        if (mRoomUsers != null) {
            mRoomUsers.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackClearAll();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1010);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void onDuration(Object[] args) {
        final JSONObject j = (JSONObject) args[0];
        Object startTimeObj = j.opt("startTime");
        Object endTimeObj = j.opt("endTime");
        long startTime = 0;
        long endTime = 0;
        // Start and end times accept the same string or number forms as the playback time,
        // defaulting to 0.
        if (startTimeObj instanceof String) {
            startTime = Long.valueOf((String) startTimeObj);
        } else if (startTimeObj instanceof Number) {
            startTime = ((Number) startTimeObj).longValue();
        }
        if (endTimeObj instanceof String) {
            endTime = Long.valueOf((String) endTimeObj);
        } else if (endTimeObj instanceof Number) {
            endTime = ((Number) endTimeObj).longValue();
        }
        final long finalStartTime = startTime;
        final long finalEndTime = endTime;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackDuration(finalStartTime, finalEndTime);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1013, j);
                }
            }
        });
    }

    @SuppressWarnings("unused")
	private void onPlayBackEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackEnd();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1014);
                }
            }
        });
    }

    private void onUpdateAttributeStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        OnUpdateAttributeStreamEntity msg = JsonUtils.jsonToInstance(jsonObject.toString(), OnUpdateAttributeStreamEntity.class);
        final String streamId = msg.getId();
        JSONObject attrsJson = null;
        try {
            attrsJson = new JSONObject(msg.getAttrs());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final StreamInfo stream = getCompletedStreamByStreamId(streamId);
        if (stream != null) {
            Iterator<String> iterator = attrsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = null;
                try {
                    value = attrsJson.get(key);
                    stream.getAttrMap().put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any attribute update on a known stream resets mBoolControlMedia, even for types
            // other than media.
            mBoolControlMedia = false;
            Number positionNumber = (Number) stream.getAttrMap().get("position");
            // A missing position is reported as -1.
            final int position = positionNumber == null ? -1 : positionNumber.intValue();
            // Observers are notified only for streams whose "type" attribute is "media"; other
            // attribute updates are stored silently.
            if ("media".equals(stream.getAttrMap().get("type"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing "pause" attribute counts as not paused.
                        boolean pause = (boolean) (stream.getAttrMap().get("pause") == null ? false : stream.getAttrMap().get("pause"));
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUpdateAttributeStream(getPeerIdBygetExtensionId(stream.getExtensionId()), position, pause, stream.getAttrMap());
                        }
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1019, getPeerIdBygetExtensionId(stream.getExtensionId()), position, pause, stream.getAttrMap());
                        }
                    }
                });
            }
        }
    }

    /**
     * 处理信令新加流消息
     *
     * @param args   信令下发的流信息
     */
    @SuppressWarnings("unused")
    private void onAddStream(Object[] args) {
        JSONObject object = (JSONObject) args[0];
        StreamInfo streamInfo = JsonUtils.jsonToInstance(object.toString(), StreamInfo.class);
        if (streamInfo == null) {
			return;
		}
        // Muted flags start as the inverse of auto-subscribe, so with auto-subscribe off a new
        // stream starts muted for both audio and video.
        streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
        streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
        XLog.i("onAddStream from signal streamid= " + streamInfo.getStreamId() + " extensionId = " + streamInfo.getExtensionId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // 将新加流存入存储处
        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);

        // A stream whose extension id starts with this user's peer id is normally our own
        // publication; the ":media" one is still treated as remote so it gets subscribed or
        // announced like other users' streams. In playback every stream is treated as remote.
        boolean isPublishMedia = !isRoomPlayBack && streamInfo.getExtensionId().startsWith(myself.getPeerId()) && streamInfo.getExtensionId().endsWith(":media");
		// 非本地发布的流：订阅或通知发布变化
        if (isRoomPlayBack || !streamInfo.getExtensionId().startsWith(myself.getPeerId()) || isPublishMedia) {
            boolean mute = false;
            // 已在播放且未静音的流直接订阅
            StreamInfo playingInfo = playingMap.get(streamInfo.getExtensionId());
            // A stream already in playingMap with audio or video unmuted forces a subscription
            // below even when auto-subscribe is off, so a stream that was playing keeps playing
            // after it is re-added.
            if (playingInfo != null && (!playingInfo.isEnableMuteAudio() || !playingInfo.isEnableMuteVideo())) {
				mute = true;
			}
            // With auto-subscribe off and nothing playing, the stream is only announced as a
            // publish change; otherwise it is subscribed right away.
            if (!getEnableAutoSubscribeAv() && !mute) {
                onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
            } else {
                subscribeFromPeer(object);
            }
        } else {
            streamInfo.setLocal(true);
        }
        // The latch for this extension id is released only after the stream is recorded in
        // mStreamIdToConnectionId, so a waiter that wakes can find it there. No latch registered
        // means nothing is waiting.
        CountDownLatch countDownLatch = mVideoStreamLatchMap.get(streamInfo.getExtensionId());
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    private boolean hasStream(Map<String, StreamInfo> streamInfoMap, String streamId) {
        if (streamInfoMap == null || streamInfoMap.size() == 0) {
            return false;
        }
        boolean hasStream = false;
        for (String tempStreamId : streamInfoMap.keySet()) {
            StreamInfo info = streamInfoMap.get(tempStreamId);
            // The loop does not stop at the first match; the result is the same, just true if any
            // entry matches.
            if (info != null && streamId.equals(info.getStreamId())) {
                hasStream = true;
            }
        }
        return hasStream;
    }

    private StreamInfo getCompletedStreamByStreamId(String streamId) {
        // Streams are matched by stream id through a linear scan, because mCompletedStream is
        // keyed by extension id.
        if (mCompletedStream.size() == 0) {
            return null;
        }
        for (String transport : mCompletedStream.keySet()) {
            if (mCompletedStream.get(transport) != null && streamId.equals(mCompletedStream.get(transport).getStreamId())) {
                return mCompletedStream.get(transport);
            }
        }
        return null;
    }

    private StreamInfo getStreamByStreamId(String streamId) {
        if (mStreamIdToConnectionId.size() == 0 || TextUtils.isEmpty(streamId)) {
            return null;
        }
        for (String extensionId : mStreamIdToConnectionId.keySet()) {
            // A null entry counts as an empty stream id, so it never matches the non-empty id
            // checked above.
            String sid = mStreamIdToConnectionId.get(extensionId) == null ? "" : mStreamIdToConnectionId.get(extensionId).getStreamId();
            if (streamId.equals(sid)) {
                return mStreamIdToConnectionId.get(extensionId);
            }
        }
        return null;
	}

	/**
     * @param type 流标识的前缀或后缀，如 media、screen
     */
    private StreamInfo getStreamByType(Map<String, StreamInfo> streamInfoMap, String type) {
        if (streamInfoMap.size() == 0 || TextUtils.isEmpty(type)) {
            return null;
        }
        for (String extensionId : streamInfoMap.keySet()) {
            // The first key that ends or begins with type is returned; with several matches, which
            // one wins depends on map iteration order.
            if (extensionId.endsWith(type) || extensionId.startsWith(type)) {
                return streamInfoMap.get(extensionId);
            }
        }
        return null;
    }

    private String getConnectionIdByStreamId(Map<String, String> connectionToStream, String streamId) {
        if (connectionToStream.size() == 0 || TextUtils.isEmpty(streamId)) {
            return null;
        }
        for (String connectionId : connectionToStream.keySet()) {
            // A null value in the map would throw here; every value is expected to be non-null.
            if (connectionToStream.get(connectionId).equals(streamId)) {
                return connectionId;
            }
        }
        return null;
    }

    private void removeStreamByStreamId(Map<String, StreamInfo> streamInfoMap, String streamId) {
        String sid;
        for (String extensionId : streamInfoMap.keySet()) {
            // Null entries are compared as an empty string and never match a real stream id.
            sid = streamInfoMap.get(extensionId) == null ? "" : streamInfoMap.get(extensionId).getStreamId();
            if (sid.equals(streamId)) {
                // Only the first entry with this stream id is removed; the loop stops right after,
                // which also avoids iterating a map that has just been changed.
                streamInfoMap.remove(extensionId);
                break;
            }
        }
    }

}
