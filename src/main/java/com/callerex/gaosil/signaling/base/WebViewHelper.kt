/*
 * Turns on JavaScript, DOM storage, database and file access for a signaling page's WebView, with
 * the default cache mode and mixed content refused.
 */
package com.callerex.gaosil.signaling.base

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * 信令页面所需的 WebView 设置
 */
object WebViewHelper {

    fun inject(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
