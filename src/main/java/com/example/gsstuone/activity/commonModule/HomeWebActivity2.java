/*
 * Shows a web page in a WebView whose title, id and url come from the launching Intent. onCreate
 * binds the view, sets the title bar, wires the back button and then calls initWeb, which
 * configures the WebView and loads the url. The loading dialog from BaseActivity shows while
 * progress stays under 99 and is dismissed once it reaches 99. Page script reaches the AndroidtoJs
 * object registered as "APP". Its setCeping method destroys that WebView and opens HomeWebActivity
 * with a report URL built from id. The title back button and the hardware back key both destroy
 * the WebView and finish the activity.
 */
package com.example.gsstuone.activity.commonModule;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.data.Api;
import com.example.utils.LogUtil;
import com.example.utils.Tools;

public class HomeWebActivity2 extends BaseActivity {
    /**
     * Filled by ButterKnife.bind. The teardown paths set it to null, so each later use checks for
     * null first.
     */
    @BindView(R.id.home_web)
    WebView mWebView;

    /**
     * Read once from the Intent extras. AndroidtoJs reads url and id later, after the page has
     * called back.
     */
    private String title,id,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web);
        // This must run after setContentView so that the home_web view exists when the binder
        // looks it up.
        ButterKnife.bind(this);

        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        ((TextView)findViewById(R.id.title_content)).setText(title);
        LogUtil.i("aaaaaa",url);
        // The view is detached from its parent before destroy() and JavaScript is switched off.
        // The field is then nulled so onKeyDown and onDestroy skip the torn-down view.
        findViewById(R.id.title_back).setOnClickListener(v -> {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();

                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            finish();
        });

        // This runs after binding, because initWeb dereferences mWebView without a null check.
        initWeb();
    }

    private void initWeb() {

        WebSettings webSettings = mWebView.getSettings();

        // Remote debugging of web contents is turned on only on KitKat or later and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //webview绑定AndroidtoJs类
        mWebView.addJavascriptInterface(new  AndroidtoJs(this,mWebView),"APP");
        webSettings.setAllowFileAccess(true);


        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every navigation is loaded back into this same WebView. Returning true tells the WebView
        // that the link has been handled here rather than by another app.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, progress values of 10 and 60 each call showDialog, and 99 or 100
                // dismisses the dialog.
                if (newProgress>=99){
                    dissDialog();
                }else {
                    showDialog(HomeWebActivity2.this);
                }
            }
        });
        mWebView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissDialog();
        if (mWebView != null) {
            // The blank page replaces the current content, and the reference is then dropped.
            // destroy() is not called on this path.
            mWebView.loadUrl("about:blank");
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView is torn down only when it still exists. super.onKeyDown runs in every case,
        // so the default back handling still follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();

                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is an inner class, so it reads the activity's title, id and url. Its own mWebView field
     * is separate from the activity's field.
     */
    class AndroidtoJs {
        WebView mWebView;
        BaseActivity mContext;

        public AndroidtoJs(BaseActivity context, WebView WebView) {
            this.mContext = context;
            this.mWebView = WebView;
        }
        @JavascriptInterface//如果你的功能是通过js点击出来的，那么这个注解要有，并且你的方法名字必须要和js里面写的方法名字一样
        public void setCeping() {
            if (mWebView != null) {
                // Methods marked @JavascriptInterface are called on a WebView background thread,
                // so the WebView calls are posted to the UI thread.
                mContext.runOnUiThread(()-> {

                        mWebView.stopLoading();
                        mWebView.clearHistory();
                        mWebView.clearCache(true);
                        // Loading an empty document clears the displayed page before the view is
                        // destroyed.
                        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        mWebView.removeAllViews();
                        mWebView.destroy();

                        // This nulls only the helper's field. The activity's mWebView still points
                        // at the destroyed view.
                        mWebView = null;

                });
            }

            // This check runs right after the teardown is posted and does not wait for it to
            // finish.
            if(!Tools.isNull(url)){
                Intent intent = new Intent(mContext, HomeWebActivity.class);
                // With id "42", the extra becomes CEPINGURLBAOGAO + "?id=42&app_version=" +
                // APP_VERSION. The value is not URL-encoded, and a null id becomes the text null.
                intent.putExtra("url", Api.CEPINGURLBAOGAO+"?id="+id+"&app_version="+LogUtil.APP_VERSION);
                intent.putExtra("title",title);
                mContext.startActivity(intent);
                mContext.finish();
            }
        }
    }
}
