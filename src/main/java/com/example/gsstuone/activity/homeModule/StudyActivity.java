/*
 * Runs a study-center screen with four cards: evaluations, English listening and speaking, wrong
 * questions and coaching. On every resume, if StatusData.setZsOrFzs() returns true, getNetData
 * reloads the stored student and sends up to four requests. Each reply reaches its own AbsHandler,
 * which parses the JSON and writes a colored count into one card through Html.fromHtml. If it
 * returns false, only a placeholder with a purchase prompt is shown. Taps on the cards open detail
 * screens, and the wrong, coaching and sound cards first need a stored student. The sound request,
 * and whether its card is shown, depends on the grade in the user info returned through
 * HomeDialog.
 */
package com.example.gsstuone.activity.homeModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.soundModule.EnglishSoundActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.StudyMainData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.data.TongJiUtils;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class StudyActivity extends BaseActivity{
    
    /**
     * There is one handler per request from getNetData, in order: the evaluation list, then the
     * wrong-question, coaching and sound counts. Each calls dissDialog before parsing.
     */
    private AbsHandler handler, mWrongHandler, mFudaoHandler, mSoundHandler;
    /**
     * Holds the evaluation list from the last successful reply, and only its first element is
     * shown.
     */
    private List<StudyMainData> listEvaluation;
    
    /**
     * Shown together with the cards if StatusData.setZsOrFzs() is true, and replaced by
     * feizhengshi_layout otherwise.
     */
    @BindView(R.id.main_swipe)
    LinearLayoutCompat refreshLayout;
    @BindView(R.id.study_center_not_layout)
    RelativeLayout feizhengshi_layout;
    @BindView(R.id.fragment_not_layout)
    LinearLayout fragment_not_layout;
    @BindView(R.id.fragment_not_tv)
    TextView fragment_not_tv;
    
    //测评
    @BindView(R.id.item_study_ceping_content_num)
    TextView tvContentNum;
    
    @BindView(R.id.item_study_ceping_layout)
    RelativeLayout mItemCePingLayout;
    
    //英语听说
    @BindView(R.id.item_study_sound_content_num)
    TextView item_study_sound_content_num;
    @BindView(R.id.item_study_sound_layout)
    RelativeLayout item_study_sound_layout;
    
    //错题
    @BindView(R.id.study_center_wrong_num)
    AppCompatTextView mWrongNum;
    
    @BindView(R.id.study_center_wrong_layout)
    RelativeLayout mWrongLayout;
    
    //辅导
    @BindView(R.id.study_center_fudao_num)
    AppCompatTextView mCoachNum;
    
    @BindView(R.id.study_center_fudao_layout)
    RelativeLayout mCoachLayout;
    
    /**
     * This is loaded again on each resume by getNetData. If no student is stored, a tap on the
     * wrong, coaching or sound card asks to log in.
     */
    private StudentData stu1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        ButterKnife.bind(this);
        
        listEvaluation = new ArrayList<>();
        
        handler = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String res = (String) msg.obj;
                    
                    // If Tools.isNull(res) is true nothing changes, so the card keeps its old
                    // text.
                    if (!Tools.isNull(res)) {
                        JSONObject object = new JSONObject(res);
                        
                        if (object.getInt("code") == 0) {
                            // Cleared before refilling so that replies from repeated resumes do
                            // not pile up entries.
                            if (listEvaluation.size() > 0) {
                                listEvaluation.clear();
                            }
                            Gson gson = new Gson();
                            // Gson parses the whole reply again into a JsonBean whose data is the
                            // list. The JSONObject above is used only to read code and message.
                            JsonBean<List<StudyMainData>> data = gson.fromJson(res, new TypeToken<JsonBean<List<StudyMainData>>>() {
                            }.getType());
                            listEvaluation.addAll(data.getData());
                            initRecyclerView();
                        } else {
                            Tools.showInfo(Latte.getApplication(), object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including an obj that is not a String, goes to
                    // ExceptionUtil and leaves the card unchanged.
                    ExceptionUtil.handle(e);
                }
            }
        };
        
        mWrongHandler = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    // Only a message whose what is 2 is parsed, and any other what sets the count
                    // to 0.
                    if (msg.what == 2) {
                        String res = (String) msg.obj;
                        if (!Tools.isNull(res)) {
                            JSONObject object = new JSONObject(res);
                            if (object.getInt("code") == 0) {
                                // org.json's getJSONObject throws if data is missing or is not an
                                // object, so that case ends in the catch below, which also shows
                                // 0.
                                if (object.getJSONObject("data") != null)
                                    wrongNum(object.getJSONObject("data").getInt("question_num"));
                                else
                                    wrongNum(0);
                            } else {
                                // On a non-zero code the count is reset to 0 before the server
                                // message is shown, so an old number is not left on the card.
                                wrongNum(0);
                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                            }
                        }
                    } else {
                        wrongNum(0);
                    }
                    
                } catch (Exception e) {
                    wrongNum(0);
                    ExceptionUtil.handle(e);
                }
            }
        };
        
        mFudaoHandler = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    // Unlike the wrong-count handler, any failure here leaves the last coaching
                    // count on the card.
                    if (msg.what == 2) {
                        String res = (String) msg.obj;
                        if (!Tools.isNull(res)) {
                            JSONObject object = new JSONObject(res);
                            if (object.getInt("code") == 0) {
                                fudao(object.getJSONObject("data").getInt("num"));
                            } else {
                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                            }
                        }
                    }
                    
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        };
        
        mSoundHandler = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    if (msg.what == 2) {
                        String res = (String) msg.obj;
                        if (!Tools.isNull(res)) {
                            JSONObject object = new JSONObject(res);
                            if (object.getInt("code") == 0) {
                                // The card is made visible again on every successful reply, in
                                // line with what getNetData does when it sends this request.
                                item_study_sound_layout.setVisibility(View.VISIBLE);
                                sound(object.getJSONObject("data").getInt("total_no_practice_num"));
                            } else {
                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                            }
                        }
                    }
                    
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        };
        
        
    }
    
    /**
     * Reads only listEvaluation.get(0). A num of "0" gives the grey no-practice text, and any
     * other value is set in orange between grey words. For example, num "3" shows 3 as the
     * highlighted count.
     */
    private void initRecyclerView() {
        String content = "";
        if (listEvaluation.get(0).getNum().equals("0")) {
            content = "<font color='#999999'>暂无练习</font>";
        } else {
            content = "<font color='#666666'>有</font><font color='#FF9900'>" + listEvaluation.get(0).getNum() + "</font><font color='#666666'>个待练习 </font>";
        }
        tvContentNum.setText(Html.fromHtml(content));
        
    }
    
    /**
     * num is shown in blue after a brown label, and 0 still appears as a number rather than as
     * empty-state text.
     */
    private void wrongNum(int num) {
        String text = "<font color='#9E4900'>错题数 </font><font color='#00AAFF'>" + num + "</font>";
        mWrongNum.setText(Html.fromHtml(text));
    }
    
    private void fudao(int num) {
        String text = "<font color='#747493'>新辅导方案 </font><font color='#00AAFF'>" + num + "</font>";
        mCoachNum.setText(Html.fromHtml(text));
    }
    
    /**
     * Zero gets grey empty-state text, and any other number is shown in blue after a grey label,
     * so 5 shows 5 highlighted.
     */
    private void sound(int number) {
        String text;
        if (number == 0) {
            text = "<font color='#999999'>暂无英语听说</font>";
        } else {
            text = "<font color='#666666'>未练习 </font><font color='#00AAFF'>" + number + "</font>";
        }
        item_study_sound_content_num.setText(Html.fromHtml(text));
    }
    
    /**
     * Needs stu1 for the student code and token, and without it only HomeDialog.setLoginNot runs.
     */
    @OnClick(R.id.study_center_wrong_layout)
    public void onClickWrong() {
        if (stu1 == null) {
            HomeDialog.setLoginNot(this);
            return;
        }
        TongJiUtils.census("study_center_wrong_num", StudyActivity.this);
        // The web page opens only when the user-info listener fires, because the grade id, name
        // and grade name come from that data rather than from stu1.
        HomeDialog.Buildler.setInstance(StudyActivity.this).gteUserInfo().setListenerUserInfo(data -> {
            Intent intent = new Intent(StudyActivity.this, HomeWebActivity.class);
            intent.putExtra("idsType", 2);
            // Query values are joined as plain strings, app_symbol is always 2, and idsType 2 is
            // passed to HomeWebActivity with the URL.
            intent.putExtra("url", Api.WRONG_HTML + "?student_code=" + stu1.getStudent_code() +
                "&grade=" + data.getGrade_id() + "&student_name=" + data.getUname() +
                "&grade_name=" + data.getGrade_name() + "&token=" + stu1.getToken() + "&app_version=" + LogUtil.APP_VERSION + "&app_symbol=" + 2);
            startActivity(intent);
        });
    }
    
    /**
     * Opens the evaluation list with no stu1 check, unlike the other three cards.
     */
    @OnClick(R.id.item_study_ceping_layout)
    public void onClickCePing() {
        MobclickAgent.onEvent(this, "stu_ceping");
        startActivity(new Intent(StudyActivity.this, StudyListCePingActivity.class));
    }
    
    @OnClick(R.id.study_center_fudao_layout)
    public void onClickFudao() {
        if (stu1 == null) {
            HomeDialog.setLoginNot(this);
            return;
        }
        TongJiUtils.census("study_center_fudao_num", StudyActivity.this);
        // The student code and token are passed as extras named studentCode and token.
        Intent intent = new Intent(Latte.getApplication(), FuDaoListActivity.class);
        intent.putExtra("studentCode", stu1.getStudent_code());
        intent.putExtra("token", stu1.getToken());
        startActivity(intent);
    }
    
    @OnClick(R.id.item_study_sound_layout)
    public void onClickSound() {
        if (stu1 == null) {
            HomeDialog.setLoginNot(this);
            return;
        }
        Intent intent = new Intent(Latte.getApplication(), EnglishSoundActivity.class);
        // Grade ids 7 to 9 send period 1 and 10 to 12 send period 2, so grade 8 gives period 1.
        // Any other grade sends no period extra.
        if (stu1.getGrade_id() > 6 && stu1.getGrade_id() < 10) {
            intent.putExtra("period", 1);
        } else if (stu1.getGrade_id() > 9 && stu1.getGrade_id() < 13) {
            intent.putExtra("period", 2);
        }
        intent.putExtra("student_code", stu1.getStudent_code());
        startActivity(intent);
    }
    
    private void getNetData() {
        // stu1 is reloaded on every call, so the click handlers see the most recently stored
        // student. If none is stored, stu1 becomes null and no request is sent.
        stu1 = StorageManager.loadStu(101);
        if (stu1 != null) {
            List<NameValuePair> parameter = new ArrayList<>();
            parameter.add(new BasicNameValuePair("student_code", stu1.getStudent_code()));
            parameter.add(new BasicNameValuePair("examing_status", "0"));
            // Posts student_code with examing_status 0 for the evaluation list.
            new HttpConnectionUtils(handler).postParams(Api.STUDY_MIAN, parameter);
            
            // The same list object is cleared and refilled with only student_code for the two GET
            // requests.
            parameter.clear();
            parameter.add(new BasicNameValuePair("student_code", stu1.getStudent_code()));//学生code
            new HttpConnectionUtils(mWrongHandler).get(Api.WRONG_NUM, parameter);
            new HttpConnectionUtils(mFudaoHandler).get(Api.FUDAO_NUM, parameter);
            // The sound request waits for user info and takes the grade id from it rather than
            // from stu1, using the same 7 to 9 and 10 to 12 ranges as onClickSound.
            HomeDialog.Buildler.setInstance(StudyActivity.this).gteUserInfo().setListenerUserInfo(data -> {
                if (data.getGrade_id() > 6 && data.getGrade_id() < 10) {
                    parameter.add(new BasicNameValuePair("period", "1"));
                    new HttpConnectionUtils(mSoundHandler).postParams(Api.GETSTUDENTNOPRACTICENUM, parameter);
                    item_study_sound_layout.setVisibility(View.VISIBLE);
                } else if (data.getGrade_id() > 9 && data.getGrade_id() < 13) {
                    parameter.add(new BasicNameValuePair("period", "2"));
                    new HttpConnectionUtils(mSoundHandler).postParams(Api.GETSTUDENTNOPRACTICENUM, parameter);
                    item_study_sound_layout.setVisibility(View.VISIBLE);
                } else {
                    // Students outside grades 7 to 12 get no sound request, and their card is
                    // hidden.
                    item_study_sound_layout.setVisibility(View.GONE);
                }
            });
            
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Checked on every resume, so the screen switches between cards and placeholder as the
        // status changes, and data is reloaded each time the cards are shown.
        if (StatusData.setZsOrFzs()) {
            refreshLayout.setVisibility(View.VISIBLE);
            getNetData();
            feizhengshi_layout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            feizhengshi_layout.setVisibility(View.VISIBLE);
            // The placeholder shows a fixed background and the purchase prompt, and no request is
            // sent in this branch.
            fragment_not_layout.setBackgroundResource(R.mipmap.study_center_not_data);
            fragment_not_tv.setText("请购买课程后，体验多样化服务");
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen leaves the foreground, which is the same call each
        // response handler makes when its reply arrives.
        dissDialog();
    }
}
