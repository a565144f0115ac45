/*
 * Loads bank lookup data in three steps: provinces, then the cities of a province, then the banks
 * for a province, city and pinyin filter. Each request method builds an HttpConnectionUtils with
 * its own AbsHandler, starts a GET and returns this, so callers can chain the matching setter for
 * a result callback. The handlers accept only message type 2 with a JSON body whose code is 0,
 * parse it with the shared Gson and pass the data on. Instances are shared per activity through
 * getInstance.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.OpenBankEntity
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * 开户行网络请求
 */
class OpenBankDataUtils(context: BaseActivity) {
    /**
     * Used for the loading dialog, and as the key that getInstance compares by identity.
     */
    val baseActivity: BaseActivity = context
    /**
     * A single Gson instance reused by all three handlers.
     */
    val mGson = Gson()
    /**
     * Each callback stays null until its setter is called; a reply that arrives earlier is parsed
     * but delivered to no one.
     */
    private var openBankListener:( (List<String>) ->Unit)?=null
    private var openBankCityListener:( (List<String>) ->Unit)?=null
    private var openBankListListener:( (List<OpenBankEntity>) ->Unit)?=null
    fun openBanksProvince(): OpenBankDataUtils {
        val connectionUtils = HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                // Dismissing first closes the dialog on every reply, including other message
                // types, empty bodies and parse failures.
                super.handleMessage(msg)
                baseActivity.dissDialog()
                try {
                    // A non-String obj makes this cast throw, and the outer catch passes the
                    // exception to ExceptionUtil.
                    val data = msg.obj as String
                    when (msg.what) {
                        2 -> {
                            try {
                                // This returns from handleMessage, so an empty reply leaves the
                                // callback uncalled.
                                if (Tools.isNull(data)) return
                                val jobj = JSONObject(data)
                                val code = jobj.getInt("code")
                                if (code == 0) {
                                    // The TypeToken keeps the generic List<String> type for Gson;
                                    // for example {"code":0,"data":["A","B"]} passes ["A","B"] to
                                    // the callback.
                                    val bean: JsonBean<List<String>> = mGson.fromJson(data, object : TypeToken<JsonBean<List<String>>>() {}.type)
                                    openBankListener?.invoke(bean.data)
                                }
                            } catch (e: Exception) {
                                ExceptionUtil.handle(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        })
        connectionUtils.get(Api.OPEN_PROVICE)
        // The dialog is shown after the request is started, and only the handler dismisses it.
        baseActivity.showDialog(baseActivity)

        return this
    }
    //获取开户行城市
    fun openBanksCity(pro:String):OpenBankDataUtils{
        val params = arrayListOf<NameValuePair>()
        // Sent as bank_province; the reply is a list of strings handled the same way as the
        // province reply.
        params.add(BasicNameValuePair("bank_province",pro))
        val connectionUtils = HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity.dissDialog()
                try {
                    val data = msg.obj as String
                    when (msg.what) {
                        2 -> {
                            try {
                                if (Tools.isNull(data)) return
                                val jobj = JSONObject(data)
                                val code = jobj.getInt("code")
                                if (code == 0) {
                                    val bean: JsonBean<List<String>> = mGson.fromJson(data, object : TypeToken<JsonBean<List<String>>>() {}.type)
                                    openBankCityListener?.invoke(bean.data)
                                }
                            } catch (e: Exception) {
                                ExceptionUtil.handle(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        })
        connectionUtils.get(Api.OPEN_CITY,params)
        baseActivity.showDialog(baseActivity)

        return this
    }
    //获取开户行列表
    fun openBankList(pro:String,city:String,pinyin:String):OpenBankDataUtils{
        val params = arrayListOf<NameValuePair>()
        params.add(BasicNameValuePair("bank_province",pro))
        params.add(BasicNameValuePair("bank_city",city))
        params.add(BasicNameValuePair("pinyin",pinyin))
        val connectionUtils = HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                // Unlike the other two requests, this one neither shows nor dismisses the loading
                // dialog.
                super.handleMessage(msg)
                try {
                    val data = msg.obj as String
                    when (msg.what) {
                        2 -> {
                            try {
                                if (Tools.isNull(data)) return
                                val jobj = JSONObject(data)
                                val code = jobj.getInt("code")
                                if (code == 0) {
                                    val bean: JsonBean<List<OpenBankEntity>> = mGson.fromJson(data, object : TypeToken<JsonBean<List<OpenBankEntity>>>() {}.type)
                                    // On success both callbacks can fire: the lambda first, then
                                    // the interface listener if it has been assigned.
                                    openBankListListener?.invoke(bean.data)
                                    if (this@OpenBankDataUtils::openBanklistListener.isInitialized){
                                        openBanklistListener.openBankList(bean.data)
                                    }
                                }else{
                                    if (this@OpenBankDataUtils::openBanklistListener.isInitialized){
                                        openBanklistListener.openBankList(null)
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse errors also report null to the interface listener, so a
                                // screen that uses it still learns that the request ended.
                                ExceptionUtil.handle(e)
                                if (this@OpenBankDataUtils::openBanklistListener.isInitialized){
                                    openBanklistListener.openBankList(null)
                                }
                            }
                        }
                        else ->{
                            if (this@OpenBankDataUtils::openBanklistListener.isInitialized){
                                openBanklistListener.openBankList(null)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                    if (this@OpenBankDataUtils::openBanklistListener.isInitialized){
                        openBanklistListener.openBankList(null)
                    }
                }
            }
        })
        connectionUtils.get(Api.OPEN_BANK,params)

        return this
    }
    /**
     * This lateinit listener, when set, receives every openBankList result; the lambda set
     * through setOpenBankListListener receives only successfully loaded lists.
     */
    lateinit var openBanklistListener: OpenBankListListener
    /**
     * Each setter replaces the previous callback, so only the latest one receives results.
     */
    fun setOpenBankListener(openBankListener: (List<String>) -> Unit){
        this.openBankListener = openBankListener
    }
    fun setOpenBankCityListener(openBankCityListener: (List<String>) -> Unit){
        this.openBankCityListener = openBankCityListener
    }
    fun setOpenBankListListener(openBankListListener: (List<OpenBankEntity>) -> Unit){
        this.openBankListListener = openBankListListener
    }
    /**
     * Receives null on every failure path of openBankList and the parsed list on success.
     */
    interface OpenBankListListener{
        fun openBankList(datas: List<OpenBankEntity>?)
    }

    /**
     * Because the instance holds a BaseActivity, that activity stays referenced until another
     * activity requests the instance.
     */
    companion object {
        /**
         * Volatile, so the first check, made outside the lock, sees an instance written by another
         * thread.
         */
        @Volatile var instance:OpenBankDataUtils?=null
        fun getInstance(c: BaseActivity): OpenBankDataUtils {
            // Double-checked: the lock is taken only when no instance exists or the stored one
            // belongs to another activity. Example: activity A gets instance X twice; activity B
            // then gets a new instance Y; when A asks again it gets a third instance, with all
            // callbacks unset.
            if (instance?.baseActivity !== c) {
                synchronized(OpenBankDataUtils::class) {
                    if (instance?.baseActivity !== c) {
                        instance = OpenBankDataUtils(c)
                    }
                }
            }
            // Non-null here, because the check either found an instance for c or one was just
            // created.
            return instance!!
        }
    }
}
