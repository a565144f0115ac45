/*
 * Maps numeric role codes to roles; parse returns UNKNOWN for null or any unmatched code, such as
 * 99.
 */
package com.callerex.gsl.common

enum class GslRole(val code: Int) {
    UNKNOWN(0),
    TEACHER(11),
    STUDENT(12),
    ASSISTANT(13),
    PARENT(14),
    INSPECTOR(15),
    ADMIN(16),
    ;

    companion object {
        fun parse(type: Int?): GslRole {
            return values().firstOrNull { it.code == type } ?: UNKNOWN
        }
    }

}
