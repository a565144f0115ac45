/*
 * Fetches a list of SpitslotTitleBean records from the Api.SPILSLOT_TITILE_SIGN endpoint and
 * passes them to one stored callback. A caller gets the shared instance for its activity from
 * getInstance and calls title(), which starts the GET and shows the activity's dialog. The caller
 * sets the callback through setSpitslotTitleListenerr on the object that title() returns. When the
 * response arrives, the handler hides the dialog and checks the JSON code field; only on code 0
 * does it parse the body and invoke the callback.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.SpitslotTitleBean
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class SpitslotDataUtils constructor(context:BaseActivity){
    val mGson = Gson()
    val baseActivity = context
    /**
     * Read only when a response is handled, not when title() is called, so it can be set after
     * title() returns. Only the most recently set listener is kept.
     */
    private var spitslotTitleListener: ((List<SpitslotTitleBean>)->Unit)? = null

    companion object {
        @Volatile
        var instance : SpitslotDataUtils? = null
        /**
         * The instance is bound to the BaseActivity passed; a call with a different activity
         * replaces it with a new instance, so dialogs and the listener follow that activity.
         */
        fun getInstance(c: BaseActivity): SpitslotDataUtils = instance?.takeIf { it.baseActivity === c } ?: synchronized(SpitslotDataUtils::class){
            // Checked again inside the lock so that two threads passing the same activity end up
            // sharing one instance.
            instance?.takeIf { it.baseActivity === c } ?: SpitslotDataUtils(c).also { instance = it }
        }
    }

    fun title():SpitslotDataUtils{
        val httpConnectionUtils = HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Hidden before any parsing, so a malformed or failed response still leaves no
                // dialog showing.
                baseActivity?.dissDialog()
                var json: String
                try {
                    json = msg.obj as String
                    when (msg.what) {
                        // Only messages whose what is 2 are parsed; any other value ends here once
                        // the dialog is hidden.
                        2 -> try {
                            if (!Tools.isNull(json)) {
                                val parseObject = JSONObject(json)
                                // A nonzero code only logs the server's message, and the listener
                                // is not called.
                                if (parseObject.getInt("code") == 0) {
                                    val b = mGson.fromJson<JsonBean<List<SpitslotTitleBean>>>(json.toString(), object : TypeToken<JsonBean<List<SpitslotTitleBean>>>(){}.type)
                                    // A missing data field makes !! throw, and the inner catch
                                    // hands that exception to ExceptionUtil.
                                    spitslotTitleListener?.invoke(b.data!!)
                                } else {
                                    LogUtil.i(parseObject.getString("message"))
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
        })
        httpConnectionUtils.get(Api.SPILSLOT_TITILE_SIGN)
        baseActivity?.showDialog(baseActivity)
        return this
    }

    fun setSpitslotTitleListenerr(spitslotTitleListener: (List<SpitslotTitleBean>) -> Unit){
        this.spitslotTitleListener = spitslotTitleListener
    }
}
