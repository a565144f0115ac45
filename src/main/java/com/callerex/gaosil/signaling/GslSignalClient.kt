/*
 * Runs the signaling connection inside a hidden WebView page and links it to native code through
 * an IGslSignalCallBack. init checks the parameters, creates the WebView and picks a page client:
 * one that can serve two page resources from app assets, or a plain one. It registers this object
 * as the JavaScript interface "android" and loads the signaling URL built from the credentials and
 * extra query pairs. Outgoing signals go through send, which turns them into JSON and calls the
 * page's message function on the UI thread. Incoming ones arrive in message, which tracks
 * connection state for parentType 9999 and reports joins and leaves for parentType 4 before
 * forwarding the rest. exit tears the WebView down and clears the callback and the connection
 * flag.
 */
package com.callerex.gaosil.signaling

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.callerex.gaosil.extension.setVisible
import com.callerex.gaosil.signaling.base.WebViewHelper
import com.callerex.gaosil.signaling.entity.GslWebConfig
import com.callerex.gaosil.signaling.entity.Signal
import com.callerex.gaosil.util.LogUtil
import com.callerex.gsl.common.express.GslBuriedPointExpress

import java.io.InputStream
import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The private constructor means instances come only from newInstance; each init call overwrites
 * the per-session fields, and exit resets them.
 */
class GslSignalClient private constructor() : IGslSignalClient {


    companion object {
        /**
         * Module tag passed first to every GslBuriedPointExpress.post call in this class.
         */
        const val MOD = "native-web"

        fun newInstance(): GslSignalClient {
            return GslSignalClient()
        }
    }

    /**
     * Takes the callback but overrides nothing, so it behaves as a default WebChromeClient.
     */
    private class GslChromeViewClient(callback: IGslSignalCallBack?) : WebChromeClient() {


    }


    /**
     * Installed by init only when useLocalResource is true; it keeps its own copy of that flag,
     * given at construction.
     */
    inner class GslWebViewClient constructor(
        callback: IGslSignalCallBack?,
        isLocal: Boolean
    ) : WebViewClient() {
        /**
         * Weak reference, so this client does not keep the callback alive; once it is collected,
         * get() returns null and the notification is skipped.
         */
        private val cb: WeakReference<IGslSignalCallBack?> = WeakReference(callback)
        private var useLocalResource: Boolean = isLocal
        /**
         * Matched with contains against the whole request URL, so any host or query that includes
         * this path is served locally.
         */
        private val WEB_RESOURCE_JS = "/static-v2/player/player.47726c8d11dd2d7cc71f.js"
        private val WEB_RESOURCE_CSS = "/static-v2/player/player.a6536b526a15dd082916.css"

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogUtil.e("wb 无法连接服务器 ")
            // Each error that the WebView routes here raises -102 on the callback, even when the
            // page still loads.
            cb.get()?.onSignalError(-102, "无法连接服务器")
            val map = mutableMapOf<String, String>()
            // WebResourceError description and errorCode need API 23; older devices record only a
            // fixed message.
            if (Build.VERSION.SDK_INT >= 23) {
                map["errorMsg"] = error?.description.toString()
                map["errorCode"] = error?.errorCode.toString()
            } else {
                map["errorMsg"] = "onReceivedError"
            }
            GslBuriedPointExpress.post(MOD, "warn", map)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling stops the load; the callback is not told, and the failure appears only in
            // the tracking event.
            handler?.cancel() // 证书校验失败时拒绝加载
            val map = mutableMapOf<String, String>()
            // error is nullable, so a null error is recorded as the text "null".
            map["errorMsg"] = error.toString()
            GslBuriedPointExpress.post(MOD, "warn", map)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // A null response sends null for both status code and reason phrase.
            GslBuriedPointExpress.post(
                MOD,
                "warn",
                "statusCode" to errorResponse?.statusCode,
                "reasonPhrase" to errorResponse?.reasonPhrase
            )
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Interception needs the flag and API 21 or higher, where WebResourceRequest carries a
            // Uri.
            if (useLocalResource && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val url: Uri? = request?.url
                LogUtil.e("GslWebview 接收URL  $url")
                if (url != null) {
                    // 命中指定的 js/css 资源时改用 assets 中的本地文件
                    if (url.toString().contains(WEB_RESOURCE_JS)) {
                        try {
                            LogUtil.e("GslWebview 拦截到指定资源 $url")
                            // open throws if the asset is missing; the catch logs it and control
                            // falls through to super, so the resource is fetched normally.
                            val stream: InputStream? = view?.context?.assets?.open(
                                "gsl_signal/47726c8d11dd2d7cc71f.js"
                            )
                            if (stream != null) {
                                LogUtil.e("GslWebview 使用本地资源加载 47726c8d11dd2d7cc71f.js")
                                // The WebView reads the response body from this stream.
                                return WebResourceResponse("application/javascript", "UTF-8", stream)
                            }
                        } catch (e: Exception) {
                            LogUtil.e("GslWebview 获取本地web资源 player.47726c8d11dd2d7cc71f.js 失败")
                        }
                    } else if (url.toString().contains(WEB_RESOURCE_CSS)) {
                        try {
                            LogUtil.e("GslWebview 拦截到指定资源 $url")
                            val stream: InputStream? = view?.context?.assets?.open(
                                "gsl_signal/a6536b526a15dd082916.css"
                            )
                            if (stream != null) {
                                LogUtil.e("GslWebview 使用本地资源加载 a6536b526a15dd082916.css")
                                return WebResourceResponse("text/css", "UTF-8", stream)
                            }
                        } catch (e: Exception) {
                            LogUtil.e("GslWebview 获取本地web资源 player.a6536b526a15dd082916.css 失败")
                        }
                    }
                }
            }
            // Returning super's result lets the WebView load the request itself.
            return super.shouldInterceptRequest(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Posts webLoadFinish, while GslCommonWebViewClient posts onWebLoadFinish for the same
            // moment.
            GslBuriedPointExpress.post(MOD, "webLoadFinish")
        }
    }


    /**
     * Default client when local resources are off: the same error reporting, with no request
     * interception.
     */
    inner class GslCommonWebViewClient constructor(callback: IGslSignalCallBack?) :
        WebViewClient() {
        private val cb: WeakReference<IGslSignalCallBack?> = WeakReference(callback)

        override fun onReceivedError(
            view: WebView?,
            req: WebResourceRequest?,
            rerr: WebResourceError?
        ) {
            super.onReceivedError(view, req, rerr)
            LogUtil.e("wb 无法连接服务器 ")
            cb.get()?.onSignalError(-102, "无法连接服务器")
            val map = mutableMapOf<String, String>()
            if (Build.VERSION.SDK_INT >= 23) {
                map["errorMsg"] = rerr?.description.toString()
                map["errorCode"] = rerr?.errorCode.toString()
            } else {
                map["errorMsg"] = "onReceivedError"
            }
            GslBuriedPointExpress.post(MOD, "warn", map)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            GslBuriedPointExpress.post(
                MOD,
                "warn",
                "statusCode" to errorResponse?.statusCode,
                "reasonPhrase" to errorResponse?.reasonPhrase
            )
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel() // 证书校验失败时拒绝加载
            val map = mutableMapOf<String, String>()
            map["errorMsg"] = error.toString()

            GslBuriedPointExpress.post(MOD, "warn", map)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            GslBuriedPointExpress.post(MOD, "onWebLoadFinish")
        }
    }


    /**
     * With JS_METHOD_SEND, nativeCallJs builds strings such as javascript:message({...}).
     */
    private val JS_SCHEME = "javascript:"
    private val JS_METHOD_SEND = "message"

    private var mCallback: IGslSignalCallBack? = null

    /**
     * Set only by message on CONNECT_SUCCESS or CONNECT_FAILED, and cleared by exit.
     */
    private var isConnected = false
    private var isDestroyed = false
    /**
     * Updated only when init receives a non-null webConfig, so a later init without a config keeps
     * the previous value.
     */
    private var useLocalResource = false

    private var mWebView: WebView? = null

    /**
     * Used by nativeCallJs to reach the UI thread; init replaces it with the caller's activity.
     */
    private var mActivity: Activity = Activity()


    /**
     * When not connected, it logs and reports -100 (only for non-internal sends), then still
     * builds and posts the message.
     */
    override fun send(entity: Signal, isInternal: Boolean) {
        try {
            if (!isConnected) {
                LogUtil.e("${Signal}.ERROR_UNCONNECTED   信令未连接")
                if (!isInternal) {
                    mCallback?.onSignalError(-100, "信令未连接")
                }
            }
            // In org.json, put with a null value removes the key, so null fields of entity are
            // left out of the JSON.
            val message = JSONObject()
                .put("code", entity.code)
                .put("parentType", entity.parentType)
                .put("subType", entity.subType)
                .put("roomId", entity.roomId)
                .put("userFlag", entity.userFlag)
                .put("content", entity.content)
                .put("targetGroupFlag", entity.targetGroupFlag)
                .put("targetUserFlag", entity.targetUserFlag)
                .put("targetUserRole", entity.targetUserRole)
                .put("sendTime", entity.sendTime)
            LogUtil.e("发送信令===" + "》" + message)
            // The JSONObject is inserted through string concatenation, so the page receives an
            // object literal.
            nativeCallJs(JS_METHOD_SEND, message)
        } catch (e: Exception) {
            // JSON errors and any other failure are only printed; the caller gets no result.
            e.printStackTrace()
        }
    }

    /**
     * True from a successful init until exit clears mWebView.
     */
    override fun isInit(): Boolean {
        return mWebView != null
    }

    private fun checkParams(
        domain: String,
        token: String,
        userFlag: String,
        roomId: String
    ): Boolean {
        // An empty value in any of the four fields reports -104 and stops init before any WebView
        // is created.
        if (domain.isEmpty() || token.isEmpty() || userFlag.isEmpty() || roomId.isEmpty()) {
            mCallback?.onSignalError(-104, "参数错误")
            return false
        }
        return true
    }

    /**
     * Does not detach the WebView from a container added by attachContainer. After this, send
     * reaches no callback and nativeCallJs finds no WebView.
     */
    override fun exit() {
        isDestroyed = true
        mWebView?.removeAllViews()
        mWebView?.destroy()
        mCallback = null
        mWebView = null
        isConnected = false
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    override fun init(
        activity: Activity,
        signalUrl: String,
        appId: String,
        token: String,
        userFlag: String,
        roomId: String,
        liveId: String,
        extra: Map<String, String>?,
        callback: IGslSignalCallBack?,
        webConfig: GslWebConfig?
    ) {

        if (!checkParams(appId, token, userFlag, roomId)) return

        if (webConfig !== null) {
            useLocalResource = webConfig.useLocalResource
        }
        isDestroyed = false
        mActivity = activity
        mCallback = callback
        // Built on the application context and kept hidden until attachContainer shows it.
        mWebView = WebView(activity.applicationContext)
        mWebView?.visibility = View.GONE

        // mWebView was assigned just above, so the non-null assertion holds here.
        WebViewHelper.inject(mWebView!!)
        mWebView?.webViewClient =
            if (useLocalResource) GslWebViewClient(
                callback,
                useLocalResource
            ) else GslCommonWebViewClient(callback)
        mWebView?.webChromeClient = GslChromeViewClient(callback)

        // Exposes the @JavascriptInterface methods (in this class only message) to the page as
        // window.android.
        mWebView?.addJavascriptInterface(this, "android")

        // Remote WebView debugging is turned on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        ) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media play without a user tap; this setting exists from API 17.
            mWebView?.settings?.mediaPlaybackRequiresUserGesture = false
        }
        // An empty signalUrl falls back to a built-in default page.
        var url = if (TextUtils.isEmpty(signalUrl)) {
            "https://signal.example/1.0.0/demo_stage.html"
        } else {
            signalUrl
        }
        // Values are URL encoded before being appended. For example, appId "a" and roomId "r" give
        // "?appId=a&token=...&roomId=r&...&role=student".
        url += "?" +
                "appId=" + Uri.encode(appId) +
                "&token=" + Uri.encode(token) +
                "&userFlag=" + Uri.encode(userFlag) +
                "&groupFlag=all" +
                "&roomId=" + Uri.encode(roomId) +
                "&liveId=" + Uri.encode(liveId) +
                "&role=student"
        // Only the values are encoded, the keys are not: extra {"k": "a b"} appends "&k=a%20b"; a
        // null or empty map adds nothing.
        var tempUrl = ""
        extra?.forEach {
            val temp = "&${it.key}=${Uri.encode(it.value)}"
            tempUrl += temp
        }
        if (!TextUtils.isEmpty(tempUrl)) {
            url += tempUrl
        }

        LogUtil.d("开始加载URL= $url")

        // Loading is asynchronous; connection state arrives later through message with
        // CONNECT_SUCCESS or CONNECT_FAILED.
        mWebView?.loadUrl(url)
        LogUtil.d("userAgent:" + mWebView?.settings?.userAgentString)
        GslBuriedPointExpress.post(MOD, "init", "userAgent" to mWebView?.settings?.userAgentString)
        GslBuriedPointExpress.post(MOD, "onWebStartLoad", "nativeWebUrl" to url)
    }

    override fun getWebview(): WebView? {
        return mWebView
    }

    /**
     * jsContent is stringified by concatenation, so a String argument goes in raw and unquoted.
     * The call is posted to the UI thread, using evaluateJavascript from API 19 and a javascript:
     * URL load before that.
     */
    fun nativeCallJs(jsMethod: String, jsContent: Any) {
        var jsMethodAndContent = JS_SCHEME + jsMethod + "(" + jsContent + ")"
        mActivity.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView?.evaluateJavascript(jsMethodAndContent, null)
            } else {
                mWebView?.loadUrl(jsMethodAndContent)
            }
        }

    }

    /**
     * The page calls this as android.message(json). WebView invokes JavaScript interface methods
     * on a background thread, so every callback below runs off the main thread.
     */
    @JavascriptInterface
    fun message(mess: String) {
        try {
            LogUtil.d("message 消息内容=" + mess)
            val msg = JSONObject(mess)
            // optInt gives 0 and optString gives "" when a key is missing, so a malformed message
            // becomes a signal with empty fields rather than failing.
            val parentType = msg.optInt("parentType")
            val subType = msg.optString("subType")
            val targetGroupFlag = msg.optString("targetGroupFlag")
            val targetUserFlag = msg.optString("targetUserFlag")
            val content = msg.optString("content", "")
            val signal = Signal(parentType, subType, targetGroupFlag, targetUserFlag, content)

            signal.code = msg.optString("code")
            signal.roomId = msg.optString("roomId")
            signal.sendTime = msg.optString("sendTime")
            signal.userFlag = msg.optString("userFlag")
            signal.targetUserRole = msg.optString("targetUserRole")
            // Control messages: the four known subtypes return without forwarding, and any other
            // subtype falls through to onSignalReceived.
            if (signal.parentType == 9999) {// 异常处理
                when (signal.subType) {
                    "CONNECT_SUCCESS" -> {// 信令连接成功
                        isConnected = true
                        LogUtil.e("信令连接成功")
                        mCallback?.onSignalConnected(true)
                        GslBuriedPointExpress.post(MOD, "signal", "message" to "信令连接成功")
                        return
                    }
                    "CONNECT_FAILED" -> {// 信令连接异常
                        isConnected = false
                        LogUtil.e("信令连接断开")
                        GslBuriedPointExpress.post(MOD, "error", "message" to "信令连接断开：$mess")
                        mCallback?.onSignalConnected(false)
                        return
                    }
                    "ERROR" -> {// JS报错，返回错误信息
                        // content must be a JSON object here; if it is not, optJSONObject returns
                        // null and the text "未知错误" is used.
                        val msgContent = JSONObject(mess).optJSONObject("content")
                        val msgInfo = msgContent?.optString("message") ?: "未知错误"
                        mCallback?.onSignalError(-1001, msgInfo)
                        GslBuriedPointExpress.post(MOD, "error", "message" to "信令异常：$msgInfo")
                        return
                    }
                    "SEND_FAILED" -> {// 信令发送出现错误的回调
                        LogUtil.e("发送失败")
                        GslBuriedPointExpress.post(MOD, "error", "message" to "信令发送失败：$mess")
                        mCallback?.onSignalError(-201, "发送失败")
                        return
                    }
                }
            } else if (signal.parentType == 4) {// 信令状态处理
                // For presence, content is a JSON string holding a user object. If user is absent,
                // the call on null throws and lands in the catch below, so no join or leave is
                // reported.
                when (signal.subType) {
                    "ONLINE" -> {// 有用户进入房间
                        LogUtil.e("有用户进入房间")
                        val content = msg.optString("content", "")
                        val user = JSONObject(content).optJSONObject("user")

                        val userFlag = user.optString("userFlag")
                        val groupFlag = user.optString("groupFlag")
                        val role = user.optString("role")

                        // The raw message text is passed along as the last argument.
                        mCallback?.onSignalUserJoin(userFlag, groupFlag, role, mess + "")
                        return
                    }
                    "OFFLINE" -> {// 有用户退出房间
                        LogUtil.e("有用户退出房间")
                        val content = msg.optString("content", "")

                        val user = JSONObject(content).optJSONObject("user")

                        val userFlag = user.optString("userFlag")
                        val groupFlag = user.optString("groupFlag")
                        val role = user.optString("role")

                        mCallback?.onSignalUserLeave(userFlag, groupFlag, role, mess + "")
                        return
                    }
                }
            }
            // 接收到其他信令
            LogUtil.d("接收到信令" + mess)
            // Reached by all other parentTypes and by unmatched 9999 or 4 subtypes.
            mCallback?.onSignalReceived(signal)

        } catch (e: java.lang.Exception) {
            // A parse failure is logged and tracked only; the callback is not told.
            LogUtil.e("解析异常" + e.message)
            GslBuriedPointExpress.post(MOD, "error", "message" to "信令解析异常：${e.message}")
        }

    }

    /**
     * The WebView is added with the container's own layoutParams. A second call without removing
     * it first makes addView throw, because the view already has a parent.
     */
    override fun attachContainer(view: ViewGroup) {
        mWebView?.setVisible(true)
        mWebView?.let {
            view.addView(it, view.layoutParams)
        }
    }
}
