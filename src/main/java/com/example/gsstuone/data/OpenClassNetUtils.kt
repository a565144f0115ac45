/*
 * Sends open-class requests through HttpConnectionUtils and passes the parsed results to callbacks
 * stored on one shared instance. Each request method issues its request and then shows a dialog on
 * openActivity. Its AbsHandler dismisses that dialog when a message comes back, checks the JSON
 * "code" field and only then parses the whole body with Gson. Callbacks are plain fields, so they
 * must be set before the response is handled. Setting one replaces the previous callback for every
 * caller of the shared instance. Each request method returns the instance so calls can be chained.
 */
package com.example.gsstuone.data

import android.app.Activity
import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.OpenClassData
import com.example.gsstuone.bean.OpenClassListData
import com.example.gsstuone.bean.OpenClassVedioData
import com.example.gsstuone.bean.OpenClassVedioList
import com.example.gsstuone.bean.clazz.ClassListEntity
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * One instance is kept for the life of the process; each call to getInstance points it at the
 * BaseActivity passed in, which then shows and dismisses the dialogs.
 */
class OpenClassNetUtils(context: BaseActivity){
    companion object {
        //创建一个静态的当前实例
        @Volatile
        var instance: OpenClassNetUtils? = null
        //进行Double Check Locking(双重检验锁)
         fun getInstance(c: BaseActivity): OpenClassNetUtils {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                synchronized(OpenClassNetUtils::class) {
                    if (instance == null) {
                        instance = OpenClassNetUtils(c)

                    }
                }
            }
            // This runs on every call, not only on creation. The handlers read openActivity when a
            // message arrives, so the dialog is dismissed on whichever activity was passed in most
            // recently.
            instance!!.openActivity = c
            return instance!!
        }
    }

    var openActivity = context
    var mGson: Gson = Gson()

    /**
     * These are Kotlin lambda callbacks, one per request kind. While one is null, its results are
     * parsed and then dropped.
     */
    private var openClassNianjiListener : ((datas:List<ClassListEntity>)-> Unit)? = null
    private var openClassVedioListListener : ((datas:List<OpenClassVedioList>)-> Unit)? = null
    private var openClassListListener : ((datas:List<OpenClassListData>)-> Unit)? = null
    private var openClassXqListener : ((datas:OpenClassListData)-> Unit)? = null


    /**
     * This is the interface form of the openClassNianjiList callback. When both forms are set, it
     * runs after the lambda.
     */
    var mOpenClassNianjiListener :OpenClassNianjiListener?= null
    //班级回调
    interface OpenClassNianjiListener{
        fun classBackListData(datas : List<ClassListEntity>)
    }


    /**
     * Requests Api.OPEN_CLASS_NIANJI_LIST with no parameters. Unlike the detail, video and PV
     * requests, a non-zero code is dropped without showing any message.
     */
    fun openClassNianjiList(): OpenClassNetUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                openActivity.dissDialog()
                try {
                    // The cast happens before what is checked, so a non-String obj on any message
                    // ends in the outer catch.
                    val jsonString = msg.obj as String
                    // Only what == 2 is parsed. Any other value just closes the dialog.
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(jsonString)) {
                                val user: JSONObject
                                user = JSONObject(jsonString)

                                // The JSONObject pass only reads code. A missing or non-integer
                                // code throws JSONException into the inner catch, and no callback
                                // runs.
                                if (user.getInt("code") == 0) {

                                    val gson = object :
                                        TypeToken<JsonBean<List<ClassListEntity?>?>?>() {}.type
                                    val bean: JsonBean<List<ClassListEntity>> =
                                        mGson.fromJson(jsonString, gson)

                                    // data!! throws when the data field is null. The inner catch
                                    // passes that to ExceptionUtil, and both callbacks are
                                    // skipped.
                                    openClassNianjiListener?.invoke(bean.data!!)
                                    if (mOpenClassNianjiListener != null){
                                        mOpenClassNianjiListener!!.classBackListData(bean.data!!)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).get(Api.OPEN_CLASS_NIANJI_LIST)
        // The dialog is shown after get() returns. It is closed only by the handler's dissDialog.
        openActivity.showDialog(this.openActivity as Activity)
        return this
    }


    /**
     * Replaces any earlier lambda on the shared instance, including one set by another activity.
     */
    fun setOpenClassNianjiListener(openClassNianjiListener: (datas:List<ClassListEntity>)->Unit){
        this.openClassNianjiListener = openClassNianjiListener
    }

    /**
     * type 为 1 时回调 openClassJavaListener，否则回调 openClassListListener
     * */
    fun openClassList(list: List<NameValuePair>,type : Int): OpenClassNetUtils {
        // Sends list as request parameters to Api.OPNE_CLASS_LIST. The response holds an
        // OpenClassData, and only its list field reaches a callback.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                openActivity.dissDialog()
                try {
                    val jsonString = msg.obj as String
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(jsonString)) {
                                val user: JSONObject
                                user = JSONObject(jsonString)

                                if (user.getInt("code") == 0) {

                                    val gson = object :
                                        TypeToken<JsonBean<OpenClassData?>?>() {}.type
                                    val bean: JsonBean<OpenClassData> =
                                        mGson.fromJson(jsonString, gson)
                                    if (type == 1){
                                        // openClassJavaListener is lateinit. A type-1 response
                                        // read before it is assigned throws here, and the inner
                                        // catch ends the handling.
                                        if (openClassJavaListener != null){
                                            openClassJavaListener.openList(bean.data.list)
                                        }
                                    } else {
                                        openClassListListener?.invoke(bean.data.list)
                                    }

                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).get(Api.OPNE_CLASS_LIST,list)
        openActivity.showDialog(this.openActivity as Activity)
        return this
    }

    fun setOpenClassListListener(openClassListListener: (datas:List<OpenClassListData>)->Unit){
        this.openClassListListener = openClassListListener
    }

    //java 调用方法
    interface  OpenClassListJavaListener{
        fun openList(datas: List<OpenClassListData>)
    }
    /**
     * Must be assigned before any openClassList call with type 1 gets its response.
     */
    lateinit var  openClassJavaListener:OpenClassListJavaListener



    /**
     * Appends id as text to Api.OPNE_CLASS_XQ, so id 42 requests OPNE_CLASS_XQ + "42". A non-zero
     * code shows the server's message field through Tools.showInfo with the application context.
     */
    fun openClassDetails(id : Int): OpenClassNetUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                openActivity.dissDialog()
                try {
                    when (msg.what) {
                        2 -> try {
                            val jsonString = msg.obj as String
                            if (!Tools.isNull(jsonString)) {
                                val user: JSONObject
                                user = JSONObject(jsonString)
                                if(user.getInt("code") == 0){
                                    val gson = object:TypeToken<JsonBean<OpenClassListData>>(){}.type
                                    val gsonData: JsonBean<OpenClassListData> =
                                        mGson.fromJson(jsonString, gson)

                                    // The callback receives a single OpenClassListData, not a
                                    // list.
                                    openClassXqListener?.invoke(gsonData.data)

                                } else {
                                    Tools.showInfo(Latte.getApplication(),user.getString("message"))
                                }
                            }

                        }catch (e: java.lang.Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }

        }).get(Api.OPNE_CLASS_XQ + id.toString())
        openActivity.showDialog(this.openActivity as Activity)
        return this
    }

    fun setOpenClassXqListener(openClassXqListener: (OpenClassListData) ->Unit ){
        this.openClassXqListener = openClassXqListener
    }


    /**
     * Always asks for page 1 with pageSize 100. For example, recordedId 7 requests
     * OPNE_CLASS_XQ_VEDIO_LIST + "7&page=1&pageSize=100", so only the first 100 entries can
     * arrive.
     */
    fun openClassVedioList(recordedId:Int) : OpenClassNetUtils{
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                openActivity.dissDialog()
                try {
                    when (msg.what) {
                        2 -> try {
                            val jsonString = msg.obj as String
                            if (!Tools.isNull(jsonString)) {
                                val user: JSONObject
                                user = JSONObject(jsonString)
                                if(user.getInt("code") == 0){
                                    val gson = object: TypeToken<JsonBean<OpenClassVedioData?>?>(){}.type
                                    val openClassVedioGson: JsonBean<OpenClassVedioData> =
                                        mGson.fromJson(jsonString, gson)

                                    // Only the list inside data is passed on. The other fields of
                                    // OpenClassVedioData go nowhere.
                                    var  classGsonList = openClassVedioGson.data.list
                                    openClassVedioListListener?.invoke(classGsonList)

                                } else {
                                    Tools.showInfo(Latte.getApplication(),user.getString("message"))
                                }
                            }

                        }catch (e: java.lang.Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }

        }).get(Api.OPNE_CLASS_XQ_VEDIO_LIST + recordedId.toString() + "&page=1&pageSize=100")
        openActivity.showDialog(this.openActivity as Activity)
        return this
    }


    /**
     * As with the other setters, a response handled before this is called is parsed and discarded.
     */
    fun setOpenClassVedioListListener(openClassVedioListListener: (List<OpenClassVedioList>) ->Unit ){
        this.openClassVedioListListener = openClassVedioListListener
    }

    /**
     * 提交公开课 PV 数据
     * @param num
     * @param recorded_id
     */
    fun openClassPv(num : Int,recorded_id : Int) : OpenClassNetUtils {
        // Both values are sent as strings. For example, num 3 and recorded_id 15 become the pairs
        // ("num","3") and ("recorded_id","15").
        var  nameValuePairs = ArrayList<NameValuePair?>()
        nameValuePairs.add(BasicNameValuePair("num", num.toString()))
        nameValuePairs.add(BasicNameValuePair("recorded_id", recorded_id.toString()))

        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                openActivity.dissDialog()
                try {
                    when (msg.what) {
                        2 -> try {
                            val jsonString = msg.obj as String
                            if (!Tools.isNull(jsonString)) {
                                val user: JSONObject
                                user = JSONObject(jsonString)
                                // A success has no callback and no visible effect. Only a failure
                                // is reported, through the message field.
                                if(user.getInt("code") == 0){

                                } else {
                                    Tools.showInfo(Latte.getApplication(),user.getString("message"))
                                }
                            }

                        }catch (e: java.lang.Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }

        }).postParams(Api.OPEN_CLASS_PV,nameValuePairs)
        // Shows the same dialog as the other requests, so the activity shows it until the handler
        // dismisses it.
        openActivity.showDialog(this.openActivity as Activity)
        return this
    }


}
