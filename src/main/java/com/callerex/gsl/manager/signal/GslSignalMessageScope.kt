/*
 * Maps the integer scope codes that are kept in a message Target to enum values; null or unmatched
 * codes parse to UNKNOWN.
 */
package com.callerex.gsl.manager.signal

enum class GslSignalMessageScope(val code: Int) {
    /**未知*/
    UNKNOWN(0),

    /**只有当前用户收到*/
    USER(1),

    /**只有当前分组的用户才会收到*/
    GROUP(2),

    /**只有当前房间的用户才会收到*/
    ROOM(3),

    /**除当前房间同一节课程的用户收到*/
    PARENT_ROOM(4);

    companion object {
        fun parse(code: Int?): GslSignalMessageScope {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
