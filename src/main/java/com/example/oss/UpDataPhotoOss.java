/*
 * Uploads one local file to OSS with the temporary credentials in an OssEntity.DataBean and
 * reports the outcome to one registered listener. Callers take the shared instance, set the
 * listener, then call getOssImageOne, which builds a fresh OSSClient per call and starts an
 * asynchronous put. The listener field is read only when a callback fires, so replacing it
 * mid-upload sends that result to the new listener.
 */
package com.example.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.getApplication.Latte;
import com.example.oss.oss.OssEntity;

import java.io.File;
import java.util.List;

/**
 * 图片上传到 OSS：凭证由 /common/getUploadToken 取得，结果通过监听回调（在上传线程中）
 */
public class UpDataPhotoOss {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UpDataPhotoOss instance;
    /**
     * One listener at a time; a later setListenser replaces it, and null makes results go nowhere.
     */
    private OnUpdataImageListener listenser;

    public static UpDataPhotoOss getInstance() {
        if (instance == null) {
            synchronized (UpDataPhotoOss.class) {
                if (instance == null) {
                    instance = new UpDataPhotoOss();
                }
            }
        }
        return instance;
    }

    public void setListenser(OnUpdataImageListener listenser) {
        this.listenser = listenser;
    }

    /**
     * 上传一张图片，成功后回调文件的访问地址
     */
    public void getOssImageOne(File file, OssEntity.DataBean data) {
        // Missing input is reported through the same error callback as a failed upload, but
        // synchronously on the caller's thread.
        if (file == null || data == null) {
            if (listenser != null) {
                listenser.dissErrorImage();
            }
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // Path-style access puts the bucket name in the URL path rather than the host name.
        conf.setPathStyleAccessEnable(true);
        OSSClient oss = new OSSClient(Latte.getApplication(), data.getEndpoint(),
                new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()), conf);
        // dir is prepended as is, so it needs its own trailing slash: dir "img/" and a.jpg give
        // "img/a.jpg"; a null dir adds nothing.
        final String objectKey = (data.getDir() == null ? "" : data.getDir()) + file.getName();
        PutObjectRequest put = new PutObjectRequest(data.getBucket(), objectKey, file.getAbsolutePath());
        // The returned address is host, a slash and the key, computed before the upload starts.
        final String url = data.getHost() + "/" + objectKey;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listenser != null) {
                    listenser.updataImageOne(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (listenser != null) {
                    listenser.dissErrorImage();
                }
            }
        });
    }

    public interface OnUpdataImageListener {
        void updataImageOne(String path);

        void dissErrorImage();

        void updataImage(List<String> list);
    }
}
