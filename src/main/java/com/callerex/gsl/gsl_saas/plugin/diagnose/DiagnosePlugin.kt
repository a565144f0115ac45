/*
 * Shows a countdown card for scheduled diagnoses inside a host container and opens the running one
 * in a web view. pluginParentViewIdentifier needs localParams set beforehand. It inflates the
 * card, hides it and calls requestNet, which sends a signed JSON request on a worker thread and
 * hands the response to RequestNetMainRunnable on the main thread. A successful response fills
 * datas, seeds serviceTime from the first item and starts a one-second Timer. Each tick runs
 * StartTimerMainRunnable, which advances serviceTime and redraws the card from the first unexpired
 * item. release cancels the timer and empties datas.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callerex.gsl.common.utils.gson
import com.callerex.gsl.common.utils.mainHandler
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

/**
 * 诊断插件
 */
class DiagnosePlugin:BasePlugin() {
    companion object {
        /**
         * Lazily created shared instance; the SYNCHRONIZED mode makes concurrent first access
         * build only one plugin.
         */
        val instance: DiagnosePlugin by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DiagnosePlugin()
        }
        const val MOD = "DiagnosePlugin"
    }

    override val pluginName: String get() {
        return "pluginDiagnose"
    }

    private var mPlugincontainer:FrameLayout? = null
    var mContext: Context? = null
    /**
     * Inflated card; it is set before requestNet is called, and the timer whose ticks dereference
     * it with !! is started only from the response path.
     */
    var mContentView: View? = null
    /**
     * Diagnosis items in server order; the response path appends to it and the tick handlers read
     * it, both on the main thread.
     */
    val datas:ArrayList<DiagnoseBean> = arrayListOf()
    var timer: Timer? = null
    /**
     * Server clock in epoch seconds. It is replaced by the first item's serviceTime on success and
     * then advanced by one each tick, so countdowns follow server time rather than the device
     * clock.
     */
    var serviceTime:Long = System.currentTimeMillis()/1000
    /**
     * Link of the diagnosis currently running. Only a tick that finds the start time reached
     * writes it, and the start button that reads it is visible only in that state.
     */
    var url:String = ""
    /**
     * Host-supplied settings read here: isDiagnose, apiUrl, classCode, lessonNum, partner and
     * token.
     */
    var localParams: Map<String, Any>? = null

    val key: String = "YOUR_SIGN_KEY"

    override fun pluginParentViewIdentifier(context: Context, params: PluginParams, vararg plugincontainers: FrameLayout){
        super.pluginParentViewIdentifier(context, params, *plugincontainers)
        mExpress.post(pluginName, "init", "context" to context.javaClass.name, "localParams" to localParams?.toString(), "plugincontainers" to plugincontainers.size)
        // isDiagnose must be present and true; a value that is not a Boolean makes the cast below
        // throw ClassCastException.
        if (localParams == null) return
        if (localParams!!["isDiagnose"]==null) return
        if (localParams!!["isDiagnose"] as Boolean == false) return

        var isClass = false;
        // Only a container tagged diagnose_tag hosts the card; without one the plugin stays
        // inactive and no request is made.
        for (container in plugincontainers) {
            if ("diagnose_tag" == container.tag){
                mPlugincontainer = container
                isClass = true
                break
            }
        }
        if (isClass == false) return

        mExpress.post(pluginName, "init", "mPlugincontainer" to mPlugincontainer)
        if (mPlugincontainer == null) return
        mContext = context
        val view = View.inflate(context, R.layout.gsl_sass_plugin_diagnose_content, null)
        mContentView = view
        mPlugincontainer!!.addView(view)

        // Opens WebviewActivity with whatever url the last running-state tick stored.
        view.findViewById<TextView>(R.id.d_start_btn).setOnClickListener {
            val actionIntent = Intent(context, WebviewActivity::class.java)
            actionIntent.putExtra("url", url)
            context.startActivity(actionIntent)
        }

        // Kept hidden until the first tick decides what to show.
        view.visibility = View.GONE
        requestNet()
    }

    /**
     * Invoked when the response code is 401; registTokenExpiryListener replaces it rather than
     * adding another.
     */
    var tokenExpiryListener:() -> Unit = {}//token失效监听

    /**
     * Converts each item's start and end strings into epoch seconds, which the tick logic compares
     * against serviceTime; it must run after datas is filled.
     */
    fun initData(){
        val data1 = DiagnoseBean()
        data1.serviceTime = "2021-05-28 10:00:00"
        data1.diagnoseStartTime = "2021-05-28 10:00:10"
        data1.diagnoseEndTime = "2021-05-28 10:00:20"
        data1.diagnoseUrl = "https://res-static.edu.example/html5/bxSystemtest/learn-test/learningAnswer.html?examId=671&actId=671"
        data1.name = "诊断名称甲"
        data1.id = 671
        val data2 = DiagnoseBean()
        data2.serviceTime = "2021-05-28 10:00:00"
        data2.diagnoseStartTime = "2021-05-28 10:00:30"
        data2.diagnoseEndTime = "2021-05-28 10:00:40"
        data2.diagnoseUrl = "https://res-static.edu.example/html5/bxSystemtest/learn-test/learningAnswer.html?examId=671&actId=671"
        data2.name = "诊断名称2"
        data2.id = 672
        datas.forEach {
            it.diagnoseStartTimeSeconds = timeFormat(it.diagnoseStartTime)
            it.diagnoseEndTimeSeconds = timeFormat(it.diagnoseEndTime)
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns whole epoch
     * seconds. Any other format makes parse throw, and the response path's catch reports that as a
     * failure.
     */
    fun timeFormat(timeStr: String): Long {
        val v = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr)
        return v.getTime()/1000;
    }

    /**
     * Renders a count of seconds as minutes and seconds, e.g. 125 gives 2分5秒; minutes are not
     * capped, so 3700 gives 61分40秒.
     */
    fun timeFormat(time:Long):String{
        return "${time/60}分${time%60}秒"
    }

    fun startTimer(){
        // Ticks immediately and then every 1000 ms on the Timer's own thread.
        timer = Timer()
        timer?.schedule(object :TimerTask() {
            override fun run() {
                // A Timer task does not run on the main looper, so each tick is posted to
                // StartTimerMainRunnable. The lines below mirror that class for a main-thread
                // caller.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    mainHandler.post(StartTimerMainRunnable(this@DiagnosePlugin))
                    return;
                }
                serviceTime++
                datas.forEach continueLab@ {

                    if (it.isExpired) return@continueLab
                    // End time passed: hide the card, broadcast the close action and mark the item
                    // so later ticks skip it, then move on to the next item.
                    if (it.diagnoseEndTimeSeconds < serviceTime) {
                        mContentView!!.visibility = View.GONE
                        mContext?.sendBroadcast(Intent("com.gaosi.diagnoseplugin.close"))
                        it.isExpired = true
                        return@continueLab
                    }
                    // Seconds until start. For example, a start of 10:00:30 with serviceTime at
                    // 10:00:00 gives 30, which falls in the under-1800 branch and shows 0分30秒.
                    var time = it.diagnoseStartTimeSeconds-serviceTime
                    // Start reached and end not yet passed: store the link and show the start
                    // button.
                    if (time <= 0){
                        url = it.diagnoseUrl
                        mContentView!!.visibility = View.VISIBLE
                        mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                        mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "正在进行，快点击开始吧！"
                        mContentView!!.findViewById<TextView>(R.id.d_time).text = ""
                        mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.GONE
                        mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.VISIBLE
                    }else if (time < 30*60){
                        mContentView!!.visibility = View.VISIBLE
                        mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                        mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "距离开始"
                        mContentView!!.findViewById<TextView>(R.id.d_time).text = timeFormat(time)
                        mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.VISIBLE
                        mContentView!!.findViewById<TextView>(R.id.d_time_state).text = "即将开始"
                        mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.GONE
                    }else{
                        mContentView!!.visibility = View.VISIBLE
                        mContentView!!.findViewById<TextView>(R.id.d_title).text = it.name
                        mContentView!!.findViewById<TextView>(R.id.d_time_lable).text = "距离开始"
                        mContentView!!.findViewById<TextView>(R.id.d_time).text = timeFormat(time)
                        mContentView!!.findViewById<TextView>(R.id.d_time_state).visibility = View.VISIBLE
                        mContentView!!.findViewById<TextView>(R.id.d_time_state).text = "等待开始"
                        mContentView!!.findViewById<TextView>(R.id.d_start_btn).visibility = View.GONE
                    }
                    // 只展示第一个未过期的诊断
                    return
                }
            }

        }, 0,1000)
    }

    /**
     * Cancelling stops further scheduling; clearing datas means a tick that was already posted
     * finds nothing to show.
     */
    override fun release() {
        timer?.cancel()
        datas.clear()
    }


    /**
     * A close message hides the card and sends the same broadcast used on expiry. The timer keeps
     * running, so a later tick can show the card again.
     */
    override fun onReceiveMessage(msg: PluginMessage) {
        when(msg.type){
            "close" -> {
                mContentView?.visibility = View.GONE
                mContext?.sendBroadcast(Intent("com.gaosi.diagnoseplugin.close"))
            }
        }
    }

    fun requestNet(){
        // Runs the blocking OkHttp execute on a newly started thread.
        thread(true) {
            // Stays empty if the call throws and becomes null if the response has no body; the
            // parse step then fails and reports through its catch.
            var responseText:String? = ""

            try {
                val client = OkHttpClient()
                val mediaType = MediaType.parse("application/json")

                // Body carries classCode and lessonNum as strings. This exact string is both
                // signed and sent, so the sign header stays valid only if both come from this one
                // value.
                val bodyContent = JsonObject().apply {
                    addProperty("classCode", localParams?.get("classCode")?.toString())
                    addProperty("lessonNum", localParams?.get("lessonNum")?.toString())
                }.toString()
                val urlReq = localParams?.get("apiUrl")?.toString()
                // A missing or malformed apiUrl makes the builder throw, and the catch below
                // reports it with the stack trace.
                val request = Request.Builder().url(urlReq)
                        .addHeader("partner", localParams?.get("partner")?.toString())
                        .addHeader("sign", getSignToken(bodyContent))
                        .addHeader("token", localParams?.get("token")?.toString())
                        .post(RequestBody.create(mediaType, bodyContent))
                        .addHeader("Content-Type", "application/json")
                        .build()


                val response = client.newCall(request).execute()
                // A non-2xx status is reported, but the body is still read and parsed afterwards.
                if (!response.isSuccessful) {
                    mExpress.post(pluginName, "fail", "error" to "服务器端错误: $response", "requestUrl" to localParams?.get("apiUrl"), "errorCode" to response.code())
                }

                responseText = response.body()?.string()
            } catch (e: Exception) {
                mExpress.post(pluginName, "fail", "error" to Arrays.toString(e.stackTrace), "requestUrl" to localParams?.get("apiUrl"))
                e.printStackTrace();
            }

            // This worker thread is not the main looper, so parsing is handed to
            // RequestNetMainRunnable. The block below repeats that logic for a main-thread caller.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                mainHandler.post(RequestNetMainRunnable(responseText, this@DiagnosePlugin))
                return@thread
            }
            try {
                val datas = gson.fromJson(responseText, DiagnoseDatas::class.java)
                if(datas.code.equals("401")){
                    tokenExpiryListener.invoke()
                    mExpress.post(pluginName, "fail", "requestUrl" to localParams?.get("apiUrl"), "responseData" to responseText)
                }else{
                    if (datas.msg.equals("success")) {
                        mExpress.post(pluginName, "success", "requestUrl" to localParams?.get("apiUrl"), "responseData" to responseText)
                        this@DiagnosePlugin.datas.addAll(datas.data)
                        initData()
                        if (this@DiagnosePlugin.datas.size > 0) {
                            // Seeds the clock from the first item's serviceTime string so every
                            // item counts down against server time.
                            serviceTime = timeFormat(this@DiagnosePlugin.datas[0].serviceTime)
                            startTimer()
                        }
                    }else{
                        mExpress.post(pluginName, "fail", "requestUrl" to localParams?.get("apiUrl"), "responseData" to responseText)
                    }
                }
            } catch (e: Exception) {
                mExpress.post(pluginName, "fail", "requestUrl" to localParams?.get("apiUrl"), "responseData" to responseText, "error" to e.fillInStackTrace())
            }
        }
    }

    /**
     * Signs partner=<partner>&<body><key> as lowercase MD5 hex; if partner is absent, the text
     * null is written in its place.
     */
    private fun getSignToken(bodyContent:String): String {
        val sb = StringBuilder()
        sb.append("partner=")
        sb.append(localParams?.get("partner").toString())
        sb.append("&")
        sb.append(bodyContent)
        sb.append(key)
        return getMD5(sb.toString()).lowercase(Locale.CHINA)
    }

    /**
     * Returns the 32-character hex MD5 of the text's UTF-8 bytes, or an empty string if hashing
     * throws.
     */
    fun getMD5(text: String): String {
        try {
            // 得到一个信息摘要器
            val digest = MessageDigest.getInstance("MD5")
            val result = digest.digest(text.toByteArray())
            //把每一个byte做一个与运算 0xff;

            val buffer = StringBuffer()
            // Example: byte 0x0a gives 10 + 0x100 = 0x10a, hex 10a, trimmed to 0a; byte -1 masks
            // to 255, giving 1ff, then ff.
            for (b in result) {
                // 与运算
                val number = b.toInt() and 0xff

                // 加 0x100 后去掉首位，保证每个字节为两位十六进制
                var str = Integer.toHexString(number + 0x100)

                str = str.substring(1)

                // 把字符添加到缓冲区
                buffer.append(str)
            }

            return buffer.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    fun registTokenExpiryListener(listener:() -> Unit){
        tokenExpiryListener = listener
    }

}
