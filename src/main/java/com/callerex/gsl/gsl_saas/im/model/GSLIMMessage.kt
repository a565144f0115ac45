/*
 * A chat message with sender identity and a scope that defaults to ROOM. The companion holds
 * shared values: the current user's id, which isCurrentUser() uses, and fixed bracketed labels for
 * roles, private messages and the current user.
 */
package com.callerex.gsl.gsl_saas.im.model

import com.callerex.gsl.manager.signal.GslSignalMessageScope

data class GSLIMMessage(
    val id: String?,
    val content: String?,
    val sendUserId: String?,
    val sendUserName: String?,
    val sendUserRole: String?,
    /**
     *  消息范围，默认 GslSignalMessageScope.ROOM
     */
    var scope: GslSignalMessageScope? = GslSignalMessageScope.ROOM


) {

    companion object {

        /**
         * 当前用户的 实际的业务系统传入的 id
         */
        var currentUserId: String? = null

        /**
         * 老师角色, 角色标题
         *
         */
        val teacherRoleTitle = "[主讲]"

        /**
         * 助教角色，角色标题
         *
         */
        val assistRoleTitle = "[辅导]"

        /**
         * 学员角色，角色标题
         *
         */
        val studentRoleTitle = "[学员]"

        /**
         * 私信消息标题
         *
         */
        val priMsgTitle = "[私信]"

        /**
         * 当前用户
         *
         */
        val currentUserTitle = "[我]"

    }


    /**
     * 是不是当前用户发送的消息
     *
     * @return true 是
     */
    fun isCurrentUser(): Boolean {
        // If currentUserId is null the result is false, so a message with a null sender never
        // matches.
        return currentUserId != null && currentUserId == sendUserId
    }


}
