/*
 * Helpers around BaseHandler and Gson. getRequest and postRequest wrap a success lambda in a
 * BaseHandler and hand it to HttpConnectionUtils, and the Gson extensions convert between JSON
 * strings and objects. Every getRequest shares the one loading dialog held in mDialog: it is shown
 * after the GET starts, and the handler dismisses it on any response. postRequest shows no dialog.
 */
package com.example.gsstuone.abs

import android.app.Dialog
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.httpclick.HttpConnectionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair

/**
 * Created lazily by showPopupWindow and reused afterwards, so every caller in this file works with
 * a single dialog instance.
 */
private var mDialog: Dialog? = null

inline fun getRequest(
    url: String,
    crossinline success: (data: String) -> Unit
) {
    val mHttpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
        override fun successData(data: String) {
            success(data)
        }

        override fun dissHandlerDialog() {
            dismissDialog()
        }

        override fun errorException() {
        }
    })
    mHttpConnectionUtils.get(url)
    showPopupWindow()
}

inline fun <T> postRequest(
    url: String,
    list: List<NameValuePair>,
    crossinline success: (data: String) -> Unit
) {
    val mHttpConnectionUtils = HttpConnectionUtils(object : BaseHandler() {
        override fun successData(data: String) {
            success(data)
        }

        override fun dissHandlerDialog() {
        }

        override fun errorException() {
        }
    })
    mHttpConnectionUtils.postParams(url, list)
}

/**
 * 字符串转List实体
 */
inline fun <reified T> String.toBeanList(): List<T> {
    // Builds the runtime type List<T>, such as List<Foo> for T = Foo, because the reified class
    // alone would give Gson only the element type.
    val type = ParameterizedTypeImpl(
        T::class.java
    )
    return Gson().fromJson(this, type)
}

/**
 * java对象转String
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}


/**
 * json字符串转java对象
 */
inline fun <reified T> Gson.fromJson(json: String): T {
    // The anonymous TypeToken subclass keeps the reified T, including its nested generic
    // arguments, so Gson receives the full type.
    return this.fromJson(json, object : TypeToken<T>() {}.type)
}


fun showPopupWindow() {
    // Without overlay permission on Android 8.0 and later, the overlay window cannot be added, so
    // the call returns without showing anything.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && !Settings.canDrawOverlays(Latte.getApplication())) {
        return
    }
    if (mDialog == null) {
        // Built on the application context rather than an Activity, which is why the window type
        // is set to a system dialog, or to an application overlay on Android 8.0 and later.
        mDialog = Dialog(Latte.getApplication(), R.style.dialogTrans)
        val window = mDialog!!.window
        window!!.setType(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG
        )
        mDialog!!.setCancelable(false)
        mDialog!!.setContentView(R.layout.anim_dialog)
        mDialog!!.show()
    } else {
        mDialog!!.show()
    }
}

fun dismissDialog() {
    if (mDialog != null) {
        mDialog!!.dismiss()
    }
}
