/*
 * Read-only view of a business group's room ID, optional group ID and audio and video enable
 * flags.
 */
package com.callerex.gsl.manager.room

/**
 * 业务组的基本信息
 */
interface IGslGroupInfo {
    val roomId: Int
    val groupId: String?
    val enableAudio: Boolean
    val enableVideo: Boolean
}
