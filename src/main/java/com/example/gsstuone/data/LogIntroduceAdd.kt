/*
 * Logs one introduction-related event: introduceAdd maps a numeric type to one of three string
 * constants and posts it, with the identity id, to Api.LOG_INTRODUCE_ADD without acting on the
 * reply.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseHandler
import com.example.httpclick.HttpConnectionUtils
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * 日志记录添加
 */
object LogIntroduceAdd {
    const val STUDENT_RECOMMENDED_PAGE = "STUDENT_RECOMMENDED_PAGE"
    const val CLICK_INVITATION_BUTTON = "CLICK_INVITATION_BUTTON"
    const val CLICK_SHARE = "CLICK_SHARE"
    fun introduceAdd(identity_id: String, log_type: Int){
        val params = arrayListOf<NameValuePair>()
        params.add(BasicNameValuePair("identity_id", identity_id))
        // Only 1 and 2 have their own constants; any other number, such as 0 or 3, is logged as
        // CLICK_SHARE.
        val log = when(log_type){
            1->STUDENT_RECOMMENDED_PAGE
            2->CLICK_INVITATION_BUTTON
            else->CLICK_SHARE
        }
        params.add(BasicNameValuePair("log_type", log))
        // The handler callbacks are empty, so a success reply and a failure are both dropped.
        val  connectionUtils=  HttpConnectionUtils(object : BaseHandler() {
            override fun successData(data: String) {

            }

            override fun errorException() {

            }

            override fun dissHandlerDialog() {

            }

        })
        connectionUtils.postParams(Api.LOG_INTRODUCE_ADD, params)
    }

}
