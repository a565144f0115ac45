/*
 * A singleton bridge to a web playback page. init tears down any previous WebView, creates a new
 * one, exposes this object to page scripts as "android" and loads signalUrl with the room
 * parameters. send wraps a type and content into JSON and evaluates a message call in the page on
 * the UI thread. message parses the same shape coming back, passes state, timer and index signals
 * to the listener and sends courseware events to GSPloyVsdkManager. release detaches and destroys
 * the WebView.
 */
package com.callerex.gaosil.recordplayer.player.webplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callerex.gaosil.recordplayer.GslHybridPlayerLog;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gaosil.signaling.base.WebViewHelper;
import com.easefun.gspolyvsdk.GSPloyVsdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录制回放的 Web 播放端：在 WebView 中打开回放页面（signalUrl + 房间参数），页面通过 "android"
 * 接口的 message() 发来信令（播放状态、计时、录制索引、课件事件），本地通过 message(...) 向页面
 * 发送开始、暂停、跳转指令。
 */
public class WebPlayerManager {

    private static final String JS_SCHEME = "javascript:";
    private static final String JS_METHOD_SEND = "message";

    private static WebPlayerManager instance;

    private WebView mWebView;
    private Activity mActivity;
    private WebPlayerEventListener mListener;

    public static synchronized WebPlayerManager getInstance() {
        if (instance == null) {
            instance = new WebPlayerManager();
        }
        return instance;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(GslHybridDataSource dataSource, Activity activity, ViewGroup container, WebPlayerEventListener listener) {
        // Calling release first means a second init never leaves the old WebView attached or its
        // listener receiving signals.
        release();
        mActivity = activity;
        mListener = listener;
        mWebView = new WebView(activity);
        WebViewHelper.INSTANCE.inject(mWebView);
        mWebView.setWebViewClient(new WebViewClient());
        // Page scripts reach this object as "android"; message is its only @JavascriptInterface
        // method, so it is all they can call.
        mWebView.addJavascriptInterface(this, "android");
        if (container != null) {
            container.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Each parameter is URL-encoded, but signalUrl is used as given and gets "?" appended, so
        // it must not already carry a query string.
        String url = dataSource.signalUrl
                + "?appId=" + Uri.encode(dataSource.appId)
                + "&token=" + Uri.encode(dataSource.token)
                + "&userFlag=" + Uri.encode(dataSource.userflag)
                + "&roomId=" + Uri.encode(dataSource.roomid)
                + "&liveId=" + Uri.encode(dataSource.liveid)
                + "&role=student&mode=playback";
        GslHybridPlayerLog.d("WebPlayerManager load " + url);
        mWebView.loadUrl(url);
    }

    public void start() {
        send(GslRecordSignalType.RECORDING_START, new JSONObject());
    }

    public void pause() {
        send(GslRecordSignalType.RECORDING_PAUSE, new JSONObject());
    }

    public void seekTo(long position) {
        try {
            send(GslRecordSignalType.RECORDING_SEEK, new JSONObject().put("time", position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        mListener = null;
        mActivity = null;
    }

    private void send(String type, JSONObject content) {
        // A local copy is taken, so the posted Runnable uses the WebView captured now even if
        // release clears the field before the Runnable runs.
        final WebView webView = mWebView;
        if (webView == null || mActivity == null) {
            return;
        }
        final String js;
        try {
            js = JS_SCHEME + JS_METHOD_SEND + "(" + new JSONObject().put("type", type).put("content", content) + ")";
        } catch (JSONException e) {
            return;
        }
        // WebView calls must happen on the UI thread, so send can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * 课件视频事件交给课件播放器：{"event": "playOrPause" | "seek" | "goPage", "data": ...}
     */
    private void courseware(JSONObject content) {
        String event = content.optString("event");
        // A missing data value becomes an empty string; objects and numbers are passed in their
        // string form.
        String data = content.opt("data") == null ? "" : content.opt("data").toString();
        GSPloyVsdkManager manager = GSPloyVsdkManager.getInstance();
        if ("playOrPause".equals(event)) {
            manager.playOrPause(data);
        } else if ("seek".equals(event)) {
            manager.seek(data);
        } else if ("goPage".equals(event)) {
            manager.goPage(data);
        }
    }

    /**
     * 页面发来的信令：{"type": ..., "content": {...}}
     */
    @JavascriptInterface
    public void message(String mess) {
        // JavaScript interface calls arrive on a WebView background thread, not the main thread,
        // so the listener callbacks run there too. The listener is read once, so a concurrent
        // release cannot null it during dispatch.
        WebPlayerEventListener listener = mListener;
        if (listener == null || TextUtils.isEmpty(mess)) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(mess);
            String type = msg.optString("type");
            JSONObject content = msg.optJSONObject("content");
            // A missing content value becomes an empty object, so the handlers get defaults such
            // as an empty state or a time of 0.
            if (content == null) {
                content = new JSONObject();
            }
            if (GslRecordSignalType.PLAY_STATUS_CHANGED.equals(type)) {
                listener.onWebStateChanged(content.optString("state"));
            } else if (GslRecordSignalType.RECORDING_TIMER.equals(type)) {
                listener.onTimeChanged(content.optLong("time"));
            } else if (GslRecordSignalType.RECORDING_INDEX.equals(type)) {
                listener.onWebPrepared(content);
            } else if (GslRecordSignalType.COURSEWARE_EVNET.equals(type)) {
                courseware(content);
            }
        } catch (JSONException e) {
            GslHybridPlayerLog.d("WebPlayerManager message parse error " + e.getMessage());
        }
    }
}
