/*
 * Sends course-selection requests: subject list, paged class lists, class detail, an order check
 * and a one-off purchase. Each call starts an HttpConnectionUtils request, shows the activity's
 * loading dialog, and returns this. The request's AbsHandler hides the dialog, then reads msg.obj
 * as the JSON body when msg.what is 2. A body with code 0 is parsed with Gson into a JsonBean and
 * its data is passed to the matching listener field; any other code shows the body's "message" as
 * a toast. Listeners are read only when the response is handled, so they can be set after the
 * request call returns.
 */
package com.example.gsstuone.data;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.OnceBuyDingdan;
import com.example.gsstuone.bean.StartingClassData;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;
import com.example.gsstuone.bean.selectclasslist.SelectClassListEntity;
import com.example.gsstuone.bean.subject.SubjectListEntity;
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
import org.json.JSONObject;

public class SelectClassNetUtil {

    /**
     * Each listener is consulted at response time; if it is still null, a successful response is
     * parsed and then dropped.
     */
    private GetSubjectListListener mGetSubjectListListener;
    /**
     * Shared by getList and both getListOne overloads. Overlapping requests on one instance all
     * report here, in whatever order their responses arrive.
     */
    private GetListListener mGetListListener;
    private GetListXListener mGetListXListener;
    private OnceCheckBuyListener mOnceCheckBuyListener;
    private OnceBuyListener mOnceBuyListener;

    /**
     * Per instance, so each pending callback hides the dialog of the activity that sent its
     * request.
     */
    private WeakReference<BaseActivity> reference = null;
    /**
     * One Gson per instance, reused by every response handler of this instance.
     */
    private Gson gson;

    /**
     * Only a weak reference is kept, so a pending response does not hold the activity. The dialog
     * is hidden only if the activity is still reachable.
     */
    public SelectClassNetUtil(BaseActivity reference) {
        this.reference = new WeakReference<>(reference);
        gson = new Gson();
    }

    public static class Builder {
        /**
         * Builds a new instance on each call; listeners set on one instance do not carry over to
         * another.
         */
        public static SelectClassNetUtil setInstance(BaseActivity mContext) {
            return new SelectClassNetUtil(mContext);
        }
    }

    public interface GetSubjectListListener {
        void onSubjectListListener(List<SubjectListEntity> subjectListEntities);
    }

    /**
     * A GET with no parameters. On code 0 the data is deserialized as a List<SubjectListEntity>.
     */
    public SelectClassNetUtil getSubjectList() {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the dialog before parsing, so it closes on every response, including one
                // whose msg.what is not 2.
                BaseActivity activity = reference.get();
                if (activity != null) {
                    activity.dissDialog();
                }
                try {
                    // The cast sits in the outer try, so a non-String msg.obj goes to
                    // ExceptionUtil.handle rather than crashing the handler.
                    String string = (String) msg.obj;
                    JSONObject jsonObject;
                    switch (msg.what) {
                        // msg.what 2 is the only case handled; every other value just hides the
                        // dialog.
                        case 2:
                            try {
                                // An empty or null body (per Tools.isNull) is ignored silently: no
                                // toast and no callback.
                                if (!Tools.isNull(string)) {
                                    jsonObject = new JSONObject(string);
                                    // A body without an integer "code" makes getInt throw a
                                    // JSONException, which the inner catch passes to
                                    // ExceptionUtil.handle.
                                    if (jsonObject.getInt("code") == 0) {
                                        JsonBean<List<SubjectListEntity>> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<List<SubjectListEntity>>>() {
                                        }.getType());
                                        if (mGetSubjectListListener != null) {
                                            mGetSubjectListListener.onSubjectListListener(listJsonBean.getData());
                                        }
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).get(Api.SELECT_CLASS_DATA_SUBJECT);
        // Runs after the request has been started; the response handler closes the dialog.
        reference.get().showDialog(reference.get());
        return this;
    }

    public interface GetListListener {
        void onListListener(SelectClassListEntity selectClassListEntity);

        void onListError();

    }

    public interface GetListXListener {
        void onListqXqListener(SelectClassListData selectClassListEntity);

    }

    // 获取选课列表数据
    public SelectClassNetUtil getList(String mGradeId, String mSubjectId, int mPosition, int courseType, int page_size) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("subject_id", mSubjectId));
        nameValuePairs.add(new BasicNameValuePair("grade_id", mGradeId));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(mPosition)));
        nameValuePairs.add(new BasicNameValuePair("course_type", String.valueOf(courseType)));
        nameValuePairs.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                // Hides the dialog before parsing, just as in getSubjectList.
                if (activity != null) activity.dissDialog();
                try {
                    String string = (String) msg.obj;
                    JSONObject jsonObject;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(string)) {
                                    jsonObject = new JSONObject(string);
                                    // Code 0 yields a SelectClassListEntity. Any other code calls
                                    // onListError and then shows the server message.
                                    if (jsonObject.getInt("code") == 0) {
                                        JsonBean<SelectClassListEntity> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<SelectClassListEntity>>() {
                                        }.getType());
                                        if (mGetListListener != null) {
                                            mGetListListener.onListListener(listJsonBean.getData());
                                        }
                                    } else {
                                        // onListError fires only for a parsed body with a non-zero
                                        // code. An empty body, a parse failure or another msg.what
                                        // value sends no callback.
                                        if (mGetListListener != null) {
                                            mGetListListener.onListError();
                                        }
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.SELECT_CLASS_DATA_LSIT, nameValuePairs);
        reference.get().showDialog(reference.get());
        return this;
    }

    // 获取选课列表数据
    public SelectClassNetUtil getListOne(String mGradeId, String mSubjectId, int mPosition, int courseType, int page_size) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Tools.isNull decides the omission, so an empty string and null are treated the same.
        if (!Tools.isNull(mSubjectId)) {
            nameValuePairs.add(new BasicNameValuePair("subject_id", mSubjectId));
        }
        nameValuePairs.add(new BasicNameValuePair("grade_id", mGradeId));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(mPosition)));
        nameValuePairs.add(new BasicNameValuePair("course_type", String.valueOf(courseType)));
        nameValuePairs.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String string = (String) msg.obj;
                    JSONObject jsonObject;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(string)) {
                                    jsonObject = new JSONObject(string);
                                    // The result goes to the same listener as getList, so the
                                    // caller cannot tell which endpoint answered.
                                    if (jsonObject.getInt("code") == 0) {
                                        JsonBean<SelectClassListEntity> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<SelectClassListEntity>>() {
                                        }.getType());
                                        if (mGetListListener != null) {
                                            mGetListListener.onListListener(listJsonBean.getData());
                                        }
                                    } else {
                                        if (mGetListListener != null) {
                                            mGetListListener.onListError();
                                        }
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.SELECT_CLASS_DATA_LSIT_V3, nameValuePairs);
        // Shows the loading dialog after the request has been started.
        reference.get().showDialog(reference.get());
        return this;
    }


    // 按推荐条件获取选课列表数据
    public SelectClassNetUtil getListOne(String mGradeId, String mSubjectId, int mPosition, int courseType, int page_size, int recommend) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("subject_id", mSubjectId));
        nameValuePairs.add(new BasicNameValuePair("grade_id", mGradeId));
        // Sent between grade_id and page; the order only changes the order of the form fields.
        nameValuePairs.add(new BasicNameValuePair("recommend", String.valueOf(recommend)));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(mPosition)));
        nameValuePairs.add(new BasicNameValuePair("course_type", String.valueOf(courseType)));
        nameValuePairs.add(new BasicNameValuePair("page_size", String.valueOf(page_size)));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String string = (String) msg.obj;
                    JSONObject jsonObject;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(string)) {
                                    jsonObject = new JSONObject(string);
                                    if (jsonObject.getInt("code") == 0) {
                                        JsonBean<SelectClassListEntity> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<SelectClassListEntity>>() {
                                        }.getType());
                                        // Results and errors go to mGetListListener, as in the
                                        // other list calls.
                                        if (mGetListListener != null) {
                                            mGetListListener.onListListener(listJsonBean.getData());
                                        }
                                    } else {
                                        if (mGetListListener != null) {
                                            mGetListListener.onListError();
                                        }
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.SELECT_CLASS_DATA_LSIT_V3, nameValuePairs);
        reference.get().showDialog(reference.get());
        return this;
    }


    /**
     * Fetches a single class by id and course type. The result is delivered as SelectClassListData
     * to mGetListXListener.
     */
    public SelectClassNetUtil getClassXqContent(long id, int courseType) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("id", String.valueOf(id)));
        nameValuePairs.add(new BasicNameValuePair("course_type", String.valueOf(courseType)));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String string = (String) msg.obj;
                    JSONObject jsonObject;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(string)) {
                                    jsonObject = new JSONObject(string);
                                    // On a non-zero code only a toast is shown; GetListXListener
                                    // has no error method.
                                    if (jsonObject.getInt("code") == 0) {
                                        JsonBean<SelectClassListData> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<SelectClassListData>>() {
                                        }.getType());
                                        if (mGetListXListener != null) {
                                            mGetListXListener.onListqXqListener(listJsonBean.getData());
                                        }
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.SELECT_CLASS_DATA_LSIT_XQ, nameValuePairs);
        reference.get().showDialog(reference.get());
        return this;
    }


    public interface OnceBuyListener {
        void onOnceBuyListener(OnceBuyDingdan onceBuyDingdan);
    }

    /**
     * Needs a stored student from StorageManager.loadStu(101). When that returns null, no request
     * is sent, no dialog is shown, and the method just returns this.
     */
    public SelectClassNetUtil submitOnceDingdan(SelectClassListData data) {
        StudentData studentData = StorageManager.loadStu(101);
        if (studentData != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
            // data must be non-null: its class code, course code, id and course type are read
            // directly.
            nameValuePairs.add(new BasicNameValuePair("class_code", data.getClass_code()));
            nameValuePairs.add(new BasicNameValuePair("course_code", data.getCourse_code()));
            // The numeric fields are turned into strings by concatenating with an empty string.
            nameValuePairs.add(new BasicNameValuePair("id", data.getId() + ""));
            nameValuePairs.add(new BasicNameValuePair("course_type", data.getCourse_type() + ""));
            // student_type is "1" when StatusData.setZsOrFzs() returns true and "2" otherwise.
            if (StatusData.setZsOrFzs()) {
                nameValuePairs.add(new BasicNameValuePair("student_type", "1"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("student_type", "2"));
            }
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    try {
                        String string = (String) msg.obj;
                        JSONObject jsonObject;
                        switch (msg.what) {
                            case 2:
                                try {
                                    if (!Tools.isNull(string)) {
                                        jsonObject = new JSONObject(string);
                                        // On code 0 the data is parsed as OnceBuyDingdan for
                                        // mOnceBuyListener; otherwise only the server message is
                                        // shown.
                                        if (jsonObject.getInt("code") == 0) {
                                            JsonBean<OnceBuyDingdan> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<OnceBuyDingdan>>() {
                                            }.getType());
                                            if (mOnceBuyListener != null) {
                                                mOnceBuyListener.onOnceBuyListener(listJsonBean.getData());
                                            }
                                        } else {
                                            Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    ExceptionUtil.handle(e);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handle(e);
                    }
                }
            }).postParams(Api.ONCE_BUY_CLASS, nameValuePairs);
            // Only reached when a student record was found, so the dialog is never left open
            // without a request.
            reference.get().showDialog(reference.get());
        }
        return this;
    }

    public interface OnceCheckBuyListener {
        void onOnceCheckBuyListener(StartingClassData startingClassData);
    }


    /**
     * Sends the same six fields as submitOnceDingdan but to ORDER_CHECK_PAY_COURSE. On success it
     * delivers StartingClassData to mOnceCheckBuyListener.
     */
    public SelectClassNetUtil getCheckPayCourse(SelectClassListData data) {
        StudentData studentData = StorageManager.loadStu(101);
        if (studentData != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
            nameValuePairs.add(new BasicNameValuePair("class_code", data.getClass_code()));
            nameValuePairs.add(new BasicNameValuePair("course_code", data.getCourse_code()));
            nameValuePairs.add(new BasicNameValuePair("id", data.getId() + ""));
            nameValuePairs.add(new BasicNameValuePair("course_type", data.getCourse_type() + ""));
            // The same student_type rule as submitOnceDingdan: "1" when StatusData.setZsOrFzs() is
            // true, else "2".
            if (StatusData.setZsOrFzs()) {
                nameValuePairs.add(new BasicNameValuePair("student_type", "1"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("student_type", "2"));
            }
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    try {
                        String string = (String) msg.obj;
                        JSONObject jsonObject;
                        switch (msg.what) {
                            case 2:
                                try {
                                    if (!Tools.isNull(string)) {
                                        jsonObject = new JSONObject(string);
                                        // A non-zero code only shows a toast; there is no failure
                                        // callback.
                                        if (jsonObject.getInt("code") == 0) {
                                            JsonBean<StartingClassData> listJsonBean = gson.fromJson(string, new TypeToken<JsonBean<StartingClassData>>() {
                                            }.getType());
                                            if (mOnceCheckBuyListener != null) {
                                                mOnceCheckBuyListener.onOnceCheckBuyListener(listJsonBean.getData());
                                            }
                                        } else {
                                            Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    ExceptionUtil.handle(e);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        ExceptionUtil.handle(e);
                    }
                }
            }).postParams(Api.ORDER_CHECK_PAY_COURSE, nameValuePairs);
            reference.get().showDialog(reference.get());
        }

        // Returns this whether or not a request was sent.
        return this;
    }

    /**
     * The setters return void, so a fluent chain must end with the setter call.
     */
    public void setmGetSubjectListListener(GetSubjectListListener mGetSubjectListListener) {
        this.mGetSubjectListListener = mGetSubjectListListener;
    }

    public void setGetListListener(GetListListener getListListener) {
        this.mGetListListener = getListListener;
    }

    public void setGetListXListener(GetListXListener getListXListener) {
        this.mGetListXListener = getListXListener;
    }

    public void setOnceCheckBuyListener(OnceCheckBuyListener onceCheckBuyListener) {
        this.mOnceCheckBuyListener = onceCheckBuyListener;
    }

    public void setOnceBuyListener(OnceBuyListener onceBuyListener) {
        this.mOnceBuyListener = onceBuyListener;
    }
}
