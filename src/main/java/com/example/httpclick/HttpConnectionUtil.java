/*
 * Performs one HTTP GET or POST per request object and reports the result to an
 * HttpInfaceListener. A caller first passes its listener to getRestService, which stores it in a
 * static field and returns the shared instance. get, post or postParams then build a fresh request
 * that captures that listener and push it to ConnectionManager. run() on that request opens the
 * connection and sets headers and body by method. It then sends a 200 response's text to ISuccess,
 * any other status to onErrorCode, and exceptions to onError.
 */
package com.example.httpclick;

import android.net.Uri;

import com.example.utils.ConnectionManager;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.Tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpConnectionUtil implements Runnable {
    /**
     * These codes pick the branch in run(); postParams sets 2 directly instead of using the
     * constant.
     */
    private static final int GET  = 0;//GET方法
    private static final int POST = 1;//POST方法，json数据
    private static final int POSTPARAMS = 2;//POST方法，表单参数


    private static final String TAG = HttpConnectionUtil.class.getSimpleName();
    /**
     * Copied into each request's listener field when the request is built, so changing it later
     * does not affect requests already pushed.
     */
    private static HttpInfaceListener mInListener = null;
    private HttpURLConnection mConnection = null;
    private URL mUrl;
    private HttpEntity entity;

    private int    method;
    private String url;
    private String json;
    private WeakHashMap<String, Object> data;
    private HttpInfaceListener listener;

    /**
     * The holder idiom creates one shared instance lazily on first use. Each request runs on its
     * own copy.
     */
    private static final class RestServiceHolder {
        private static final HttpConnectionUtil REST_SERVICE = new HttpConnectionUtil();
    }

    /**
     * Must be called before get, post or postParams, because they read mInListener when they build
     * the request; a null listener means that request's results reach no one.
     */
    public static HttpConnectionUtil getRestService(HttpInfaceListener mInListener) {
        HttpConnectionUtil.mInListener = mInListener;
        return RestServiceHolder.REST_SERVICE;
    }

    /**
     * If building the StringEntity throws, the error goes to ExceptionUtil and the request is
     * still pushed, with json left null.
     */
    public void create(int method, String url, String json) {
        LogUtil.i(TAG, "method:" + method + " ,url:" + url + " ,data:" + json);
        HttpConnectionUtil request = new HttpConnectionUtil();
        request.listener = mInListener;
        request.method = method;
        request.url = url;
        try {
            // If json is null or empty, entity and json stay unset.
            if (!Tools.isNull(json)) {
                request.entity = new StringEntity(json,"UTF-8");
                request.json = json;
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        ConnectionManager.getInstance().push(request);
    }

    @Override
    public void run() {
        try {
            // A malformed url throws MalformedURLException here, and the catch block reports it to
            // onError.
            mUrl = new URL(url);
            if (mUrl.getProtocol()
                    .toLowerCase()
                    .equals("https")) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) mUrl.openConnection();
                mConnection = httpsConn;

            } else {
                mConnection = (HttpURLConnection) mUrl.openConnection();
            }
            // Both timeouts are 2 * 1000 = 2000 ms; exceeding either throws a
            // SocketTimeoutException, which the catch block handles.
            mConnection.setConnectTimeout(2 * 1000);//设置连接超时时间
            mConnection.setReadTimeout(2 * 1000);//设置读取超时时间
            mConnection.setUseCaches(false);//不使用缓存
            //Will automatically redirect to new address
            //无特殊情况就设置成true
            mConnection.setInstanceFollowRedirects(true);
            //设置编码
            mConnection.setRequestProperty("Charset", "UTF-8");
            String token;
            // Sends the stored "token" value, or "" when none is stored, as the cookie header on
            // every request.
            token = SharedPreferenceTokenManager.getInstance().getString("token", "");
            mConnection.setRequestProperty("cookie", token);
            // Form encoding is the default; the POST branch replaces it with JSON, and GET sends
            // it with no body.
            mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //设置请求方法
            switch (method) {
                case GET:
                    mConnection.setRequestMethod("GET");
                    break;
                case POST:
                    mConnection.setDoInput(true);
                    mConnection.setRequestMethod("POST");
                    mConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    mConnection.setRequestProperty("Accept", "application/json");
                    mConnection.setDoOutput(true);
                    // The JSON is written as UTF-8 bytes.
                    DataOutputStream wr = new DataOutputStream(mConnection.getOutputStream());

                    // Needs non-empty json: create leaves json null when it is empty, and getBytes
                    // then throws a NullPointerException that reaches onError.
                    wr.write(json.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                    break;
                case POSTPARAMS:
                    mConnection.setRequestMethod("POST");


                    // Builds an "a=1&b=2" body from data; null or empty data gives "" and a
                    // Content-Length of 0.
                    String info = setPingString1(data);

                    // Both the header and the write below use getBytes() with the platform default
                    // charset, so the length matches the bytes sent.
                    mConnection.setRequestProperty("Content-Length", info.getBytes().length + "");
                    mConnection.setDoInput(true);
                    mConnection.setDoOutput(true);
                    OutputStream outputStream = mConnection.getOutputStream();
                    //设置参数
                    outputStream.write(info.getBytes());
                    //刷新、关闭
                    outputStream.flush();
                    outputStream.close();

                    break;
                default:
                    break;
            }


            // getOutputStream in the POST branches has already connected, so this call opens the
            // connection only for GET.
            mConnection.connect();
            final int code = mConnection.getResponseCode();

			// Only 200 reads the body; any other status, such as 201 or 404, goes to onErrorCode
			// and no body is read.
			switch(code) {
				case HttpURLConnection.HTTP_OK:
					if (listener != null) {
						// The check is needed because setInput calls ISuccess without checking for
						// null.
						setInput(mConnection.getInputStream());
					}
					break;

				default://错误号
					if (listener != null) {
						listener.onErrorCode(code);
					}
					break;
			}


        } catch (Exception e) {
            // Any failure in setup, writing or reading lands here; it goes to ExceptionUtil and
            // then to onError.
            ExceptionUtil.handle(e);
            ConnectionManager.getInstance().didComplete(this);
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
            // The finally block always runs. It releases the connection, reports completion, and
            // clears the static listener unless a newer caller replaced it, so a listener serves at
            // most one request.
            mConnection = null;
            ConnectionManager.getInstance().didComplete(this);
            if (mInListener == listener) {
                mInListener = null;
            }
        }
    }

    private void setInput(InputStream ins) {
        try {
            // Reads the whole body before calling ISuccess, so the callback gets the full text
            // once; a read error goes to onError instead.
            listener.ISuccess(inputStreamString(ins));
        } catch (IOException e) {
            ExceptionUtil.handle(e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * get方式，没有data
     *
     * @param url 请求路径
     */
    public void get(String url) {
        create(
                GET,
                url,
                null);
    }

    /**
     * get方式，有data，需要将data转换成字符串
     *
     * @param url  请求路径
     * @param data
     */
    public void get(String url, WeakHashMap<String, Object> data) {
        LogUtil.i(TAG, url + setPingString(data));
        create(
                GET,
                url + setPingString(data),
                null);
    }


    /**
     * post方式，有data，直接用json
     *
     * @param url  请求路径
     * @param json
     */
    public void post(String url, String json) {
        create(
                POST,
                url,
                json);
    }

    /**
     * This bypasses create, so entity and json stay unset. run() reads data instead.
     */
    public void postParams(String url, WeakHashMap<String, Object> data) {
        // Holds data by reference until run() builds the body, so changes to the map before then
        // change what is sent.
        HttpConnectionUtil request = new HttpConnectionUtil();
        request.listener = mInListener;
        request.method = 2;
        request.url = url;
        request.data = data;
        LogUtil.i(TAG, "method:" + request.method + " ,url:" + url + " ,data:" + request.data);
        ConnectionManager.getInstance().push(request);

    }


    /**
     * Example: {a=1, b=2} gives "?a=1&b=2". The order follows map iteration and values are
     * URL-encoded. A null or empty map gives "".
     */
    public String setPingString(WeakHashMap<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        if (data == null || data.isEmpty()) {
            return "";
        }
        sb.append('?');
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(Uri.encode(String.valueOf(entry.getValue())));
            sb.append('&');
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same as setPingString but without the leading '?', so {a=1, b=2} gives "a=1&b=2" for the
     * form body in run(); keys are appended without encoding.
     */
    public String setPingString1(WeakHashMap<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        if (data == null || data.isEmpty()) {
            return "";
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(Uri.encode(String.valueOf(entry.getValue())));
            sb.append('&');
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();

    }

    /**
     * 输入流转换成字符串
     *
     * @param ins
     * @return
     * @throws IOException
     */
    public static String inputStream2String(InputStream ins) throws IOException {
        StringBuffer sb = new StringBuffer();
        int    len;
        byte[] b   = new byte[4096];
        // Decodes each chunk of up to 4096 bytes on its own with the platform default charset; the
        // logged length counts chars, not bytes.
        while ((len = ins.read(b)) != -1) {
            sb.append(new String(b, 0, len));
        }
        LogUtil.i("String的长度", new Integer(sb.length()).toString());
        return sb.toString();
    }

    /**
     * 按行读取输入流并拼接成字符串
     *
     * @param ins
     * @return
     * @throws IOException
     */
    public static String inputStreamString(InputStream ins) throws IOException {
        // readLine strips line breaks and the lines are joined with no separator, so "a\nb" gives
        // "ab"; the reader uses the platform default charset.
        InputStreamReader isr = new InputStreamReader(ins);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer("");
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(new String(line.getBytes(), "utf-8"));
        }
        br.close();
        return sb.toString();
    }

    /**
     * 输入流转换成字节数组
     *
     * @param ins
     * @return
     * @throws IOException
     */

    public static byte[] InputStreamToByte(InputStream ins) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int                   ch;
        // Copies one byte per read call until end of stream and returns all the bytes read.
        while ((ch = ins.read()) != -1) {
            outStream.write(ch);
        }
        byte[] b = outStream.toByteArray();
        outStream.close();
        return b;
    }

    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

}
