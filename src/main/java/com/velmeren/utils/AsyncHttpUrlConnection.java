/*
 * Sends one HTTP request on a fresh background thread and reports the outcome through the
 * AsyncHttpEvents callbacks: the response body on success, or an error string. send clears the set
 * of URLs seen and starts a thread that runs sendHttpMessage. That method builds the body from
 * message or data, sets the headers, writes the body for POST, follows a 3xx Location by calling
 * itself again, and reads a 200 response, unzipping it when the server marks it gzip. Because each
 * redirect overwrites url, a later send starts from the last redirect target, and the callbacks
 * run on the worker thread.
 */
package com.velmeren.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import thirdpatry.elvishew.xlog.XLog;

public class AsyncHttpUrlConnection {
  private static final int HTTP_TIMEOUT_MS = 10000;
  private static String TAG = "AsyncHttpURLConnection";
  private final String method;
  private String url;
  private String contentType;
  private final String message;
  private final AsyncHttpEvents events;

  private byte [] data;

  /**
   * URLs reached during the current send. Cleared at the start of each send and used only to
   * detect redirect loops.
   */
  private final Set<String> visitedUrls = new HashSet<>();
  
  public interface AsyncHttpEvents {
    void onHttpError(String errorMessage);
    void onHttpComplete(String response);
  }

  public AsyncHttpUrlConnection(String method, String url, String message, AsyncHttpEvents events) {
    this.method = method;
    this.url = url;
    this.message = message;
    this.events = events;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }
  
  public void setData(byte[] data) {
	    this.data = data;
	  }

  /**
   * Returns at once. The worker thread reads contentType, data and url, so set them before calling
   * this.
   */
  public void send() {
    Runnable runHttp = new Runnable() {
      @Override
      public void run() {
        sendHttpMessage();
      }
    };
    visitedUrls.clear();
    new Thread(runHttp).start();
  }

	private void sendHttpMessage() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			byte[] postData = new byte[0];
			if (message != null) {
				postData = message.getBytes("UTF-8");
			}
			// Raw data, when set, replaces the message body.
			if (data != null) {
				postData = data;
			}
			connection.setRequestMethod(method);
			connection.setUseCaches(false);
			boolean isPost = false;

			connection.setDoInput(true);
			connection.setConnectTimeout(HTTP_TIMEOUT_MS);
			connection.setReadTimeout(HTTP_TIMEOUT_MS);
			// Always allow following redirects, 302 or 307.
			connection.setInstanceFollowRedirects(true);
			// Send POST request.

			if ("POST".equals(method)) {
				isPost = true;
				connection.setDoOutput(true);
				// Sets Content-Length to postData.length, so the written body must be exactly that
				// many bytes. An empty POST sends length 0 and skips the write below.
				connection.setFixedLengthStreamingMode(postData.length);
			}
			// A null contentType defaults to form-urlencoded. The value "gzip" sets no
			// Content-Type; it only asks the server for a gzip-encoded response.
			if (contentType == null) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			} else if ("gzip".equals(contentType)) {
				connection.addRequestProperty("Accept-Encoding", "gzip");
			} else {
				connection.setRequestProperty("Content-Type", contentType);
			}
			// Send POST data.
			if (isPost && postData.length > 0) {
				try {
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(postData);
					outputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					XLog.i("sendHttpMessage exception" + (url + ex.getMessage()), TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
					// Any failure while writing the body is reported with the timeout wording,
					// whatever its cause.
					events.onHttpError("HTTP " + method + " to " + url + " timeout");
					return;
				}
			}
			// Get response.

			int responseCode = connection.getResponseCode();
			// Covers 301 to 399 but not 300. A non-empty Location restarts the whole request with
			// the new URL. A Location already visited in this send is reported as an error instead.
			if (responseCode > 300 && responseCode < 400) {
				String redirct;
				if (!TextUtils.isEmpty(redirct = connection.getHeaderField("Location"))) {
					XLog.i("responseCode == " + responseCode + ";redirect = " + redirct, TAG, 0);
					connection.disconnect();
					// The current URL goes in first, so a redirect back to it is caught. For A to
					// B to A, the set holds {A, B} after the first hop, and adding A again returns
					// false.
					visitedUrls.add(url);
					if (!visitedUrls.add(redirct)) {
						events.onHttpError("Redirect loop for " + method + " to URL: " + redirct);
						return;
					}
					url = redirct;
					// The recursive call opens a new connection with the same method and rebuilds
					// the body from message or data, so a POST body is sent again.
					sendHttpMessage();
					return;
				} else {
					XLog.i("Failed to redirect", TAG, 0);
				}
			}
			// A 3xx response without a Location header also reaches this check and is reported as
			// an error.
			if (responseCode != 200) {
				events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + connection.getHeaderField(null));
				connection.disconnect();
				return;
			}
			InputStream inputStream = connection.getInputStream();
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				inputStream = new GZIPInputStream(inputStream);
			}
			String response = streamToString(inputStream);
			connection.disconnect();
			if (response == null) {
				events.onHttpError("HTTP " + method + " to " + url + " error: failed to read response");
				return;
			}
			events.onHttpComplete(response);
		} catch (SocketTimeoutException e) {
			events.onHttpError("HTTP " + method + " to " + url + " timeout");
		} catch (IOException e) {
			events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
		}
	}

	/**
	 * Reads in 1024-byte chunks into memory until read returns -1, closes both streams, then
	 * decodes with the platform default charset. Returns null on any exception.
	 */
	private String streamToString(InputStream inputStream) {
		String line = null;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int length = 0;
			while ((length = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, length);
			}
			outputStream.close();
			inputStream.close();
			byte[] data = outputStream.toByteArray();
			line = new String(data);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
		return line;
	}

  // Return the contents of an InputStream as a String.
  private static String drainStream(InputStream stream) {
    Scanner s = new Scanner(stream).useDelimiter("\\A");
    return s.hasNext() ? s.next() : "";
  }
}
