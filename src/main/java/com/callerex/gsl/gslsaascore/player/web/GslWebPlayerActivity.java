/*
 * Shows a course playback page full-screen in a WebView. onCreate binds the views, reads
 * LiveParams from the intent extra "WebPlayerParams", then builds a signed player URL from those
 * params and loads it. Tapping the page toggles the title bar, the back icon finishes the
 * activity, and onDestroy detaches and destroys the WebView.
 */
package com.callerex.gsl.gslsaascore.player.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callerex.gaosil.signaling.base.WebViewHelper;
import com.callerex.gsl.gsl_saas.utils.GslSaasLog;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.callerex.gsl.gslsaascore.view.RunTextView;

// 网页播放器
public class GslWebPlayerActivity extends Activity {
    private RelativeLayout rl_title;
    private RunTextView tvTitle;
    private ImageView ivBack;
    private FrameLayout webContainer;
    private WebView webView;
    /**
     * Null when the intent carries no "WebPlayerParams" extra; initWeb then builds nothing.
     */
    private LiveParams playbackParams;//课程参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is full-screen and keeps the screen on for as long as this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.gsl_sass_core_activity_web_player);
        // The order matters: initWeb reads the views bound by initView and the params read by
        // initData.
        initView();
        initData();
        initWeb();
    }

    private void initView() {
        rl_title = this.findViewById(R.id.rl_title);
        tvTitle = this.findViewById(R.id.tvRoomName);
        ivBack = this.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webContainer =  this.findViewById(R.id.webContainer);
    }

    private void initData(){
        playbackParams = (LiveParams) getIntent().getSerializableExtra("WebPlayerParams");
    }

    @SuppressLint({"SetJavaScriptEnabled", "addJavascriptInterface"})
    private void initWeb() {
        // Without params or a URL the container stays empty and webView stays null, which
        // onDestroy allows for.
        if (playbackParams == null || TextUtils.isEmpty(playbackParams.playbackUrl)) {
            return;
        }
        // Characters that would end or split a query value are URL encoded, and the values are
        // appended to any query the playbackUrl already has.
        String playerUrl = playbackParams.playbackUrl
                + (playbackParams.playbackUrl.contains("?") ? "&" : "?") + "expire=" + query(playbackParams.expire)
                + "&appId=" + query(playbackParams.appId)
                + "&random=" + query(playbackParams.random)
                + "&requestId=" + query(playbackParams.requestId)
                + "&role=" + query(playbackParams.role)
                + "&roomId=" + query(playbackParams.roomId)
                + "&tokenExpire=" + query(playbackParams.tokenExpire)
                + "&userFlag=" + query(playbackParams.userId)
                + "&userGroup=" + query(playbackParams.userGroup)
                + "&sign=" + query(playbackParams.sign)
                + "&userName=" + query(playbackParams.userName)
                + "&liveId=" + query(playbackParams.liveId)
                + "&isApp=1";
        // String concatenation means a null title shows as the text "null".
        tvTitle.setText(""+playbackParams.liveTitle);
        // Built in code with the application context and added to webContainer, rather than
        // declared in the layout.
        webView = new WebView(getApplicationContext());
        // A background colour of 0 plus a zero-alpha background drawable keeps the WebView
        // transparent until the page paints.
        webView.setBackgroundColor(0);
        webView.setBackground(getResources().getDrawable(R.color.gsl_sass_core_transparent));
        webView.getBackground().setAlpha(0);
        webContainer.addView(webView);

        // Remote debugging of web contents is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);//设置音视频自动播放
        // Called before loadUrl, so whatever it sets up on the WebView is in place before the page
        // starts loading.
        WebViewHelper.INSTANCE.inject(webView);
        webView.loadUrl(playerUrl);
        // 只记录地址本身，不记录签名等参数
        GslSaasLog.e(playbackParams.playbackUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, instead of
                // proceeding to it.
                handler.cancel();
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Each finger lift toggles the title bar between VISIBLE and GONE, so one
                        // tap hides it and the next shows it again.
                        rl_title.setVisibility(rl_title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles clicks normally.
                return false;
            }
        });
    }

    // Encodes only "%", "&", "=", "#", "+", "?" and spaces; other text, such as a Chinese name,
    // stays as it is.
    private static String query(Object value) {
        // String.valueOf turns a null value into the text "null"; for example "a b&c" becomes
        // "a%20b%26c".
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            out.append("%&=#+? ".indexOf(c) >= 0 ? Uri.encode(String.valueOf(c)) : String.valueOf(c));
        }
        return out.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webContainer!=null){
            // The WebView is detached from its parent before destroy is called on it.
            webContainer.removeAllViews();
        }
        if(webView!=null){
            webView.destroy();
        }
    }

}
