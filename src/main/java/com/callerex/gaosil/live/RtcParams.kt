package com.callerex.gaosil.live

/**
 * Every field has a default, so RtcParams() can be built with no arguments.
 */
class RtcParams(
    /**腾讯云SDKAppId，方便您快速访问腾讯云 IM 服务*/
    val sdkAppId: Int = 0,
    /**用户 ID，用于标识 app 的不同用户*/
    val userId: String = "",
    /**用户id对应的签名信息*/
    val userToken: String = "",
    /**房间id*/
    val liveId: Int = 0,
    /**角色类型*/
    val appScene: Int = 0
)
