/*
 * Asks the server about a phone number and hands the boolean answer to a listener. judgeFollow
 * posts the number to Api.JUDGEFOLLOW and returns the object, so judgefollowlistener can be
 * assigned in the same chained expression; the listener must be set before the success callback
 * runs.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseHandler
import com.example.httpclick.HttpConnectionUtils
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

object OneSelfDataNet {
    lateinit var judgefollowlistener:JudgeFollowListener
    fun judgeFollow(phone:String):OneSelfDataNet{
        val params = arrayListOf<NameValuePair>()
        params.add(BasicNameValuePair("phone",phone))
        val connectionUtils = HttpConnectionUtils(object :BaseHandler(){
            override fun successData(data: String) {
                // Reads the top-level "data" field, so {"data":true} gives true; a missing or
                // non-boolean field makes getBoolean throw.
                var bool = JSONObject(data).getBoolean("data")
                if (judgefollowlistener!=null){
                    judgefollowlistener.judgeFollow(bool)
                }
            }

            override fun dissHandlerDialog() {

            }

            override fun errorException() {

            }

        })
        connectionUtils.postParams(Api.JUDGEFOLLOW, params)
        return this
    }
    interface JudgeFollowListener{
        fun judgeFollow(datas: Boolean)
    }
}
