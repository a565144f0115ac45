/*
 * Fetches open-screen and insert-screen ads and posts open-screen click and ignore counts through
 * HttpConnectionUtils, handing parsed OpenScreen data to registered callbacks. getInstance returns
 * one shared instance and rebinds it to the calling activity, which is held weakly. The count and
 * insert-screen calls show that activity's loading dialog after issuing the request, and their
 * response handlers dismiss it. Results go to whichever listener is set when the response is
 * handled: the lambda from setOpenScreenLinster for getOpenScreen, and openScreenOneLinster for
 * getInsertScreen. A message what value of 2 is the only case treated as a usable response.
 */
package com.example.gsstuone.data

import android.os.Message
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.OpenScreen
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject
import java.lang.ref.WeakReference

class AdvDataNetUtil(activity: BaseActivity) {
    /**
     * Holds the latest activity through a weak reference, so a finished activity can be collected.
     */
    private var activityRef = WeakReference(activity)
    /**
     * Null once the activity has been collected, so every dialog call goes through a safe call and
     * is then skipped.
     */
    val baseActivity: BaseActivity? get() = activityRef.get()
    /**
     * One Gson is shared by all parsers of this instance.
     */
    val mGson = Gson()

    companion object {
        // Volatile, so a thread reading instance outside the lock sees a fully built object.
        @Volatile
        var instance: AdvDataNetUtil? = null
        // Double-checked creation: one instance is kept; each call points it at the caller's
        // activity.
        fun getInstance(c: BaseActivity): AdvDataNetUtil {
            if (instance == null) {
                synchronized(AdvDataNetUtil::class) { if (instance == null) instance = AdvDataNetUtil(c) }
            }
            instance!!.activityRef = WeakReference(c)
            return instance!!
        }
    }

    /**
     * Lambda set by setOpenScreenLinster; while it is null, getOpenScreen results are dropped.
     */
    private var openScreenLinster: ((OpenScreen?) -> Unit)? = null
    /**
     * Returns this so calls can be chained; the listener is read when the response is handled, not
     * when this is called.
     */
    fun getOpenScreen(): AdvDataNetUtil {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    // The cast throws if obj is not a String, and the catch below then reports
                    // null.
                    val m = msg.obj as String
                    when (msg.what) {
                        // A success with a non-empty body is parsed into JsonBean<OpenScreen> and
                        // its data is passed on. An empty body, any other what value or an
                        // exception all give the listener null, so it hears back in each case.
                        2 -> if (!Tools.isNull(m))
                            openScreenLinster?.invoke(mGson.fromJson<JsonBean<OpenScreen>>(
                                m,
                                object : TypeToken<JsonBean<OpenScreen>>() {
                                }.type
                            )
                                .data)
                        else openScreenLinster?.invoke(null)
                        else -> openScreenLinster?.invoke(null)
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                    openScreenLinster?.invoke(null)
                }
            }
        })[Api.ADV_OPEN_SCREEN]

        return this
    }

    /**
     * 统计开屏广告点击数
     */
    fun countClickNum(id: String) {
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("id", id))
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The dialog shown after the request is dismissed first, before parsing, so it
                // closes even if parsing throws.
                baseActivity?.dissDialog()
                try {
                    val m = msg.obj as String
                    when (msg.what) {
                        2 -> if (!Tools.isNull(m)) {
                            val json = JSONObject(m)
                            // A code of 0 counts as recorded, otherwise the server's message is
                            // logged; either way the caller is not told.
                            if (json.getInt("code") == 0) LogUtil.i("统计成功")
                            else LogUtil.i(json.getString("message"))
                        }
                        else -> LogUtil.i("统计失败")
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).postParams(Api.ADV_OPEN_SCREEN_LOOK, params)
        // Shown only after the request is started; the handler above closes it.
        baseActivity?.let { it.showDialog(it) }
    }

    /**
     * 统计开屏广告忽略数
     */
    fun countIgnoreNum(id: String) {
        // Same flow as countClickNum, but posted to the ignore-count endpoint.
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("id", id))
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()
                try {
                    val m = msg.obj as String
                    when (msg.what) {
                        2 -> if (!Tools.isNull(m)) {
                            val json = JSONObject(m)
                            if (json.getInt("code") == 0) LogUtil.i("统计成功")
                            else LogUtil.i(json.getString("message"))
                        }
                        else -> LogUtil.i("统计失败")
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).postParams(Api.ADV_OPEN_SCREEN_HULUE, params)
        baseActivity?.let { it.showDialog(it) }
    }

    /**
     * Unlike getOpenScreen, this shows a loading dialog. An empty success body or an exception
     * produces no callback at all.
     */
    fun getInsertScreen(): AdvDataNetUtil {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                baseActivity?.dissDialog()
                try {
                    val m = msg.obj as String
                    when (msg.what) {
                        2 -> if (!Tools.isNull(m)) {
                            val data = mGson.fromJson<JsonBean<OpenScreen>>(
                                m,
                                object : TypeToken<JsonBean<OpenScreen>>() {}.type
                            ).data
                            // The result goes to the interface listener, not to the lambda used by
                            // getOpenScreen.
                            openScreenOneLinster?.openScreenLinster(data)
                        }
                        else -> openScreenOneLinster?.openScreenLinster(null)
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        })[Api.ADV_INSERT_SCREEN_HULUE]
        baseActivity?.let { it.showDialog(it) }
        return this
    }

    /**
     * Single-method callback for insert-screen results, where null means no ad data.
     */
    interface OpenScreenLinster {
        fun openScreenLinster(data: OpenScreen?)
    }

    lateinit var openScreenOneLinster: OpenScreenLinster
    /**
     * Overwrites any earlier lambda, and because the instance is shared, this holds across
     * activities too.
     */
    fun setOpenScreenLinster(openScreenLinster: (OpenScreen?) -> Unit) {
        this.openScreenLinster = openScreenLinster
    }
}
