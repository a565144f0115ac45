/*
 * Defines the base signal message used by the client and callback interfaces: a numeric parentType
 * category, a string subType, target group and user flags, and content of any type. Each instance
 * stamps its own sendTime and a random code when built, while roomId and userFlag stay null until
 * assigned. The companion, ParentType and SubType hold the shared error codes, category numbers
 * and subtype strings.
 */
package com.callerex.gaosil.signaling.entity

import org.json.JSONObject
import java.io.Serializable
import java.util.UUID

open class Signal constructor(parentType: Int, subType: String?, targetGroupFlag: String?, targetUserFlag: String?, content: Any) : Serializable {

    var roomId          : String? = null
    var userFlag        : String? = null
    var parentType      : Int     = parentType
    var subType         : String? = subType
    var targetGroupFlag : String? = targetGroupFlag
    var targetUserFlag  : String? = targetUserFlag
    /**
     * This is not a constructor parameter, so a signal aimed at any other role must have it set
     * after construction.
     */
    var targetUserRole  : String  = "student"
    var content         : Any     = content
    /**
     * This is the milliseconds since the epoch at construction, as a decimal string; a clock
     * reading of 1234 ms yields "1234".
     */
    var sendTime:String?          = "" + System.currentTimeMillis().toString()
    /**
     * This is "gs_android" followed by a random UUID in its 36-character hyphenated form, giving a
     * fresh 46-character value per instance.
     */
    var code            : String? = "gs_android" + UUID.randomUUID()

    /**
     * 指令信令：signalType 作 parentType，instruct 作 subType，targetUser 作 targetUserFlag，data 作 content
     */
    constructor(signalType: Int, instruct: String?, targetUser: String?, data: Any = JSONObject()) :
            this(signalType, instruct, null, targetUser, data)

    /**
     * Negative codes are grouped by hundreds: -100 to -104 in one band, -201 for send failure, and
     * -1001 on its own.
     */
    companion object {
        const val ERROR_UNCONNECTED     : Int = -100
        const val ERROR_CONNECTLOST     : Int = -101
        const val ERROR_CONNECTFAIL     : Int = -102
        const val ERROR_TIMEOUT         : Int = -103
        const val ERROR_UNSUPPORTPARAMS : Int = -104
        const val ERROR_SENDFAILED      : Int = -201
        const val ERROR_UNKNOWN         : Int = -1001
    }

    object ParentType {
        const val COMMON   : Int = 1
        const val CUSTOM   : Int = 2
        const val COMMAND  : Int = 3
        const val SYSTEM   : Int = 4
        const val LIVE     : Int = 5
        const val OPERATE  : Int = 200
        const val SYNC     : Int = 600
        const val ACT      : Int = 700
        const val DRAM     : Int = 800
        const val LOCAL    : Int = 9999
    }


    object SubType {
        const val INIT                  = "INIT"
        const val ONLINE                = "ONLINE"
        const val OFFLINE               = "OFFLINE"
        const val GET_USER_LIST         = "GET_USER_LIST"
        const val GET_LINKING_USER_LIST = "GET_LINKING_USER_LIST"
        const val INVITE_LINK           = "INVITE_LINK"
        const val REFUSE_APPLY_LINK     = "REFUSE_APPLY_LINK"
        const val AGREE_APPLY_LINK      = "AGREE_APPLY_LINK"
        const val BREAK_LINK            = "BREAK_LINK"
        const val BAN_VIDEO             = "BAN_VIDEO"
        const val BAN_AUDIO             = "BAN_AUDIO"
        const val CHANGE_LIVE_PLATFORM  = "CHANGE_LIVE_PLATFORM"
        const val USER_JOIN_CHANNEL     = "USER_JOIN_CHANNEL"
        const val USER_LEAVE_CHANNEL    = "USER_LEAVE_CHANNEL"
        const val CONNECT_FAILED        = "CONNECT_FAILED"
        const val CONNECT_SUCCESS       = "CONNECT_SUCCESS"
        const val SEND_FAILED           = "SEND_FAILED"
        const val ERROR                 = "ERROR"
    }

}
