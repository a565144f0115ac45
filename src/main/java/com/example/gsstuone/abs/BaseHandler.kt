/*
 * Turns a network result Message into callbacks: what 2 with a JSON body whose "code" is 0 goes to
 * successData, and every other outcome goes to errorException. dissHandlerDialog runs first on
 * every message, so subclasses close their progress UI before either callback runs.
 */
package com.example.gsstuone.abs

import android.os.Message
import com.example.getApplication.Latte
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import org.json.JSONException
import org.json.JSONObject

abstract class BaseHandler : AbsHandler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        dissHandlerDialog()
        try {
            val jsonStr = msg.obj as String
            if (msg.what == 2) {
                if (Tools.isNull(jsonStr)) {
                    // An empty body returns here without calling either callback.
                    return
                }
                val json = JSONObject(jsonStr)
                if (json.getInt("code") == 0) {
                    successData(jsonStr)
                } else {
                    errorException()
                    Tools.showInfo(Latte.getApplication(), json.getString("message"))
                }
            } else {
                errorException()
            }
        } catch (e: Exception) {
            // A non-String obj (the cast throws), malformed JSON or an exception from successData
            // all end here.
            errorException()
            ExceptionUtil.handle(e)
        }
    }

    @Throws(JSONException::class)
    abstract fun successData(data: String)
    abstract fun dissHandlerDialog()
    abstract fun errorException()
}
