/*
 * Integer signal type codes for live streams, platform switching, mic linking, sign-in, voting,
 * quizzes, countdowns and authorization changes. Stream, platform and mic codes are offsets from a
 * module base, and the rest are absolute values.
 */
package com.callerex.gsl.manager.live

/**
 * 直播信令消息类型
 */
object GslLiveSignalMessageType {
  /**
   * Base for derived codes; for example, stream change is 2030000 + 301 = 2030301.
   */
  private const val MODULE: Int = 2030000

  /**
   * 直播流变化
   */
  const val SIGNAL_MESSAGE_TYPE_LIVE_STREAM_CHANGE = MODULE + 301

  /**
   * 直播分组流变化
   */
  const val SIGNAL_MESSAGE_TYPE_LIVE_GROUP_STREAM_CHANGE = MODULE + 401

  /**
   * 直播用户流变化
   */
  const val SIGNAL_MESSAGE_TYPE_LIVE_USER_STREAM_CHANGE = MODULE + 501

  // 直播切换推流
  // 开始切换推流
  const val SIGNAL_MESSAGE_TYPE_LIVE_START_CHANGE_PLATFORM = MODULE + 601

  // 切换推流完成
  const val SIGNAL_MESSAGE_TYPE_LIVE_FINISH_CHANGE_PLATFORM = MODULE + 602

  /**
   * Equals 2030603, right after the start and finish switch codes 2030601 and 2030602.
   */
  const val ROOM_CHANGE_LIVE_PLATFORM = MODULE + 603

  /**
   * 连麦消息
   */
  // 上麦请求
  const val APPLY_MESSAGE = MODULE + 201
  // 上麦邀请
  const val INVITE_MESSAGE = MODULE + 202
  // 下麦
  const val STOP_MESSAGE = MODULE + 203
  // 同意连麦
  const val AGREE_MESSAGE = MODULE + 204
  // 同意连麦回复
  const val ANSWER = 2010402
  // 同意连麦心跳包
  const val HEARTBEAT = 2010405


  /**
   * 签到信令
   */
  const val SIGN_IN = 1010301
  const val SIGN_IN_SYNC = 1010302
  const val SIGN_OVER = 1010303

  /**
   * 投票信令
   */

  // 投票信息
  const val VOTE_INFO=1010101
  // 投票结束
  const val VOTE_FINISH = 1010102
  // 投票结果
  const val VOTE_RESULT=1010103

  /**
   * Interactive question info; its finish code is 1010203, not the next number.
   */
  const val HUDONGTI_INFO = 1010201
  // 互动题结束信息
  const val HUDONGTI_FINISH=1010203
  // 互动结果
  const val HUDONGTI_RESULT = 1010204


  /** * 倒计时信令 */

  // 倒计时数据变更信息
  const val COUNT_DOWN_INFO_CHANGE = 1010701
  // 倒计时结束信息
  const val COUNT_DOWN_OVER = 1010702

  /**
   * 连麦流变化信令
   */
  const val INTERACT_INFO_CHANGE = 1011001

  /**
   * 屏幕分享开始
   */
  const val SCREEN_SHARED_STATUS=1012001


  /**
   * Same value as SIGN_IN, and the next line shares its value with SIGN_IN_SYNC; a Kotlin when
   * over these codes takes whichever branch comes first.
   */
  const val GS_SIGNAL_MESSAGE_DEVICE_DETECTION_CHECK_AUTH = 1010301
  const val GS_SIGNAL_MESSAGE_DEVICE_DETECTION_RESPONSE_AUTH = 1010302

  // 授权点变动信息
  const val BY_PASS_CHANGE = 2070101

  const val SCRIPT_LOCK_NOTICE = 2070102
}
