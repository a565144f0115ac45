/*
 * A WebView that hosts a courseware page and exchanges JSON messages with it in both directions.
 * JavaScript calls android.message with a {type, content} string, which JsBridge parses and
 * forwards to the registered OnWebBridgeCallBack. Native code sends messages through the public
 * nativeCallJs overloads, which wrap the data the same way and run javascript:message(...) on the
 * main thread. Touches are ignored until a page finishes loading, because intercept starts false
 * and onPageFinished sets it true; setInterceptTouchEvent can change it at any time. Lifecycle
 * events and errors are posted through GslBuriedPointExpress.
 */
package com.callerex.gsl.whiteboard.view

import android.content.Context
import android.content.res.Resources
import android.net.http.SslError
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.callerex.gsl.GslSDK
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.getMainHandler
import org.json.JSONObject

/*** 课件 WebView*/
class CourseWareSubView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android")
) : WebView(context, attrs, defStyleAttr) {
    companion object {
        const val MESSAGE_METHOD = "message"
        const val MOD = "CourseWareSubView"
        const val JS_SCHEME = "javascript:"
    }

    private var intercept = false
    private var bridgeCallBack: OnWebBridgeCallBack? = null
    private var webLoadFinishedListener: (() -> Unit)? = null

    init {
        // The bridge is registered under the name "android", so page script reaches it as
        // android.message(...).
        addJavascriptInterface(JsBridge(), "android")
        initSetting()
        setClient()
    }

    /**
     * js桥
     */
    fun setOnWebBridgeEvent(bridgeCallBack: OnWebBridgeCallBack?) {
        this.bridgeCallBack = bridgeCallBack
    }

    fun setOnWebLoadFinishedCallBack(eventListener: (() -> Unit)?) {
        this.webLoadFinishedListener = eventListener
    }

    private fun initSetting() {
        settings.run {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= 21) {
                // Compatibility mode lets an HTTPS page load some HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(GslSDK.debug)
        }
        // The user agent is reported once per instance, when it is constructed.
        GslBuriedPointExpress.post(MOD, "init", "userAgent" to settings.userAgentString)
    }

    private fun setClient() {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url ?: "")
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Enabling touch dispatch here means input only reaches the page after it has
                // loaded. A later load that finishes sets it back to true, even if
                // setInterceptTouchEvent(false) was called.
                intercept = true
                webLoadFinishedListener?.invoke()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                GslSDKLog.e(error?.toString())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    GslBuriedPointExpress.post(MOD, "warn", "errorMsg " to error?.description)
                } else {
                    GslBuriedPointExpress.post(MOD, "warn", "errorMsg " to error?.toString())
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling means a page or resource with a certificate error is not loaded, and
                // the error is only reported.
                handler?.cancel()
                GslBuriedPointExpress.post(MOD, "warn", "errorMsg" to error?.toString())
            }
        }
    }

    /**
     * After destroy the view cannot be used again, so release must come last.
     */
    fun release() {
        stopLoading()
        clearHistory()
        removeAllViews()
        destroy()
    }

    /**
     * 设置是否分发触摸事件
     */
    fun setInterceptTouchEvent(intercept: Boolean) {
        this.intercept = intercept
    }

    /**
     * 返回值：true  自己处理
     *        false 不处理
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false without dispatching leaves the event unconsumed, so the WebView never
        // sees it and the parent view can handle it.
        return if (intercept) super.dispatchTouchEvent(ev) else false
    }

    /**
     * app调用Js
     */
    fun nativeCallJs(type: String, obj: JSONObject) {
        // For example, type "page" with {"index":2} becomes {"type":"page","content":{"index":2}}.
        val jsObj = JSONObject()
        jsObj.put("type", type)
        jsObj.put("content", obj)
        nativeCallJs(jsObj)
    }

    /**
     * app调用Js
     */
    fun nativeCallJs(type: String, actionKey: String, actionValue: Any) {
        val jsObj = JSONObject()
        jsObj.put("type", type)
        jsObj.put("content", JSONObject().put(actionKey, actionValue))
        nativeCallJs(jsObj)
    }

    /**
     * app调用Js
     */
    private fun nativeCallJs(obj: JSONObject) {
        // WebView methods must be called on the main thread, so calls from other threads are
        // posted there. Both branches then build and send the same script.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post {
                // The result looks like javascript:message({...}). The page must define a global
                // message function that takes the object.
                val jsContent = JS_SCHEME + MESSAGE_METHOD + "(" + obj.toString() + ")"
                GslSDKLog.d("发送JS事件：$jsContent")
                GslBuriedPointExpress.post(MOD, "nativeCallJs", "jsContent" to jsContent)
                // evaluateJavascript exists from KitKat on. Older versions run the script by
                // loading the javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(jsContent) { result ->
                        GslSDKLog.d("evaluateJavascript：$result")
                    }
                } else {
                    loadUrl(jsContent)
                }
            }
        } else {
            val jsContent = JS_SCHEME + MESSAGE_METHOD + "(" + obj + ")"
            GslSDKLog.d("发送JS事件：$jsContent")
            GslBuriedPointExpress.post(MOD, "nativeCallJs", "jsContent" to jsContent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(jsContent) { result ->
                    GslSDKLog.d("evaluateJavascript：$result")
                }
            } else {
                loadUrl(jsContent)
            }
        }
    }

    /**
     * Js调用app监听器
     */
    interface OnWebBridgeCallBack {
        fun onMessage(type: String, content: JSONObject)
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun message(body: String?) {
            if (TextUtils.isEmpty(body)) return
            GslSDKLog.d("收到JS事件：$body")
            // A body that is not valid JSON makes the JSONObject constructor throw JSONException.
            val bodyObj = JSONObject(body)
            val version = if (bodyObj.has("type")) bodyObj.optString("type") else null
            val content = if (bodyObj.has("content")) bodyObj.optJSONObject("content") else null
            // A message is forwarded only if it has both a type and an object-valued content;
            // anything else is dropped silently.
            if (version != null && content != null) {
                this@CourseWareSubView.bridgeCallBack?.onMessage(version, content)
            }
        }
    }

}
