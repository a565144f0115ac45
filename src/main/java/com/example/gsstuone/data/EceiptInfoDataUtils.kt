/*
 * Sends student requests to the endpoints named in Api and hands Gson-parsed results to callbacks.
 * Each request method starts an asynchronous HttpConnectionUtils call, shows the activity's
 * loading dialog and returns this. The response arrives in an AbsHandler, which dismisses the
 * dialog and acts only on message code 2 with a JSON "code" of 0, apart from the failure paths
 * noted below. It then parses the body with Gson and passes the data to the listener field for
 * that method. The field is read when the response is handled, so a listener set any time before
 * then is used; with none set, the result is dropped.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.EceiptInfoEntity
import com.example.gsstuone.bean.EceiptInfoList
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.JsonBeanEntity
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import org.apache.http.NameValuePair
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The activity passed in is used only to show and dismiss the loading dialog around each request.
 */
class EceiptInfoDataUtils(context: BaseActivity) {

    companion object {
        @Volatile
        var instance: EceiptInfoDataUtils? = null

        /**
         * Builds a new object on every call, so listeners set on one object are not seen by
         * another.
         */
        fun getInstance(c: BaseActivity) = EceiptInfoDataUtils(c)
    }

    val mGson: Gson? = Gson()
    /**
     * Nullable, and every use goes through ?., so dialog calls are skipped when it is null.
     */
    val baseActivity = WeakReference<BaseActivity>(context).get()

    /**
     * Receives the parsed list, or an empty list when "data" is not a JSON array.
     */
    private var eceiptListListener: ((List<EceiptInfoList>) -> Unit)? = null

    fun setEceiptListListener(eceiptListListener: ((List<EceiptInfoList>) -> Unit)){
        this.eceiptListListener = eceiptListListener
    }

    /**
     * Issues a GET with student_code appended as the only query parameter; see the handler for
     * which responses reach the listener.
     */
    fun list(student_code: String): EceiptInfoDataUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Dismissed on every message before any parsing, whatever msg.what is.
                baseActivity?.dissDialog()
                try {
                    // A non-String or null obj makes this cast throw, which the outer catch hands
                    // to ExceptionUtil without calling the listener.
                    val str = msg.obj as String
                    // only message code 2 carries a response body to parse
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(str)) {
                                val json = JSONObject(str)
                                // For a non-zero code no callback is made. For example,
                                // {"code":0,"data":[…]} yields the list, {"code":0,"data":{}}
                                // yields an empty list and {"code":1} yields nothing.
                                if (json.getInt("code") == 0) {
                                    // The "data" value is re-read as text and tokenized only to
                                    // tell an array from any other JSON value.
                                    val js = JSONTokener(json.getString("data")).nextValue()
                                    if (js is JSONArray) {
                                        // Gson re-parses the whole body; the anonymous TypeToken
                                        // keeps the generic List<EceiptInfoList> type that erasure
                                        // would otherwise lose.
                                        val formUser = mGson!!.fromJson<JsonBean<List<EceiptInfoList>>>(
                                            str,
                                            object : TypeToken<JsonBean<List<EceiptInfoList>>>() {}.type
                                        )
                                        eceiptListListener?.invoke(formUser.data)
                                    }else{
                                        eceiptListListener?.invoke(emptyList())
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).get(Api.STU_ECEIPT_LIST+"?student_code=" + student_code)
        // The dialog is shown after the request is started, and the handler's dissDialog closes
        // it.
        baseActivity?.showDialog(baseActivity)
        return this
    }


    /**
     * Receives the parsed entity, or null on a non-zero code or on any exception in the handler.
     */
    private var eceiptInfoListener: ((EceiptInfoEntity?) -> Unit)? = null

    fun setEceiptInfoListener(eceiptInfoListener: ((EceiptInfoEntity?) -> Unit)){
        this.eceiptInfoListener = eceiptInfoListener
    }

    /**
     * Unlike list, this reports failures to the listener as null, so a caller can leave a waiting
     * state. An empty body or a message code other than 2 still produces no callback.
     */
    fun info(student_code: String): EceiptInfoDataUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()
                try {
                    val str = msg.obj as String
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(str)) {
                                val json = JSONObject(str)
                                if (json.getInt("code") == 0) {
                                    val formUser = mGson!!.fromJson<JsonBean<EceiptInfoEntity>>(
                                        str,
                                        object : TypeToken<JsonBean<EceiptInfoEntity>>() {}.type
                                    )
                                    eceiptInfoListener?.invoke(formUser.data)
                                } else {
                                    // A non-zero server code is reported the same way as a parse
                                    // failure.
                                    eceiptInfoListener?.invoke(null)
                                }
                            }
                        } catch (e: Exception) {
                            // Covers JSON and Gson errors inside the code-2 branch, including a
                            // missing "code" field.
                            eceiptInfoListener?.invoke(null)
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Reached mainly when msg.obj is not a String.
                    eceiptInfoListener?.invoke(null)
                    ExceptionUtil.handle(e)
                }
            }
        }).get(Api.STU_ECEIPT_PRICE + "?student_code=" + student_code)
        baseActivity?.showDialog(baseActivity)
        return this
    }

    /**
     * Receives the whole parsed response, not only its "data" part.
     */
    private var eceiptSubmitListener: ((JsonBeanEntity) -> Unit)? = null

    fun setEceiptSubmitListener(eceiptSubmitListener: ((JsonBeanEntity) -> Unit)){
        this.eceiptSubmitListener = eceiptSubmitListener
    }

    /**
     * Posts the name/value pairs as form parameters to STU_ECEIPT_ADD. The listener fires only on
     * code 0; otherwise the server's message is shown to the user.
     */
    fun submit(list: MutableList<NameValuePair>): EceiptInfoDataUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()
                try {
                    val str = msg.obj as String
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(str)) {
                                val json = JSONObject(str)
                                if (json.getInt("code") == 0) {
                                    val formUser = mGson!!.fromJson<JsonBeanEntity>(
                                        str,
                                        object : TypeToken<JsonBeanEntity>() {}.type
                                    )
                                    eceiptSubmitListener?.invoke(formUser)
                                }else{
                                    // If "message" is absent, getString throws, and the catch
                                    // below handles it, so nothing is shown.
                                    Tools.showInfo(Latte.getApplication(),json.getString("message"))
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).postParams(Api.STU_ECEIPT_ADD, list)
        baseActivity?.showDialog(baseActivity)
        return this
    }

    /**
     * Receives the single record parsed from the details response's "data".
     */
    private var eceiptInfoXqListener: ((EceiptInfoList) -> Unit)? = null

    fun setEceiptInfoXqListener(eceiptInfoXqListener: ((EceiptInfoList) -> Unit)){
        this.eceiptInfoXqListener = eceiptInfoXqListener
    }

    /**
     * Sends both values as query parameters by plain string concatenation. A non-zero code gives
     * no callback.
     */
    fun getDetails(studentCode: String,invoice_id:String): EceiptInfoDataUtils {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()
                try {
                    val str = msg.obj as String
                    when (msg.what) {
                        2 -> try {
                            if (!Tools.isNull(str)) {
                                val json = JSONObject(str)
                                if (json.getInt("code") == 0) {
                                    val formUser = mGson!!.fromJson<JsonBean<EceiptInfoList>>(
                                            str,
                                            object : TypeToken<JsonBean<EceiptInfoList>>() {}.type
                                    )
                                    eceiptInfoXqListener?.invoke(formUser.data)
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).get(Api.STU_INVOICE_DETAILS + "?student_code=" + studentCode+"&invoice_id="+invoice_id)
        baseActivity?.showDialog(baseActivity)
        return this
    }


}
