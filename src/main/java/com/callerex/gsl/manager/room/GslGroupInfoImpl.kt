/*
 * Implementation of IGslGroupInfo built from constructor values; only groupId can be reassigned
 * afterwards.
 */
package com.callerex.gsl.manager.room

class GslGroupInfoImpl(
    override val roomId: Int,
    override var groupId: String?,
    override val enableAudio: Boolean,
    override val enableVideo: Boolean,
) : IGslGroupInfo
