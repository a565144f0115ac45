/*
 * Defines courseware signal message type codes, each an offset from one module base.
 */
package com.callerex.gsl.manager.courseware

object GslCoursewareSignalMessageType {
    /**
     * The base is 2040000, so STATE_CHANGED is 2040101 and STATE_REMOVE is 2040103.
     */
    private const val MODULE = 2040000

    /**
     *  页面状态变化
     */
    const val STATE_CHANGED = MODULE + 101

    /**
     *  添加
     */
    const val STATE_ADD = MODULE + 102

    /**
     *  删除
     */
    const val STATE_REMOVE = MODULE + 103
}
