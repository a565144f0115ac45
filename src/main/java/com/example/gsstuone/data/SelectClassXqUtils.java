/*
 * Two static helpers for the class-detail screen. One turns a non-negative int into Chinese
 * numerals with place units. The other sets up a WebView that keeps navigation inside itself, and
 * shows the activity's loading dialog until a page finishes loading.
 */
package com.example.gsstuone.data;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.LogUtil;

public class SelectClassXqUtils {


    /**
     * First maps each decimal digit to its numeral, then inserts units from the rightmost gap
     * leftwards. For 12 this gives 一二, then an empty unit after 二 and 十 after 一, so the result is
     * 一十二. A negative value fails in Integer.parseInt on the '-' character.
     */
    public static String getD(int position) {
        String[] chinaLows = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] chinaUnits = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};
        String posiStr = String.valueOf(position);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < posiStr.length(); i++) {
            String a = String.valueOf(posiStr.charAt(i));
            int i1 = Integer.parseInt(a);
            buffer.append(chinaLows[i1]);
        }
        // At this point the buffer holds one character per digit, so length equals the digit
        // count.
        int length = String.valueOf(buffer).length();
        // i walks from the end to just after the first digit while j takes units in order. The
        // last digit gets the empty unit and each position to its left gets the next unit. Only
        // nine units exist, so this covers up to nine digits.
        for (int i = length, j = 0; i > 0; i--, j++) {
            buffer = buffer.insert(i, chinaUnits[j]);
        }
        return buffer.toString().trim();
    }


    /**
     * Call on the UI thread that owns webView. The loading dialog is shown here and hidden in
     * onPageFinished.
     */
    public static void initWebview(WebView webView, String url, BaseActivity mContext) {
        //允许执行js
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on, while the app cache, database storage and HTTP cache
        // are off. Every load therefore goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        //缓存数据库
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // SINGLE_COLUMN with overview mode fits page content to the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //关闭WebView中的缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //显示加载框
        mContext.showDialog(mContext);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request URL is loaded into the same view and true is returned, so links do
                // not leave the app for a browser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 让原本由自己的浏览器加载的网页用自己的方式加载
                    view.loadUrl(request.getUrl().toString());
                } else {
                    // 让原本由自己的浏览器加载的网页用自己的方式加载
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also closes the dialog for pages reached through links. A load that never
                // reaches onPageFinished leaves the dialog open.
                mContext.dissDialog();

                LogUtil.d("info", "----------onPageFinished ");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling makes the WebView refuse any page with a certificate error.
                handler.cancel();// Android默认的处理方式
            }


        });

        // Started last, so the client and settings above are already in place for the first load.
        webView.loadUrl(url);


    }


}
