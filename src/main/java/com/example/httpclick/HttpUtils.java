/*
 * Synchronous HTTP helpers that run on the calling thread and return the response entity instead
 * of posting messages. Both getEntity overloads build either a GET with UTF-8-encoded query values
 * or a POST with a form body, execute it on a new client from SSLSocketFactoryEx, and return the
 * entity only for status 200, otherwise null. The Context overload also sends a stored token as
 * Basic Authorization and saves any Authorization header from the response back to the same
 * preference file. getStream and getLength accept the null entity that getEntity may return.
 */
package com.example.httpclick;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HTTP;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * These codes differ from the private codes in HttpConnectionUtils, where GET is 0.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * A failure inside execute goes to ExceptionUtil and produces a null return, as does any
     * status other than 200. Encoding setup can still throw IOException out of this method.
     */
    public static HttpEntity getEntity(String url, List<NameValuePair> param,
                                       int method) throws IOException {
        LogUtil.i(TAG, "getEntity方法执行");
        HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
        HttpEntity entity = null;
        HttpRequestBase base = null;
        switch (method) {
            case METHOD_GET:
                LogUtil.i(TAG, "get请求始执");
                StringBuilder builder = new StringBuilder(url);
                // Query values are appended URL-encoded as UTF-8. The trailing '&' is removed, so
                // a=1&b=2 is left with no separator at the end.
                if (null != param && !param.isEmpty()) {
                    builder.append('?');
                    for (NameValuePair pair : param) {
                        // Only values are encoded; names go in as they are. URLEncoder.encode
                        // throws on a null value.
                        builder.append(pair.getName());
                        builder.append('=');
                        builder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                        builder.append('&');
                    }
                    // 删除最后一个&符号
                    builder.deleteCharAt(builder.length() - 1);
                }
                LogUtil.i(TAG, builder.toString());
                base = new HttpGet(builder.toString());
                break;
            case METHOD_POST:
                LogUtil.i(TAG, "post请求始执");
                HttpPost post = new HttpPost(url);
                // With null or empty params the POST is sent with no body.
                if (null != param && !param.isEmpty()) {
                    UrlEncodedFormEntity p_entity;
                    p_entity = new UrlEncodedFormEntity(param, HTTP.UTF_8);
                    post.setEntity(p_entity);
                    System.out.println(p_entity);
                }
                base = post;
                break;
        }
        LogUtil.i(TAG, "client.execute请求始执");
        HttpResponse response = null;
        try {
            response = client.execute(base);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        if (null != response) {
            LogUtil.i(TAG, response.getStatusLine().getStatusCode() + "");
            // The entity is returned unread, and the caller reads it through getStream.
            if (response.getStatusLine().getStatusCode() == 200)
                entity = response.getEntity();
        }
        return entity;
    }

    public static InputStream getStream(HttpEntity entity) throws IOException {
        if (entity != null) {
            return entity.getContent();
        } else
            return null;
    }

    /**
     * Returns 0 for a null entity. For an entity of unknown length it returns the negative value
     * from getContentLength.
     */
    public static long getLength(HttpEntity entity) {
        if (entity != null) {
            return entity.getContentLength();
        } else
            return 0;
    }

    /**
     * Joins the pairs as name=value with '&' and no encoding. For example, [("a","1"),("b","2")]
     * gives "a=1&b=2"; an empty list gives "", and a null list throws.
     */
    public static String invokePost(List<NameValuePair> param) {
        StringBuilder builder = new StringBuilder();
        for (NameValuePair v : param) {
            builder.append(v.getName() + "=" + v.getValue() + "&");
        }
        if (builder.length() >= 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Unlike the first overload, exceptions from execute propagate to the caller. The stored-token
     * handling below surrounds the call.
     */
    public static HttpEntity getEntity(Context context, String url,
                                       List<NameValuePair> param, int method) throws IOException {
        LogUtil.i(TAG, "getEntity方法执行");
        HttpClient client = SSLSocketFactoryEx.getNewHttpClient();
        HttpEntity entity = null;
        HttpRequestBase base = null;
        switch (method) {
            case METHOD_GET:
                LogUtil.i(TAG, "get请求始执");
                StringBuilder builder = new StringBuilder(url);
                if (null != param && !param.isEmpty()) {
                    builder.append('?');
                    for (NameValuePair pair : param) {
                        builder.append(pair.getName());
                        builder.append('=');
                        builder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                        builder.append('&');
                    }
                    // 删除最后一个&符号
                    builder.deleteCharAt(builder.length() - 1);
                }
                LogUtil.i(TAG, builder.toString());
                base = new HttpGet(builder.toString());
                break;
            case METHOD_POST:
                LogUtil.i(TAG, "post请求始执");
                HttpPost post = new HttpPost(url);
                if (null != param && !param.isEmpty()) {
                    UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(
                            param, HTTP.UTF_8);
                    post.setEntity(p_entity);
                }
                base = post;
                break;
        }
        SharedPreferences share = context.getSharedPreferences("acess_token",
                Context.MODE_PRIVATE);
        // The default is "", so token is null only if null was stored. The header is therefore set
        // even with no saved token, as "Basic " alone.
        String token = share.getString("token", "");
        if (token != null) {
            base.setHeader("Authorization", "Basic " + token);
            LogUtil.i(TAG, "HttpUtils的Authorization为空-->");
        } else {
            LogUtil.i(TAG, "Authorization is null");
        }
        LogUtil.i(TAG, "client.execute请求\ufffd???始执\ufffd???");
        HttpResponse response = client.execute(base);

        LogUtil.i(TAG, response.getStatusLine().getStatusCode() + "");
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
        }
        try {
            // Any Authorization header on the response replaces the stored token, whatever the
            // status. commit writes it synchronously before the entity is returned.
            Header auth = response.getFirstHeader("Authorization");
            if (auth != null) {
                LogUtil.i(TAG, auth.getName());
                LogUtil.i(TAG, "Authorization is----");
                SharedPreferences shares = context.getSharedPreferences(
                        "acess_token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shares.edit();
                LogUtil.i(TAG, "Authorization is要存");
                editor.putString("token", auth.getValue());
                editor.commit();
            }
        } catch (Exception e1) {
            ExceptionUtil.handle(e1);
            LogUtil.i(TAG, "ParseException error! ");
        }
        return entity;
    }
}
