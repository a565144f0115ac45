/*
 * Queries which applications a student may make and submits one, each request bracketed by the
 * activity's loading dialog. getStuType parses a JsonBean<BackStudentType> and hands its data to
 * the callback. submitStuType posts the chosen apply_for_state with the student code and reports 0
 * on success. The string constants are the values passed as loadPath.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.JsonBean
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

val UPDATE_USER_INFO = "UPDATE_USER_INFO"
val DELETE_USER_INFO = "DELETE_USER_INFO"
val REFUND = "REFUND"
val UPDATE_USER_INFO_NAME = "UPDATE_USER_INFO_NAME"
val UPDATE_USER_INFO_GRADE = "UPDATE_USER_INFO_GRADE"

/**
 * 获取申请类型
 */
fun getStuType(activity: BaseActivity, method: (BackStudentType) -> Unit) {
    HttpConnectionUtils(object : BaseHandler() {
        @Throws(JSONException::class)
        override fun successData(m: String) {
            // get returns Any, so this matches only a numeric code of 0; a code of any other value
            // or type skips the callback silently.
            if (JSONObject(m).get("code") == 0) {
                val mGson = Gson()
                val data = mGson.fromJson<JsonBean<BackStudentType>>(
                    m,
                    object : TypeToken<JsonBean<BackStudentType>>() {
                    }.type
                ).data
                method(data)
            }
        }

        // Failures do nothing here, so method is not called for them.
        override fun errorException() {
        }

        override fun dissHandlerDialog() {
            activity.dissDialog()
        }
    })["${Api.APPLY_FOR_GET_STU_TYPE}?student_code=${studentCode()}"]
    activity.showDialog(activity)
}

/**
 * 提交申请
 */
fun submitStuType(activity: BaseActivity, loadPath: String, method: (Int) -> Unit) {
    val param = ArrayList<NameValuePair>()
    param.add(BasicNameValuePair("apply_for_state", loadPath))
    param.add(BasicNameValuePair("student_code", studentCode()))
    HttpConnectionUtils(object : BaseHandler() {
        @Throws(JSONException::class)
        override fun successData(m: String) {
            // Called before the message below, so the caller hears of success even if reading data
            // then throws.
            method(0)
            // Only name and grade changes show the server's data text to the user.
            if (loadPath == UPDATE_USER_INFO_NAME || loadPath == UPDATE_USER_INFO_GRADE)
                Tools.showInfo(JSONObject(m).getString("data"))
        }

        override fun errorException() {
        }

        override fun dissHandlerDialog() {
            activity.dissDialog()
        }
    }).postParams(Api.APPLY_FOR_STUDENT_INFO, param)
    activity.showDialog(activity)
}
