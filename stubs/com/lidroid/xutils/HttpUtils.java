// Stand-in for xUtils 2 (not served): downloads a URL to a file on a worker thread, reporting start, progress and the result on the main thread.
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>();
        main.post(callBack::onStart);
        new Thread(() -> {
            File file = new File(target);
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                long total = conn.getContentLength();
                long current = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (handler.isCancelled()) {
                            main.post(callBack::onCancelled);
                            return;
                        }
                        out.write(buf, 0, n);
                        current += n;
                        final long c = current;
                        final long t = total > 0 ? total : current;
                        main.post(() -> callBack.onLoading(t, c, false));
                    }
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file, code)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (Exception e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        }).start();
        return handler;
    }
}
