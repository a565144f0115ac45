/*
 * Uploads recorded answer audio to OSS storage using temporary credentials fetched from the app
 * server, and hands back the public addresses of the uploaded objects. Each upload starts with
 * getStsToken, which posts to the token endpoint and, on a code-0 reply, builds an OSS client and
 * starts the put. The list variant uploads files one after another by recursion and gathers
 * results in answerDataList, while the single-path variant reports one address. maskUpdata chains
 * three stages for one mock-answer entity: the answering list, then the read-article audio
 * (message 20), then the retell audio (message 21), and only then calls the entity listener.
 * Results and failures reach callers through the listener fields, which they set on the instance
 * these methods return.
 */
package com.example.gsstuone.data.sound;

import android.os.Handler;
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
import com.example.gsstuone.bean.sound.submitAnsweringAnswer.SubmitAnsweringAnswerData;
import com.example.gsstuone.bean.sound.submitFirstMockAnswer.SubmitFirstMockAnswerEntity;
import com.example.gsstuone.bean.sound.submitReadArticle.SubmitReadArticleAnswerData;
import com.example.gsstuone.bean.sound.submitRetellAnswer.SubmitRecordRetellAnswerData;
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

/**
 * 获取stsToken并上传文件
 */

public class StsTokenNetAndUpdata {

    private OSSAsyncTask task;//上传任务类
    /**
     * Only ever appended to, so a second list upload on the same instance adds its results after
     * those of the first.
     */
    private List<SubmitAnsweringAnswerData> answerDataList;//已上传文件的提交数据
    /**
     * Notified by the single-path upload; stages 20 and 21 of the handler each replace it with
     * their own listener.
     */
    private UpdataOneFileListener mUpdataOneFileListener;//监听单个文件接口
    /**
     * Gets the finished entity after the retell audio uploads, or a failure from any of the three
     * stages.
     */
    private UpdataEntityFileListener mUpdataEntityFileListener;//监听上传多个文件上传完成回调
    /**
     * Notified by the list upload with progress, an "i/total" step string, the gathered results or
     * a failure.
     */
    private UpdataFileListener mUpdataFileListener;
    /**
     * Its dialog is shown by maskUpdata and dismissed on failure paths; the token replies also
     * report failures through it.
     */
    private BaseActivity baseActivity;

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
     * Drives stages two and three of maskUpdata. The no-argument constructor binds it to the
     * looper of the thread that builds this object.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Message 20 means the answering list is uploaded; the read-article audio goes next,
            // and on success the entity is re-posted as message 21.
            if (what == 20){
                SubmitFirstMockAnswerEntity submitFirstMockAnswerEntity = (SubmitFirstMockAnswerEntity) msg.obj;
                getStsToken(submitFirstMockAnswerEntity.read_article_answer.answer_audio_url)
                        .setUpdataOneFileListener(new UpdataOneFileListener() {
                            @Override
                            public void onSuccess(String s) {
                                // The new answer carries only the article id and the uploaded
                                // address; other fields of the old answer object are not copied.
                                SubmitReadArticleAnswerData submitReadArticleAnswerData = new SubmitReadArticleAnswerData();
                                submitReadArticleAnswerData.answer_audio_url = s;
                                submitReadArticleAnswerData.setRead_article_id(submitFirstMockAnswerEntity.read_article_answer.getRead_article_id());
                                submitFirstMockAnswerEntity.setRead_article_answer(submitReadArticleAnswerData);
                                Message message = new Message();
                                message.what = 21;
                                message.obj = submitFirstMockAnswerEntity;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure() {
                                baseActivity.dissDialog();
                                if (mUpdataEntityFileListener != null){
                                    // Clearing pending messages and dropping the handler ends the
                                    // chain, but only when an entity listener is set.
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler = null;
                                    mUpdataEntityFileListener.onFailure();
                                }
                            }

                            @Override
                            public void loadProgress(long l, long l1) { }
                        });
            }else if (what == 21){
                // Message 21 uploads the retell audio, the last stage of the chain.
                SubmitFirstMockAnswerEntity submitFirstMockAnswerEntity = (SubmitFirstMockAnswerEntity) msg.obj;
                getStsToken(submitFirstMockAnswerEntity.record_retell_answer.answer_audio_url)
                        .setUpdataOneFileListener(new UpdataOneFileListener() {
                            @Override
                            public void onSuccess(String s) {
                                // Copies answer1 to answer5 and the retell id from the old answer,
                                // and swaps the local path for the uploaded address.
                                SubmitRecordRetellAnswerData submitReadArticleAnswerData = new SubmitRecordRetellAnswerData();
                                submitReadArticleAnswerData.answer1 = submitFirstMockAnswerEntity.record_retell_answer.answer1;
                                submitReadArticleAnswerData.answer2 = submitFirstMockAnswerEntity.record_retell_answer.answer2;
                                submitReadArticleAnswerData.answer3 = submitFirstMockAnswerEntity.record_retell_answer.answer3;
                                submitReadArticleAnswerData.answer4 = submitFirstMockAnswerEntity.record_retell_answer.answer4;
                                submitReadArticleAnswerData.answer5 = submitFirstMockAnswerEntity.record_retell_answer.answer5;
                                submitReadArticleAnswerData.answer_audio_url = s;
                                submitReadArticleAnswerData.setRecord_retell_id(submitFirstMockAnswerEntity.record_retell_answer.getRecord_retell_id());
                                submitFirstMockAnswerEntity.setRecord_retell_answer(submitReadArticleAnswerData);
                                // After the final stage the handler is released, so this instance
                                // cannot run the chain again.
                                if (mUpdataEntityFileListener != null){
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler = null;
                                    mUpdataEntityFileListener.onSuccess(submitFirstMockAnswerEntity);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (mUpdataEntityFileListener != null){
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler = null;
                                    mUpdataEntityFileListener.onFailure();
                                }
                                baseActivity.dissDialog();
                            }

                            @Override
                            public void loadProgress(long l, long l1) { }
                        });
            }
        }
    };

    public static class Builder{
        /**
         * Returns a fresh instance on every call; nothing is cached or shared between calls.
         */
        public static StsTokenNetAndUpdata getInstance(BaseActivity baseActivity){
            return new StsTokenNetAndUpdata(baseActivity);
        }
    }

    public StsTokenNetAndUpdata(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        answerDataList = new ArrayList<>();
    }

    /**
     * The listener is set on the returned instance after this call, and the reply handler reads
     * the field only when the reply arrives.
     */
    public StsTokenNetAndUpdata getStsToken(List<SubmitAnsweringAnswerData> files) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // The cast sits outside the inner try, so a body that is not a String falls to
                    // the outer catch, which fails the same way.
                    String string = (String) msg.obj;
                    // A message code of 2 is treated as a successful HTTP response. Any other code
                    // closes the dialog and tells the listener that the upload failed.
                    if (msg.what == 2) {
                        try {
                            // An empty body counts as a failure, like any other failed request.
                            if (!Tools.isNull(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                // Only code 0 counts as success; any other code shows the server's
                                // own message text.
                                if (jsonObject.getInt("code") == 0) {
                                    JsonBean<StsTokenData> jsonBean = new Gson().fromJson(string, new TypeToken<JsonBean<StsTokenData>>() {
                                    }.getType());
                                    getOssImageOne(files,jsonBean.getData());
                                } else {
                                    baseActivity.dissDialog();
                                    Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    notifyFileFailure();
                                }
                            } else {
                                notifyFileFailure();
                            }
                        } catch (Exception e) {
                            baseActivity.dissDialog();
                            ExceptionUtil.handle(e);
                            notifyFileFailure();
                        }
                    }else {
                        baseActivity.dissDialog();
                        notifyFileFailure();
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
     * Does nothing when no list listener is set, so a failure can pass unreported.
     */
    private void notifyFileFailure() {
        if (mUpdataFileListener != null) {
            mUpdataFileListener.onFailure();
        }
    }

    /**
     * 取得阿里云返回的数据创建OSS
     */
    private void getOssImageOne(List<SubmitAnsweringAnswerData>files, StsTokenData stsToken) {
        String url = stsToken.endpoint != null ? stsToken.endpoint : "https://" + stsToken.region + ".aliyuncs.com";
        // A new client is built for every token, using the credentials from that reply.
        OSS oss = new OSSClient(Latte.getApplication(), url, instanceOss(stsToken.access_key_id, stsToken.access_key_secret, stsToken.security_token), setConfig());
        // The starting size is passed as total so later recursive calls can still work out how far
        // along they are.
        getFileUpdataUrl(files,stsToken, oss,files.size()); //将需要上传的文件放入数组中
    }

    /**
     * Uploads the head of the list, and on success calls itself with the rest, so files go
     * strictly one at a time in list order.
     */
    private void getFileUpdataUrl(List<SubmitAnsweringAnswerData> files,StsTokenData stsToken, OSS oss,int total) {
        // 复制一份待上传列表，不修改调用方的列表
        List<SubmitAnsweringAnswerData> uploadFiles = new ArrayList<>();
        uploadFiles.addAll(files);
        // An empty list reports completion straight away with the results gathered so far.
        if (files.size() == 0) {
            if (mUpdataFileListener != null) {
                mUpdataFileListener.onSuccess(answerDataList);
            }
            return;
        }
        // With total 3 this gives 0 on the first call, 1 on the second and 2 on the third.
        int currentIndex = total - uploadFiles.size();
        File file = new File(uploadFiles.get(0).getAnswer_audio_url());
        // Keeps the text after the last "/", so "/a/b/c.mp3" gives "c.mp3".
        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        // The object key drops everything up to the first "/" of path: path "x/y/" with "c.mp3"
        // gives "y/c.mp3". A path with no "/" gives indexOf -1, so the whole path is kept.
        PutObjectRequest put = new PutObjectRequest(stsToken.bucket, stsToken.path.substring(stsToken.path.indexOf("/") + 1, stsToken.path.length()) + fileName, file.getAbsolutePath());
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (mUpdataFileListener != null) {
                // The listener gets the total size first and the bytes sent so far second.
                mUpdataFileListener.loadProgress(totalSize, currentSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The returned address is built from the bucket and object key with a fixed host
                // suffix, not from the endpoint used for the upload.
                String imgAddr = "https://" + request.getBucketName() + ".oss-cn-beijing.aliyuncs.com/" + request.getObjectKey();
                // The result keeps the answering id and idx of the file just uploaded, with the
                // new address in place of the local path.
                SubmitAnsweringAnswerData data = new SubmitAnsweringAnswerData(uploadFiles.get(0).getAnswering_id(), imgAddr, uploadFiles.get(0).getIdx());
                answerDataList.add(data);
                // Removing the head lets the recursive call take the next file as its head.
                uploadFiles.remove(0);
                if (uploadFiles.size() > 0) {
                    // The next upload starts before the step string is sent; after the first of 3
                    // files it reads "0/3".
                    getFileUpdataUrl(uploadFiles, stsToken, oss,total);
                    if (mUpdataFileListener != null) {
                        mUpdataFileListener.onLoading(currentIndex + "/" + total);
                    }
                }else {
                    if (mUpdataFileListener != null){
                        // The whole accumulated list is passed, including any results of earlier
                        // uploads on this instance.
                        mUpdataFileListener.onSuccess(answerDataList);
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed put ends the sequence: later files are not tried, and results already
                // added stay in answerDataList.
                if (mUpdataFileListener != null) {
                    mUpdataFileListener.onFailure();
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Same reply handling as the list variant, but it uploads one path and reports to the
     * single-file listener.
     */
    public StsTokenNetAndUpdata getStsToken(String url) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String string = (String) msg.obj;
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                if (jsonObject.getInt("code") == 0) {
                                    JsonBean<StsTokenData> jsonBean = new Gson().fromJson(string, new TypeToken<JsonBean<StsTokenData>>() {
                                    }.getType());
                                    getOssImageOne(url,jsonBean.getData());
                                } else {
                                    baseActivity.dissDialog();
                                    Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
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
                    }else {
                        baseActivity.dissDialog();
                        notifyOneFailure();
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

    /**
     * Does nothing when no single-file listener is set.
     */
    private void notifyOneFailure() {
        if (mUpdataOneFileListener != null) {
            mUpdataOneFileListener.onFailure();
        }
    }

    /**
     * 取得阿里云返回的数据创建OSS
     */
    private void getOssImageOne(String files, StsTokenData stsToken) {
        // Endpoint choice matches the list variant: the given endpoint, or else a host built from
        // the region.
        String url = stsToken.endpoint != null ? stsToken.endpoint : "https://" + stsToken.region + ".aliyuncs.com";
        OSS oss = new OSSClient(Latte.getApplication(), url, instanceOss(stsToken.access_key_id, stsToken.access_key_secret, stsToken.security_token), setConfig());
        getFileUpdataUrl(files,stsToken, oss);
    }

    private void getFileUpdataUrl(String files,StsTokenData stsToken, OSS oss) {
        // The argument is a local file path; its last path segment becomes the object name.
        File file = new File(files);
        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        PutObjectRequest put = new PutObjectRequest(stsToken.bucket, stsToken.path.substring(stsToken.path.indexOf("/") + 1, stsToken.path.length()) + fileName, file.getAbsolutePath());
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (mUpdataOneFileListener!= null) {
                mUpdataOneFileListener.loadProgress(totalSize, currentSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // On success the listener gets the public address, built from the bucket and
                // object key in the same form as the list upload.
                String imgAddr = "https://" + request.getBucketName() + ".oss-cn-beijing.aliyuncs.com/" + request.getObjectKey();
                if (mUpdataOneFileListener != null){
                    mUpdataOneFileListener.onSuccess(imgAddr);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (mUpdataOneFileListener != null) {
                    mUpdataOneFileListener.onFailure();
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 带返回的多文件上传接口
     */
    public StsTokenNetAndUpdata maskUpdata(SubmitFirstMockAnswerEntity entity) {
        // The dialog stays up across all three stages and is dismissed on the failure paths.
        baseActivity.showDialog(baseActivity);
        // Stage one: upload every answering item; the gathered results then move the chain on
        // through the handler.
        getStsToken(entity.answering_answer_list).setUpdataFileListener(new UpdataFileListener<SubmitAnsweringAnswerData>() {
            @Override
            public void onSuccess(List<SubmitAnsweringAnswerData> list) {
                // The entity now holds the uploaded results in place of the local-path items.
                entity.setAnswering_answer_list(list);
                Message message = new Message();
                message.what = 20;
                message.obj = entity;
                // Posting through the handler starts stage two, so the next token request comes
                // from the handler's thread.
                mHandler.sendMessage(message);
            }

            @Override
            public void loadProgress(long l, long l1) {

            }

            @Override
            public void onLoading(String s) {

            }

            @Override
            public void onFailure() {
                baseActivity.dissDialog();
                if (mUpdataEntityFileListener != null){
                    // An earlier stage may already have released the handler, hence the null check
                    // before clearing it.
                    if (mHandler != null){
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                    mUpdataEntityFileListener.onFailure();
                }
            }
        });
        return this;
    }

    public OSSCredentialProvider instanceOss(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        // Wraps the three temporary credential values from the token reply for the OSS client.
        return new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
    }

    private ClientConfiguration setConfig() {
        // A new configuration is built each time a client is created, so changes here apply to
        // every upload.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(1); // 最大重试次数1次
        return conf;
    }
}
