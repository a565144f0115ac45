/*
 * Error codes for the SDK as negative int constants, grouped by comments into signalling,
 * room-manager, live-resource, mic-connection, helper, courseware, playback and network-request
 * failures. Interface fields are implicitly public static final compile-time constants, so callers
 * inline the numbers and changing a value needs every dependent recompiled. Each value listed here
 * is distinct, which lets a single int identify one failure, and a new code has to keep that.
 */
package com.callerex.gsl.common;

/**
 * 错误码定义
 */
public interface GslErrorCode {
    // 网络层
    int GS_ERR_SIGANL_GET_RESOUCE_FAIL = -1000101; //获取信令资源失败
    int GS_ERR_SIGANL_GET_OFFLINEMESSAGE_FAIL = -1000102; //获取离线消息失败

    // manager回调层
    int GS_ERR_ROOM_LOGIN_FAIL = -1010101; //初始化失败
    int GS_ERR_ROOM_LOGOUT_FAIL = -1010102; //销毁失败
    int GS_ERR_ROOM_GET_INFO_FAIL = -1010201; //获取房间信息失败
    int GS_ERR_ROOM_GET_PARENT_INFO_FAIL = -1010202; //获取父房间信息失败
    int GS_ERR_ROOM_GET_SCENE_INFO_FAIL = -1010301; //获取场景信息失败
    int GS_ERR_ROOM_GET_USER_INFO_FAIL = -1010401; //获取房间用户信息失败
    int GS_ERR_ROOM_GET_GROUP_INFO_FAIL = -1010501; //获取分组房间信息失败
    int GS_ERR_ROOM_GET_CONFIG = -1010601; //获取房间配置信息 失败

    // 信令初始化 连接
    int GS_ERR_SIGANL_SUBSCRIBE_FAIL = -1000301; //信令订阅失败
    int GS_ERR_SIGANL_UNSUBSCRIBE_FAIL = -1000302; //取消信令订阅失败
    int GS_ERR_SIGANL_DECODE_MESSAGE_FAIL = -1000303; //信令数据解析失败
    /**
     * This name lacks the GS_ERR_ prefix the others carry, so a search by prefix misses it; its
     * value sits between -1000303 and -1000305 in the signal-decoding run.
     */
    int SIGNAL_SEND_MESSAGE_FAIL = -1000304;        // 信令发送消息失败
    int GS_ERR_SIGANL_CONNECT_FAIL = -1000201; //连接信令失败
    int GS_ERR_SIGANL_PARSE_JSON_BYPASS = -1000305; //Json解析错误(非bypas协议，被丢弃);
    int GS_ERR_SIGANL_RECONNECT_FAIL = -1000202; //信令重连失败
    int GS_ERR_SIGANL_LIMITE_OF_RECONNECT_TIMES = -1000203; //信令已达到重连上限，请检查信令地址是否正确

    // 获取直播相关资源
    int GS_ERR_LIVE_GET_RESOUCE_FAIL = -1030101; //获取直播资源错误
    int GS_ERR_LIVE_GET_PARNET_ROOM_RESOUCE_FAIL = -1030102; //获取父房间直播资源错误
    int GS_ERR_LIVE_GET_GROUP_RESOUCE_FAIL = -1030103; //获取分组房间直播资源错误
    int GS_ERR_LIVE_GET_TEMP_RESOURCE_FAIL = -1030105; //获取临时房间直播资源错误


    //连麦
    int GS_ERR_LIVE_APPLY_CONNECT_FAIL = -1030201; //申请连麦失败
    int GS_ERR_LIVE_INVITE_CONNECT_FAIL = -1030202; //邀请连麦失败
    int GS_ERR_LIVE_STOP_CONNECT_FAIL = -1030203; //停止连麦失败
    int GS_ERR_LIVE_CANCEL_APPLY_CONNECT_FAIL = -1030204; //取消申请连麦请求失败

    // 助教相关
    int GS_ERR_HELPER_GET_SERVER_TIME_FAIL = -1030205; //获取服务器时间失败

    // 课件相关
    int GS_ERR_COURSEWAREE_GET_RESOUCE_FAIL = -1040101; //获取课件资源错误
    int GS_ERR_COURSEWAREE_GET_PARNET_ROOM_RESOUCE_FAIL=-1040102;

    // manager回调层 播放器相关
    int GS_ERR_PLAYBACK_GET_LIST_FAIL = -1060101; //获取回放列表失败
    int GS_ERR_PLAYBACK_GET_PARENT_ROOM_LIST_FAIL = -1060102;
    int GS_ERR_PLAYBACK_GET_FILE_FAIL = -1060201; //获取回放索引文件失败
    int GS_ERR_PLAYBACK_GET_MESSAGE_FAIL = -1060202; //获取回放消息失败
    int GS_ERR_PLAYBACK_GET_SCENE_FAIL = -1060203; //获取回放回放场景失败

    int GS_ERR_PLAYBACK_GET_MEDIA_URL_FAIL = -1060204; //获取回放url失败
    int GS_ERR_PLAYBACK_VERSION_VALIDATE_FAIL = -1060301; //课程版本错误

    int GS_ERR_NETWORK_REQUEST_BYPASS_FLOW = -1070101;
    /**
     * The AI-script request has two codes, -1070102 when the returned script is non-empty and
     * -1070103 when it is empty.
     */
    int GS_ERR_NETWORK_REQUEST_AI_SCRIPT = -1070102; //获取AI脚本数据，非空
    int GS_ERR_NETWORK_REQUEST_AI_SCRIPT_ISNULL = -1070103; //获取AI脚本数据，为空
    int GS_ERR_NETWORK_REQUEST_BYPASS_FLOW_ISNULL = -1070104;
    int GS_ERR_NETWORK_REQUEST_ROOM_INTERACT_INFO = -1070105;//  第三方请求房间交互类型时候
}
