/*
 * Shows an interactive-question web page in a WebView inside a plugin container. The page opens
 * when a HUDONGTI_INFO signal arrives and hides on HUDONGTI_FINISH. pluginParentViewIdentifier
 * builds the WebView, its layout and buttons, and registers the signal handlers, so it must run
 * before any signal can show the page. openIQ builds the page URL from the signal body plus user
 * and device query parameters. closeIQ blanks the page and pushes a finish message into its
 * script. The page answers through JsBridge or a bound GSCloudEnjoyWebGroup, and an ANSWER with
 * coins becomes an "addcoins" message to pluginGold.
 */
package com.callerex.gsl.gsl_saas.plugin.webview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.IGslSignalManager
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder

class WebviewPlugin : BasePlugin() {

    /**
     * Set on each pluginParentViewIdentifier call and cleared in release; used only to send the
     * toolbar-hide broadcast.
     */
    private var mContext: Context? = null

    /**
     * First of the containers passed in; the inflated content view is added to it.
     */
    private var mPlugincontainer: FrameLayout? = null

    /**
     * Inflated wrapper around the WebView and the close and refresh buttons; its visibility is
     * what shows or hides the question.
     */
    private var mContentView: View? = null

    /**
     * Created only while null, so repeated pluginParentViewIdentifier calls reuse one WebView;
     * release destroys it and resets it to null.
     */
    private var mWebview: WebView? = null

    /**
     * Read by addUserParam to decide the playType query parameter.
     */
    private var mParams: PluginParams? = null

    /**
     * js 交互回传的协议参数名
     */
    private val JS_METHOD_SEND = "message"

    /**
     * js交互的前缀
     */
    private val JS_SCHEME = "javascript:"

    /**
     * 需要外层设置传过来的localParams
     */
    var localParams: MutableMap<String?, Any>? = null

    companion object {
        /**
         * Built once on first access, under a lock so concurrent first reads get the same object.
         */
        val instance: WebviewPlugin by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WebviewPlugin() }
    }

    /**
     * Does nothing when no container is passed, and uses only the first one. Each call inflates a
     * fresh content view, adds it hidden to the container, and registers the signal handlers
     * again.
     */
    override fun pluginParentViewIdentifier(context: Context, params: PluginParams, vararg plugincontainers: FrameLayout) {
        super.pluginParentViewIdentifier(context, params, *plugincontainers)
        mContext = context
        mParams = params
        if (plugincontainers.isNotEmpty()) {
            mPlugincontainer = plugincontainers[0]
            if (mPlugincontainer == null) return

            with(WeakReference(context)) {
                val ctx = this.get()
                if (this.get() != null && mWebview == null && ctx != null) {
                    mWebview = WebView(ctx)
                }
            }

            // A reused WebView may still sit in the previous content view, and a view that has a
            // parent can't be added to another, so it is detached first.
            mWebview?.parent?.let {
                (it as ViewGroup).removeView(mWebview)
            }

            mContentView = View.inflate(context, R.layout.gsl_sass_plugin_webview_content, null)
            val llContainer = mContentView?.findViewById<RelativeLayout>(R.id.rl_container)

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Index 0 puts the WebView first in the RelativeLayout's child order, so the layout's
            // own children draw above it.
            llContainer?.addView(mWebview, 0, layoutParams)
            // Exposes JsBridge to page script under the name android, so the page calls
            // android.message(json).
            mWebview?.addJavascriptInterface(JsBridge(), "android")

            // 混合内容按兼容模式加载：不加载 http 脚本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebview?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            mWebview?.webViewClient = object : WebViewClient() {
                // Each navigation is reported and then loaded in this same WebView; returning true
                // keeps the system from handling the URL itself. A null url loads an empty string.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    mExpress.post(pluginName, "loadUrl", "loadUrl" to url)
                    view?.loadUrl(url ?: "")
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
//                    加载完毕
                    mExpress.post(pluginName, "onWebLoadFinish")
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // WebResourceError.description exists only from API 23, so older versions
                    // report toString instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mExpress.post(pluginName, "warn", "errorMsg " to error?.description)
                    } else {
                        mExpress.post(pluginName, "warn", "errorMsg " to error?.toString())
                    }
                }

                /**
                 * 证书校验失败时拒绝连接
                 */
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    handler?.cancel()
                }

            }
            // JavaScript must be on for the bridge and nativeCallJs; DOM storage and database
            // enable the page's storage APIs.
            mWebview?.settings?.javaScriptEnabled = true
            mWebview?.settings?.databaseEnabled = true
            mWebview?.settings?.domStorageEnabled = true
            // Color 0 is fully transparent, so the container shows through until the page paints.
            mWebview?.setBackgroundColor(0)

            mPlugincontainer?.addView(mContentView)
            mContentView?.visibility = View.GONE
            // Closing hides the panel and loads an empty URL so the question page no longer runs.
            mContentView?.findViewById<ImageView>(R.id.plugin_close)?.setOnClickListener {
                mContentView?.visibility = View.GONE
                mWebview?.loadUrl("")

            }

            mContentView?.findViewById<ImageView>(R.id.plugin_refresh)?.setOnClickListener {
                mWebview?.reload()
            }

            initSignal()

            // Posted only when the host set localParams before this call; each map entry becomes
            // one JSON field.
            localParams?.let {
                val json = JSONObject()

                for (entry in it.entries.iterator()) {
                    json.put(entry.key, entry.value)
                }

                mExpress.post(pluginName, "localParams", "localParams" to json.toString())
            }
        }
    }

    /**
     * Each handler first offers the message to isForwardJSDeal and handles it natively only when
     * that returns false. The same two handler objects go to the live signal manager, to the
     * playback timer, and into signalHandlerList keyed by message type.
     */
    private fun initSignal() {
        val openHandler = object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                if (!isForwardJSDeal(message)) {
                    openIQ(message)
                }
            }
        }
        val closedHandler = object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                if (!isForwardJSDeal(message)) {
                    closeIQ(message)
                }
            }
        }
        //sass直播间
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.HUDONGTI_INFO, openHandler)
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.HUDONGTI_FINISH, closedHandler)

        // sass回看间
        val signalManager =IGslPlaybackManager.playbackTimer
        // When playbackTimer is null, the playback registration is skipped.
        signalManager?.registerSignalMessageHandler(GslLiveSignalMessageType.HUDONGTI_INFO,openHandler)
        val signalManager2 =IGslPlaybackManager.playbackTimer
        signalManager2?.registerSignalMessageHandler(GslLiveSignalMessageType.HUDONGTI_FINISH,closedHandler)

        //在插件管理类中登记自身处理的handler
        signalHandlerList[GslLiveSignalMessageType.HUDONGTI_INFO] = openHandler
        signalHandlerList[GslLiveSignalMessageType.HUDONGTI_FINISH] = closedHandler

    }

    /**
     * Shows the panel, parses the body as HuDongTiInfo, and loads bean.url with the question and
     * user parameters. It then sends pluginVote a close message and broadcasts the toolbar-hide
     * intent.
     */
    private fun openIQ(signalMessage: GslSignalMessage<*>) {
        //信令上报
        receivedSignalPostPoint(signalMessage.body.toString())

        mContentView?.visibility = View.VISIBLE

        mExpress.post(
            pluginName,
            "receiveQuestion",
            "type" to signalMessage.type,
            "body" to signalMessage.body
        )

        // The body's toString must be JSON that matches HuDongTiInfo; parsing happens after the
        // panel is shown and receiveQuestion is posted.
        val bean = GsonUtils.fromJson(signalMessage.body.toString(), HuDongTiInfo::class.java)
        val params = JSONObject()
            .put("questionId", bean.questionId)
            .put("pushLogId", bean.pushLogId)
            .put("interactType", bean.interactType)
            .put("questionSource", bean.questionSource)

        // After URL encoding, ':' and ',' are restored, e.g. {"questionId":5} becomes
        // %7B%22questionId%22:5%7D. The '?' is appended directly, so bean.url is taken as having
        // no query string of its own.
        var url = StringBuilder(bean.url)
            .append("?signalParams=" + URLEncoder.encode(params.toString(), "utf-8").replace("%3A", ":").replace("%2C", ","))
            .append("&signalType=1010201")
            .toString()


        url = addUserParam(url)
        // The regex replaces the token value, up to the next '&', with *** before logging.
        GslSaasLog.d("互动题url：${url.replace(Regex("token=[^&]*"), "token=***")}")
        mWebview?.loadUrl(url)
        mExpress.post(pluginName, "onWebStartLoad", "nativeWebUrl" to url)
        //发送给其他插件
        val message1 = PluginMessage()
        message1.targetPluginName = "pluginVote"
        message1.type = "close"
        message1.value = ""
        PluginManager.instance.sendMessage(message1)
        //通知隐藏工具条
        mContext?.sendBroadcast(Intent("com.aixuexi.saas.plugin.toolbar.hide"))

        mExpress.post(pluginName, "question.onReceiveShow", "type" to signalMessage.type, "info" to signalMessage.body)
    }

    /**
     * Hides and blanks the panel, then calls message() in the page with
     * {"type":"SIGNAL_MESSAGE","content":{"type":HUDONGTI_FINISH,"body":...}}.
     */
    private fun closeIQ(signalMessage: GslSignalMessage<*>) {
        //信令上报
        receivedSignalPostPoint(signalMessage.body.toString())
        mContentView?.visibility = View.GONE
        mWebview?.loadUrl("")

        val body = JSONObject().put("type", GslLiveSignalMessageType.HUDONGTI_FINISH)
            .put("body", signalMessage.body)

        val json = JSONObject().put("type", "SIGNAL_MESSAGE")
            .put("content", body)
        nativeCallJs(JS_METHOD_SEND, json)

        mExpress.post(pluginName, "question.onReceiveClose", "type" to signalMessage.type, "info" to signalMessage.body)
    }

    inner class JsBridge {
        @JavascriptInterface
        fun message(body: String?) {
            GslSaasLog.d("接收到web端调用：$body")
            // A null or empty body is ignored.
            val info = body ?: return
            if (info.isNullOrEmpty()) return
            try {
                // Expects {"type":...,"content":{"action":...,"coins":...}}; only CLOSE and
                // RESPONSE are acted on. Any exception while parsing or handling hides the panel.
                val event = GsonUtils.fromJson(info, WebEvent::class.java)
                when (event.type) {
                    "CLOSE" -> {
                        mExpress.post(pluginName, "closeQuestion", "info" to body)
                        handleCloseType(event)
                    }
                    "RESPONSE" -> {
                        mExpress.post(pluginName, "response", "info" to body)
                        handleResponse(event)
                    }
                }
            } catch (e: Exception) {
                mWebview?.post {
                    mContentView?.visibility = View.GONE
                }
            }
        }

        /**
         * Hides the panel for every CLOSE event, whatever its action.
         */
        private fun handleCloseType(event: WebEvent?) {
            mWebview?.post {
                mContentView?.visibility = View.GONE
            }
            when (event?.content?.action) {
                "USER_FINISHED" -> {

                }
                "SIGNAL_FINISHED" -> {

                }
                "ERROR" -> {

                }
            }
        }

        /**
         * Only an ANSWER action has an effect: its content.coins is passed to addGold.
         */
        private fun handleResponse(event: WebEvent?) {
            when (event?.content?.action) {
                "ANSWER" -> {
                    addGold(event!!.content.coins)
                }
                "ERROR" -> {

                }
            }
        }
    }

    /**
     * Builds "javascript:method(params)" using params' toString, so a JSONObject becomes an object
     * literal such as javascript:message({"type":"SIGNAL_MESSAGE",...}). evaluateJavascript is
     * available from API 19; earlier versions run the same string through loadUrl.
     */
    private fun nativeCallJs(method: String, params: Any?) {
        val jsContent = StringBuilder(JS_SCHEME)
            .append(method)
            .append("(")
            .append(params)
            .append(")")
            .toString()
        GslSaasLog.d("jsContent：$jsContent")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview?.evaluateJavascript(jsContent) {
                GslSaasLog.d("evaluateJavascript：$it")
            }
        } else {
            mWebview?.loadUrl(jsContent)
        }
    }

    /**
     * Used as the source name in each mExpress.post call here.
     */
    override val pluginName: String get() {
        return "pluginIQ"
    }

    /**
     * Page events arriving through a bound GSCloudEnjoyWebGroup are also handled here. An ANSWER
     * adds coins only when the JSON has a "coins" key.
     */
    override fun bindWebContainer(container: GSCloudEnjoyWebGroup) {
        super.bindWebContainer(container)
        mWebContainer?.setWebViewPluginBridgeListener(object :
            GSCloudEnjoyWebGroup.IWebViewPluginBridgeListener {
            override fun responseEvent(jsonObj: JSONObject) {
                when (jsonObj.optString("action")) {
                    "ANSWER" -> {
                        if (jsonObj.has("coins")) {
                            addGold(jsonObj.optInt("coins"))
                        }
                    }
                    "ERROR" -> {
                    }
                }
            }

            override fun closeEvent(action: String) {
                when (action) {
                    "USER_FINISHED" -> {

                    }
                    "SIGNAL_FINISHED" -> {

                    }
                    "ERROR" -> {

                    }
                }
            }
        })
    }

    /**
     * Detaches the WebView, disables JavaScript and destroys it, then drops the view and context
     * references. The next pluginParentViewIdentifier call creates a new WebView.
     */
    override fun release() {
        mWebview?.let {
            it.parent?.let { parent ->
                (parent as ViewGroup).removeView(mWebview)
            }
            it.stopLoading()
            it.settings?.javaScriptEnabled = false
            it.clearHistory()
            it.clearView()
            it.removeAllViews()
            it.destroy()
            mWebview = null
        }
        mContentView = null
        mContext = null
        mPlugincontainer = null
    }

    override fun onReceiveMessage(msg: PluginMessage) {
        // A "close" message from another plugin only hides the panel; the loaded page is kept.
        if (msg?.type == "close") {
            mContentView?.visibility = View.GONE
        }
    }

    /**
     * Joins every field with '&', so the url must already contain '?', as openIQ's does. Only
     * localParams is URL encoded. playType is added only for 1 or 2, and deviceId is the MD5 hex
     * string of the MAC address from DeviceUtils.
     */
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun addUserParam(url: String): String {
        val globalInfo = GslGlobalConfigurator.getInstance().globalInfo
        with(StringBuilder(url)) {
            append("&appId=${globalInfo.appId}")
            append("&roomId=${globalInfo.roomId}")
            append("&userId=${globalInfo.userId}")
            append("&token=${globalInfo.token}")
            append("&saasType=12")
            append("&saasVersion=5.8.1.11")
            append("&osType=${Build.TYPE}")
            append("&osVersion=${Build.VERSION.SDK_INT}")
            append("&deviceModel=${Build.MODEL}")
            append("&deviceId=${EncryptUtils.encryptMD5ToString(DeviceUtils.getMacAddress())}")
            when (mParams?.playType) {
                1-> append("&playType=1")
                2-> append("&playType=2")
            }
            localParams?.let {
                //增加localParams字段
                val params = JSONObject()
                for (entry in it.entries.iterator()) {
                    params.put(entry.key, entry.value)
                }

                GslSaasLog.d("localParams：${params}.toString()")
                // Encoded like signalParams: URL encoding, with ':' and ',' restored.
                val param = "localParams=" + URLEncoder.encode(params.toString(), "utf-8").replace("%3A", ":").replace("%2C", ",")
                append("&$param")
            } ?: run {
                GslSaasLog.d("localParams为空！")
            }
            return toString()
        }
    }

    /**
     * Sends the coin count to pluginGold as an "addcoins" message through PluginManager.
     */
    private fun addGold(coins: Int) {
        val mess = PluginMessage()
        mess.value = coins
        mess.type = "addcoins"
        mess.targetPluginName = "pluginGold"
        PluginManager.instance.sendMessage(mess)
    }
}
