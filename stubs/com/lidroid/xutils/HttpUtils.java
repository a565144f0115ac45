// Stand-in for xUtils' HttpUtils: downloads a URL to a file on a background thread
// (HttpURLConnection), resuming a partial file and taking the server's file name when asked;
// callbacks run on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callBack) {
        HttpHandler handler = new HttpHandler();
        main.post(callBack::onStart);
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                long done = autoResume && file.exists() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != 200 && code != 206) {
                    throw new HttpException(code, conn.getResponseMessage(), null);
                }
                boolean append = code == 206;
                if (!append) {
                    done = 0;
                }
                long total = done + conn.getContentLengthLong();
                byte[] buf = new byte[8192];
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        final long current = done;
                        main.post(() -> callBack.onLoading(total, current, false));
                    }
                }
                File result = file;
                String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
                if (name != null && !name.isEmpty()) {
                    File renamed = new File(file.getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        result = renamed;
                    }
                }
                final File finalResult = result;
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(finalResult, code)));
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(0, e.toString(), e);
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
        // The returned handler is not linked to the download thread, so nothing done to it reaches
        // the transfer. In xUtils, the HttpHandler can cancel a running download.
        return handler;
    }

    private static String fileName(String disposition) throws Exception {
        if (disposition == null || !disposition.contains("filename=")) {
            return null;
        }
        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "");
        name = URLDecoder.decode(name, "UTF-8");
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }
}
