/*
 * Downloads files with xUtils HttpUtils into a gaosi_download folder under the SD card root and
 * reports progress through a DownFileLinstener, alongside static file and URL helpers. Callers get
 * an instance from BuilderFile.getInsence, start the download with downLoadFile and chain
 * setDownFileLinstener on the returned object. Each callback reads the listener field when it
 * fires, so events after that call reach the listener. The static handler holds only the most
 * recently started download across all instances. getName and fileUrlLength block on network
 * connections.
 */
package com.example.gsstuone.utils;

import com.example.anzhuang.SDCardUtils;
import com.example.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 文件下载的类
 */
public class DownLoadFileUtil {

    private DownFileLinstener mDownFileLinstener;
    private static HttpHandler handler;

    public DownLoadFileUtil downLoadFile(String url, String appName) {
        // appName is used as the file name, so the file lands at the SD root plus /gaosi_download/
        // plus appName.
        String target = SDCardUtils.getRootDirectory() + "/gaosi_download/" + appName;
        HttpUtils http = new HttpUtils();
        handler = http.download(url, target, false, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                if (mDownFileLinstener != null){
                    mDownFileLinstener.fileStart();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (mDownFileLinstener != null){

                    mDownFileLinstener.fileLoading( total,  current,  isUploading);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (mDownFileLinstener != null){
                    mDownFileLinstener.fileSuccess(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (mDownFileLinstener != null){
                    // The error and message are not passed on; the listener only learns that the
                    // download failed.
                    mDownFileLinstener.fileError();
                }
            }
        });

        return this;
    }

    public void setDownFileLinstener(DownFileLinstener mDownFileLinstener){
        this.mDownFileLinstener =mDownFileLinstener;
    }


    public static class BuilderFile{
        public static DownLoadFileUtil getInsence(){
            return new DownLoadFileUtil();
        }
    }

    /**
     * 删除文件夹及目录下的文件
     */
    public static void delete(File file) {
        // Files are deleted directly. Directories are emptied first by recursing into each child,
        // because a non-empty directory cannot be deleted.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles gives null when the directory cannot be listed; in that case only the
            // directory itself is tried.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * 获取文件的大小
     */
    public long fileUrlLength(String path) {
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        }

        HttpURLConnection urlcon = null;
        int filesize;
        try {
            urlcon = (HttpURLConnection) url.openConnection();
            // getContentLength is -1 when the server sends no length, and that value is returned
            // as is. A bad URL or an I/O error gives 0.
            filesize = urlcon.getContentLength();
            LogUtil.d("info", "文件大小为：" + filesize + "btye");
            return filesize;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Callbacks that downLoadFile forwards from the xUtils request, each only when a listener is
     * set.
     */
    public interface DownFileLinstener {

        void fileSuccess(File responseInfo);

        void fileLoading(long total, long current, boolean isUploading);

        void fileStart();

        void fileError();
    }


    /**
     * 解码url
     */
    public static String toURLDecoded(String text) {
        // Null or empty input gives "" without decoding.
        if (text == null || text.equals("")) {
            LogUtil.i("toURLDecoded error:" + text);
            return "";
        }

        try {
            String url = new String(text.getBytes(), "UTF-8");
            // Decoding turns percent escapes into UTF-8 characters and '+' into a space, so
            // "a%20b+c" becomes "a b c". Any failure is logged and gives "".
            url = URLDecoder.decode(url, "UTF-8");
            return url;
        } catch (Exception e) {
            LogUtil.i("toURLDecoded error:" + text, e.toString());
        }
        return "";
    }

    /**
     * 文件重命名
     */
    public static void renameFile(String path1, String path2) {
        File file = new File(path1);
        file.renameTo(new File(path2));
    }

    /**
     * 根据url获取下载的文件名
     */
    public static String getName(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The request uses GET with 8-second connect and read timeouts. Only a 200 response
            // yields a name; other codes and I/O errors give "".
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                //获取头部header
                String newFileName ;
                String header = conn.getHeaderField("Content-Disposition");
                LogUtil.i(header);
                // Without Content-Disposition or its filename parameter the name is the last path
                // segment of the final URL, query string included.
                if (header == null || header.length() < 1 || header.indexOf("filename=") < 0) {
                    URL filename = conn.getURL();
                    String fileurlname = filename.getFile();
                    newFileName = fileurlname.substring(fileurlname.lastIndexOf("/") + 1);
                } else {
                    // "filename=" is known to be present here, so the name starts right after it.
                    int start = header.indexOf("filename=") + 9;
                    String fileformat = header.substring(start);
                    // For the header attachment; filename="a%20b.pdf", decoding gives "a b.pdf" in
                    // quotes, and removing the quotes leaves a b.pdf.
                    fileformat = java.net.URLDecoder.decode(fileformat, "UTF-8");
                    // 去掉双引号
                    newFileName = fileformat.replaceAll("\"", "");

                }
                return baseName(newFileName);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * 去掉文件名中的目录部分
     */
    private static String baseName(String name) {
        // The cut falls after the last '/' or '\', so "x/y\z.txt" gives "z.txt". With neither
        // separator, max is -1 and the whole name is kept.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // "." and ".." would name a directory rather than a file, so they give "".
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }
}
