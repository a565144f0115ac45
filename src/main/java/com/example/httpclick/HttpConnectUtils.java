/*
 * Wraps an HttpConnectionUtils built around a MyHandler, and turns the handler's messages into
 * either text for Tools.showInfo or a call to a listener. setInstance builds the handler, the
 * utility and this wrapper in one chain. get and postParams forward the request and return this,
 * so calls can be chained with setObject. The listener and the target class are static, so every
 * instance shares the last values set.
 */
package com.example.httpclick;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.getApplication.Latte;
import com.example.utils.ExceptionUtil;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.Tools;

import java.util.List;

import org.apache.http.NameValuePair;

public class HttpConnectUtils {
    private HttpConnectionUtils httpUtils;
    /**
     * Static, though it is set through an instance method. When it is non-null, case 2 gives the
     * listener a parsed JsonObject instead of the raw string.
     */
    private static Class<?> object;
    public HttpConnectUtils setObject(Class<?> object) {
        this.object = object;
        return this;
    }

    public HttpConnectUtils(HttpConnectionUtils httpUtils) {
        this.httpUtils = httpUtils;

    }

    public HttpConnectUtils get(String url) {
        httpUtils.get(url);
        return this;
    }

    public HttpConnectUtils postParams(String url, List<NameValuePair> params) {
        httpUtils.postParams(url, params);
        return this;
    }
    static MyHttpListener myHttpListener;
    public void setMyHttpListener(MyHttpListener myHttpListener) {
        this.myHttpListener = myHttpListener;
    }

    /**
     * Built with the no-argument constructor inside setInstance, so it handles messages on the
     * Looper of the thread that calls setInstance.
     */
    static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case -1:
                        Tools.showInfo(Latte.getApplication(), "网络错误或未连接网络");
                        break;
                    case 1:
                        Tools.showInfo(Latte.getApplication(), "网络错误或未连接网络");
                        break;
                    case 2:
                        if (myHttpListener != null) {
                            String sb2 = (String) msg.obj;
                            // GsonUtil.jsonToObject ignores its class argument, so any non-null
                            // object makes the listener receive a JsonObject.
                            if (object != null) {
                                myHttpListener.success(
                                        GsonUtil.jsonToObject(sb2, object.getClass())
                                );
                            } else {
                                myHttpListener.success(sb2);
                            }

                        }

                        break;
                    case 3:
                        Tools.showInfo(Latte.getApplication(), "请检查您的网络后再次请求");
                        break;
                    case 4:
                        // Code 4 shows msg.obj, pops all screens, removes the stored "logintoken"
                        // and "user_info", then starts the login action; NEW_TASK is needed
                        // because the activity is started from the application context.
                        String jsonStr = (String) msg.obj;
                        Tools.showInfo(Latte.getApplication(), jsonStr);
                        ScreenManager.getScreenManager().popAll();
                        //清除登录信息并跳转到登录
                        Intent intent = new Intent("com.example.gsstuone.activity.LoginActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SharedPreferenceTokenManager.getInstance().remove("logintoken");
                        SharedPreferenceTokenManager.getInstance().remove("user_info");
                        Latte.getApplication().startActivity(intent);

                        break;
                    case 5:
                        Tools.showInfo(Latte.getApplication(),"网络加载超时,请检查网络");
                        break;

                }
            } catch (Exception e) {
                // Any exception here, such as a ClassCastException when msg.obj is not a String,
                // goes to ExceptionUtil and the message is dropped.
                ExceptionUtil.handle(e);
            }
        }
    }

    public interface MyHttpListener {
        void success(Object o);
    }

    public static class HttpUtils {
        public static HttpConnectUtils setInstance() {
            return new HttpConnectUtils(
                    new HttpConnectionUtils(
                            new MyHandler()
                    )
            );
        }
    }
}
