/*
 * Sends answer results for several exercise types as POST requests and turns each reply into a
 * toast and an optional callback. Every submit method passes its string to
 * HttpConnectionUtils.postParamsList with its own Api endpoint, together with an AbsHandler that
 * later receives the reply as a Message. All handlers parse the same JSON shape and read a "code"
 * field and a "message" field. The activity given to the constructor supplies the wait dialog. The
 * single ChoiceSubmitListener field is shared by every submit method, so whichever reply arrives
 * calls the same listener.
 */
package com.example.gsstuone.data.sound;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 这是一个提交 各种作答结果的类
 */

public class SubmitSoundAnswerNet {
    /**
     * Activity that owns the wait dialog; most submit methods open it through showDialog, and
     * every handler closes it through dissDialog.
     */
    private BaseActivity baseActivity;
    private Gson gson;

    /**
     * The activity is kept for the object's whole life, so the handlers created later can still
     * reach it when replies arrive.
     */
    public SubmitSoundAnswerNet(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.gson = new Gson();
    }

    public static class Builder{
        /**
         * Builds a new object on each call and caches nothing, so two calls give two objects, each
         * with its own listener field.
         */
        public static SubmitSoundAnswerNet getInstance(BaseActivity baseActivity) {
            return new SubmitSoundAnswerNet(baseActivity);
        }
    }

    /**
     * 提交选择答案
     */
    public SubmitSoundAnswerNet submitChoiceAnswer(String obj){
        // The handler given here runs when a reply message is delivered. This method differs from
        // the others: it never calls showDialog itself, and it closes the dialog inside each
        // switch branch and in the catch rather than once before the try.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // The reply body is expected as a String in msg.obj; any other type throws
                    // ClassCastException, which the catch below takes.
                    String obj = (String) msg.obj;
                    // Only replies whose what equals 2 are parsed; any other value just closes the
                    // dialog, with no toast and no callback.
                    switch (msg.what) {
                        case 2:
                            baseActivity.dissDialog();//解除对话框
                            // A reply that Tools.isNull rejects falls through silently, with no
                            // toast and no listener call.
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                // getInt throws JSONException if "code" is missing or is not a
                                // number, and that lands in the catch, so no message is shown
                                // either.
                                int code = object.getInt("code");
                                // For a reply {"code":0,"message":"ok"} the toast shows ok and the
                                // listener gets the whole raw string; for
                                // {"code":1,"message":"no"} the toast shows no and the listener is
                                // not called.
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                   // The field is read when the reply arrives, not when the
                                   // request is made, so a listener set after calling submit but
                                   // before the reply still receives it.
                                   if(mChoiceSubmitListener!=null){//不等于空
                                       mChoiceSubmitListener.submitChoice(obj);
                                   }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            baseActivity.dissDialog();//解除对话框
                            break;
                    }
                }catch (Exception e){
                    // Parse failures still close the dialog here, because in this method the
                    // dismiss calls sit inside the switch branches.
                    baseActivity.dissDialog();//解除对话框
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITCHOICEANSWER, obj);//Post 请求
        // Returns the same object so that submits can be chained; all of them share the one
        // listener.
        return this;
    }

    /**
     * 提交应答内容
     */
    public SubmitSoundAnswerNet submitAnsweringAnswer(String obj){
        // Posts to Api.SUBMITANSWERINGANSWER and parses the reply like submitChoiceAnswer, and
        // success is still reported through submitChoice.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closing the dialog before the try means every path, including any what value and
                // any parse exception, ends with the dialog gone.
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            // Replies with any other what value are ignored beyond the dismiss
                            // above.
                            break;
                    }
                }catch (Exception e){
                    // Malformed JSON or a missing "code" or "message" field ends up here; the
                    // dialog is already closed, and this method shows nothing to the user.
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITANSWERINGANSWER, obj);//Post 请求
        // The dialog is opened after the request is handed to postParamsList; the handler's
        // dissDialog closes it when the reply message arrives.
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    /**
     * 影声训练之听后复述应答
     */
    public SubmitSoundAnswerNet submitRecordRetellAnswer(String obj){
        // Same flow as submitAnsweringAnswer; only the endpoint, Api.SUBMITRECORDRETELLANSWER,
        // differs.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITRECORDRETELLANSWER, obj);//Post 请求
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    /**
     * 影声训练之读文章提交答案
     */
    public SubmitSoundAnswerNet submitReadArticleAnswer(String obj){
        // Same flow, posting to Api.SUBMITREADARTICLEANSWER.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITREADARTICLEANSWER, obj);//Post 请求
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    /**
     * 提交读后应答
     */
    public SubmitSoundAnswerNet submitReadAnsweringAnswer(String obj){
        // Same flow, posting to Api.SUBMITREADANSWERINGANSWER.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITREADANSWERINGANSWER, obj);//Post 请求
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    /**
     * 提交高仿真模考作答结果
     */
    public SubmitSoundAnswerNet submitHighMockAnswer(String obj){
        // Same flow, posting to Api.SUBMITHIGHMOCKANSWER.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITHIGHMOCKANSWER, obj);//Post 请求
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    /**
     * 提交初级模拟测试作答结果
     */
    public SubmitSoundAnswerNet submitFirstMockAnswer(String obj){
        // Same flow, posting to Api.SUBMITFIRSTMOCKANSWER.
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                baseActivity.dissDialog();//解除对话框
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(obj)) {//判断服务器返回的是不是个空对象
                                JSONObject object = new JSONObject(obj);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                    if(mChoiceSubmitListener!=null){//不等于空
                                        mChoiceSubmitListener.submitChoice(obj);
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        }).postParamsList(Api.SUBMITFIRSTMOCKANSWER, obj);//Post 请求
        baseActivity.showDialog(baseActivity);//弹出个对话框
        return this;
    }

    //选择网络请求
    public interface ChoiceSubmitListener{
        /**
         * Receives the full raw reply string, and only when its code is 0, from whichever submit
         * method's request answered. An implementer that needs to tell these replies apart has to
         * do so from the string's content.
         */
        void submitChoice(String obj);//提交选择网络请求
    }
    //提交据选择接口
    private ChoiceSubmitListener mChoiceSubmitListener;

    /**
     * Replaces any earlier listener; passing null stops callbacks, since every handler checks for
     * null before calling it.
     */
    public void setChoiceSubmitListener(ChoiceSubmitListener mChoiceSubmitListener) {
        this.mChoiceSubmitListener = mChoiceSubmitListener;
    }
}
