/*
 * Issues the home screen's HTTP requests (verification SMS, app update check, payment count,
 * dynamic config and banner list) and reports results through nullable listener properties on this
 * singleton. Each method builds an HttpConnectionUtils with a BaseHandler whose callbacks parse
 * the JSON and call the matching listener. It then shows the activity's dialog, which
 * dissHandlerDialog later hides, and returns the object for chaining. The listeners are shared
 * global state: a listener is read when the response arrives, and a later assignment replaces it
 * for every caller.
 */
package com.example.gsstuone.data.home

import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.banner.ApolloData
import com.example.gsstuone.bean.banner.ApolloDataEntity
import com.example.gsstuone.bean.banner.BannerEntity
import com.example.gsstuone.bean.updata.HomeUpDataBean
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.StatusData
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.google.gson.Gson
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.ref.WeakReference

object HomeNewNetUtils {
    var homeBannerListListener: HomeBannerListListener?=null
    interface HomeBannerListListener{
        fun bannerList(entity: BannerEntity)
        fun bannerListError()
    }
    var homeBannerApolloListener:HomeBannerApolloListener?=null
    interface HomeBannerApolloListener{
        fun apolloData(apolloData: ApolloData)
    }
    var appUpdateListener:AppUpdateListener?=null
    interface AppUpdateListener{
        fun appUpdateInfo(entity: HomeUpDataBean)
        fun appUpdateError()
    }
    var priceNumListener:PriceNumListener?=null
    interface PriceNumListener{
        fun priceNum(num:Int)
        fun priceNumError()
    }

    var subscribeSendYzmListener: SubscribeSendYzmListener?=null
    interface SubscribeSendYzmListener{
        fun sendCode(code:Int)
    }
    /**
     * 首页-弹框发送验证码
     */
    fun homeDialogSendYzm(phone:String,activity: BaseActivity):HomeNewNetUtils{
        // WeakReference(...).get() returns the activity at once, so activity1 is an ordinary
        // strong reference captured by the handler below.
        val activity1 = WeakReference(activity).get()
        val params = java.util.ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("phone", phone))
        params.add(BasicNameValuePair("type", "3"))
        HttpConnectionUtils(object : BaseHandler() {
            @Throws(JSONException::class)
            override fun successData(data: String) {
                val json = JSONObject(data)
                val code = json.getInt("code")
                // Only code 0 reaches the listener, so sendCode is always passed 0; other codes
                // and errorException produce no callback.
                if (code == 0) {
                    if (subscribeSendYzmListener!=null){
                        subscribeSendYzmListener?.sendCode(json.getInt("code"))
                    }
                }
            }

            override fun errorException() {

            }

            override fun dissHandlerDialog() {
                activity1?.dissDialog()
            }
        }).postParams(Api.SENDSMS, params)
        // The dialog is shown after the request call returns; dissHandlerDialog closes it.
        activity1?.showDialog(activity1)
        return this
    }
    /**
     * 更新
     */
    fun updateApp(activity: BaseActivity):HomeNewNetUtils{
        val activity1 = WeakReference(activity).get()
        HttpConnectionUtils(object:BaseHandler(){
            override fun successData(data: String) {
                try {
                    val obj = JSONObject(data)
                    val code = obj.getInt("code")
                    if (code == 0) {
                        // The "data" field is parsed without a fixed type: a JSON array (for
                        // example []) is reported as appUpdateError, while an object makes Gson
                        // map the whole response body into HomeUpDataBean.
                        val jsonValues = JSONTokener(obj.getString("data")).nextValue()
                        if (jsonValues is JSONArray) {
                            appUpdateListener?.appUpdateError()
                        } else {
                            val entity: HomeUpDataBean = Gson().fromJson(
                                data,
                                HomeUpDataBean::class.java
                            )
                            appUpdateListener?.appUpdateInfo(entity)
                        }
                    }
                } catch (e: JSONException) {
                    appUpdateListener?.appUpdateError()
                    e.printStackTrace()
                    ExceptionUtil.handle(e)
                }
            }

            override fun errorException() {
                appUpdateListener?.appUpdateError()
            }

            override fun dissHandlerDialog() {
                activity1?.dissDialog()
            }

        }).get(Api.HOME_UPDATA + "?type=android")
        activity1?.showDialog(activity1)
        return this
    }
    /**
     * 首页-缴费数量统计
     */
    fun getPriceNum(student_code:String,activity: BaseActivity):HomeNewNetUtils{
        val activity1 = WeakReference(activity).get()
        HttpConnectionUtils(object:BaseHandler(){
            @Throws(JSONException::class)
            override fun successData(data: String) {
                // The response is parsed only when StatusData.setZsOrFzs() returns true; otherwise
                // no listener method runs.
                if (StatusData.setZsOrFzs()) {
                    val backJson = JSONObject(data)
                    val jsonValues = JSONTokener(backJson.getString("data")).nextValue()
                    // An array in "data" means no count object is present and is reported as an
                    // error.
                    if (jsonValues is JSONArray) {
                        priceNumListener?.priceNumError()
                    } else {
                        val numJson = backJson.getJSONObject("data")
                        val priceNum = numJson.getInt("num")
                        // Only a positive count is delivered: num 3 calls priceNum(3), while num 0
                        // calls priceNumError.
                        if (priceNum>0){
                            priceNumListener?.priceNum(priceNum)
                        }else{
                            priceNumListener?.priceNumError()
                        }
                    }
                }
            }
            override fun errorException() {
                priceNumListener?.priceNumError()
            }

            override fun dissHandlerDialog() {
                activity1?.dissDialog()
            }
        }).get(Api.HOME_PAYNUM + "?student_code=$student_code")
        activity1?.showDialog(activity1)
        return this
    }
    /**
     * 首页-首页Apollo动态更新
     */
    fun getApolloData(activity: BaseActivity):HomeNewNetUtils{
        val activity1 = WeakReference(activity).get()
        val params = java.util.ArrayList<NameValuePair>()
        // Asks for the first page with up to 100 entries.
        val page = 1
        val pageSize = 100
        params.add(BasicNameValuePair("page", page.toString()))
        params.add(BasicNameValuePair("page_size", pageSize.toString()))
        HttpConnectionUtils(object :BaseHandler(){
            @Throws(JSONException::class)
            override fun successData(data: String) {
                val json = JSONObject(data)
                val code = json.getInt("code")
                if (code == 0) {
                    val entity: ApolloDataEntity = Gson().fromJson(
                        data,
                        ApolloDataEntity::class.java
                    )
                    // The callback fires only for code 0 with a non-null data field; other codes
                    // and errorException are ignored.
                    if (homeBannerApolloListener!=null&&entity.data!=null){
                        homeBannerApolloListener?.apolloData(entity.data)
                    }
                }
            }

            override fun dissHandlerDialog() {
               activity1?.dissDialog()
            }

            override fun errorException() {
            }
        }).postParams(Api.HOME_BANNER_APOLLO, params)
        activity1?.showDialog(activity1)
        return this
    }
    /**
     * 首页-首页Banner轮播图
     */
    fun homeBannerList(activity: BaseActivity):HomeNewNetUtils{

        val activity1 = WeakReference(activity).get()

        val params = java.util.ArrayList<NameValuePair>()
        // Asks for the first page with up to 20 banners.
        val page = 1
        val pageSize = 20
        params.add(BasicNameValuePair("page", page.toString()))
        params.add(BasicNameValuePair("page_size", pageSize.toString()))
        HttpConnectionUtils(object : BaseHandler(){
            override fun successData(data: String) {
                try {
                    val json = JSONObject(data)
                    val code = json.getInt("code")
                    if (code == 0) {
                        val entity: BannerEntity = Gson().fromJson(
                            data,
                            BannerEntity::class.java
                        )
                        // A missing data object and an empty list both become bannerListError, so
                        // bannerList always receives at least one banner.
                        if (entity.data!=null){
                            if (entity.data.list!=null&&entity.data.list.size>0){
                                homeBannerListListener?.bannerList(entity)
                            }else{
                                homeBannerListListener?.bannerListError()
                            }
                        }else{
                            homeBannerListListener?.bannerListError()
                        }
                    }
                } catch (e: JSONException) {
                    homeBannerListListener?.bannerListError()
                    ExceptionUtil.handle(e)
                }
            }

            override fun errorException() {
                homeBannerListListener?.bannerListError()
            }

            override fun dissHandlerDialog() {
                activity1?.dissDialog()
            }
        }).postParams(Api.HOME_BANNER, params)
        activity1?.showDialog(activity1)
        return this
    }
}
