/*
 * Asks the server for upload settings of a given type and, on success, hands them with a file to
 * the UpDataPhotoOss singleton for upload. The request posts one type parameter to Api.OSS_TYPE,
 * and the handler parses the reply into OssEntity and passes its data to getOssImageOne. Nothing
 * is returned to the caller; failures show up only as a toast of the server message or through
 * ExceptionUtil.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.abs.AbsHandler
import com.example.httpclick.HttpConnectionUtils
import com.example.oss.UpDataPhotoOss
import com.example.oss.oss.OssEntity
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object OssUtilNet {


    //OSS获取
    fun photoAddress(file: File, value: String) {
        val keyValuePairs = ArrayList<NameValuePair>()
        // value is sent as the type parameter; the file is not sent here, only kept for the later
        // upload call.
        keyValuePairs.add(BasicNameValuePair("type", value))
        val httpPostDatas = HttpConnectionUtils(object :
            AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    val `object` = msg.obj as String
                    if (msg.what == 2) {// 数据拉取成功
                        val jsonString: String = `object`
                        if (!Tools.isNull(jsonString)) {
                            try {
                                val jsonObject = JSONObject(jsonString)
                                val code: Int = jsonObject.getInt("code")
                                // Only code 0 leads to the upload; any other code shows the
                                // server's message and the file is not uploaded.
                                if (code == 0) {
                                    val mStudentListBean =
                                        Gson().fromJson(jsonString, OssEntity::class.java)
                                    var upDataPhotoOss =
                                        UpDataPhotoOss.getInstance()
                                    upDataPhotoOss.getOssImageOne(file, mStudentListBean.getData())
                                } else {
                                    Tools.showInfo(
                                        Latte.getApplication(),
                                        jsonObject.getString("message")
                                    )
                                }
                            } catch (e: JSONException) {
                                ExceptionUtil.handle(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            } //handleMessage
        })
        httpPostDatas.postParams(Api.OSS_TYPE, keyValuePairs)
    }



}
