/*
 * Stacks a course-ware web page over an optional video player, with a student stage layer and a
 * custom UI layer on top, and passes messages between the page and native code. Construction reads
 * plugin params, registers whiteboard handlers and starts whiteboard setup; its onInitialized
 * callback builds the entry URL and loads it into the web view. Setting classType while the group
 * is empty picks the layers: 0 is web only, 1 or 2 adds video underneath. The stage layer is
 * fitted to the ratio given to setWbRatio, and student views inside it are placed by fractional
 * SizeInfo values. After release() empties the group, retry() rebuilds it.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLiveviewNewBinding
import com.callerex.gsl.gsl_saas.live.control.ILiveToolBarNewListener
import com.callerex.gsl.gsl_saas.live.listener.IWhiteBoardViewCallBack
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.webview.WebviewPlugin
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.GslSignalMessageScope
import com.callerex.gsl.manager.signal.IGslSignalManager
import com.callerex.gsl.whiteboard.api.apiBean.WbChannelDto
import com.callerex.gsl.whiteboard.manager.IWhiteboardEventHandler
import com.callerex.gsl.whiteboard.manager.IWhiteboardManager
import com.callerex.gsl.whiteboard.manager.IWhiteboardMessageHandler
import com.callerex.gsl.whiteboard.manager.impl.WhiteBoardManager
import com.callerex.gsl.whiteboard.view.CourseWareSubView

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

/**
 * Layers are added at index childCount, so each one draws above the ones before it: video (if
 * any), web page, student stage, then UI group.
 */
class GSCloudEnjoyWebGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val SCALE_RATIO = 10000f

        /**
         * Message types from the page that initWebEvent handles: WEB_ACTION carries tap or
         * doubleTap, and CONTROL_ACTION carries full or notFull.
         */
        const val WEB_ACTION = "WEB_ACTION"
        const val CONTROL_ACTION = "CONTROL_ACTION"

        /*
        * java与js通信类型 | 约定
        * */
        const val TO_NATIVE_ACTION_PASS_SIGNAL = "TO_NATIVE_ACTION_PASS_SIGNAL"
        const val TO_WEB_ACTION_PASS_SIGNAL = "TO_WEB_ACTION_PASS_SIGNAL"
        const val SCREEN_SHARE_STATUS = "SCREEN_SHARE_STATUS"
        const val PLAYER_STATUS = "PLAYER_STATUS"
        const val TO_WEB_EVENT_LAYOUT_MODE = "TO_WEB_EVENT_LAYOUT_MODE"
        const val BEGIN_CLASS = "BEGIN_CLASS"
        const val ENTER_ROOM = "ENTER_ROOM"
        /**
         * When the page sends this type with action "true", native replies ENTER_ROOM with the
         * room's additionalLiveContentType.
         */
        const val initEvent = "initEvent"
        const val CLOSE = "CLOSE"
        const val RESPONSE = "RESPONSE"
    }

    //课件层
    private val webView by lazy {
        // The view is created during construction, because initWebEvent touches it. The
        // load-finished lambda reads mWebFinishedCallBack only when it fires, so a callback set
        // later is still called.
        CourseWareSubView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setOnWebLoadFinishedCallBack {
                mWebFinishedCallBack?.invoke()
            }
        }
    }

    //音视频层
    internal var mDtVideoView: GSDTVideoView? = null

    /**
     * The group is created the first time addUpView or addDTVideoView touches it. The
     * progress-align event notifies the toolbar listener first and then the video view.
     */
    private val mUiViewGroup: GSLCwCustomUiViewGroup by lazy {
        GSLCwCustomUiViewGroup(context).apply {
            setOnCourseWareUiEventCallBack(object :
                GSLCwCustomUiViewGroup.ICourseWareUiEventCallBack {
                override fun onCorrentProgress() {
                    mToolBarListener?.onClickAlignProgress()
                    mDtVideoView?.correntProgress()
                }
            })
        }
    }

    private val whiteBoardManager: IWhiteboardManager = WhiteBoardManager.getInstance()

    /**
     * Holds the student views and is resized by sizeChanged to the largest rectangle of the
     * whiteboard ratio that fits.
     */
    private val mStageStuGroup = FrameLayout(context)
    /**
     * Keys are student root views. Entries are added in updateSizeInfo, dropped in removeStuView
     * and cleared in release, and sizeChanged re-applies their ratios.
     */
    private val mSizeInfoMap = mutableMapOf<View, SizeInfo>()

    private var whiteBoardViewCallBack: IWhiteBoardViewCallBack? = null
    private var mWebViewPluginCallBack: IWebViewPluginBridgeListener? = null
    internal var mWebFinishedCallBack: (() -> Unit)? = null
    internal var mToolBarListener: ILiveToolBarNewListener? = null

    /**
     * Stays null when the plugin is missing or has no localParams; the plugins JSON in the URL
     * then has no params key.
     */
    private var mAdditionalParams: JSONObject? = null

    /**
     * Only read here, by the whiteboard handlers, to decide whether to send FULL_SCREEN.
     */
    var isFullScreen = false
    /**
     * Read only when buildWbUrl runs, so it must be set before the whiteboard reports
     * onInitialized.
     */
    var playType = 1

    val playerView get() = mDtVideoView

    /**
     * Takes effect only while the group has no children; once layers exist, later assignments are
     * dropped and the old value stays. An unknown value is stored but adds no layers. For example,
     * 1 gives video at index 0, then web, stage and UI.
     */
    var classType = 0
        set(value) {
            if (childCount <= 0) {
                field = value
                when (value) {
                    0 -> {
                        addWebView()
                    }
                    1 -> {
                        addDTVideoView(value)
                    }
                    2 -> {
                        addDTVideoView(value)
                    }
                    else -> {
                        GslSaasLog.e("classType异常，请检查")
                    }
                }
            }
        }

    /**
     * The video view gets the UI group and this container before it is added, and the web view
     * goes on top of it.
     */
    private fun addDTVideoView(classType: Int) {
        mDtVideoView = GSDTVideoView(context)
        mDtVideoView?.classType = classType
        mDtVideoView?.initUiViewGroup(mUiViewGroup)
        mDtVideoView?.setWebContainer(this@GSCloudEnjoyWebGroup)
        addView(mDtVideoView, childCount)
        addWebView()
    }

    private fun addWebView() {
        addView(webView, childCount)
        addUpView()
    }

    /**
     * width and height are 0 before the first layout, so these params start empty until
     * sizeChanged sets real sizes. The indexOfChild checks stop a view from being added a second
     * time.
     */
    private fun addUpView() {
        val stuParams = LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
        if (indexOfChild(mStageStuGroup) < 0) {
            addView(mStageStuGroup, childCount, stuParams)
        }
        if (indexOfChild(mUiViewGroup) < 0) {
            addView(mUiViewGroup, childCount)
        }
    }

    /**
     * Hides or shows only the two upper layers; the web page and the video keep their state.
     */
    fun setWebUpViewGone(isGone: Boolean) {
        mStageStuGroup.visibility = if (isGone) View.GONE else View.VISIBLE
        mUiViewGroup.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /**
     * When layers already exist, only the video view retries, and only for non-zero types; the web
     * page is not reloaded here.
     */
    fun retry() {
        if (childCount <= 0) {
            // Every type re-registers whiteboard handlers here; the constructor already ran them
            // once, so a retry after release() re-creates them.
            initWbm()
            initWebEvent()
            // Assigning the field to itself runs the setter again, which rebuilds the layers for
            // the stored type because childCount is now 0.
            classType = classType
        } else {
            if (classType != 0) {
                mDtVideoView?.retry()
            }
        }
    }

    init {
        // initPlugin runs first so mAdditionalParams is filled before any onInitialized builds the
        // URL.
        initPlugin()
        initWbm()
        initWebEvent()
    }

    private fun initPlugin() {
        // Copies each localParams entry of the plugin into a new JSONObject that is sent with the
        // URL.
        PluginManager.instance.getPlugin("pluginIQ")?.let {
            (it as WebviewPlugin).localParams?.let { params ->
                mAdditionalParams = JSONObject()
                for ((key, value) in params) {
                    mAdditionalParams!!.put(key, value)
                }
            }
        }
    }

    private fun initWbm() {
        // A successful init loads the built entry URL; errors are only logged.
        whiteBoardManager.registerEventHandler(object :
            IWhiteboardEventHandler {
            override fun onInitialized(joinParam: WbChannelDto) {
                webView.loadUrl(buildWbUrl(joinParam))
            }

            override fun onError(err: GslException?) {
                GslSaasLog.e(err?.message)
            }

        })
        // Called after the event handler is registered so that onInitialized reaches it.
        whiteBoardManager.initialize()

        whiteBoardManager.registerMessageHandler(object :
            IWhiteboardMessageHandler {
            // The page is always told to stop, and full screen is left only if it is on. The toast
            // and report fire only when canWrite goes from true to false, so two stop messages in
            // a row give one toast.
            override fun onStopMessage() {
                nativeCallJs("WHITEBOARD_INVITED", "action", "stop")
                if (isFullScreen) {
                    nativeCallJs("FULL_SCREEN", "isFull", false)
                }
                if (canWrite) {
                    ToastUtil.toastCenter(context,
                        context.getString(R.string.gsl_saas_paint_auth_close))
                    GslBuriedPointExpress.post("ui", "cancelPaintingAuthorityAction")
                }
                canWrite = false
            }

            // Mirrors onStopMessage. The page always gets start, full screen is entered only if it
            // is off, and the toast fires only on a false-to-true change.
            override fun onInviteMessage() {
                nativeCallJs("WHITEBOARD_INVITED", "action", "start")
                if (!isFullScreen) {
                    nativeCallJs("FULL_SCREEN", "isFull", true)
                }
                if (!canWrite) {
                    ToastUtil.toastCenter(context,
                        context.getString(R.string.gsl_saas_paint_auth_open))
                    GslBuriedPointExpress.post("ui", "paintingAuthorityAction")
                }
                canWrite = true
            }

        })
    }

    /**
     * 上一次是否有画笔权限
     */
    private var canWrite = false

    /**
     * Routes page messages by type. Types not listed are ignored, and each target callback may be
     * null.
     */
    private fun initWebEvent() {
        webView.setOnWebBridgeEvent(object : CourseWareSubView.OnWebBridgeCallBack {
            override fun onMessage(type: String, content: JSONObject) {
                when (type) {
                    TO_NATIVE_ACTION_PASS_SIGNAL -> {
                        // A message without a signal key is dropped.
                        if (content.has("signal")) {
                            val signal = content.optString("signal")
                            forwardMessage(signal)
                        }
                    }
                    WEB_ACTION -> {        //web单击双击事件
                        when (content.optString("action")) {
                            "tap" -> {
                                whiteBoardViewCallBack?.onClick()
                            }
                            "doubleTap" -> {
                                whiteBoardViewCallBack?.onDoubleClick()
                            }
                            else -> {
                            }
                        }
                    }

                    CONTROL_ACTION -> {
                        when (content.optString("action")) {
                            "full" -> {
                                whiteBoardViewCallBack?.onFullScreenStatusChange(true)
                            }
                            "notFull" -> {
                                whiteBoardViewCallBack?.onFullScreenStatusChange(false)
                            }
                        }
                    }
                    initEvent -> {
                        // The action is compared as the string "true", not as a boolean.
                        if (content.optString("action") == "true") {
                            nativeCallJs("ENTER_ROOM", JSONObject().put("additionalLiveContentType",GslRoomManager.getInstance().roomConfigInfo.additionalLiveContentType))
                        }

                    }
                    CLOSE -> {
                        if (content.has("action")) {
                            mWebViewPluginCallBack?.closeEvent(content.optString("action"))
                        }

                    }
                    RESPONSE -> {
                        mWebViewPluginCallBack?.responseEvent(content)
                    }
                }
            }

        })
        // With splitting off, a second pointer goes to the child that got the first one, not to
        // another layer.
        setMotionEventSplittingEnabled(false)
    }


    /**
     * The expected format is "<int type>|<JSON>". For example, "5|{\"body\":{\"a\":1}}" gives type
     * 5 with body turned into the string "{\"a\":1}". Input without "|" returns silently, and a
     * non-numeric type or bad JSON is caught and logged. A missing body becomes the string "null".
     */
    private fun forwardMessage(signal: String) {
        try {
            val cmdIndex = signal.indexOf("|")
            if (cmdIndex == -1) {
                return
            }
            val type = signal.substring(0, cmdIndex).toInt()
            val body = signal.substring(cmdIndex + 1)

            val json = JSONObject(body)
            json.put("body", json.opt("body").toString())
            val message = json.toString().parse(GslSignalMessage::class)
            message.type = type
            message.scope = GslSignalMessageScope.ROOM
            IGslSignalManager.sendMessage(message)
        } catch (e: Exception) {
            GslSaasLog.e(e)
        }

    }

    /**
     * Width divided by height. It stays 1 until setWbRatio parses a ratio.
     */
    private var wbRatio = 1f
    private var wbRatioStr = ""

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        GslSaasLog.e("onSizeChanged|w:$w|h:$h|oldw:$oldw|oldh:$oldh")
        // wbRatioStr stays empty until setWbRatio is called, so no resizing happens before a ratio
        // is known.
        if (wbRatioStr.isNotEmpty()) {
            sizeChanged(w, h)
        }
    }

    /**
     * Query values are appended without encoding except plugins; deviceModel has its spaces
     * removed, and deviceId is the MD5 hex of the MAC address. The plugin names always start with
     * pluginRE, followed by every registered name. The returned URL is the unmasked one.
     */
    private fun buildWbUrl(joinParam: WbChannelDto): String {
        val wbEntryUrl = StringBuilder(joinParam.wbChannelEntryUrl)
        val globalInfo = GslGlobalConfigurator.getInstance().globalInfo

        wbEntryUrl.append("?appId=${globalInfo.appId}")
            .append("&roomId=${globalInfo.roomId}")
            .append("&userId=${globalInfo.userId}")
            .append("&userName=${globalInfo.userName}")
            .append("&token=${globalInfo.token}")
            .append("&role=${joinParam.role}")
            .append("&saasType=12")
            .append("&saasVersion=5.8.1.11")
            .append("&osType=Android")
            .append("&pp_h_ptaxxssmainpc=${globalInfo.passportToken}")
            .append("&pp_h_ptaxxssmainpcUserId=${globalInfo.passportUserId}")
            .append("&osVersion=${Build.VERSION.SDK_INT}")
            .append("&deviceModel=${Build.MODEL.replace(" ", "")}")
            .append("&deviceId=${EncryptUtils.encryptMD5ToString(DeviceUtils.getMacAddress())}")
            .append("&additionalLiveContentType=${GslRoomManager.getInstance().roomConfigInfo.additionalLiveContentType}")
            .append("&playType=${playType}")


        val pluginBean = JSONObject().apply {
            val namesArray = JSONArray()
            namesArray.put("pluginRE")
            for (s in PluginManager.instance.getAllPluginName()) {
                namesArray.put(s)
            }
            put("names",namesArray)
            if (mAdditionalParams != null) {
                put("params",mAdditionalParams)
            }
        }
        wbEntryUrl.append("&plugins=${URLEncoder.encode(pluginBean.toString(),"utf-8")}")
        // tokens are masked before the address is logged or reported
        val loggedUrl = wbEntryUrl.toString()
            .replace(Regex("(&token=|&pp_h_ptaxxssmainpc=)[^&]*"), "\$1***")
        GslSaasLog.d("web白板地址：$loggedUrl")
        GslBuriedPointExpress.post("GSCloudEnjoyWebGroup", "init", "webViewUrl" to loggedUrl)
        return wbEntryUrl.toString()
    }

    fun reload() {
        webView.reload()
    }

    /**
     * Returns the raw string given to setWbRatio, or an empty string before that.
     */
    fun getWbRatio(): String {
        return this.wbRatioStr
    }

    /**
     * Fits the ratio inside w by h. With 1920x1080 and 4:3, 1.778 is greater than 1.333, so the
     * width becomes 1440 at height 1080. With 1080x1920, the height becomes 810. A zero side
     * returns early.
     */
    private fun sizeChanged(w: Int, h: Int) {
        var width = w
        var height = h
        if (width == 0 || height == 0) {
            return
        }
        if (width.toFloat() / height > wbRatio) {
            width = (height * wbRatio).toInt()
        } else {
            height = (width / wbRatio).toInt()
        }

        // Posted so the new sizes apply outside the current layout pass. The stage group must
        // already have layout params, which addUpView gives it.
        mStageStuGroup.post {
            val layoutParams = mStageStuGroup.layoutParams
            layoutParams.width = width
            layoutParams.height = height

            mStageStuGroup.layoutParams = layoutParams

            val childCount = mStageStuGroup.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = mStageStuGroup.getChildAt(i)
                    val sizeInfo = mSizeInfoMap[child]
                    // Children with no map entry keep their current placement.
                    if (sizeInfo != null) {
                        val params = child.layoutParams as LayoutParams
                        params.width = (width * sizeInfo.widthRatio).toInt()
                        params.height = (height * sizeInfo.heightRatio).toInt()
                        params.topMargin = (height * sizeInfo.topRatio).toInt()
                        params.leftMargin = (width * sizeInfo.leftRatio).toInt()
                        child.layoutParams = params
                    }
                }
            }
        }
    }

    /**
     * Expects "W:H", so "16:9" gives about 1.778. An empty string is ignored. The resize uses the
     * current size, and a zero size is skipped inside sizeChanged.
     */
    fun setWbRatio(ratio: String) {
        if (!TextUtils.isEmpty(ratio)) {
            wbRatioStr = ratio
            val splitResult = ratio.split(":")
            wbRatio = splitResult[0].toFloat() / splitResult[1].toFloat()
            sizeChanged(width, height)
        }
    }

    /**
     * The root's tag must be a SizeInfo, and its layout params must be FrameLayout params.
     * Placement uses the stage group's current size, so a stage that is still 0 wide gives 0 sizes
     * until the next sizeChanged.
     */
    fun addStuView(view: GslSaasLayoutStuLiveviewNewBinding) {
        updateSizeInfo(view)
        mStageStuGroup.addView(view.root)
    }

    private fun updateSizeInfo(view: GslSaasLayoutStuLiveviewNewBinding) {
        val sizeInfo = view.root.tag as SizeInfo
        var params = view.root.layoutParams as LayoutParams
        params.width = (mStageStuGroup.width * sizeInfo.widthRatio).toInt()
        params.height = (mStageStuGroup.height * sizeInfo.heightRatio).toInt()
        params.topMargin = (mStageStuGroup.height * sizeInfo.topRatio).toInt()
        params.leftMargin = (mStageStuGroup.width * sizeInfo.leftRatio).toInt()
        view.root.layoutParams = params
        // showType 1 shows the thumbnail layout; any other value, including a null model, shows
        // the card.
        if (view.model?.showType == 1) {
            view.stuRootCardView.visibility = View.GONE
            view.thumbLayout.root.visibility = View.VISIBLE
        } else {
            view.stuRootCardView.visibility = View.VISIBLE
            view.thumbLayout.root.visibility = View.GONE
        }

        mSizeInfoMap[view.root] = sizeInfo
    }

    /**
     * Re-reads the SizeInfo from the tag, so a changed tag moves and resizes the view.
     */
    fun updateStuView(view: GslSaasLayoutStuLiveviewNewBinding) {
        updateSizeInfo(view)
        view.root.bringToFront()   //拉高层级
    }

    /**
     * Removes the view from the stage and from the ratio map, so sizeChanged stops placing it.
     */
    fun removeStuView(view: View) {
        mStageStuGroup.removeView(view)
        mSizeInfoMap.remove(view)
    }


    /**
     * Both overloads pass straight through to the course-ware view.
     */
    fun nativeCallJs(type: String, actionKey: String, actionValue: Any) {
        webView.nativeCallJs(type, actionKey, actionValue)
    }

    fun nativeCallJs(type: String, obj: JSONObject) {
        webView.nativeCallJs(type, obj)
    }

    fun setWhiteBoardCallBack(callBack: IWhiteBoardViewCallBack) {
        this.whiteBoardViewCallBack = callBack
    }

    fun setWebViewPluginBridgeListener(callBack: IWebViewPluginBridgeListener) {
        this.mWebViewPluginCallBack = callBack
    }

    fun setOnWebLoadFinishedCallBack(callBack: (() -> Unit)?) {
        this.mWebFinishedCallBack = callBack
    }

    fun setLiveToolBarListener(listener: ILiveToolBarNewListener) {
        mToolBarListener = listener
    }

    /**
     * After this the group has no children, so classType assignments and retry() can build the
     * layers again.
     */
    fun release() {
        removeAllViews()

        webView.release()

        mSizeInfoMap.clear()

        mDtVideoView?.destory()
        mDtVideoView = null
        mUiViewGroup.destory()

        whiteBoardManager.release()

    }

    /**
     * The ratios are fractions of the stage group's size. For example, widthRatio 0.25 on a
     * 1440-wide stage gives 360 px, and topRatio 0.1 on a 1080-high stage gives a 108 px margin.
     */
    class SizeInfo {
        var weight = 0
        var widthRatio = 1f
        var heightRatio = 1f
        var topRatio = 1f
        var leftRatio = 1f
    }

    /**
     * closeEvent receives the action string of a CLOSE message; responseEvent receives the whole
     * RESPONSE content.
     */
    interface IWebViewPluginBridgeListener {
        fun closeEvent(action: String)
        fun responseEvent(jsonObj: JSONObject)
    }
}
