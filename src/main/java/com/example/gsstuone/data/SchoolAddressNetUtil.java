/*
 * Fetches school district lists, nearby school lists and school evaluations from the server and
 * hands each parsed list to a listener the caller sets. Each request method sends a GET through
 * HttpConnectionUtils with an anonymous AbsHandler, shows the loading dialog on the referenced
 * activity and returns this for chaining. The handlers dismiss the dialog if the activity is still
 * reachable, parse only message code 2, check the JSON code field, and on code 0 convert the body
 * with Gson. getSchoolList and getSchoolAddressList both deliver to the same school list listener.
 */
package com.example.gsstuone.data;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.MapListDataEntity;
import com.example.gsstuone.bean.SchoolQuListBean;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class SchoolAddressNetUtil {
    /**
     * Each instance keeps its own activity, so a response dismisses the dialog of the activity
     * that sent the request.
     */
    private WeakReference<BaseActivity> reference;
    /**
     * One Gson per instance, shared by all four response handlers.
     */
    private Gson gson;

    public SchoolAddressNetUtil(BaseActivity baseActivity) {
        reference = new WeakReference<>(baseActivity);
        gson = new Gson();
    }

    //定义一个静态内部类builder设置实例化
    public static class Builder {
        /**
         * Each call returns a new instance, so listeners set on one instance do not reach another.
         */
        public static SchoolAddressNetUtil setInstance(BaseActivity baseActivity) {
            return new SchoolAddressNetUtil(baseActivity);
        }
    }

    /**
     * 获取学校列表 区域
     */
    public SchoolAddressNetUtil getSchoolQu() {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // get() returns null once the activity is collected, so the dialog is only
                // dismissed while the activity is still present.
                BaseActivity activity = reference.get();
                if (activity != null) {
                    activity.dissDialog();
                }
                try {
                    String body = (String) (msg.obj);
                    switch (msg.what) {
                        case 2:
                            try {
                                // When Tools.isNull judges the body empty, it is skipped with no
                                // message and no listener call.
                                if (!Tools.isNull(body)) {
                                    JSONObject object = new JSONObject(body);

                                    int code = object.getInt("code");
                                    // A non-zero code passes the server's message field to
                                    // Tools.showInfo and skips the listener.
                                    if (code == 0) {
                                        JsonBean<List<SchoolQuListBean>> postData = gson.fromJson(body, new TypeToken<JsonBean<List<SchoolQuListBean>>>() {}.getType());
                                        // The listener field is read here, when the response is
                                        // handled. If no listener is set by then, the parsed data
                                        // is dropped.
                                        if (null != mGetOnSchoolAddressQuListener) {
                                            mGetOnSchoolAddressQuListener.setOnSchoolAddressQu(postData.getData());
                                        }
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures inside case 2 go to ExceptionUtil and skip the
                                // listener; the outer catch covers the rest of the handler.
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
        }).get(Api.SCHOOL_ADDRESS_QU);
        // This call needs the activity to still be reachable when the request is sent. The dialog
        // is shown after dispatch and closed by the handler.
        reference.get().showDialog(reference.get());
        return this;
    }

    /**
     * 获取学校列表
     */
    public SchoolAddressNetUtil getSchoolList(String district_id, String lng, String lat) {
        // The query is built by concatenation. For example, district 5 at lng 1.0 and lat 2.0
        // gives ?district_id=5&lng=1.0&lat=2.0.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String body = (String) (msg.obj);
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(body)) {
                                    JSONObject object = new JSONObject(body);

                                    int code = object.getInt("code");
                                    if (code == 0) {
                                        // Results go to the same listener as getSchoolAddressList,
                                        // so a screen using both receives whichever answer is
                                        // handled last through one callback.
                                        JsonBean<List<MapListDataEntity>> postData = gson.fromJson(body, new TypeToken<JsonBean<List<MapListDataEntity>>>() {}.getType());
                                        if (null != mGetOnSchoolListListener) {
                                            mGetOnSchoolListListener.setOnSchoolList(postData.getData());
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
        }).get(Api.SCHOOL_ADDRESS_LIST + "?district_id=" + district_id + "&lng=" + lng + "&lat=" + lat);
        reference.get().showDialog(reference.get());
        return this;
    }

    /**
     * 获取学校列表
     */
    public SchoolAddressNetUtil getSchoolAddressList(String lng, String lat) {
        // Handled exactly like getSchoolList, but with no district id and against
        // SCHOOL_ADDRESS_SELECT_LIST.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String body = (String) (msg.obj);
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(body)) {
                                    JSONObject object = new JSONObject(body);

                                    int code = object.getInt("code");
                                    if (code == 0) {
                                        JsonBean<List<MapListDataEntity>> postData = gson.fromJson(body, new TypeToken<JsonBean<List<MapListDataEntity>>>() {}.getType());
                                        if (null != mGetOnSchoolListListener) {
                                            mGetOnSchoolListListener.setOnSchoolList(postData.getData());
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
        }).get(Api.SCHOOL_ADDRESS_SELECT_LIST + "?lng=" + lng + "&lat=" + lat);
        reference.get().showDialog(reference.get());
        return this;
    }


    /**
     * 获取学校评价
     */
    public SchoolAddressNetUtil evaluationSchoolAddressList(String studentCode) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String body = (String) (msg.obj);
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(body)) {
                                    JSONObject object = new JSONObject(body);

                                    int code = object.getInt("code");
                                    if (code == 0) {
                                        JsonBean<List<SchoolPjEntity>> postData = gson.fromJson(body, new TypeToken<JsonBean<List<SchoolPjEntity>>>() {}.getType());
                                        // Unlike the other requests, a null data list is not
                                        // passed on; the listener gets only a non-null list, which
                                        // may be empty.
                                        if (null != postData.getData() && null != mGetOnSchoolPjListListener) {
                                            mGetOnSchoolPjListListener.setOnSchoolList(postData.getData());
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
        }).get(Api.EVALUATION_LIST + "?student_code=" + studentCode);
        reference.get().showDialog(reference.get());
        return this;
    }

    //获取学校 区域回调
    private GetOnSchoolAddressQuListener mGetOnSchoolAddressQuListener;

    /**
     * Replaces the previous district listener; with null, district results are parsed and dropped.
     */
    public void setOnSchoolAddressQuListener(GetOnSchoolAddressQuListener mGetOnSchoolAddressQuListener) {
        this.mGetOnSchoolAddressQuListener = mGetOnSchoolAddressQuListener;
    }

    public interface GetOnSchoolAddressQuListener {
        void setOnSchoolAddressQu(List<SchoolQuListBean> schoolQuListBeanList);
    }

    //获取学校列表回调
    private GetOnSchoolListListener mGetOnSchoolListListener;

    /**
     * One listener serves both school list requests, getSchoolList and getSchoolAddressList.
     */
    public void setOnSchoolListListener(GetOnSchoolListListener mGetOnSchoolListListener) {
        this.mGetOnSchoolListListener = mGetOnSchoolListListener;
    }

    public interface GetOnSchoolListListener {
        void setOnSchoolList(List<MapListDataEntity> mapListDataEntities);
    }

    //获取学校评价回调
    private GetOnSchoolPjListListener mGetOnSchoolPjListListener;

    /**
     * Only evaluationSchoolAddressList reads this listener, and only when its data is non-null.
     */
    public void setOnSchoolPjListListener(GetOnSchoolPjListListener mGetOnSchoolPjListListener) {
        this.mGetOnSchoolPjListListener = mGetOnSchoolPjListListener;
    }

    public interface GetOnSchoolPjListListener {
        /**
         * Shares its method name with GetOnSchoolListListener but receives evaluation entries
         * instead of school entries.
         */
        void setOnSchoolList(List<SchoolPjEntity> schoolPjEntities);
    }
}
