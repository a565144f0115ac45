/*
 * Shows a listening and speaking report web page in a WebView and lets that page call back into
 * the app through a JavaScript bridge registered as "APP". The page URL comes from the intent,
 * with the stored student's name appended. The bridge methods only post message codes to a
 * main-looper Handler. Code 1 shares the loaded URL to WeChat as a web link. Code 2 opens an
 * answer screen chosen by question_type and period, then tears down the WebView and finishes. The
 * last finished page URL is kept in urlStr, which controls both the title-bar button's visibility
 * and what back does.
 */
package com.example.gsstuone.activity.commonModule

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.soundModule.AnswerAnsweringDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerHighRecordRetallDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerReadAnswerDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerReadDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerRecordRetallDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerSoundActivity
import com.example.gsstuone.activity.soundModule.HistoryActivity
import com.example.gsstuone.wxapi.Util
import com.example.stuInfo.StudentData
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_sound_web.*

class SoundLookEditWebActivity : BaseActivity() {
    // The page to load. After onCreate it also carries the student_name parameter, and this same
    // value, not the page currently shown, is what gets shared to WeChat.
    private var url: String? =null
    private var title: String? =null
    // Selects which answer activity message code 2 opens. Values 0 to 5 have branches; for any
    // other value nothing is started, but the WebView is still torn down.
    private var question_type :Int =0
    // Forwarded to some answer screens and to HistoryActivity. For question_type 3 it also picks
    // the retell activity: 1 for the normal one, 2 for the high one.
    private var period :Int =0
    private var listening_stu_id :String? =null
    // 0 shows the history-scores button in the title bar; any other value hides it in onCreate.
    private var historySign :Int= 0
    // These four file extras are only passed through unchanged to HistoryActivity and the answer
    // activities; this class never reads their contents.
    private var jichuJsonFile :String? =null
    private var jichuMp3Files :String? =null
    private var listFile :String? =null
    private var jsonListFile :String? =null
    // Loaded from StorageManager slot 101. Its uname goes into the page URL and the share title,
    // and wiexinShare dereferences it with !!, so sharing throws if it is null.
    private var  stu: StudentData? =null
    // The URL reported by the most recent onPageFinished, or the start URL before any page
    // finishes. backActivity reads it with !!.
    private var urlStr: String ? =null
    private var api: IWXAPI? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound_web)
        stu= StorageManager.loadStu(101)
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        question_type = intent.getIntExtra("question_type",0)
        period = intent.getIntExtra("period",0)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        listening_stu_id = intent.getStringExtra("listening_stu_id")
        historySign =  intent.getIntExtra("historySign",0)
        url += "&student_name="+stu?.uname
        // Creates and registers the WeChat API handle here because wiexinShare sends its request
        // through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api!!.registerApp("YOUR_WX_APP_ID")
        val titleView =this.findViewById<TextView>(R.id.title_content)
        titleView.text = title
        if (historySign ==0){
            this.findViewById<AppCompatTextView>(R.id.title_delete).text ="历史成绩"
            this.findViewById<AppCompatTextView>(R.id.title_delete).setTextColor(Color.parseColor("#FF9900"))
            this.findViewById<AppCompatTextView>(R.id.title_delete).visibility =View.VISIBLE
            // Opens the history screen with the same extras this activity received, so it refers
            // to the same exercise.
            this.findViewById<AppCompatTextView>(R.id.title_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(this@SoundLookEditWebActivity, HistoryActivity::class.java)
                    intent.putExtra("listening_stu_id", listening_stu_id)
                    intent.putExtra("title", title)
                    intent.putExtra("question_type", question_type)
                    intent.putExtra("period", period)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    startActivity(intent)
                }
            })
        }
        else{
            this.findViewById<AppCompatTextView>(R.id.title_delete).text =""
            this.findViewById<AppCompatTextView>(R.id.title_delete).visibility =View.GONE
        }
        // The toolbar back arrow shares the hardware back logic in backActivity.
        this.findViewById<ImageView>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backActivity()
            }
        })

        // Called last so the WebView loads the URL that already includes the student name.
        initWeb()
    }
    // JavascriptInterface methods run on a WebView thread rather than the UI thread, so the bridge
    // only sends message codes here and this main-looper handler starts activities and calls the
    // share API.
    private var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Uses the start URL and the intent title, both with !!, so sharing throws if
                // either extra was absent.
                1 -> wiexinShare(url!!, title!!)
                2 -> {
                    val intent = Intent()
                    if (question_type ==0){
                        intent.setClass(
                            this@SoundLookEditWebActivity,
                            AnswerSoundActivity::class.java
                        )
                        // The sound, select and answering branches forward all four file extras
                        // plus the title. Only the sound and select branches also forward period.
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("listFile",listFile)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        intent.putExtra("period",period)
                        startActivity(intent)
                    }
                    else if (question_type ==1){
                        intent.setClass(
                            this@SoundLookEditWebActivity,
                            AnswerSelectDubaiActivity::class.java
                        )
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("listFile",listFile)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        intent.putExtra("period",period)
                        startActivity(intent)
                    }
                    else if (question_type ==2){
                        intent.setClass(
                            this@SoundLookEditWebActivity,
                            AnswerAnsweringDubaiActivity::class.java
                        )
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("listFile",listFile)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        startActivity(intent)
                    }
                    else if (question_type ==3){
                        // With period 1 the normal retell screen is used and with period 2 the
                        // high retell screen; the extras below are added in either case.
                        if (period ==1){
                            intent.setClass(
                                this@SoundLookEditWebActivity,
                                AnswerRecordRetallDubaiActivity::class.java
                            )
                        }
                        else if (period ==2){
                            intent.setClass(
                                this@SoundLookEditWebActivity,
                                AnswerHighRecordRetallDubaiActivity::class.java
                            )
                        }
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("listFile",listFile)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        startActivity(intent)
                    }

                    else if (question_type ==4){
                        intent.setClass(
                            this@SoundLookEditWebActivity,
                            AnswerReadDubaiActivity::class.java
                        )
                        // The read and read-answer branches do not forward listFile.
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        startActivity(intent)
                    }
                    else if (question_type ==5){
                        intent.setClass(
                            this@SoundLookEditWebActivity,
                            AnswerReadAnswerDubaiActivity::class.java
                        )
                        intent.putExtra("jichuJsonFile",jichuJsonFile)
                        intent.putExtra("jichuMp3Files",jichuMp3Files)
                        intent.putExtra("jsonListFile",jsonListFile)
                        intent.putExtra("title",title)
                        startActivity(intent)
                    }
                    // Runs after every branch, so the report screen is always closed once the page
                    // asks to re-answer.
                    delWeb()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb() {
        val mWebSettings = mWebView.settings
        // Remote inspection of the page is turned on only for debuggable builds on API 19 and
        // higher.
        if (Build.VERSION.SDK_INT >= 19 && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        mWebSettings.javaScriptEnabled = true
        mWebSettings.setAppCacheEnabled(false)
        // With the app cache off and LOAD_NO_CACHE, every load fetches the report from the network
        // instead of reusing stored content.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.useWideViewPort = true
        mWebSettings.databaseEnabled = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and higher, lets an https page load http resources such as audio.
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Page scripts can call window.APP.reAnswerAction() and window.APP.listenShare(), which
        // map to message codes 2 and 1.
        mWebView.addJavascriptInterface(AndroidtoJs(this,mWebView), "APP") //添加js监听 这样html就能调用客户端
        mWebSettings.allowFileAccess = true
        mWebSettings.pluginState = WebSettings.PluginState.ON
        // Lets the report start audio playback without the user tapping first.
        mWebSettings.mediaPlaybackRequiresUserGesture = false

        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean { //返回false  系统会自动根据url跳转
                // Every navigation is loaded inside this WebView. Returning true stops the system
                // from also handling the URL.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs for every finished page, so it overrides the visibility chosen from
                // historySign in onCreate. Pages whose URL contains "hearning-spoken-report"
                // (case-insensitive) hide the title button, and all other pages show it.
                urlStr = url
                if (urlStr!!.contains("hearning-spoken-report",true)){
                    findViewById<AppCompatTextView>(R.id.title_delete).visibility =View.GONE
                }else{
                    findViewById<AppCompatTextView>(R.id.title_delete).visibility =View.VISIBLE
                }
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            //获取网站标题
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }

            //获取网站图标
            override fun onReceivedIcon(
                view: WebView,
                icon: Bitmap
            ) {
                super.onReceivedIcon(view, icon)
            }

            // Returning true tells the WebView the alert was handled, so no dialog is shown for
            // page alerts.
            override fun onJsAlert(
                view: WebView, url: String, message: String,
                result: JsResult
            ): Boolean {
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                //newProgress如果等于100代表页面加载已结束
                if (newProgress >= 99) {
                    dissDialog()
                } else {
                    showDialog(this@SoundLookEditWebActivity)
                }
            }
        }
        mWebView.loadUrl(url!!)
        urlStr = url
        LogUtil.i(urlStr)
    }
    override fun onPause() {
        super.onPause()
        // Calls the page's global audioPause function so sound stops when the activity leaves the
        // foreground; the returned value is ignored.
        if (mWebView != null) { //强制在onPause时停止播放
            mWebView.evaluateJavascript("javascript:audioPause()",
                ValueCallback<String?> { value: String? -> })
        }
    }

    // Bridge object exposed to page JavaScript. It keeps the activity and WebView it was built
    // with, but its methods only post to the outer activity's mHandler.
    inner class AndroidtoJs //定义js需要调用的方法 被js调用的方法必须加@JavascriptInterface注解
    //被JS调用的方法必须加入@JavascriptInterface注解
    (var activity: BaseActivity,var mWebView:WebView) {
        var mContext: BaseActivity?
        var webView:WebView?

        init {
            mContext = this.activity
            webView =this.mWebView
        }
        @JavascriptInterface
        fun reAnswerAction() {
            // Message code 2 makes the handler open the matching answer screen and close this one.
            mHandler.sendEmptyMessage(2)
        }
        @JavascriptInterface
        fun listenShare() {
            // Message code 1 makes the handler share the report URL to a WeChat chat.
            mHandler.sendEmptyMessage(1)
        }
    }

    override fun onBackPressed() {
        backActivity()
    }

    // Goes back in WebView history only when history exists and the last finished page is a report
    // page; otherwise it tears the WebView down and finishes. Example: start page A navigates to
    // report R. Back on R returns to A, and back on A closes the activity.
    private fun backActivity(){
        LogUtil.i(urlStr)
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                if (urlStr!!.contains("hearning-spoken-report",true)){
                    mWebView.goBack()
                    LogUtil.i(urlStr)
                }
                else{
                    delWeb()
                }
            } else {
                delWeb()
            }
        }
    }

    private fun wiexinShare(shareurl: String,sharetitle:String){
        val webpage = WXWebpageObject()
        // Builds the shared link from the start URL. Example: uname "Amy" and title "Unit 3" give
        // url + "&hidden=1&title=Amy-Unit 3", and "Amy-Unit 3" is also the message title.
        webpage.webpageUrl = shareurl+"&hidden=1&title="+stu!!.uname+"-"+sharetitle
        val msg = WXMediaMessage(webpage)
        msg.title =stu!!.uname+"-"+sharetitle
        msg.description = "我完成了一份英语听口练习，来看看我的成绩报告吧~"
        // If the share icon cannot be decoded, the app logo is used as the thumbnail instead.
        var bmp = BitmapFactory.decodeResource(resources, R.mipmap.listen_share_icon)
        if (bmp ==null){
            bmp = BitmapFactory.decodeResource(resources, R.mipmap.share_logo)
        }
        msg.thumbData = Util.bmpToByteArray(bmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // WXSceneSession sends the link to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String? {
        // Example: type "webpage" at time 1700000000000 gives "webpage1700000000000". A null type
        // gives only the millisecond count.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    // Detaches the WebView from its parent before destroy(), and turns off JavaScript so the page
    // can no longer run scripts. Every path ends in finish().
    private fun delWeb(){
        if (mWebView != null){
            val parent: ViewParent? = mWebView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(mWebView)
            }
            mWebView.clearCache(true)
            val ws: WebSettings = mWebView.settings
            ws.javaScriptEnabled = false
            mWebView.removeAllViews() // 一定要删除
            mWebView.destroy()
            mWebView == null
            finish()
        }
        else {
            finish()
        }

    }

}
