package com.velmeren.signaling;

/**
 * 有关socket一些方法的定义
 * 事件回调接口
 */

public interface RoomListener {

    /**
     * Values must match the event names the server emits. The socket connection registers one
     * listener for each name passed in its params.
     */
    String MSG_LIST = "msgList";
    String DELMSG = "delMsg";
    String PUBMSG = "pubMsg";
    String FORCERECONNECT = "forceReconnect";
    String USEREVICTED = "participantEvicted";
    String REMOVEPROPERTY = "removeProperty";
    String SETPROPERTY = "setProperty";
    String PARTICIPANT_PUBLISHED = "participantPublished";
    String PUBLISH_FAILED = "publish_failed";
    String SUBSCRIBEFAILED = "subscribe_failed";
    String DURATION = "duration";
    String UPDATE_ATTRIBUTE_STREAM = "onUpdateAttributeStream";
    String ADDSTREAM = "onAddStream";
    String REMOVESTREAM = "onRemoveStream";
    String PLAY_BACK_CLEAR_ALL = "playback_clearAll";
    String PLAY_BACK_END = "playbackEnd";
    String PLAY_BACK_UPDATETIME = "playback_updatetime";
    String METHOD_SEND_MESSAGE = "sendMessage";
    String METHOD_PARTICIPANT_JOINED = "participantJoined";
    String METHOD_PARTICIPANT_LEFT = "participantLeft";
    String SIGNALLING_MESSAGE = "signaling_message_mediaserver";
    String EVENT_RECORD_SIGN_INFO = "RecordSignInfo";
    /**
     * connect, disconnect, the three error names, reconnect_attempt and "reconnect" go to the
     * dedicated callbacks below. Any other registered name is delivered through
     * onRoomNotification.
     */
    String EVENT_CONNECT = "connect";
    String EVENT_DISCONNECT = "disconnect";
    String EVENT_ERROR = "error";
    String EVENT_CONNECT_ERROR = "connect_error";
    String EVENT_CONNECT_TIMEOUT = "connect_timeout";
    String RECONNECT_ATTEMPT = "reconnect_attempt";


    /**
     * room 接收通知回调
     *
     * @param method      通知方法
     * @param arguments   通知参数
     * @param what        通知来自哪个SignalConnection
     * @param isUseTencentIM 是否使用腾讯聊天服务器
     */
    void onRoomNotification(String method, Object[] arguments, String what, boolean isUseTencentIM);

    /**
     * room 响应回调
     *
     * @param method      响应方法
     * @param arguments   响应参数
     * @param fn          发送时传入的数据
     * @param userArg     userData
     * @param what        通知来自哪个SignalConnection
     */
    void onRoomResponse(String method, Object[] arguments, Object fn, Object userArg, String what);

    /**
     * 连接已成功建立并可用。
     *
     * @param what 通知来自哪个SignalConnection
     */
    void onRoomConnected(String what);

    /**
     * 聊天服务器连接成功
     */
    void onRoomIMConnected();

    /**
     * As in the other callbacks, what is the reporting connection's type,
     * SIGNALCONNECTION_VELMEREN or SIGNALCONNECTION_TENCENT.
     */
    void onRoomLeave(String what);

    /**
     * 连接已断开。
     *
     * @param reason 断开原因
     * @param what   通知来自哪个SignalConnection
     */
    void onRoomDisconnected(String reason, String what);

    /**
     * 连接丢失、开始重连时触发。
     *
     * @param what 通知来自哪个SignalConnection
     */
    void onRoomConnectionLost(String what);

    /**
     * 尝试重新连接时触发。
     *
     * @param args 其他附属参数
     * @param what 通知来自哪个SignalConnection
     */
    void onRoomReconnectAttempt(Object[] args, String what);

    /**
     * 以下事件在连接错误/失败时触发。
     *
     * @param args 连接错误时的其他附属参数
     * @param what 通知来自哪个SignalConnection
     */
    void onRoomConnectionError(Object[] args, String what);

}
