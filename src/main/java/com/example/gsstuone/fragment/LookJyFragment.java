/*
 * Shows a web page in a WebView, taking the page address from the single fragment argument.
 * newInstance stores the address under "ARG_POSITION", onCreate reads it into order_status, and
 * onVisible loads it each time the fragment becomes visible to the user. initView sets up the
 * WebView once. After every page finishes loading, three injected JavaScript snippets fit images
 * and tables to the screen width and block text selection. onHidden replaces the page with
 * about:blank, and onDestroyView detaches and destroys the WebView.
 */
package com.example.gsstuone.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gsstuone.R;

public class LookJyFragment extends BaseFragment1{

    private WebView mWebView;
    /**
     * Holds the URL to load rather than a status; it is set in onCreate from the arguments and
     * read by onVisible.
     */
    private  String order_status;

    /**
     * The fragment must be created through this factory, because onCreate reads the argument from
     * getArguments() with no null check; o_id becomes the page URL.
     */
    public static LookJyFragment newInstance(String o_id) {

        LookJyFragment fragment = new LookJyFragment();
        Bundle args = new Bundle();
        args.putString("ARG_POSITION", o_id);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_status = getArguments().getString("ARG_POSITION");

    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_look_jy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
            mWebView = view.findViewById(R.id.web_look_jy);

            //初始化  加载webview
            initWeb();
    }

    //加载webview
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);

        // Returning false leaves the touch to the WebView itself. Parents are only asked not to
        // intercept, so an enclosing scroller does not take over gestures made inside the page.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //请求所有的手势
                mWebView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //缩放至屏幕的大小
        settings.setUseWideViewPort(true);

        //访问文件
        settings.setAllowFileAccess(true);
        //扩展插件
        settings.setPluginState(WebSettings.PluginState.ON);
        //音频播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        //允许js弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Every link followed inside the page loads in this same WebView. Returning true tells
            // the WebView that the load has already been handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(Build.VERSION.SDK_INT <= 21){
                    view.loadUrl(request.toString());
                }else {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These snippets run after every finished load, so pages reached through links are
                // also adjusted. Each call is a separate javascript: URL evaluated against the
                // current document.
                imgReset();
                imgResetTable();
                spanNotSelect();

            }

        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A progress of 95 or more counts as done and closes the loading dialog. Any lower
                // report shows the dialog again, so it reappears whenever a new page starts
                // loading.
                if (newProgress >= 95){
                    dissDialog();
                }else{
                    showDialog(getActivity());
                }
            }
        });

    }

    /**
     * Caps every img at the page width with a max-width of 100% and auto height, so wide images
     * shrink but keep their aspect ratio.
     */
    private void imgReset() {
        if(mWebView!=null){
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "   img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");
        }
    }

    /**
     * Stretches every table to the full width and removes its left margin, so tables line up with
     * the screen edge.
     */
    private void imgResetTable() {
        if(mWebView!=null){
            mWebView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('table'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var tab = objs[i]; " +
                    "   tab.style.marginLeft = '0px'; tab.style.width = '100%';"+
                    "}" +
                    "})()");
        }
    }

    /**
     * js控制  webview文字无法长按选中，禁止用户选中文字
     */
    private void spanNotSelect(){
        if(mWebView!=null){
            mWebView.loadUrl("javascript:(function(){" +
                    "if(document.all){" +
                    "    document.onselectstart= function(){return false;};" +
                    "}else{" +
                    "    document.onmousedown= function(){return false;};" +
                    "    document.onmouseup= function(){return true;};" +
                    "}" +
                    "document.onselectstart = new Function('event.returnValue=false;');" +
                    "})()");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // The page loads only when the user-visible hint is set. Because the cache mode is
        // LOAD_NO_CACHE, each visit fetches the page again rather than reading it from the cache.
        if (getUserVisibleHint()){
            if (mWebView != null){
                mWebView.loadUrl(order_status);
            }

        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        if (mWebView != null){
            // A blank page replaces the current document while the fragment is hidden, so media
            // that may play without a gesture no longer runs. The next onVisible reloads the real
            // URL.
            mWebView.loadUrl("about:blank");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(mWebView !=null) {
            // The WebView is removed from its parent before destroy(), so it is no longer in the
            // view tree when it is torn down. Setting the field to null makes the null checks in
            // the other methods skip it afterwards.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.destroy();
            mWebView = null;
        }
    }
}
