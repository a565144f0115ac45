/*
 * Translates signaling events into GslLiveImp state and InterfaceRoomListener calls. A successful
 * connection makes the player request the user list. The reply arrives as GET_USER_LIST, which
 * replaces player.allUsers and sets player.cUser when an entry matches isSelf. onSignalReceived
 * dispatches twice: first on subType alone, then on parentType with the subType nested inside. The
 * link signals reach the listener only when they name the local user, while ban and break-link
 * signals are forwarded for any user. Every listener call is null-safe, so events are dropped
 * while no listener is set.
 */
package com.callerex.gaosil.live.signal

import com.callerex.gaosil.common.GsLiveLog
import com.callerex.gaosil.live.GslLiveImp
import com.callerex.gaosil.live.entity.GslDef
import com.callerex.gaosil.live.entity.User
import com.callerex.gaosil.signaling.IGslSignalCallBack
import com.callerex.gaosil.signaling.entity.Signal

import org.json.JSONException
import org.json.JSONObject

class GslLiveSignalCallback(gslLiveImp: GslLiveImp) : IGslSignalCallBack {
    private val player: GslLiveImp

    init {
        player = gslLiveImp
    }

    override fun onSignalConnected(isConnected: Boolean) {
        if (isConnected) {
            //请求用户列表
            GsLiveLog.d("信令连接成功")
            // The user list is requested only when the connection succeeds. A false connection
            // state produces no request and no callback.
            player.requestUsers()

        }
    }


    override fun onSignalUserJoin(userFlag: String, groupFlag: String, role: String, bodyMessage: String) {
    }


    override fun onSignalUserLeave(userId: String, groupFlag: String, role: String, bodyMessage: String) {
    }


    @Throws(JSONException::class)
    override fun onSignalReceived(entity: Signal) {
        // Null content becomes an empty object, so every opt* read below falls back to its
        // default. Content that is not JSON throws the declared JSONException.
        val body = if(entity?.content != null)JSONObject(entity?.content as String) else JSONObject()
        when (entity.subType ) {
            "BAN_AUDIO" -> {
                // A missing "status" defaults to true, so a BAN_AUDIO without it is treated as a
                // mute.
                val mute: Boolean = body.optBoolean("status",true)
                val bantedUser: String = body.optJSONObject("user").optString("userId")
                player.listener?.onBanAudio(bantedUser, mute)

            }

            "GET_USER_LIST" -> {
                // If "userList" or "all" is missing or empty, an empty list still replaces
                // allUsers and is reported. Example:
                // {"userList":{"all":[{"userFlag":"a","role":"teacher"}]}} yields one User with
                // flag "a", role teacher, status "" and both bans false.
                val userListTemp= body.optJSONObject("userList")
                val all = userListTemp?.optJSONArray("all")
                var newUserList = ArrayList<User>()
                if(all != null && all.length()>0)
                {
                    for (i in 0..all.length()-1)
                    {
                        var u = User()


                        val jo = all.getJSONObject(i)
                        u.userFlag = jo.optString("userFlag","")
                        u.groupFlag = jo.optString("groupFlag","")
                        u.role = jo.optString("role", GslDef.Role.student)
                        u.status = jo.optString("status","")
                        // optBoolean without a fallback returns false when the key is absent, so
                        // ban flags default to not banned.
                        u.banVideo =jo.optBoolean("banVideo")
                        u.banAudio = jo.optBoolean("banAudio")
                        u.userName = jo.optString("userName")
                        newUserList.add(u)

                        //你的身份 实例化。
                        if (player.isSelf(u.userFlag)) {
                            player.cUser = u
                        }

                    }
                }                       //保存 到player中
                // The list is replaced as a whole, not merged, so users missing from the latest
                // reply disappear.
                player.allUsers = newUserList

                //返回监听
                if (player.listener != null) player.listener?.onGetUserList(newUserList)

            }


            "AGREE_APPLY_LINK" -> {//同意连麦申请
                val ugi= body.optJSONObject("user")
                val userId = ugi.optString("userId")
                if(player.isSelf(userId)){//如果是自己。
                    // Agreement is reported as onRefuseApply(false), and refusal below as
                    // onRefuseApply(true).
                    player.listener?.onRefuseApply(false)

                }


            }

            "REFUSE_APPLY_LINK" -> {//老师 拒绝连麦
                val ugi= body.optJSONObject("user")
                val userId = ugi.optString("userId")
                if(player.isSelf(userId)){
                    player.listener?.onRefuseApply(true)

                }
            }

            "INVITE_LINK" -> {//弹出提示框
                val ugi= body.optJSONObject("user")
                val userId = ugi.optString("userId")
                if(player.isSelf(userId)){//如果是自己。
                    player.listener?.onInviteLink()

                }


            }

            "BAN_VIDEO" -> {
                // Same handling as BAN_AUDIO: status defaults to true and any user id is
                // forwarded.
                val mute: Boolean = body.optBoolean("status",true)
                val bantedUser: String = body.optJSONObject("user").optString("userId")
                player.listener?.onBanVideo(bantedUser, mute)

            }
            //断开连麦
            "BREAK_LINK" -> {
                val ugi= body.optJSONObject("user")
                val userId = ugi.optString("userId")

                // Unlike the link signals above, this is forwarded without an isSelf check, so the
                // listener must compare the user id itself.
                player.listener?.onBreakLine(userId)

            }

        }
        // The subType names used here do not overlap with those in the first switch, so each
        // signal triggers at most one branch across both.
        when(entity.parentType)
        {
            // 聊天状态
            3 -> {
                val signalEntity = if (entity.content != null) JSONObject(entity.content as String) else JSONObject()
                when(entity.subType)
                {
                    "CHAT_STATUS" -> {
                        var status =signalEntity?.optBoolean("status")
                        // The status is inverted: "status": true reports unmuted. A missing status
                        // reads as false, which reports muted.
                        player.listener?.onGetMuteChatStatus(!status!!)
                    }

                }
            }
            // 直播状态
            4 -> {
                var sclass: JSONObject = if (entity.content != null) JSONObject(entity.content as String) else JSONObject()
                // A missing "status" gives 0. All three live subtypes pass only this number, not
                // the subtype name.
                val status = sclass.optInt("status")
                when(entity.subType){
                    "LIVE_END", "LIVE_START", "LIVE_SUSPEND" -> {
                        player.listener?.onClassStatus(status)
                    }
                }
            }
            // 错误与禁言状态
            9999 -> {
                when(entity.subType)
                {
                    "ERROR" -> {
                        val error = body.optString("message")
                        // Every server ERROR is reported with the code ERROR_SIGNAL_FAIL. Only the
                        // message differs.
                        player.listener?.onError(GslDef.Error.ERROR_SIGNAL_FAIL, error)
                    }
                    "MUTE_CHAT_STATUS" -> {
                        val status = body.optBoolean("status")
                        // Unlike CHAT_STATUS, this status is passed through without inversion.
                        player.listener?.onGetMuteChatStatus(status)
                    }
                }
            }
        }

    }

    /**
     * 收到服务器异常信息
     * @param errMSg
     * @param code
     */
    override fun onSignalError(code:Int, errMSg: String) {
        // Only -103 and -100 are mapped to GslDef codes with fixed messages. Any other code is
        // forwarded with its original value and message.
        when (code) {
            -103 -> {//请求超时
                player.listener?.onError(GslDef.Error.ERROR_SIGNAL_TIMEOUT, "连接超时")
            }
            -100 -> {//要求连接，但未连接
                player.listener?.onError(GslDef.Error.ERROR_SIGNAL_UNCONNECTED, "信令未连接")
            }
            else -> {
                player.listener?.onError(code, errMSg)
            }

        }

    }


}
