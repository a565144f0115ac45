/*
 * Full-screen activity that shows a web page whose address comes from the "url" intent extra, with
 * refresh and close buttons over it. webViewSeting configures the WebView and installs a client
 * that keeps navigation inside the view. The client also reports page completion and load errors
 * through GslBuriedPointExpress under the MOD tag. A broadcast receiver is registered in onCreate
 * and unregistered in onDestroy, which lets another component close the page.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R

import java.util.HashMap

class WebviewActivity : Activity() {
    private val MOD = "native-web"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView. The try block keeps a failure
        // in these window calls from stopping the page, which then opens with default window
        // settings.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        } catch (e: Exception) {

        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        webViewSeting(findViewById<WebView>(R.id.webview))
        // A missing extra loads an empty string instead of passing null.
        findViewById<WebView>(R.id.webview).loadUrl(intent.getStringExtra("url") ?: "")

        findViewById<ImageView>(R.id.plugin_refresh).setOnClickListener {
            findViewById<WebView>(R.id.webview).reload()
        }

        findViewById<ImageView>(R.id.plugin_close).setOnClickListener {
            this.finish()
        }

        // 注册接受销毁页面的广播
        registerReceiver(receiver, IntentFilter("com.gaosi.diagnoseplugin.close"))
    }

    fun webViewSeting(mWebview: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists from API 21 (Lollipop) onward. Compatibility mode lets a
            // secure page load some insecure content, as the system decides.
            mWebview.getSettings()?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        mWebview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true after loading the URL here keeps every link inside this WebView
                // rather than handing it to another app.
                view?.loadUrl(url ?: "")
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                GslBuriedPointExpress.post(MOD, "onWebLoadFinish")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val data = HashMap<String, String>().apply {
                    // WebResourceError description and errorCode require API 23 (M), so older
                    // versions send only a fixed message. A null error yields the text "null" in
                    // both fields.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        put("errorMsg", error?.description.toString())
                        put("errorCode", error?.errorCode.toString())
                    } else {
                        put("errorMsg", "onReceivedError")
                    }
                }

                GslBuriedPointExpress.post(MOD, "warn", data)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                println("gsllog: onReceivedSslError:$error")
                // Cancelling the handler stops the load that hit the certificate error, and the
                // error is then reported as a warning.
                handler?.cancel()

                GslBuriedPointExpress.post(MOD, "warn", "errorMsg" to error.toString())
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                GslBuriedPointExpress.post(
                    MOD, "warn",
                    "statusCode" to errorResponse?.statusCode,
                    "reasonPhrase" to errorResponse?.reasonPhrase
                )
            }
        }

        mWebview.settings?.javaScriptEnabled = true
        mWebview.settings?.setDatabaseEnabled(true)
        mWebview.settings?.domStorageEnabled = true
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        mWebview.setBackgroundColor(0)
    }

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with registerReceiver in onCreate. After it runs, the close broadcast no
        // longer reaches the activity.
        unregisterReceiver(receiver)
    }


}
