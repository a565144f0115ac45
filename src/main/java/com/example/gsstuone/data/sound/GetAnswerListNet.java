/*
 * Sends a "listening_id" to a different endpoint for each of seven exercise kinds and passes the
 * parsed reply to the listener for that kind. Each fetch builds a one-off handler, posts the
 * request, then shows the activity's loading dialog; the handler dismisses that dialog, checks
 * that msg.what is 2 and the JSON "code" is 0, parses the body with Gson into JsonBean of the
 * matching data type, and calls the listener. The callback gets the parsed data, the raw JSON and
 * a list of audio URLs built by one of the strUrlList overloads. Listeners live in fields set by
 * the setters and are read only when the reply is handled. Each fetch returns this, so setters can
 * be chained on it.
 */
package com.example.gsstuone.data.sound;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.sound.answering.AnsweringData;
import com.example.gsstuone.bean.sound.answering.Answering_list;
import com.example.gsstuone.bean.sound.choiceList.Choice_list;
import com.example.gsstuone.bean.sound.choiceList.GetChoiceListData;
import com.example.gsstuone.bean.sound.fristMask.FristMaskData;
import com.example.gsstuone.bean.sound.highMask.HighMaskData;
import com.example.gsstuone.bean.sound.readAnswer.ReadAnswerData;
import com.example.gsstuone.bean.sound.readArticle.ReadArticleData;
import com.example.gsstuone.bean.sound.recordretell.RecordRetellData;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 1）选择题
 * 2）问答题
 * 3）复述题
 * 4）阅读文章
 * 5）朗读文段
 * 7）第一套摸底
 * 8）第二套摸底
 */
public class GetAnswerListNet {
    /**
     * Receives the choice-question reply; if null when the reply arrives, the parsed data is
     * dropped without notice.
     */
    private ChoiceListListener listener;//网络数据回调接口
    private AnsweringListListener answeringListener;
    private RecordRetellListListener recordretellListener;
    private ReadArticleListListener readarticlelistener;
    private ReadAnsweringListListener readAnswerListener;
    private FirstMockListListener fristMockListener;
    private HighMockListListener highMockListener;
    /**
     * Supplies the loading dialog that every fetch shows after posting and every handler dismisses
     * first.
     */
    private BaseActivity baseActivity;

    /**
     * 构造函数
     */
    public GetAnswerListNet(BaseActivity act) {
        baseActivity = act;
    }

    /**
     * Each getInstance call returns a new, independent instance with no listeners set, so
     * listeners must be set on the returned object.
     */
    public static class Builder {
        /**
         * 创建网络请求实例与外界交互
         */
        public static GetAnswerListNet getInstance(BaseActivity act) {
            return new GetAnswerListNet(act);
        }
    }

    /**
     * 获取选择题
     */
    public GetAnswerListNet getChoiceListNet(final String id) {
        // The only request parameter is the exercise id under the key "listening_id"; every fetch
        // method sends the same shape.
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        // The anonymous handler captures this instance, so listener fields set after the call but
        // before the reply is handled are still used.
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before any status check, so the dialog closes on failure codes and
                // parse errors as well as on success.
                baseActivity.dissDialog();
                try {
                    // A non-String msg.obj throws ClassCastException here, which only the outer
                    // catch handles.
                    String json = (String) msg.obj;
                    // Any msg.what other than 2 only dismisses the dialog; no message is shown and
                    // no listener is called.
                    if (msg.what == 2) {// 请求成功
                        try {
                            // When Tools.isNull reports the body empty, the reply is silently
                            // ignored.
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                // A missing or non-integer "code" makes getInt throw
                                // JSONException, which the inner catch passes to
                                // ExceptionUtil.handle.
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    // The anonymous TypeToken subclass keeps the generic argument
                                    // at runtime, so Gson builds the data field as
                                    // GetChoiceListData rather than a generic map.
                                    JsonBean<GetChoiceListData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<GetChoiceListData>>() {
                                            }.getType());

                                    // strUrlList runs only when a listener is set; with 3 entries
                                    // in choice_list the callback receives 3 URLs in list order.
                                    if (listener != null)
                                        listener.choiceData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    // The server's "message" is shown with the application
                                    // context; if the key is absent getString throws and the inner
                                    // catch handles it.
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            // Catches JSON, Gson and listener exceptions, so a throwing listener
                            // is reported here rather than crashing the handler.
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        // Posted before the dialog is shown.
        request.postParams(Api.GETCHOICELIST, list);
        baseActivity.showDialog(baseActivity);
        // Returns this so callers can chain a setter onto the fetch.
        return this;
    }

    /**
     * 获取问答题
     */
    public GetAnswerListNet getAnswering(final String id) {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    // Same flow as the choice fetch, but parses AnsweringData and
                                    // notifies answeringListener.
                                    JsonBean<AnsweringData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<AnsweringData>>() {
                                            }.getType());

                                    // This argument selects the Object overload, whose
                                    // AnsweringData branch collects one URL per answering_list
                                    // entry.
                                    if (answeringListener != null)
                                        answeringListener.answeringData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        request.postParams(Api.GETANSWERING, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 获取复述题
     */
    public GetAnswerListNet getRecordRetell(final String id) {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    JsonBean<RecordRetellData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<RecordRetellData>>() {
                                            }.getType());

                                    // The RecordRetellData branch of the Object overload adds
                                    // exactly one URL, the retell's audio_url.
                                    if (recordretellListener != null)
                                        recordretellListener.recordretellData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        request.postParams(Api.GETRECORDRETELL, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 获取阅读文章
     */
    public GetAnswerListNet getReadArticle(final String id) {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    JsonBean<ReadArticleData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<ReadArticleData>>() {
                                            }.getType());

                                    // Overload choice is made at compile time from the argument's
                                    // static type; a ReadArticleData reaches the Object version,
                                    // matches no branch and gets an empty URL list.
                                    if (readarticlelistener != null)
                                        readarticlelistener.readarticleData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        request.postParams(Api.GETREADARTICLE, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 获得朗读文段
     */
    public GetAnswerListNet getReadAnswering(final String id) {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    JsonBean<ReadAnswerData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<ReadAnswerData>>() {
                                            }.getType());

                                    // A ReadAnswerData argument likewise matches no branch of the
                                    // Object overload, so the callback gets an empty list.
                                    if (readAnswerListener != null)
                                        readAnswerListener.readAnswerData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }

            }
        });
        request.postParams(Api.GETREADANSWERING, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 获得第一套摸底
     */
    public GetAnswerListNet getFirstMock(final String id) {
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    JsonBean<FristMaskData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<FristMaskData>>() {
                                            }.getType());

                                    // FristMaskData has its own overload, which gathers audio from
                                    // choices, answering items, the retell and the article.
                                    if (fristMockListener != null)
                                        fristMockListener.fristMockData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }

            }
        });
        request.postParams(Api.GETFIRSTMOCK, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 获得高级摸底
     */
    public GetAnswerListNet getHighMock(String id) {
        // The id is used only to build the parameters, outside the handler, so unlike the other
        // fetch methods it is not declared final.
        List<NameValuePair> list = new ArrayList();
        list.add(new BasicNameValuePair("listening_id", id));
        HttpConnectionUtils request = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2) {// 请求成功
                        try {
                            if ((!Tools.isNull(json))) {
                                JSONObject obj = new JSONObject(json);
                                if (obj.getInt("code") == 0) {// 判断状态码
                                    JsonBean<HighMaskData> bean =
                                            new Gson().fromJson(json, new TypeToken<JsonBean<HighMaskData>>() {
                                            }.getType());

                                    // HighMaskData has its own overload, which gathers audio from
                                    // choices, the retell and the read-aloud passage.
                                    if (highMockListener != null)
                                        highMockListener.highMockData(bean.getData(), json, strUrlList(bean.getData()));//获得数据
                                } else {//提示错误信息
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }

            }
        });
        request.postParams(Api.GETHIGHMOCK, list);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 回传数据时获取音频的网络URL地址
     */
    private List<String> strUrlList(Object obj) {
        // A new list is returned on every call; a null argument fails every instanceof test and
        // yields an empty list.
        List<String> url = new ArrayList<>();
        if (obj instanceof GetChoiceListData) {//选择题
            GetChoiceListData choiceData = (GetChoiceListData) obj;
            // choice_list must be non-null; a null list throws NullPointerException, which the
            // calling handler catches, so no callback is made.
            if (choiceData.choice_list.size() > 0) {
                for (Choice_list choice : choiceData.choice_list) {
                    url.add(choice.audio_url);
                }
            }
        } else if (obj instanceof AnsweringData) {//问答题
            AnsweringData answeringData = (AnsweringData) obj;
            // getAnswering_list() must return a non-null list for the same reason.
            if (answeringData.getAnswering_list().size() > 0) {
                for (Answering_list answer : answeringData.getAnswering_list()) {
                    url.add(answer.getAudio_url());
                }
            }
        } else if (obj instanceof RecordRetellData) {//复述题
            RecordRetellData recordRetellData = (RecordRetellData) obj;
            // No null or empty check here: getRecord_retell() must be non-null, and an empty
            // audio_url is still added.
            url.add(recordRetellData.getRecord_retell().getAudio_url());
        }
        return url;
    }

    /**
     * 回传1摸底数据时获得的音频URL
     */
    private List<String> strUrlList(FristMaskData bean) {
        // URLs are appended in a fixed order (choices, answering items, retell, article), which
        // callers can use to match URLs to questions.
        List<String> url = new ArrayList<>();
        if (bean != null) {
            // choice_list and answering_list must be non-null even though the bean itself is
            // null-checked.
            if (bean.choice_list.size() > 0) {
                for (Choice_list choice : bean.choice_list) {
                    url.add(choice.audio_url);
                }
            }
            if (bean.answering_list.size() > 0) {
                for (Answering_list answer : bean.answering_list) {
                    url.add(answer.getAudio_url());
                }
            }
            // The retell URL is added whenever record_retell exists, even if empty; only the
            // article URL is filtered with Tools.isNull.
            if (bean.record_retell != null) {
                url.add(bean.record_retell.getAudio_url());
            }
            if (bean.read_article != null) {
                // Example: 2 choices, 1 answering item, a retell and an article with an empty
                // audio_url give 4 URLs.
                if (!Tools.isNull(bean.read_article.audio_url))
                    url.add(bean.read_article.audio_url);
            }
        }
        return url;
    }

    /**
     * 回传2摸底的音频URL数据
     */
    private List<String> strUrlList(HighMaskData bean) {
        // Order is choices, retell, then read-aloud passage; this bean has no answering items.
        List<String> url = new ArrayList<>();
        if (bean != null) {
            // choice_list must be non-null, or the NullPointerException is caught by the calling
            // handler and no callback is made.
            if (bean.choice_list.size() > 0) {
                for (Choice_list choice : bean.choice_list) {
                    url.add(choice.audio_url);
                }
            }
            if (bean.record_retell != null) {
                url.add(bean.record_retell.getAudio_url());
            }
            // Only the read-aloud URL is skipped when Tools.isNull reports it empty; the retell
            // URL is added unchecked.
            if (bean.read_answering != null) {
                if (!Tools.isNull(bean.read_answering.audio_url)) {
                    url.add(bean.read_answering.audio_url);
                }
            }
        }
        return url;
    }

    /**
     * 获取选择题监听回调接口
     */
    public interface ChoiceListListener {
        /**
         * Every callback receives the parsed data, the full raw JSON string and the URL list; it
         * runs inside the handler's inner try, so exceptions it throws go to ExceptionUtil.handle.
         */
        void choiceData(GetChoiceListData data, String json, List<String> url);
    }

    /**
     * 获取问答题监听回调接口
     */
    public interface AnsweringListListener {
        void answeringData(AnsweringData data, String json, List<String> url);
    }

    /**
     * 获取复述题监听回调接口
     */
    public interface RecordRetellListListener {
        /**
         * The url argument holds exactly one element, taken from the retell's audio_url.
         */
        void recordretellData(RecordRetellData data, String json, List<String> url);
    }

    /**
     * 获取阅读问题监听回调接口
     */
    public interface ReadArticleListListener {
        /**
         * The url argument is always empty for this callback, since no strUrlList branch handles
         * ReadArticleData.
         */
        void readarticleData(ReadArticleData data, String json, List<String> url);
    }

    /**
     * 获取朗读问题监听回调接口
     */
    public interface ReadAnsweringListListener {
        /**
         * The url argument is always empty here too, since ReadAnswerData matches no strUrlList
         * branch.
         */
        void readAnswerData(ReadAnswerData data, String json, List<String> url);
    }

    /**
     * 获取第一套摸底问题监听回调接口
     */
    public interface FirstMockListListener {
        /**
         * Each URL list entry follows the fixed order described for the FristMaskData overload.
         */
        void fristMockData(FristMaskData data, String json, List<String> url);
    }

    /**
     * 获取第二套摸底问题监听回调接口
     */
    public interface HighMockListListener {
        void highMockData(HighMaskData data, String json, List<String> url);
    }

    //========初始化回调接口方法========
    public void setListener(ChoiceListListener listener) {
        // One listener per exercise kind; a new call replaces the previous one, and null stops
        // callbacks for later replies.
        this.listener = listener;
    }

    public void setAnsweringListener(AnsweringListListener answeringListener) {
        this.answeringListener = answeringListener;
    }

    public void setRecordRetellListener(RecordRetellListListener recordretellListener) {
        this.recordretellListener = recordretellListener;
    }

    public void setReadArticleListener(ReadArticleListListener readarticlelistener) {
        this.readarticlelistener = readarticlelistener;
    }

    public void setReadAnswerListener(ReadAnsweringListListener readAnswerListener) {
        this.readAnswerListener = readAnswerListener;
    }

    public void setFirstMockListListener(FirstMockListListener fristMockListener) {
        this.fristMockListener = fristMockListener;
    }

    public void setHighMockListListener(HighMockListListener highMockListener) {
        // Read when the high-mock reply is handled, so it may be set after getHighMock returns.
        this.highMockListener = highMockListener;
    }
}
