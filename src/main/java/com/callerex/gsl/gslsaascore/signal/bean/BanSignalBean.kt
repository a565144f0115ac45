/*
 * Parsed mute or video-ban signal. The JSON key status fills isMute, which defaults to true.
 */
package com.callerex.gsl.gslsaascore.signal.bean

import com.google.gson.annotations.SerializedName

/**
 * 禁音/禁视频信令：{"status":true,"user":{"userId":"..."}}；缺少status时视为禁止
 */
class BanSignalBean {
    @SerializedName("status")
    var isMute: Boolean = true
    var user: UserBean? = null

    class UserBean {
        var userId: String? = null
    }
}
