/*
 * Sends requests for a student's member records: one GET lists them, and two form POSTs create or
 * edit a single record. Each call builds an HttpConnectionUtils around a BaseHandler, starts the
 * request and then shows the activity's loading dialog, which dissHandlerDialog later hides. On
 * success, the list call parses the body with Gson into WholeStudentManagerEntity and passes its
 * data on. The two POSTs ignore the body and just call success. All the error hooks are empty, so
 * a failed request produces no callback.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.WholeStudentManagerData
import com.example.gsstuone.bean.WholeStudentManagerEntity
import com.example.httpclick.HttpConnectionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

object WholeStudentManagerNetUtils {
    fun studentMember(activity: BaseActivity, studentCode:String, success: (List<WholeStudentManagerData>) -> Unit) {
        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            override fun errorException() {

            }

            override fun successData(data: String) {
                //成功返回
                val entity: WholeStudentManagerEntity = Gson().fromJson(data, object : TypeToken<WholeStudentManagerEntity>() {}.type)
                // Null data means the callback is skipped rather than given an empty list.
                entity.data?.let { success(it) }
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        httpConnectionUtils.get(Api.STUDENT_MEMBER + "?student_code=${studentCode}")
        activity.showDialog(activity)
    }


    fun createStudentMember(activity: BaseActivity, studentCode:String, memberName:String, memberMobile:String, memberGrade:String, success: () -> Unit){
        // Builds the form pairs the create endpoint receives, posted in this order: member_name,
        // student_code, member_mobile, member_grade.
        val list = arrayListOf<NameValuePair>()
        list.add(BasicNameValuePair("member_name", memberName))
        list.add(BasicNameValuePair("student_code", studentCode))
        list.add(BasicNameValuePair("member_mobile", memberMobile))
        list.add(BasicNameValuePair("member_grade", memberGrade))

        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            override fun errorException() {

            }

            // The response body is not inspected, so any reply that reaches successData counts as
            // a created member.
            override fun successData(data: String) {
                //成功返回
                success()
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        httpConnectionUtils.postParams(Api.STUDENT_CREATE_MEMBER, list)
        activity.showDialog(activity)
    }

    fun editStudentMember(activity: BaseActivity, studentCode:String, memberName:String,id:Int ,memberMobile:String, memberGrade:String, success: () -> Unit){
        val list = arrayListOf<NameValuePair>()
        list.add(BasicNameValuePair("member_name", memberName))
        list.add(BasicNameValuePair("student_code", studentCode))
        // The record id is sent as a decimal string, so 42 becomes "42". Apart from this field and
        // the endpoint, the request is the same as in createStudentMember.
        list.add(BasicNameValuePair("id", id.toString()))
        list.add(BasicNameValuePair("member_mobile", memberMobile))
        list.add(BasicNameValuePair("member_grade", memberGrade))

        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            override fun errorException() {

            }

            // As with create, the reply body is ignored and reaching this hook alone triggers
            // success.
            override fun successData(data: String) {
                //成功返回
                success()
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        httpConnectionUtils.postParams(Api.STUDENT_EDIT_MEMBER, list)
        activity.showDialog(activity)
    }
}
