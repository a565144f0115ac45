/*
 * Declares the callbacks through which room events are reported. These cover room lifecycle (join,
 * group join and exit, leave, lost connection, kick-out), user arrivals, departures and property
 * changes, relayed publish and delete messages, media, device and recording state, first frames,
 * statistics, warnings and errors. None has a default body, so an implementer must supply every
 * method, including the deprecated overloads. Three nested listener interfaces carry the result of
 * a single request: a server list, a group join or a group exit, with join and exit reporting
 * either success or a code and message.
 */
package com.velmeren.room;

import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface TKRoomManagerObserver {

    void onRoomJoined();

    void onGroupJoined(List<RoomUser> myself);

    void onGroupExited();

    void onRoomLeaved();

    void onConnectionLost();

    /**
     * Delivers the user record together with reason, code, message and a reconnect flag;
     * onKickedout receives a raw JSONObject instead.
     */
    void onKickout(RoomUser context, final String reason, final int code, final String message, final boolean reconnect);

    void onKickedout(JSONObject context);

    void onUserJoined(RoomUser remoteUser, boolean isReConnect);

    void onUserJoinedOnlyIM(RoomUser remoteUser);

    void onUserLeft(RoomUser remoteUser, int userCount);

    void onUserPropertyChanged(RoomUser remoteUser, Map<String, Object> attrs, String inDateUsers);

    /**
     * Deprecated overloads type the message as Object, and the second one adds an extensionObj
     * JSON; the non-deprecated form types it as String.
     */
    @Deprecated
    void onRemotePubMsg(final String peerId, final String messageId, final long timerStamp, final Object message, final boolean associated, final String publisherId, final String callBackDate, final String associatedId);


    @Deprecated
    public void onRemotePubMsg(final String peerId, final String messageId, final long timerStamp, final Object message, final boolean associated, final String publisherId, final String callBackDate, final String associatedId, JSONObject extensionObj);

    /**
     * Current form: the message body is a String, and the other parameters keep the same order as
     * in the deprecated variants.
     */
    void onRemotePubMsg(final String peerId, final String messageId, final long timerStamp, final String message, final boolean associated, final String publisherId, final String callBackDate, final String associatedId);

    @Deprecated
    void onRemoteDelMsg(final String peerId, final String evtName, final long evtType, final Object messageType, final boolean associated, final String userID, final String callBackDate, final String associatedId);

    @Deprecated
    void onRemoteDelMsg(final String peerId, final String evtName, final long evtType, final Object messageType, final boolean associated, final String userID, final String callBackDate, final String associatedId, JSONObject extensionObj);

    /**
     * Current form of the delete callback, with messageType typed as String instead of Object.
     */
    void onRemoteDelMsg(final String peerId, final String evtName, final long evtType, final String messageType, final boolean associated, final String userID, final String callBackDate, final String associatedId);

    /**
     * Deprecated in favor of the overload that passes start and stop times as two strings instead
     * of a params map.
     */
    @Deprecated
    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String peerId, HashMap<String, Object> params);

    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String peerId, String startTime, String stopTime);

    void onShareMediaState(String peerId, int state, Map<String, Object> params);

    void onGetStreamStatus(int action, JSONObject streamList);

    void onInfo(int ispublish, final String description);

    void onShareFileState(String fileId, int state, Map<String, Object> params);

    void onShareScreenState(String peerId, int state, Map<String, Object> params);

    void onNetworkQuality(int quality, long userID);

    void onUserAudioStatus(String userId, int status);

    void onUserVideoStatus(String userId, int status);

    void onUserVideoStatus(String userId, int status, String fileID);

    void onVideoDeviceStateChanged(String deviceID, int state);

    void onVideoDeviceDisableStateChanged(String deviceID, boolean disable);

    void onFirstAudioFrame(final String peerID, final int usetime);

    /**
     * The overload below adds a fileID argument, as onUserVideoStatus does, so an implementer
     * handles both forms.
     */
    void onFirstVideoFrame(final String peerID, final int composeX, final int composeY, final int usetime);

    void onFirstVideoFrame(final String peerID, final int composeX, final int composeY, final int usetime, final String fileID);

    void onError(int result, String message);

    /**
     * A chat message from user to toId, with its body and server time stamp.
     */
    void onMessageReceived(RoomUser user, String toId, JSONObject message, long ts);

    void onWarning(int result);

    void onMediaError(int result, String userId);

    void onAudioRoomSwitch(String uid, boolean switchClient);

    void onAudioVolume(String uid, int muted);


    void onGetRoomUsersBack(int requestStatus, ArrayList<RoomUser> roomUsers);

    void onGetRoomUserNumBack(int status, int classUsers);

    void onAudioStatsReport(String userID, TkAudioStatsReport audioStats);

    void onVideoStatsReport(String userID, TkVideoStatsReport videoStats);

    void onAudioStateChange(String uid, TK_AUDIO_STATE state);

    void onRtcStatsReport(RtcStats rtcStats);

    void onVideoStateChange(String uid, String fileID, TK_VIDEO_STATE state);

    void onUpdateAttributeStream(String publisherId, long ts, boolean associated, HashMap<String, Object> msg);

    void onGetRoomPullUrlList(String url);

    /**
     * One-method callback that receives the server list as ServiceInfo entries.
     */
    interface OnGetServerListener {
        void onResult(List<ServiceInfo> serviceEntity);
    }

    /**
     * Reports a group join either as the list of users in the chat room or as a failure code and
     * message.
     */
    interface GroupJoinListener {
        void onGroupJoin(List<RoomUser> inChatRoom);

        void onGroupJoinFailed(int code, String message);
    }

    /**
     * Exit counterpart of GroupJoinListener, with the same split between success and failure.
     */
    interface GroupExitListener {
        void onGroupExit();

        void onGroupExitFailed(int code, String message);
    }
}
