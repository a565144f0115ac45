package com.example.gsstuone.activity.commonModule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.event.ContractStatusChangeEvent;
import com.example.gsstuone.utils.RxBus;
import com.example.utils.LogUtil;

/**
 * 电子合同/退费协议签署页：加载签署须知网页，网页签署完成后调用 APP.backToApp()，
 * 通知合同列表刷新并关闭本页
 */
public class HomeWebQYActivity extends BaseActivity {
    private WebView mWebView;
    private String url;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web_qy);
        url = getIntent().getStringExtra("url");
        TextView title = findViewById(R.id.title_content);
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.home_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.addJavascriptInterface(new AndroidtoJs(), "APP");
        mWebView.setWebViewClient(new WebViewClient());
        LogUtil.i("aaaaaa", url);
        mWebView.loadUrl(url);
    }

    /**
     * 签署结束：合同状态已变，通知订阅者后关闭
     */
    void signFinish() {
        RxBus.INSTANCE.post(new ContractStatusChangeEvent());
        finish();
    }

    class AndroidtoJs {
        @JavascriptInterface
        public void backToApp() {
            runOnUiThread(HomeWebQYActivity.this::signFinish);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
