/*
 * Sends two kinds of listening-list requests: one filtered by student, period, question type and
 * difficulty, and one by a listening_stu_id. Either reply is delivered as a list of
 * ListeningListData to the single registered listener. Both calls show the activity's progress
 * dialog after posting, and their handlers dismiss it on any message. A reply is parsed only when
 * msg.what is 2, the body is non-empty and its code is 0; otherwise a non-zero code shows the
 * server message.
 */
package com.example.gsstuone.data.sound;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.sound.listeningist.ListeningListData;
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

//听力数据类型
public class ListeningListNet {
    private BaseActivity activity;
    /**
     * Shared by both requests, so the callback alone does not tell which request produced a list.
     */
    private ListeningListListener listener;
    /**
     * Returns this for chaining; the list arrives only through listteningList.
     */
    public ListeningListNet getListeningList(final String student_code,final String period,final String question_type,final String difficulty){
        final List<NameValuePair> parms = new ArrayList<>();
        parms.add(new BasicNameValuePair("student_code",student_code));
        parms.add(new BasicNameValuePair("period",period));
        parms.add(new BasicNameValuePair("question_type",question_type));
        parms.add(new BasicNameValuePair("difficulty",difficulty));
        new HttpConnectionUtils(new AbsHandler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the dialog before msg.what is checked, so it is dismissed for every
                // message.
                activity.dissDialog();
                try{
                    String data = (String)msg.obj;
                    switch (msg.what) {
                        case 1:
                            break;
                        case 2:
                            try{
                                if(!Tools.isNull(data)){
                                    JSONObject object = new JSONObject(data);
                                    int code = object.getInt("code");
                                    // A code other than 0 shows the server's message instead of
                                    // calling the listener; an empty body does neither.
                                    if(code == 0){
                                        // Parse failures are caught by the surrounding catch and
                                        // passed to ExceptionUtil, so the listener is not called.
                                        JsonBean<List<ListeningListData>> json = new Gson().fromJson(data,new TypeToken<JsonBean<List<ListeningListData>>>() {
                                        }.getType());
                                        if(listener != null) listener.listteningList(json.getData());
                                    }else{
                                        Tools.showInfo(Latte.getApplication(),object.getString("message"));
                                    }
                                }
                            }catch(Exception e){ ExceptionUtil.handle(e);}
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){ExceptionUtil.handle(e);}
            }
        }).postParams(Api.GETLISTENINGLIST,parms);
        // showDialog runs after the request is posted; the handler above dismisses it.
        activity.showDialog(activity);
        return this;
    }


    /***
     * 获取历史成绩
     */
    public ListeningListNet getHistoricalAchievement(String listening_stu_id){
        // The reply is parsed as the same list type as in getListeningList and goes to the same
        // callback.
        final List<NameValuePair> parms = new ArrayList<>();
        parms.add(new BasicNameValuePair("listening_stu_id",listening_stu_id));
        new HttpConnectionUtils(new AbsHandler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                activity.dissDialog();
                try{
                    String data = (String)msg.obj;
                    switch (msg.what) {
                        case 1:
                            break;
                        case 2:
                            try{
                                if(!Tools.isNull(data)){
                                    JSONObject object = new JSONObject(data);
                                    int code = object.getInt("code");
                                    if(code == 0){
                                        JsonBean<List<ListeningListData>> json = new Gson().fromJson(data,new TypeToken<JsonBean<List<ListeningListData>>>() {
                                        }.getType());
                                        if(listener != null) listener.listteningList(json.getData());
                                    }else{
                                        Tools.showInfo(Latte.getApplication(),object.getString("message"));
                                    }
                                }
                            }catch(Exception e){ ExceptionUtil.handle(e);}
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){ExceptionUtil.handle(e);}
            }
        }).postParams(Api.GETHISTORICALACHIEVEMENT,parms);
        activity.showDialog(activity);
        return this;
    }

    /**
     * The activity must be non-null, because both requests use it for the dialog.
     */
    public ListeningListNet(BaseActivity a){
        this.activity = a;
    }
    public  void setListener(ListeningListListener listener){
        this.listener = listener;
    }
    public interface ListeningListListener{
        void listteningList(List<ListeningListData> datalist);
    }

    /**
     * A static factory holder; getInstance only calls the constructor.
     */
    public static class Buidler{
        public static ListeningListNet getInstance(BaseActivity a){
            return new ListeningListNet(a);
        }
    }
}
