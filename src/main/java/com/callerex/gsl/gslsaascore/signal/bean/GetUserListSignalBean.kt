/*
 * Models a user-list signal as nested mutable beans. A wrapper holds an optional list of per-user
 * records with mute and video-ban flags, a role, a status, identifiers and timestamps kept as
 * strings.
 */
package com.callerex.gsl.gslsaascore.signal.bean

class GetUserListSignalBean {
    var userList: UserListBean? = null

    class UserListBean {
        /**
         * Null means no list was given, which is distinct from an empty list.
         */
        var all: List<UserBean>? = null

        class UserBean {
            var banAudio: Boolean = false   //是否被禁言
            var banVideo: Boolean = false   //是否被禁视频
            var changeTime: String? = null
            var channelId: Int = 0
            var groupFlag: String? = null
            var role: String? = null        //课堂角色
            var status: String? = null
            var updateDataTime: String? = null
            var userFlag: String? = null
            var userName: String? = null
        }
    }
}
