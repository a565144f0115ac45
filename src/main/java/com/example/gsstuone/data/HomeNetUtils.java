/*
 * Issues the home screen's network requests for the open class list, pages of hot recommendations
 * and whether the student has an acceptor, and hands the parsed results to listeners the caller
 * registers. Each request method builds an HttpConnectionUtils with an anonymous AbsHandler, sends
 * the request, shows the activity's loading dialog and returns this so calls can chain. Each
 * handler dismisses the dialog, parses only message code 2, checks the JSON code field, then
 * converts the body with Gson into a JsonBean and passes its data to the matching listener.
 * Listener fields are read when a response is handled, and baseActivity is shared by every request
 * of one instance.
 */
package com.example.gsstuone.data;

import android.content.Context;
import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.AcceptorByStudent;
import com.example.gsstuone.bean.HotData;
import com.example.gsstuone.bean.HotDataBean;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.OpenClassListData;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNetUtils {
    /**
     * Only the constructor reads this reference; after construction every other method uses the
     * strong baseActivity copy.
     */
    private WeakReference<BaseActivity> instanceActivity;
    /**
     * Shared Gson used by the open class and hot list parsers; getAcceptorByStudent builds its own
     * Gson instead.
     */
    private Gson mGson;
    /**
     * Taken once in the constructor. Handlers null-check it before dismissing the dialog, while
     * the request methods call showDialog on it directly.
     */
    private BaseActivity baseActivity;
    private HomeOpenClassLinster mHomeOpenClassLinster;
    private HomeAcceptorLinster mHomeAcceptorLinster;

    /**
     * The context must be a BaseActivity, because the cast throws ClassCastException for any other
     * Context.
     */
    public HomeNetUtils(Context context) {
        instanceActivity = new WeakReference<>((BaseActivity) context);
        baseActivity = instanceActivity.get();
        mGson = new Gson();
    }

    /**
     * 首页开班列表
     */
    public HomeNetUtils getHomeOpenClassList(String userGradeName) {
        new HttpConnectionUtils(
                new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The dismiss runs before any parsing, so the dialog closes on every
                        // message, including errors and message codes other than 2.
                        if (baseActivity != null) baseActivity.dissDialog();
                        try {
                            String body = (String) (msg.obj);
                            switch (msg.what) {
                                case 2:
                                    try {
                                        // When Tools.isNull reports the body empty, nothing is
                                        // parsed, no listener is called and no message is shown.
                                        if (!Tools.isNull(body)) {
                                            JSONObject object = new JSONObject(body);

                                            int code = object.getInt("code");
                                            if (code == 0) {
                                                // The body is parsed twice: first as a JSONObject to
                                                // read code, then whole by Gson into a JsonBean
                                                // holding a list of OpenClassListData.
                                                JsonBean<List<OpenClassListData>> postData =
                                                        mGson.fromJson(
                                                                body,
                                                                new TypeToken<
                                                                        JsonBean<
                                                                                List<
                                                                                        OpenClassListData>>>() {
                                                                }.getType());
                                                if (mHomeOpenClassLinster != null) {
                                                    mHomeOpenClassLinster.openClasslist(postData.getData());
                                                }
                                            } else {
                                                // A non-zero code passes the server's message field
                                                // to Tools.showInfo and skips the listener.
                                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // JSON or Gson failures inside case 2 end here, and the
                                        // listener is not called.
                                        ExceptionUtil.handle(e);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                })
                .get(Api.HOME_OPNE_CLASS_LIST + "?userGradeName=" + userGradeName);
        // The dialog is shown after the request is handed off, and the handler's dissDialog closes
        // it.
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * 首页 为你推荐学管师受理人(判断是否显示推荐学管师)
     */
    public HomeNetUtils getAcceptorByStudent() {
        // loadStu's argument is passed as given. When it returns null, no request is sent, no
        // dialog is shown and no listener is called, but this is still returned.
        StudentData studentData = StorageManager.loadStu(101);
        if (studentData != null) {
            new HttpConnectionUtils(
                    new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (baseActivity != null) baseActivity.dissDialog();
                            try {
                                String body = (String) (msg.obj);
                                switch (msg.what) {
                                    case 2:
                                        try {
                                            if (!Tools.isNull(body)) {
                                                JSONObject object = new JSONObject(body);

                                                int code = object.getInt("code");
                                                if (code == 0) {
                                                    JsonBean<List<AcceptorByStudent>> postData =
                                                            new Gson().fromJson(
                                                                    body,
                                                                    new TypeToken<
                                                                            JsonBean<
                                                                                    List<
                                                                                            AcceptorByStudent>>>() {
                                                                    }.getType());
                                                    // Reports 1 when data has at least one element and 0
                                                    // otherwise. For example, data with 2 acceptors
                                                    // gives acceptor(1), and an empty or null list gives
                                                    // acceptor(0). The else binds to the inner if, so
                                                    // nothing fires when no listener is set.
                                                    if (mHomeAcceptorLinster != null)
                                                        if (postData.getData() != null && postData.getData().size() > 0) {
                                                            // 有学管师
                                                            mHomeAcceptorLinster.acceptor(1);
                                                        } else {
                                                            // 无学管师
                                                            mHomeAcceptorLinster.acceptor(0);
                                                    }
                                                } else {
                                                    // Unlike the other requests, a non-zero code is
                                                    // reported to the listener as 0 and not shown to the
                                                    // user.
                                                    if (mHomeAcceptorLinster != null)
                                                        mHomeAcceptorLinster.acceptor(0);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Only JSONException is caught here. Other exceptions,
                                            // such as those from Gson, reach the outer catch,
                                            // which also reports 0.
                                            e.printStackTrace();
                                            ExceptionUtil.handle(e);
                                            if (mHomeAcceptorLinster != null)
                                                mHomeAcceptorLinster.acceptor(0);
                                        }
                                        break;
                                    default:
                                        // Message codes other than 2 also report 0, so the
                                        // listener hears back for every message except a code 2
                                        // message with an empty body.
                                        if (mHomeAcceptorLinster != null)
                                            mHomeAcceptorLinster.acceptor(0);
                                        break;
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                                if (mHomeAcceptorLinster != null) mHomeAcceptorLinster.acceptor(0);
                            }
                        }
                    })
                    .get(Api.SHOULI_REN + "?student_code=" + studentData.getStudent_code());
            baseActivity.showDialog(baseActivity);
        }
        return this;
    }

    /**
     * Replaces any earlier listener; with null, open class responses are parsed but dropped.
     */
    public void setHomeOpenClassLinster(HomeOpenClassLinster homeOpenClassLinster) {
        mHomeOpenClassLinster = homeOpenClassLinster;
    }

    public interface HomeOpenClassLinster {
        void openClasslist(List<OpenClassListData> dataList);
    }

    /**
     * 首页 为你推荐学管师受理人(判断是否显示推荐学管师)
     */
    public void setHomeAcceptorLinster(HomeAcceptorLinster acceptorLinster) {
        mHomeAcceptorLinster = acceptorLinster;
    }

    public interface HomeAcceptorLinster {
        /**
         * request is 1 when the student has at least one acceptor and 0 in every other reported
         * case.
         */
        void acceptor(int request);
    }

    // 热门推荐列表
    public HomeNetUtils homeHotList(int page, int pageSize) {
        // Paging is sent as POST form pairs. For example, page 2 with pageSize 10 sends page=2 and
        // page_size=10.
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("page", String.valueOf(page)));
        nvps.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        new HttpConnectionUtils(
                new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (baseActivity != null) baseActivity.dissDialog();
                        try {
                            switch (msg.what) {
                                case 2:
                                    String body = (String) (msg.obj);
                                    try {
                                        if (!Tools.isNull(body)) {
                                            JSONObject object = new JSONObject(body);

                                            int code = object.getInt("code");
                                            if (code == 0) {
                                                JsonBean<HotData> postData =
                                                        mGson.fromJson(
                                                                body,
                                                                new TypeToken<JsonBean<HotData>>() {
                                                                }.getType());
                                                if (mHomeHotLinster != null) {
                                                    // Only the list field of the HotData wrapper is
                                                    // passed on. A null data object throws here, and the
                                                    // catch below handles it.
                                                    mHomeHotLinster.hotlist(postData.getData().list);
                                                }
                                            } else {
                                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        ExceptionUtil.handle(e);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                })
                .postParams(Api.HOME_HOT_LIST, nvps);
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * Read by homeHotList's handler at the moment its response is handled.
     */
    private HomeHotLinster mHomeHotLinster;

    public void setHomeHotLinster(HomeHotLinster homeHotLinster) {
        mHomeHotLinster = homeHotLinster;
    }

    public interface HomeHotLinster {
        void hotlist(List<HotDataBean> list);
    }

    /**
     * This drops only the strong reference. A later response skips the dismiss, and any later
     * request touching baseActivity will then throw NullPointerException.
     */
    public void clear() {
        baseActivity = null;
    }

    public static class Builder {
        /**
         * Each call makes a new instance with its own listeners and activity reference; nothing is
         * cached or shared between calls.
         */
        public static HomeNetUtils getInstance(Context context) {
            return new HomeNetUtils(context);
        }
    }
}
