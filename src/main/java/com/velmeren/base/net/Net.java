/*
 * Builds dynamic proxies for request interfaces. Each call on a proxy reads the method's GET or
 * POST annotation into the shared mRequestMethod and mUrl fields, so parseMethod must run just
 * before execute reads them. The annotation's path is added to the base URL, and the request is
 * sent through AsyncHttpUrlConnection. The reply reaches the caller's callback either as raw text
 * or as an object parsed by Gson.
 */
package com.velmeren.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.velmeren.utils.AsyncHttpUrlConnection;
import com.velmeren.utils.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import thirdpatry.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Net {
	private String mUrl;
	private String mRequestMethod;
	private final String TAG = "net";

	public Net() {
	}

	private <T> void execute(String requestMethod, String url, final String message, final NetService.Respose<T> respose) {
		new AsyncHttpUrlConnection(requestMethod, url, message, new AsyncHttpUrlConnection.AsyncHttpEvents() {

			@Override
			public void onHttpError(String errorMessage) {
				XLog.i("request error = " + errorMessage, "" + TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
				respose.onError(NetService.ERROR_REQUEST_FAIL, errorMessage);
			}

			@Override
			public void onHttpComplete(String response) {
				XLog.i("request success = " + response, "" + TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
				try {
					Type type = TypeUtil.getInterfaceType(respose, 0);
					// A type whose name contains java.lang.String gets the response text
					// unchanged, so a Respose<String> sees the raw body; any other type is parsed
					// by Gson.
					Object obj = type.toString().contains(String.class.getName()) ? response : new Gson().fromJson(response, type);
					// Here message is the request body that was sent, while json is the raw
					// response text.
					respose.onSuccess(NetService.SUCCESS, message, response, (T) obj);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// Malformed JSON is reported with the same code as a failed request.
					respose.onError(NetService.ERROR_REQUEST_FAIL, e.toString());
				}
			}
		}).send();
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T create(final Class<T> clazz) {
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Log.i(TAG, "proxy = " + proxy.getClass() + "method = " + method);
				for (int i = 0; i < args.length; i++) {
					Log.i(TAG, "args = " + args[i]);
				}
				// Proxy methods must take the base URL, the request message and the callback, in
				// that order; no other arguments are read.
				String url = (String) args[0];
				String message = (String) args[1];
				NetService.Respose<Object> respose = (NetService.Respose<Object>) args[2];
				parseMethod(method);
				// With base "api" and @GET("login"), the request goes to "api/login".
				execute(mRequestMethod, url + mUrl, message, respose);
				// Results arrive only through the callback, so every proxy call returns null.
				return null;
			}
		});
	}

	private void parseMethod(Method method) {
		Annotation[] annotations = method.getAnnotations();
		Type[] parameterTypes = method.getGenericParameterTypes();
		Annotation[][] parameterAnnotations = method.getParameterAnnotations();

		for (Annotation annotation : annotations) {
			parseMethodAnnotation(annotation);
		}

		for (int i = 0; parameterAnnotations != null & i < parameterAnnotations.length; i++) {
			Type parameterType = parameterTypes[i];
			Annotation[] annotationsOfParameter = parameterAnnotations[i];
			parseParameterAnnotation(parameterType, annotationsOfParameter);
		}
	}

	private void parseMethodAnnotation(Annotation annotation) {
		String url = "";
		if (annotation instanceof GET) {
			mRequestMethod = "GET";
			url = ((GET) annotation).value();
		} else if (annotation instanceof POST) {
			mRequestMethod = "POST";
			url = ((POST) annotation).value();
		}
		mUrl = TextUtils.isEmpty(url) ? "" : "/" + url;
	}

	private void parseParameterAnnotation(Type parameterType, Annotation[] annotations) {
		for (Annotation annotation : annotations) {
			if (annotation instanceof Body) {
				Log.i(TAG, "");
			}
		}
	}

}
