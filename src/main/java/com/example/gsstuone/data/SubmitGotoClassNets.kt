/*
 * Wraps three student class-schedule requests, and each one follows the same steps: build an
 * HttpConnectionUtils around a BaseHandler, start a GET or form POST, then show the activity's
 * loading dialog. Results come back through the handler's successData, where the JSON is parsed
 * and passed to the caller's lambda. dissHandlerDialog hides the dialog on the same activity. The
 * two GET calls never invoke their callback on error, whereas the POST calls its callback the same
 * way on both outcomes.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.DataEntity
import com.example.gsstuone.bean.SubmitGotoClassData
import com.example.gsstuone.bean.SubmitGotoClassList
import com.example.gsstuone.bean.SummerOrWinterEntity
import com.example.getApplication.Latte
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

object SubmitGotoClassNets {

    fun studentGotoClassList(activity: BaseActivity, studentCode: String, success: (List<SubmitGotoClassData>) -> Unit) {
        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            // Left empty, so on failure the caller's success lambda is never called.
            override fun errorException() {

            }

            override fun successData(data: String) {
                //成功返回
                val entity: SubmitGotoClassList = Gson().fromJson(data, object : TypeToken<SubmitGotoClassList>() {}.type)
                // The callback receives the data list from the parsed SubmitGotoClassList.
                entity?.let { success(it.data) }
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        // The student code is appended to the query as it is; for example, "abc" gives
        // "?student_code=abc".
        httpConnectionUtils.get(Api.STUDENT_GOTO_CLASS_LIST + "?student_code=${studentCode}")
        activity.showDialog(activity)
    }

    //确定提交去上课时间
    fun sureLessonIssueByStudent(activity: BaseActivity, issue_id:String, student_code:String, success: () -> Unit) {
        val list = arrayListOf<NameValuePair>()
        list.add(BasicNameValuePair("issue_id", issue_id))
        list.add(BasicNameValuePair("student_code", student_code))

        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            override fun errorException() {
                // Called on failure too, so the caller carries on in the same way whether or not
                // the submission went through.
                success()
            }

            // Shows the server's data string as a toast on the application context. A body without
            // a data field makes getString throw before success runs.
            override fun successData(data: String) {
                //成功返回
                Tools.showInfo(Latte.getApplication(), JSONObject(data).getString("data"))
                success()
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        httpConnectionUtils.postParams(Api.STUDENT_GOTO_CLASS_TIME, list)
        activity.showDialog(activity)
    }

    fun getSpecificHolidayIssueHours(activity: BaseActivity, studentCode: String, success: (DataEntity) -> Unit) {
        val httpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
            override fun errorException() {

            }

            override fun successData(data: String) {
                //成功返回
                val entity: SummerOrWinterEntity = Gson().fromJson(data, object : TypeToken<SummerOrWinterEntity>() {}.type)
                // A response without data skips the callback entirely.
                entity.data?.let {
                    success(it)
                }
            }

            override fun dissHandlerDialog() {
                activity.dissDialog()
            }
        })
        httpConnectionUtils.get(Api.SUMMER_WINTER_CLASS_TIME + "?student_code=${studentCode}")
        activity.showDialog(activity)
    }
}
