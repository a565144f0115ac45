/*
 * Models a signaling message that is turned into JSON text: sender details sit in a nested User,
 * addressing in a nested Target, and the typed payload in a JsonTo wrapper. Convenience properties
 * such as sendUserId or scope read through these nested objects and supply defaults when they are
 * null, while their setters create the nested object on first write. Messages are equal by code
 * and sort by receive time.
 */
package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.GslRole
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.utils.JsonTo
import com.callerex.gsl.common.utils.json
import com.google.gson.annotations.SerializedName

/**
 * The type defaults to GslSignalMessageType.UNKNOWN, which is 0, when no value is passed.
 */
open class GslSignalMessage<T>(var type: Int = GslSignalMessageType.UNKNOWN) : Comparable<GslSignalMessage<*>> {
    /**
     * 发送时间
     */
    var sendTime: Long = 0
        internal set

    /**
     * 接收时间
     */
    var receiveTime: Long = 0
        internal set

    /**
     * 信令code 通过此字段做幂等校验
     */
    var code: String? = null

    /**
     * 会话上下文 本地使用
     */
    var sessionContext: String = ""

    /**
     * 初始化数据 原始数据
     */
    var originalMessage: String? = null

    /**
     * 发送者信息
     */
    var user: User? = null
        internal set
    /**
     * 消息目标 用于接收用户
     */
    var target: Target? = null
        internal set

    /**
     * The payload goes under the JSON key body through this wrapper; the public body property only
     * unwraps it, so a missing wrapper reads as null.
     */
    @SerializedName("body")
    private var bodySrc: JsonTo<T>? = null

    /**
     * 是否为离线消息
     */
    var isOffline: Boolean = false

    /**
     * 实际数据载体
     */
    var body: T?
        get() = bodySrc?.value
        set(value) {
            // Every assignment installs a new wrapper, even for a null value.
            bodySrc = JsonTo(value)
        }

    /**
     * Returns this message as JSON text through the shared json helper; it is open so subclasses
     * can return other text.
     */
    open fun data(): String = json(this)

    /**消息发送者名*/
    var sendUserName: String
        get() = user?.name ?: GslGlobalConfigurator.getInstance().globalInfo.userName
        /**
         * The getter falls back to the globally configured user name whenever user or its name is
         * null; the setter creates User on first write.
         */
        internal set(value) {
            if (user == null) user = User()
            user!!.name = value
        }
    /**消息发送者id*/
    var sendUserId: String
        get() = user?.id ?: GslGlobalConfigurator.getInstance().globalInfo.userId
        /**
         * Works like sendUserName: User is created lazily, and reads fall back to the global user
         * id.
         */
        internal set(value) {
            if (user == null) user = User()
            user!!.id = value
        }
    /**消息发送角色*/
    var sendUserRole: GslRole
        get() = GslRole.parse(user?.role)
        /**
         * Stores the role as its integer code; the getter turns a null or unknown code back into a
         * role through GslRole.parse.
         */
        internal set(value) {
            if (user == null) user = User()
            user!!.role = value.code
        }
    /**消息范围*/
    var scope: GslSignalMessageScope
        get() = GslSignalMessageScope.parse(target?.msgScope)
        set(value) {
            // Stores the scope as its integer code in Target; with no Target the getter parses
            // null, which maps to UNKNOWN.
            if (target == null) target = Target()
            target!!.msgScope = value.code
        }
    /**发此消息的房间id*/
    var targetRoomId: Int
        get() = target?.roomId ?: 0
        /**
         * The room id reads as 0 when there is no Target or no room id has been set.
         */
        internal set(value) {
            if (target == null) target = Target()
            target!!.roomId = value
        }

    /**父房间id*/
    var targetParentRoomId: Int
        get() = target?.parentRoomId ?: 0
        internal set(value) {
            if (target == null) target = Target()
            target!!.parentRoomId = value
        }

    /**广播范围为分组时，分组id*/
    var targetGroupId: String?
        get() = target?.groupId
        internal set(value) {
            if (target == null) target = Target()
            target!!.groupId = value
        }

    /**广播范围为子房间时，子房间群组id*/
    var targetSubGroupId: String?
        get() = target?.subGroupId
        internal set(value) {
            if (target == null) target = Target()
            target!!.subGroupId = value
        }

    /**目标用户id,一般用于私发,广播形式为单人广播*/
    var receiveUserList: List<String>
        get() = target?.user ?: emptyList()
        set(value) {
            if (target == null) target = Target()
            // Stores the copy made by toList, so later changes to the caller's mutable list don't
            // reach the message; reads give an empty list when nothing is set.
            target!!.user = value.toList()
        }

    class Target {
        /** 消息范围，取值见 GslSignalMessageScope*/
        var msgScope: Int? = null

        /**发此消息的房间id*/
        var roomId: Int? = null

        /**父房间id*/
        var parentRoomId: Int? = null

        /**广播范围为分组时，分组id*/
        var groupId: String? = null

        /**广播范围为子房间时，子房间群组id*/
        var subGroupId: String? = null

        /**用户id,一般用于私发*/
        var user: List<String>? = null
    }

    class User {

        /**消息发送用户id*/
        var id: String? = null

        /**消息发送用户名*/
        var name: String? = null

        /**消息发送用户角色*/
        var role: Int? = null
    }

    /**
     * Only code decides equality, so two messages with the same code, or both with no code, are
     * equal whatever their type or body; any other object compares by identity.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is GslSignalMessage<*> -> this.code.equals(other.code)
        else -> super.equals(other)
    }

    /**
     * Hashes only code to stay consistent with equals; a null code hashes to 0.
     */
    override fun hashCode(): Int = code.hashCode()

    /**
     * Orders by receiveTime ascending, so sorting puts earlier arrivals first; equal receive times
     * compare as 0 even when the codes differ.
     */
    override fun compareTo(other: GslSignalMessage<*>): Int {
        return receiveTime.compareTo(other.receiveTime)
    }

    override fun toString(): String {
        // Prints the unwrapped body under the label bodySrc and leaves out originalMessage and
        // isOffline.
        return "GslSignalMessage(user=$user, target=$target, bodySrc=$body, type=$type, code=$code, sendTime=$sendTime, receiveTime=$receiveTime, sessionContext='$sessionContext')"
    }

}
