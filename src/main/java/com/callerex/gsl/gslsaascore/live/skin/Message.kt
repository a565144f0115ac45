/*
 * A plain holder for one chat message's sender fields, content and whether it is the user's own,
 * built only through obtain.
 */
package com.callerex.gsl.gslsaascore.live.skin

class Message private constructor() {

    var userId: String? = null
    var nickName: String? = null
    var userRole: String? = null
    var content: String? = null
    var isSelf: Boolean = false

    companion object {

        /**
         * Holds the most recently built message; each obtain replaces it with a new object, so
         * messages returned earlier are not changed by later calls.
         */
        private var instance: Message? = null

        @JvmStatic
        fun obtain(userId: String?, nickName: String?, userRole: String?, content: String?, isSelf: Boolean = false): Message {
            instance = Message()
            instance!!.userId = userId
            instance?.nickName = nickName
            instance?.userRole = userRole
            instance?.content = content
            instance?.isSelf = isSelf
            return instance!!
        }

    }

}
