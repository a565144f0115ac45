/*
 * Shows the growth coin explanation screen: a titled header whose back button closes the activity,
 * and a WebView that renders an HTML page bundled in the app assets.
 */
package com.example.gsstuone.activity.shopModule

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity

class GrowthExplainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth_show_sm)
        initView()
        initWebView()
    }

    private fun initWebView() {
        val webSettings: WebSettings = findViewById<WebView>(R.id.mGrownthShowWebView).settings
        // JavaScript is enabled so any scripts in the bundled page can run.
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.mGrownthShowWebView).loadUrl("file:///android_asset/grownth.html")
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = "成长币说明"
        findViewById<ImageView>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
