/*
 * Fetches, for one student and period, the listening question types not yet practiced, and passes
 * them to a listener. getStudentNoPracticeNum posts student_code and period to the server and
 * shows the activity's dialog. The reply handler dismisses that dialog before parsing. Only a
 * code-0 reply reaches the listener; other codes show the server's message, and empty or
 * unparsable replies are dropped with no callback.
 */
package com.example.gsstuone.data.sound;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.sound.studentNopracticeNum.Listening_question_type;
import com.example.gsstuone.bean.sound.studentNopracticeNum.StudentNoPracticeNumData;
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

public class StudentNoPracticeNum {
    public static StudentNoPracticeNum instance;
    private BaseActivity activity;
    private StudentNoPracticeNumListener listener;
    public static class Builder{
        /**
         * Returns a new object on every call; the static instance field is not set here.
         */
        public static StudentNoPracticeNum getInstance(BaseActivity activity){
            return new StudentNoPracticeNum(activity);
        }
    }

    public StudentNoPracticeNum(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(StudentNoPracticeNumListener listener) {
        this.listener = listener;
    }

    /**
     * The type argument is sent as the period parameter; the method returns this so the listener
     * can be set after the call.
     */
    public StudentNoPracticeNum getStudentNoPracticeNum(String student_code, String type){
        List<NameValuePair>params = new ArrayList<>();
        params.add(new BasicNameValuePair("student_code",student_code));
        params.add(new BasicNameValuePair("period",type));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed on every reply, whether it succeeds or fails, before the body is read.
                activity.dissDialog();
                try {
                    String string = (String) msg.obj;
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                if (jsonObject.getInt("code") == 0) {
                                    JsonBean<StudentNoPracticeNumData> jsonBean = new Gson().fromJson(string, new TypeToken<JsonBean<StudentNoPracticeNumData>>() {
                                    }.getType());
                                    // The listener is read when the reply arrives, so one set
                                    // after the call still gets the data; with none set the data
                                    // is dropped.
                                    if (listener!= null){
                                        listener.stuNoPractice(jsonBean.getData().getListening_question_type());
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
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
        }).postParams(Api.STUDENTNOPRACTICENUM,params);
        // The dialog is shown right after the request is posted, and the reply handler closes it.
        activity.showDialog(activity);
        return this;
    }
    /**
     * Called only on success, with the question-type list from the reply's data.
     */
    public interface StudentNoPracticeNumListener{
        void stuNoPractice(List<Listening_question_type>data);
    }
}
