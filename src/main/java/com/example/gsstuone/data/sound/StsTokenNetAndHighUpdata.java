/*
 * Uploads recorded answer audio files to object storage with temporary STS credentials fetched
 * from the backend, then hands the resulting URLs back through listeners. Each getStsToken
 * overload posts a token request. Its handler builds an OSS client from the returned credentials
 * and starts an asynchronous upload, of either one path or a list sent one file after another.
 * updataAllFile chains three stages for one entity: the answer list first, then, through
 * main-thread messages 32 and 33, its two single audio paths. Listener fields and answerDataList
 * are instance state read only when the callbacks fire.
 */
package com.example.gsstuone.data.sound;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.sound.stsToken.StsTokenData;
import com.example.gsstuone.bean.sound.submitHighMockAnswer.SubmitHighMockAnswerEntity;
import com.example.gsstuone.bean.sound.submitReadAnsweringAnswer.SubmitReadAnsweringAnswerList;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StsTokenNetAndHighUpdata {

    /**
     * Used only to dismiss the loading dialog when a token request or its response fails.
     */
    private BaseActivity baseActivity;
    /**
     * Collects one entry per successfully uploaded list file, in upload order. It is created once
     * per instance and only ever appended to, so results from earlier list uploads on the same
     * instance remain in it.
     */
    private List<SubmitReadAnsweringAnswerList> answerDataList;
    /**
     * Receives the final result of updataAllFile: the entity with every audio path replaced by a
     * URL, or a single failure from whichever stage failed first.
     */
    private UpdataEntityFileListener mUpdataEntityFileListener;
    /**
     * A single field shared by every one-file upload on this instance, so setting it replaces the
     * listener of any earlier single upload.
     */
    private UpdataOneFileListener mUpdataOneFileListener;
    private UpdataFileListener mUpdataFileListener;

    public void setUpdataEntityFileListener(UpdataEntityFileListener updataEntityFileListener) {
        mUpdataEntityFileListener = updataEntityFileListener;
    }

    public void setUpdataOneFileListener(UpdataOneFileListener updataOneFileListener) {
        mUpdataOneFileListener = updataOneFileListener;
    }

    public void setUpdataFileListener(UpdataFileListener updataFileListener) {
        mUpdataFileListener = updataFileListener;
    }

    /**
     * Each instance owns its own result list and listeners, so separate uploads should use
     * separate instances.
     */
    public StsTokenNetAndHighUpdata(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        answerDataList = new ArrayList<>();
    }


    public static class Builder {
        /**
         * Returns a new instance on every call; nothing is cached between calls.
         */
        public static StsTokenNetAndHighUpdata getInstance(BaseActivity baseActivity) {
            return new StsTokenNetAndHighUpdata(baseActivity);
        }
    }

    /**
     * Returns this so a listener can be set in the same expression. The listener field is read
     * only when the response handler runs, not when the request is posted.
     */
    public StsTokenNetAndHighUpdata getStsToken(List<SubmitReadAnsweringAnswerList> listFile) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // The cast sits inside the outer try, so a non-String payload is reported as a
                    // failure instead of crashing the handler.
                    String json = (String) msg.obj;
                    // 2 表示请求成功，其余情况均视为失败
                    if (msg.what != 2) {
                        baseActivity.dissDialog();
                        notifyFileFailure();
                    } else {
                        try {
                            if (!Tools.isNull(json)) {
                                JSONObject obj = new JSONObject(json);
                                // Only a response whose code field is 0 is parsed into
                                // StsTokenData. Any other code shows the server's message text and
                                // reports failure.
                                if (obj.getInt("code") == 0) {
                                    JsonBean<StsTokenData> bean = new Gson().fromJson(json, new TypeToken<JsonBean<StsTokenData>>() {
                                    }.getType());
                                    getOssImageOne(listFile, bean.getData());
                                } else {
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                    notifyFileFailure();
                                }
                            } else {
                                // An empty or null body counts as failure, but unlike the other
                                // failure paths the dialog is left open.
                                notifyFileFailure();
                            }
                        } catch (Exception e) {
                            baseActivity.dissDialog();
                            ExceptionUtil.handle(e);
                            notifyFileFailure();
                        }
                    }
                } catch (Exception e) {
                    baseActivity.dissDialog();
                    ExceptionUtil.handle(e);
                    notifyFileFailure();
                }
            }
        }).postParamsList(Api.GETSTSTOKEN, "");
        return this;
    }

    /**
     * Used by the list overload only; the single-file overload reports through notifyOneFailure
     * instead.
     */
    private void notifyFileFailure() {
        if (mUpdataFileListener != null) {
            mUpdataFileListener.onFailure();
        }
    }

    private void getOssImageOne(List<SubmitReadAnsweringAnswerList> list, StsTokenData stsTokenList) {
        // The token may carry its own endpoint. If it does not, the endpoint is built from the
        // region field as an https host.
        final String endpoint = stsTokenList.endpoint != null ? stsTokenList.endpoint : "https://" + stsTokenList.region + ".aliyuncs.com";
        OSSCredentialProvider credentialProvider = instanceOss(stsTokenList.access_key_id, stsTokenList.access_key_secret, stsTokenList.security_token);
        ClientConfiguration configuration = setConfig();
        final OSS oss = new OSSClient(Latte.getApplication(), endpoint, credentialProvider, configuration);
        // The original list size is passed on unchanged through every recursive upload so progress
        // text can show a fixed total.
        int imgNum = list.size();
        getFileUpdataUrl(list, stsTokenList, oss, imgNum);
    }

    /**
     * 使用异步上传，逐个上传列表中的文件
     *
     * @param oss     OSS客户端
     * @param imgNum  文件总数
     */

    private void getFileUpdataUrl(List<SubmitReadAnsweringAnswerList> listFile, StsTokenData stsTokenList, OSS oss, int imgNum) {
        // The list is copied so that removing finished items does not change the caller's list.
        // Each recursive call copies the remaining items again.
        final List<SubmitReadAnsweringAnswerList> listOssFile = new ArrayList<>();
        listOssFile.addAll(listFile);
        // An empty list reports success with no entries.
        if (listFile.size() == 0) {
            if (mUpdataFileListener != null) {
                mUpdataFileListener.onSuccess(answerDataList);
            }
            return;
        }
        String objectKey;
        // Counts the files already finished before this call. With three files the first call gets
        // 0 and the second gets 1. Because onLoading is sent after the next upload starts, the
        // first success reports "0/3".
        final int upNum = imgNum - listOssFile.size();
        File file = new File(listFile.get(0).getAnswer_audio_url());
        // Keeps only the text after the last slash, so "/sdcard/rec/a.mp3" gives "a.mp3".
        String file_name = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        // Drops everything up to and including the first slash of the token path, then appends the
        // file name. For example, path "bkt/audio/" gives key "audio/a.mp3". A path with no slash
        // is kept whole, because indexOf returns -1 and adding 1 makes the start index 0.
        objectKey = stsTokenList.path.substring(stsTokenList.path.indexOf("/") + 1, stsTokenList.path.length()) + file_name;
        PutObjectRequest put = new PutObjectRequest(stsTokenList.bucket, objectKey, file.getAbsolutePath());
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (mUpdataFileListener != null) {
                mUpdataFileListener.loadProgress(totalSize, currentSize);
            }
        });
        // The next file is started only from this success callback, so uploads run strictly one at
        // a time. A failure ends the chain without touching the remaining files.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is built from the bucket and key with a fixed regional host, not
                // from the endpoint the client used.
                String url = "https://" + request.getBucketName() + ".oss-cn-beijing" + ".aliyuncs.com/" + request.getObjectKey();
                // Index 0 is the file that was just uploaded, so its id and idx are copied onto an
                // entry that holds the remote URL instead of the local path.
                SubmitReadAnsweringAnswerList answerDataBean = new SubmitReadAnsweringAnswerList(listOssFile.get(0).getRead_answering_id(), listOssFile.get(0).getIdx(), url);
                answerDataList.add(answerDataBean);
                // Removing the finished head makes the next recursive call upload the following
                // file, and an empty list ends the chain with onSuccess.
                listOssFile.remove(0);
                if (listOssFile.size() > 0) {
                    getFileUpdataUrl(listOssFile, stsTokenList, oss, imgNum);
                    if (mUpdataFileListener != null) {
                        mUpdataFileListener.onLoading(upNum + "/" + imgNum);
                    }
                } else {
                    if (mUpdataFileListener != null) {
                        mUpdataFileListener.onSuccess(answerDataList);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                // Reports failure before logging. Entries already added to answerDataList stay
                // there.
                if (mUpdataFileListener != null) {
                    mUpdataFileListener.onFailure();
                }
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Same token flow as the list overload, but it uploads a single path and reports through the
     * one-file listener.
     */
    public StsTokenNetAndHighUpdata getStsToken(String listFile) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String json = (String) msg.obj;
                    // 2 表示请求成功，其余情况均视为失败
                    if (msg.what != 2) {
                        baseActivity.dissDialog();
                        notifyOneFailure();
                    } else {
                        try {
                            if (!Tools.isNull(json)) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {
                                    JsonBean<StsTokenData> bean = new Gson().fromJson(json, new TypeToken<JsonBean<StsTokenData>>() {
                                    }.getType());
                                    getOssImageOne(listFile, bean.getData());
                                } else {
                                    baseActivity.dissDialog();
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                    notifyOneFailure();
                                }
                            } else {
                                notifyOneFailure();
                            }
                        } catch (Exception e) {
                            baseActivity.dissDialog();
                            ExceptionUtil.handle(e);
                            notifyOneFailure();
                        }
                    }
                } catch (Exception e) {
                    baseActivity.dissDialog();
                    ExceptionUtil.handle(e);
                    notifyOneFailure();
                }
            }
        }).postParamsList(Api.GETSTSTOKEN, "");
        return this;
    }

    private void notifyOneFailure() {
        if (mUpdataOneFileListener != null) {
            mUpdataOneFileListener.onFailure();
        }
    }

    /**
     * Builds the client the same way as the list overload, then uploads just the one file.
     */
    private void getOssImageOne(String listFile, StsTokenData stsTokenList) {
        final String endpoint = stsTokenList.endpoint != null ? stsTokenList.endpoint : "https://" + stsTokenList.region + ".aliyuncs.com";
        OSSCredentialProvider credentialProvider = instanceOss(stsTokenList.access_key_id, stsTokenList.access_key_secret, stsTokenList.security_token);
        ClientConfiguration configuration = setConfig();
        final OSS oss = new OSSClient(Latte.getApplication(), endpoint, credentialProvider, configuration);
        getFileUpdataUrl(listFile, stsTokenList, oss);
    }

    /**
     * 使用异步上传单个文件
     *
     * @param oss     OSS客户端
     */

    private void getFileUpdataUrl(String listFile, StsTokenData stsTokenList, OSS oss) {
        String objectKey;
        File file = new File(listFile);
        String file_name = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        // Object key rule is the same as in the list upload: the token path after its first slash,
        // plus the local file name.
        objectKey = stsTokenList.path.substring(stsTokenList.path.indexOf("/") + 1, stsTokenList.path.length()) + file_name;
        PutObjectRequest put = new PutObjectRequest(stsTokenList.bucket, objectKey, file.getAbsolutePath());
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (mUpdataOneFileListener != null) {
                mUpdataOneFileListener.loadProgress(totalSize, currentSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A successful upload yields only the URL; the caller is responsible for writing
                // it back into its own data.
                String url = "https://" + request.getBucketName() + ".oss-cn-beijing" + ".aliyuncs.com/" + request.getObjectKey();
                if (mUpdataOneFileListener != null) {
                    mUpdataOneFileListener.onSuccess(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (mUpdataOneFileListener != null) {
                    mUpdataOneFileListener.onFailure();
                }
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    private OSSAsyncTask task;
    /**
     * Bound to the main looper, so stages 32 and 33 start on the main thread. Each stage sends its
     * next message only from the previous stage's success callback, which is why the shared
     * one-file listener can be replaced between stages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stage after the list upload: uploads the record_retell_answer audio, stores its URL
            // in the entity, and then sends message 33.
            if (msg.what == 32) {
                SubmitHighMockAnswerEntity entity = (SubmitHighMockAnswerEntity) msg.obj;
                // Each stage calls getStsToken again, so every single-file upload fetches fresh
                // credentials and builds its own client.
                StsTokenNetAndHighUpdata.this.getStsToken(entity.record_retell_answer.answer_audio_url).setUpdataOneFileListener(new UpdataOneFileListener() {
                    @Override
                    public void onSuccess(String url) {
                        entity.record_retell_answer.answer_audio_url = url;
                        Message message = new Message();
                        message.what = 33;
                        message.obj = entity;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure() {
                        if (mUpdataEntityFileListener != null) {
                            mUpdataEntityFileListener.onFailure();
                        }
                    }

                    @Override
                    public void loadProgress(long currentSize, long totalSize) {

                    }
                });
            } else if (msg.what == 33) {
                // Final stage: uploads the read_answering_answer audio. Its success is the only
                // path that delivers the fully updated entity to mUpdataEntityFileListener.
                SubmitHighMockAnswerEntity entity = (SubmitHighMockAnswerEntity) msg.obj;
                StsTokenNetAndHighUpdata.this.getStsToken(entity.read_answering_answer.answer_audio_url).setUpdataOneFileListener(new UpdataOneFileListener() {
                    @Override
                    public void onSuccess(String url) {
                        entity.read_answering_answer.answer_audio_url = url;
                        if (mUpdataEntityFileListener != null) {
                            mUpdataEntityFileListener.onSuccess(entity);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mUpdataEntityFileListener != null) {
                            mUpdataEntityFileListener.onFailure();
                        }
                    }

                    @Override
                    public void loadProgress(long currentSize, long totalSize) {

                    }
                });
            }
        }

    };

    /**
     * Starts the three-stage upload of an entity. A failure at any stage calls onFailure on the
     * entity listener and stops the later stages.
     */
    public StsTokenNetAndHighUpdata updataAllFile(SubmitHighMockAnswerEntity entity) {
        this.getStsToken(entity.read_answering_answer.read_answering_answer_list).setUpdataFileListener(new UpdataFileListener<SubmitReadAnsweringAnswerList>() {
            @Override
            public void onSuccess(List<SubmitReadAnsweringAnswerList> answerDataList) {

                // Replaces the entity's list contents in place with the uploaded entries, which
                // hold remote URLs in the same order. The list object itself is kept.
                entity.read_answering_answer.read_answering_answer_list.clear();
                entity.read_answering_answer.read_answering_answer_list.addAll(answerDataList);
                Message message = new Message();
                message.what = 32;
                message.obj = entity;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure() {
                if (mUpdataEntityFileListener != null) {
                    mUpdataEntityFileListener.onFailure();
                }
            }

            @Override
            public void loadProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onLoading(String process) {

            }
        });
        return this;
    }

    /**
     * Wraps the temporary key id, secret and security token from the backend into a fixed STS
     * credential provider for the OSS client.
     */
    public OSSCredentialProvider instanceOss(String access_key_id, String access_key_secret, String security_token) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(access_key_id, access_key_secret, security_token);
        return credentialProvider;
    }

    /**
     * A fresh configuration is built for every client, so each upload gets the same timeouts,
     * concurrency limit and retry count.
     */
    private ClientConfiguration setConfig() {
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时，15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数
        configuration.setMaxErrorRetry(1); // 失败后最大重试次数
        return configuration;
    }
}
