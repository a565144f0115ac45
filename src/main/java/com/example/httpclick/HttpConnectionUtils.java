/*
 * Builds one HTTP request per instance and reports the result to an Android Handler as messages. A
 * caller picks the request kind with get, post, postParams, postParamsList or bitmap. Each of
 * these stores the method, URL and body in instance fields and queues the instance with
 * ConnectionManager.push. run then creates a client from SSLSocketFactoryEx, adds platform, token
 * and device headers, executes the request and turns the status code or exception into a message.
 * It calls ConnectionManager.didComplete at the end. Static helpers keep a cookie map shared by
 * all instances and write it into preferences; they also sort parameters and build a client with a
 * thread-safe connection manager.
 */
package com.example.httpclick;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.getApplication.Latte;
import com.example.phoneInfo.PhoneInfo;
import com.example.stuInfo.StudentData;
import com.example.utils.ConnectionManager;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.NetworkUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable request task. Results reach the handler as messages: what -1 means failure, 2 carries
 * the body string (the decoded Bitmap for bitmap()), 4 carries the server message when code is
 * 1001, and 5 means a timeout.
 */
public class HttpConnectionUtils implements Runnable {
    private static final String TAG = HttpConnectionUtils.class
            .getSimpleName();

    private static final String headerName = "Accept";
    private static final String haederVersion = "application/json";
    /**
     * This is static and shared by every instance. Each run replaces it with a new client, so it
     * holds whichever request's client was created last.
     */
    public static HttpClient httpClient;
    /**
     * These request kinds are passed to create and switched on in run and convertMethod. They are
     * private, so outside code chooses them only through the public wrapper methods.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int POSTPARAMS = 2;
    private static final int PUTPARAMS = 3;
    private static final int POSTPARAMS_LIST = 4;
    private static final int DELETE = 5;
    private static final int BITMAP = 6;
    /**
     * run reads these fields when it executes. A second call on the same instance before that run
     * overwrites the first request's values.
     */
    private int method;
    /**
     * Form pairs are stored only by post; run sends them for POST and PUTPARAMS.
     */
    private List<NameValuePair> data;
    private String url;
    /**
     * This JSON or raw body is set by create. When Tools.isNull(params) holds it is left as it
     * was, which may be a value from an earlier call.
     */
    private HttpEntity entity;
    private Handler handler;
    /**
     * The handler is read straight back into the strong field handler, so while this object lives
     * the weak reference does not let the handler be collected.
     */
    private WeakReference<Handler> reference;
    /**
     * Of these codes, run and processEntity send only DID_SUCCEED. Failure, code-1001 and timeout
     * messages use the literal what values -1, 4 and 5.
     */
    public static final int DID_START = 0;
    public static final int DID_ERROR = 1;
    public static final int DID_SUCCEED = 2;
    public static final int NET_SLOW = 3;

    /**
     * Filled by saveCookies with only the app and ACCESS-TOKEN cookie values. A later cookie with
     * the same key replaces the earlier one, and all threads and instances share this map.
     */
    private static HashMap<String, String> CookieContiner = new HashMap<String, String>();

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor needs a thread that
     * has one, such as the main thread.
     */
    public HttpConnectionUtils() {
        this(new Handler());
    }

    public HttpConnectionUtils(Handler handler) {
        reference = new WeakReference<>(handler);
        this.handler = reference.get();
    }

    /**
     * 创建任务
     *
     * @param method 类型
     * @param url    访问Url
     * @param params 参数的JSON
     */
    public void create(int method, String url, String params) {
        LogUtil.i(TAG, "网络请求method:" + convertMethod(method) + ",url:" + url
                + " ,data:" + params);
        this.method = method;
        this.url = url;
        try {
            // If encoding fails, the exception goes to ExceptionUtil and the request is still
            // queued, with entity unchanged.
            if (!Tools.isNull(params)) {
                entity = new StringEntity(params, "UTF-8");
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }

        // Only queues this instance; the network work happens later in run.
        ConnectionManager.getInstance().push(this);
    }

    public void get(String url) {
        create(GET, url, null);
    }

    public void get(String url, List<NameValuePair> params) {
        // Names and values are URL-encoded as UTF-8 and appended. For example, [("a","1"),("b","x")]
        // on "u" gives "u?a=1&b=x".
        StringBuilder builder = new StringBuilder(url);
        // With null or empty params the URL is used unchanged and no '?' is added.
        if (null != params && !params.isEmpty()) {
            builder.append('?');
            for (NameValuePair pair : params) {
                // A null name or value comes back from encodeParam as null, and
                // StringBuilder.append writes that as the text "null".
                builder.append(encodeParam(pair.getName()));
                builder.append('=');
                builder.append(encodeParam(pair.getValue()));
                builder.append('&');
            }
            // 删除最后一个&符号
            builder.deleteCharAt(builder.length() - 1);
        }
        create(GET, builder.toString(), null);
    }

    /**
     * 访问接口类型Post
     *
     * @param url
     * @param data
     */
    public void post(String url, List<NameValuePair> data) {
        // This sets the fields directly instead of going through create, so entity keeps any value
        // from an earlier create. run sends data as a form body for this kind.
        method = POST;
        this.url = url;
        this.data = data;
        LogUtil.i(TAG, "网络请求method:" + convertMethod(method) + ",url:" + url
                + " ,data:" + this.data);

        ConnectionManager.getInstance().push(this);
    }

    /**
     * All values become JSON strings except is_default, which becomes a Boolean; Boolean.valueOf
     * gives true only for "true", in any case. A repeated name keeps its last value. For example,
     * [("is_default","TRUE"),("id","7")] sends {"is_default":true,"id":"7"}.
     */
    public void postParams(String url, List<NameValuePair> data) {
        try {
            if (null != data && data.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (NameValuePair params : data) {
                    if (params.getName().equals("is_default")) {
                        jsonObject.put(params.getName(), Boolean.valueOf(params.getValue()));
                    } else {
                        jsonObject.put(params.getName(), params.getValue());
                    }

                }
                LogUtil.i(TAG, "postData数据:" + jsonObject);
                create(POSTPARAMS, url, jsonObject.toString());
            } else {
                // With no pairs an empty string goes to create, so the body depends on how
                // Tools.isNull treats "".
                create(POSTPARAMS, url, "");
            }

        } catch (JSONException e) {
            ExceptionUtil.handle(e);
        }
    }

    /**
     * params goes to create unchanged and is sent as the JSON body.
     */
    public void postParamsList(String url, String params) {
        create(POSTPARAMS_LIST, url, params);
    }

    /**
     * On status 200 the success message carries a decoded Bitmap instead of the body text.
     */
    public void bitmap(String url) {
        create(BITMAP, url, null);

    }

    /**
     * Returns null for null input. If UTF-8 is reported unsupported, the input comes back
     * unencoded.
     */
    private static String encodeParam(String s) {
        try {
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public void run() {
        // With no network, only an empty -1 message is sent, and didComplete still runs
        // afterwards.
        if (NetworkUtil.net_check()) {
            try {
                // The 30-second connect and read timeouts are set on this new client's params
                // before any execute.
                httpClient = SSLSocketFactoryEx.getNewHttpClient();

                HttpConnectionParams.setConnectionTimeout(
                        httpClient.getParams(), 30 * 1000);

                HttpConnectionParams.setSoTimeout(httpClient.getParams(),
                        30 * 1000);

                HttpResponse response = null;
                switch (method) {
                    case GET:
                        HttpGet get = new HttpGet(url);
                        // setPlatFormHeader first sets Accept to text/plain. The setHeader calls
                        // after it replace that with application/json, so the calls must stay in
                        // this order.
                        setPlatFormHeader(get);
                        get.setHeader("Content-Type", "application/json; charset=utf-8");
                        get.setHeader("Accept", "application/json");
                        response = httpClient.execute(get);
                        response.getStatusLine().getStatusCode();
                        break;
                    case POST:
                    case POSTPARAMS:
                    case POSTPARAMS_LIST:
                        HttpPost post = new HttpPost(url);
                        setPlatFormHeader(post);
                        // POST sends the pairs stored by post as a form body. POSTPARAMS and
                        // POSTPARAMS_LIST send the string that create put into entity.
                        if (method == POST) {
                            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                            post.setHeader("Accept", "application/json");
                            post.setEntity(new UrlEncodedFormEntity(this.data,
                                    HTTP.UTF_8));
                        } else {
                            post.setHeader("Content-Type", "application/json; charset=utf-8");
                            post.setHeader("Accept", "application/json");
                            post.setEntity(entity);
                        }
                        response = httpClient.execute(post);
                        break;
                    // PUT sends the stored pairs as a form body, with only Accept overridden after
                    // the platform headers.
                    case PUTPARAMS:
                        HttpPut put = new HttpPut(url);
                        setPlatFormHeader(put);
                        put.setHeader("Accept", "application/json");
                        put.setEntity(new UrlEncodedFormEntity(this.data,
                                HTTP.UTF_8));
                        response = httpClient.execute(put);
                        break;
                    // The image GET keeps the text/plain Accept set by setPlatFormHeader.
                    case BITMAP:
                        HttpGet bitmapGet = new HttpGet(url);
                        setPlatFormHeader(bitmapGet);
                        response = httpClient.execute(bitmapGet);
                        break;
                }

                // Statuses 404, 500, 502 and 503 and any other status except 200 all send the same
                // -1 message with an empty string, so the handler cannot tell them apart. Only 200
                // reaches body handling.
                if (response.getStatusLine().getStatusCode() == 404) {
                    handler.sendMessage(Message.obtain(handler, -1,
                            ""));
                } else if (response.getStatusLine().getStatusCode() == 500) {
                    handler.sendMessage(Message.obtain(handler, -1,
                            ""));
                } else if (response.getStatusLine().getStatusCode() == 502) {
                    handler.sendMessage(Message.obtain(handler, -1,
                            ""));
                } else if (response.getStatusLine().getStatusCode() == 503) {
                    handler.sendMessage(Message.obtain(handler, -1,
                            ""));
                } else if (response.getStatusLine().getStatusCode() == 200) {
                    if (method == BITMAP) {
                        // decodeStream returns null when the bytes are not a decodable image, so
                        // the message object may be null.
                        handler.sendMessage(Message.obtain(handler, DID_SUCCEED,
                                BitmapFactory.decodeStream(response.getEntity().getContent())));
                    } else {
                        processEntity(response.getEntity());
                    }

                } else {
                    handler.sendMessage(Message.obtain(handler, -1,
                            ""));
                }
            } catch (Exception e) {
                // Exceptions are sorted first by the text of toString(): aborted requests,
                // host-connect failures, closed sockets and SSL handshake errors become -1
                // carrying the exception. Timeouts become 5. Anything else becomes -1 when a
                // handler exists. The text test comes first, so a timeout whose text holds one of
                // these phrases is sent as -1.
                if ((e.toString().indexOf("Request aborted") != -1)
                        || (e.toString().indexOf("HttpHostConnectException") != -1)
                        || (e.toString().indexOf("Socket closed") != -1)
                        || (e.toString().indexOf("SSLHandshakeException") != -1)) {//请求中断或连接失败
                    handler.sendMessage(Message.obtain(handler, -1, e));
                } else if ((e instanceof ConnectTimeoutException)
                        || (e instanceof SocketTimeoutException)) {//连接超时
                    handler.sendMessage(Message.obtain(handler, 5, e));
                } else if (null != handler) {//由handler处理错误信息
                    handler.sendMessage(Message.obtain(handler, -1, e));
                }
                // Every caught exception is also passed to ExceptionUtil after its message is
                // sent.
                ExceptionUtil.handle(e);
            }
        } else {
            handler.sendEmptyMessage(-1);
        }
        // This runs after success and after caught failures alike, because the catch does not
        // rethrow.
        ConnectionManager.getInstance().didComplete(this);
    }

    /**
     * 添加请求信息
     *
     * @param httpPost
     */
    private void initCookie(HttpResponse response, HttpRequestBase httpPost, String url) {
        //添加请求头
        httpPost.setHeader("platform", "2");
        // This reads the "token" preference, which AddCookies fills with the joined cookie string,
        // and sends it as the token header.
        String token = SharedPreferenceTokenManager.getInstance().getString("token", "");
        if (!Tools.isNull(token)) {
            Log.i(TAG, "initCookie: token set");
            httpPost.addHeader("token", token);
        }
        httpPost.addHeader("version", LogUtil.APP_VERSION);
        httpPost.addHeader("symbol", "2");
    }

    /*
     * 设置请求头
     * */
    private void setPlatFormHeader(HttpRequestBase httpPost) {
        httpPost.setHeader(new BasicHeader("Accept", "text/plain;charset=utf-8"));
        httpPost.setHeader("platform", "2");

        // This uses the "logintoken" key, not the "token" key that AddCookies writes. The token,
        // student and device headers are added only when this value is non-empty.
        String token = SharedPreferenceTokenManager.getInstance().getString("logintoken", "");
        if (!Tools.isNull(token)) {
            // The student record is loaded on each request. If there is no record or no student
            // code, empty student_code and student_phone headers are still sent.
            StudentData stu = StorageManager.loadStu(101);
            LogUtil.i(TAG, "version:" + LogUtil.APP_VERSION);
            // The same token value goes into both the HTTP_TOKEN and token headers.
            httpPost.addHeader("HTTP_TOKEN", token);
            httpPost.addHeader("token",token);
            if (stu == null || Tools.isNull(stu.getStudent_code())) {
                httpPost.addHeader("student_code", "");
                httpPost.addHeader("student_phone", "");
            } else {
                httpPost.addHeader("student_code", stu.getStudent_code());
                httpPost.addHeader("student_phone", stu.getLogin_phone());
            }
            //网络类型
            httpPost.addHeader("app_net_type", LogUtil.APP_NET_TYPE);
            //手机版本
            httpPost.addHeader("phone_version", PhoneInfo.INSTANCE.getVERSION());
            //手机名称
            httpPost.addHeader("phone_name", PhoneInfo.INSTANCE.getBRAND());
            //手机系统IP
            httpPost.addHeader("phone_address", PhoneInfo.INSTANCE.getLocalIpAddress());
            //手机Android ID
            httpPost.addHeader("phone_id", PhoneInfo.INSTANCE.getANDROID_ID());

        }
        // version and symbol are added to every request, with or without a token.
        httpPost.addHeader("version", LogUtil.APP_VERSION);
        httpPost.addHeader("symbol", "2");
    }

    /**
     * 对返回的数据进行处理
     *
     * @param entity
     */
    private void processEntity(HttpEntity entity) {
        InputStream in = null;
        BufferedReader bf = null;
        try {
            in = entity.getContent();
            bf = new BufferedReader(new InputStreamReader(in, HTTP.UTF_8));
            String result = "";
            String line = "";

            // readLine drops line breaks, so a multi-line body is joined with no separator; for
            // example, "a\nb" becomes "ab".
            while ((line = bf.readLine()) != null) {
                result += line;
            }
            // The success message is built before the JSON check but sent after it. On code 1001
            // the handler therefore gets message 4 first, then DID_SUCCEED with the same body.
            Message message = Message.obtain(handler, DID_SUCCEED, result);

            LogUtil.iAll(TAG, "网络响应数据:" + result);
            try {
                if (!Tools.isNull(result)) {
                    // A body that is not a JSON object, or has no integer code, throws
                    // JSONException here. The exception is only printed and the success message is
                    // still sent.
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 1001) {
                        handler.sendMessage(Message.obtain(handler, 4, json
                                .getString("message")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != handler) {
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing bf also closes the reader chain over in; in is then closed separately as
                // well.
                if (null != bf) {
                    bf.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对访问参数进行排序
     *
     * @param params
     * @return
     */
    public static List sort(List<NameValuePair> params) {
        // Sorts the list in place by name, ignoring case, and returns the same list; null or empty
        // lists come back unchanged. For example, names "B","a" end up as "a","B".
        // Collections.sort is stable, so names that are equal ignoring case keep their order.
        if (null != params && !params.isEmpty()) {
            Collections.sort(params, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair arg0, NameValuePair arg1) {
                    return arg0.getName().toLowerCase()
                            .compareTo(arg1.getName().toLowerCase());
                }
            });
        }
        return params;
    }

    /**
     * 保存cookie
     *
     * @param response
     */
    public static void saveCookies(HttpResponse response,HttpRequestBase base) {
        Header oldCookies[] = response.getHeaders("Set-Cookie");

        String oldCkokies = oldCookies.toString();
        if (oldCookies == null) {
            return;
        }
        Log.i(TAG, "saveCookies: " + oldCookies.toString());
        for (int i = 0; i < oldCookies.length; i++) {
            // Each Set-Cookie value is split on ';' and each part on '='. Only the app and
            // ACCESS-TOKEN keys are kept, trimmed. For example, "app=x; Path=/" stores app -> x,
            // and a part with no '=' stores an empty value.
            String[] values = oldCookies[i].getValue().split(";");
            for (int j = 0; j < values.length; j++) {
                String[] _tmp = values[j].split("=");
                //取出app和ACCESS-TOKEN
                String key = _tmp[0].trim();
                if (key.equals("app") || key.equals("ACCESS-TOKEN")) {
                    String value = "";
                    if (_tmp.length > 1) {
                        value = _tmp[1].trim();
                    }
                    CookieContiner.put(key, value);
                }
            }
            // AddCookies runs once per Set-Cookie header. Each time it rewrites the preference
            // with the whole map collected so far.
            AddCookies(base);
        }
    }

    /**
     * Joins the whole shared map as key=value pairs, each ending in ';', in HashMap iteration
     * order (for example "app=x;ACCESS-TOKEN=y;"), and stores the result under the "token"
     * preference.
     */
    public static void AddCookies(HttpRequestBase request) {
        StringBuilder   cookieStr  = new StringBuilder();
        for (Map.Entry<String, String> entry : CookieContiner.entrySet()) {
            String key   = entry.getKey().toString();
            String value = entry.getValue().toString();
            cookieStr.append(key).append("=").append(value).append(";");
        }
        SharedPreferenceTokenManager.getInstance().putString("token", cookieStr.toString());
        // The value is read back only to log its length.
        String tokenStr = SharedPreferenceTokenManager.getInstance().getString("token", "");
        Log.i(TAG, "AddCookies: " + tokenStr.length());
    }


    /**
     * 基于线程安全的连接管理器创建HttpClient
     */
    public static DefaultHttpClient getThreadSafeClient() {
        // The first client is built only to borrow its default params and scheme registry. The
        // returned client reuses both but pools its connections in a ThreadSafeClientConnManager,
        // so concurrent requests can share it.
        DefaultHttpClient client;
        client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                mgr.getSchemeRegistry()), params);
        return client;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private boolean isProxy() {
        boolean isIho = false;
        String proxyHost = "";
        int proxyPort = -1;
        if (Build.VERSION.SDK_INT > 14) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            if (null != port && !port.isEmpty()) {
                proxyPort = Integer.parseInt(port);
            }
        } else {
            proxyHost = Proxy.getHost(Latte.getApplication());
            proxyPort = Proxy.getPort(Latte.getApplication());
        }
        if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
            isIho = true;
        }
        return isIho;
    }

    /**
     * Gives log labels only; BITMAP and unknown codes map to "未知".
     */
    private String convertMethod(int type) {
        String method = "未知";
        switch (type) {
            case GET:
                method = "GET";
                break;
            case POST:
                method = "POST";
                break;
            case POSTPARAMS:
                method = "POSTPARAMS";
                break;
            case PUTPARAMS:
                method = "PUTPARAMS";
                break;
            case POSTPARAMS_LIST:
                method = "POSTPARAMS_LIST";
                break;
            case DELETE:
                method = "DELETE";
                break;
        }
        return method;
    }


}
