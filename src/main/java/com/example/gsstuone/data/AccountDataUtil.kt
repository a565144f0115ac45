/*
 * Wraps the student account and refund endpoints behind one object whose methods each start one
 * request and return the same object. Each request method adds a handler, starts the request and
 * then shows the activity's dialog. The handler dismisses the dialog and parses the reply only
 * when msg.what is 2 and the JSON "code" is 0. It then passes the parsed data to whichever
 * listener field matches that method. A listener must be set with its setter before the response
 * is handled, or that result is dropped.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.QueryRefundItem
import com.example.gsstuone.bean.StuAccountData
import com.example.gsstuone.bean.StuAccountInfo
import com.example.gsstuone.bean.StuAccountListData
import com.example.gsstuone.bean.StuFlowListEntity
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * One instance can hold one listener per result type, so a second setter call for the same type
 * replaces the earlier listener.
 */
class AccountDataUtil(context: BaseActivity) {
    /**
     * The activity shows the loading dialog before each request and hides it in each handler;
     * every use is null-safe, so a null value only skips the dialog calls.
     */
    val baseActivity: BaseActivity? = WeakReference<BaseActivity>(context).get()

    /**
     * One Gson instance is shared by every handler and is used with TypeToken subclasses so that
     * the generic JsonBean payload types survive erasure.
     */
    val mGson = Gson()

    /**
     * Each of these nullable callbacks is checked for null in its handler before being invoked, so
     * an unset listener turns a successful reply into a no-op.
     */
    private var accoutListener:((StuAccountData)->Unit)? = null
    private var accoutGetDetailsListener:((StuAccountData)->Unit)? = null
    private var accoutListListener:((List<StuAccountListData>)->Unit)? = null
    private var accoutInfoListener:((StuAccountInfo)->Unit)? = null
    private var accoutFlowListListener:((List<StuFlowListEntity>)->Unit) ?= null
    private var queryRefundItem:((QueryRefundItem)->Unit)?=null


    /*
    分页查询学生的退款项
     */
    fun queryRefundItem(studentCode: String, pageIndex: Int, pageSize: Int):AccountDataUtil {
        // For queryRefundItem("S1", 2, 10) the form body is page_index=2, page_size=10,
        // stu_code=S1, with the numbers converted to strings.
        val params: MutableList<NameValuePair> = ArrayList()
        params.add(BasicNameValuePair("page_index", pageIndex.toString()))
        params.add(BasicNameValuePair("page_size", pageSize.toString()))
        params.add(BasicNameValuePair("stu_code", studentCode))
        // The handler runs its steps in this order: dismiss the dialog, cast msg.obj, check the
        // numbers, parse the reply and then invoke the listener.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Dismissal comes before any check, so the dialog is closed even when msg.what is
                // not 2, the code is non-zero or parsing throws.
                baseActivity?.dissDialog()

                try {
                    // The cast sits inside the outer try, so a non-String msg.obj raises
                    // ClassCastException, which goes to ExceptionUtil.handle and invokes nothing.
                    val mJson3: String = msg.obj as String
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(mJson3)) {
                                val obj = JSONObject(mJson3)
                                // getInt throws JSONException when "code" is missing or not
                                // numeric, and the inner catch handles it, so the listener is
                                // skipped.
                                val code = obj.getInt("code")
                                if (code == 0) {
                                    // The body is parsed twice: first as a JSONObject to read the
                                    // code, then by Gson into the typed wrapper.
                                    val queryRefundItemBean: JsonBean<QueryRefundItem> = mGson.fromJson<JsonBean<QueryRefundItem>>(mJson3, object : TypeToken<JsonBean<QueryRefundItem>?>() {}.type)

                                    if(queryRefundItem!=null){
                                        // A null data field makes the !! throw
                                        // NullPointerException, which the inner catch passes to
                                        // ExceptionUtil.handle without calling the listener.
                                        queryRefundItem!!.invoke(queryRefundItemBean.data!!)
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
        }).postParams(Api.ORDER_QUERY_REFUND_ITEM, params)
        // showDialog runs after the request call has returned, so it follows the request's start.
        baseActivity?.showDialog(baseActivity)

        // Returning this lets a caller chain a listener setter directly after the request method.
        return this
    }

    /*
    获取退款记录信息
     */
    fun stuInfo(studentCode:String):AccountDataUtil{
        // The student code is added to the query string, e.g. "S1" gives Api.RETURN_MAN +
        // "?student_code=S1".
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()

                try {
                    val result: String = msg.obj as String
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(result)) {
                                val obj = JSONObject(result)
                                val code = obj.getInt("code")
                                if (code == 0) {
                                    val rosterOrderBean: JsonBean<StuAccountInfo> = mGson.fromJson<JsonBean<StuAccountInfo>>(result, object : TypeToken<JsonBean<StuAccountInfo>?>() {}.type)

                                    if(accoutInfoListener!=null){
                                        // Unlike queryRefundItem, the data here has no !! before
                                        // it is passed, so any null check is left to the
                                        // listener's parameter type.
                                        accoutInfoListener!!.invoke(rosterOrderBean.data)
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
        }).get(Api.RETURN_MAN+"?student_code=$studentCode")
        // This method follows the same ordering as queryRefundItem: request first, dialog second,
        // then the return.
        baseActivity?.showDialog(baseActivity)

        return this
    }

    /*
       获取某个学生的退款明细
     */
    fun backAccountPrice(studentCode: String):AccountDataUtil{
        // Sends a GET to Api.STU_ACCOUNT and delivers a single StuAccountData to accoutListener,
        // not to accoutGetDetailsListener.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()

                try {
                    val result: String = msg.obj as String
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(result)) {
                                val obj = JSONObject(result)
                                val code = obj.getInt("code")
                                if (code == 0) {
                                    // The reply is deserialized as JsonBean<StuAccountData> and
                                    // its data is forwarded without a null assertion.
                                    val rosterOrderBean: JsonBean<StuAccountData> = mGson.fromJson<JsonBean<StuAccountData>>(result, object : TypeToken<JsonBean<StuAccountData>?>() {}.type)

                                    if(accoutListener!=null){
                                        accoutListener!!.invoke(rosterOrderBean.data)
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
        }).get(Api.STU_ACCOUNT+"?student_code=$studentCode")
        baseActivity?.showDialog(baseActivity)

        return this
    }

    /*
        获取某个学生的退款明细列表
     */
    fun backAccountPriceList(studentCode: String):AccountDataUtil{
        // Sends a GET to Api.STU_ACCOUNT_LIST and hands a list of StuAccountListData to
        // accoutListListener.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()

                try {
                    val result: String = msg.obj as String
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(result)) {
                                val obj = JSONObject(result)
                                val code = obj.getInt("code")
                                if (code == 0) {
                                    val rosterOrderBean: JsonBean<List<StuAccountListData>> = mGson.fromJson<JsonBean<List<StuAccountListData>>>(result, object : TypeToken<JsonBean<List<StuAccountListData>>?>() {}.type)

                                    if(accoutListListener!=null){
                                        // This is the one handler that checks data for null before
                                        // invoking, so a null list is silently skipped here
                                        // instead of throwing.
                                        if(rosterOrderBean.data!=null){
                                            accoutListListener!!.invoke(rosterOrderBean.data!!)
                                        }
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
        }).get(Api.STU_ACCOUNT_LIST+"?student_code=$studentCode")
        // The dialog stays visible until the handler for this request calls dissDialog.
        baseActivity?.showDialog(baseActivity)
        return this
    }

    /*
        获取某个学生的账户历史明细
     */
    fun backAccountHistoryPriceList(studentCode: String):AccountDataUtil {
        // Sends a GET to Api.STU_ACCOUNT_FLOWLIST and hands a list of StuFlowListEntity to
        // accoutFlowListListener.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()

                try {
                    val result: String = msg.obj as String
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(result)) {
                                val obj = JSONObject(result)
                                val code = obj.getInt("code")
                                if (code == 0) {
                                    val rosterOrderBean: JsonBean<List<StuFlowListEntity>> = mGson.fromJson<JsonBean<List<StuFlowListEntity>>>(result, object : TypeToken<JsonBean<List<StuFlowListEntity>>?>() {}.type)

                                    if(accoutFlowListListener!=null)
                                    // With the brace-less if, only this invocation is guarded; a
                                    // null data field throws here and the inner catch handles it.
                                    accoutFlowListListener!!.invoke(rosterOrderBean.data!!)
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
        }).get(Api.STU_ACCOUNT_FLOWLIST+"?student_code=$studentCode")
        baseActivity?.showDialog(baseActivity)
        return this
    }

    /*
    监听器绑定 ↓↓↓↓↓
     */
    fun setAccoutGetDetailsListener(accoutGetDetailsListener:((StuAccountData)->Unit)){
        // Stores the listener only; none of the request methods shown here invokes
        // accoutGetDetailsListener.
        this.accoutGetDetailsListener = accoutGetDetailsListener
    }

    /**
     * Receives the result of backAccountPrice.
     */
    fun setAccoutListener(accoutListener:((StuAccountData)->Unit)){
        this.accoutListener = accoutListener
    }

    /**
     * Receives the list from backAccountPriceList, but only when its data is non-null.
     */
    fun setAccoutListListener(accoutListListener:((List<StuAccountListData>)->Unit)){
        this.accoutListListener = accoutListListener
    }

    /**
     * Receives the StuAccountInfo parsed by stuInfo.
     */
    fun setAccoutInfoListener(accoutInfoListener:((StuAccountInfo)->Unit)){
        this.accoutInfoListener = accoutInfoListener
    }

    /**
     * Receives the flow list parsed by backAccountHistoryPriceList.
     */
    fun setAccoutFlowListListener(accoutFlowListListener:((List<StuFlowListEntity>)->Unit)){
        this.accoutFlowListListener = accoutFlowListListener
    }

    /**
     * Receives the page of refund items from queryRefundItem; the setter shares the name of that
     * method but takes a function type instead.
     */
    fun setQueryRefundItem(queryRefundItem:((QueryRefundItem)->Unit)){
        this.queryRefundItem = queryRefundItem
    }

    companion object{
        var instance:AccountDataUtil? = null
        /**
         * Builds a new AccountDataUtil on every call, so listeners set on one returned object are
         * not seen by another.
         */
        @Synchronized fun getInstance(c:BaseActivity):AccountDataUtil {
            return AccountDataUtil(c)
        }
    }

}
