/*
 * Reports a student entering a live lesson. classGotoLive turns lesson, student and live-room data
 * into form fields and posts them to Api.CLASS_MAIDIAN, which is built on App.url rather than the
 * configured host. When the reply code is non-zero, it shows the server's message through
 * Tools.showInfo. The shared Builder.instance lets callers use it without creating their own.
 */
package com.example.gsstuone.data;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.bean.ClassZbData;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ClassDataNetUtils {

    public  ClassDataNetUtils classGotoLive(ClassZbData classZbdata, ClassListData data, StudentData student){
        List<NameValuePair> map = new ArrayList<NameValuePair>();
        map.add(new BasicNameValuePair("segment_id", String.valueOf(data.getLesson_id())));
        // Maps lesson_type to course_type: 1 stays 1, -1 becomes 3, and any other value, such as 0
        // or 2, becomes 2.
        if(data.getLesson_type()==1){
            map.add(new BasicNameValuePair("course_type", String.valueOf(1)));
        }else if(data.getLesson_type()==-1){
            map.add(new BasicNameValuePair("course_type", String.valueOf(3)));
        }else{
            map.add(new BasicNameValuePair("course_type", String.valueOf(2)));
        }
        map.add(new BasicNameValuePair("student_code", student.getStudent_code()));
        // 学生端登录类型
        map.add(new BasicNameValuePair("login_type", "2"));
        map.add(new BasicNameValuePair("teacher_name", data.getTeacher_name()));
        map.add(new BasicNameValuePair("student_name", classZbdata.getUserName()));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Only messages with what 2 and a body that Tools.isNull accepts are parsed;
                    // other what values are ignored. Invalid JSON or a missing "code" throws into
                    // the catch below.
                    if (msg.what==2){
                        String string = (String) msg.obj;
                        if (!Tools.isNull(string)){
                            JSONObject jsonObject=new JSONObject(string);
                            // A code of 0 is silent; any other code shows the reply's message on
                            // the application context.
                            if (jsonObject.getInt("code")!=0){
                                Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"));
                            }

                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).post(Api.CLASS_MAIDIAN,map);
        // Returns the same instance so calls can be chained off Builder.instance.
        return this;
    }

    public  static class Builder {
        public static ClassDataNetUtils instance = new ClassDataNetUtils();


    }


}
