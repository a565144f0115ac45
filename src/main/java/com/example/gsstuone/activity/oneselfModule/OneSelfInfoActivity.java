package com.example.gsstuone.activity.oneselfModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.oneself.OneselfData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.ApplyForDataNetKt;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.ext.OneSelfInfoDailogKt;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人信息：姓名、性别、年级、手机号。
 * 未报名的学员可直接修改姓名和年级；正式学员（login_type 1）需提交修改申请（/applyFor/student）。
 * 性别修改后直接保存（/user/clueReg）。
 */
public class OneSelfInfoActivity extends BaseActivity {
    private TextView nameTv, sexTv, gradeTv, phoneTv, havingSubmitTv;
    private int loginType;
    private String name;
    /**
     * 提交用的性别：1 男 2 女，空串为未设置
     */
    private String gender = "";
    private int gradeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_info);
        loginType = getIntent().getIntExtra("login_type", 0);
        ((TextView) findViewById(R.id.title_content)).setText("个人信息");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        nameTv = findViewById(R.id.oneself_info_name);
        sexTv = findViewById(R.id.oneself_info_sex);
        gradeTv = findViewById(R.id.oneself_info_grade);
        phoneTv = findViewById(R.id.oneself_info_phone);
        havingSubmitTv = findViewById(R.id.oneself_info_having_submit);
        havingSubmitTv.setText(Html.fromHtml(StatusData.strHtml));
        findViewById(R.id.oneself_info_name_layout).setOnClickListener(v -> {
            if (Tools.isFastClick()) return;
            if (loginType != 1) {
                Intent intent = new Intent(this, OneselfUpdateActivity.class);
                intent.putExtra("signType", 0);
                intent.putExtra("stu_name", name);
                startActivityForResult(intent, 103);
            } else {
                applyChange(1);
            }
        });
        findViewById(R.id.oneself_info_grade_layout).setOnClickListener(v -> {
            if (Tools.isFastClick()) return;
            if (loginType != 1) {
                Intent intent = new Intent(this, SelectOneClassActivity.class);
                intent.putExtra("select_posi_ed", gradeId);
                startActivityForResult(intent, 18);
            } else {
                applyChange(2);
            }
        });
        findViewById(R.id.oneself_info_sex_layout).setOnClickListener(v ->
                OneSelfInfoDailogKt.selectSex(this, "1".equals(gender) ? 1 : 2, sex -> {
                    gender = String.valueOf(sex);
                    sexTv.setText(sex == 1 ? "男" : "女");
                    saveInfo();
                    return Unit.INSTANCE;
                }));
        loadInfo();
    }

    private void loadInfo() {
        HomeDialog.Buildler.setInstance(this).gteUserInfo().setListenerUserInfo(this::showInfo);
    }

    private void showInfo(OneselfData data) {
        if (data == null) {
            return;
        }
        name = data.getUname();
        gradeId = data.getGrade_id();
        nameTv.setText(name);
        gradeTv.setText(data.getGrade_name());
        if (data.getUsex() == 1) {
            gender = "1";
            sexTv.setText("男");
        } else if (data.getUsex() == 0) {
            gender = "2";
            sexTv.setText("女");
        } else {
            sexTv.setText("保密");
        }
        String phone = data.getLogin_phone();
        if (Tools.isCellphone(phone)) {
            phoneTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        } else {
            phoneTv.setText(phone);
        }
    }

    /**
     * 正式学员修改姓名(1)或年级(2)：已有申请在处理中时只提示，否则可提交申请
     */
    private void applyChange(int nameOrGrade) {
        ApplyForDataNetKt.getStuType(this, type -> {
            boolean having = nameOrGrade == 1 ? type.getUpdate_user_name_info_state() : type.getUpdate_user_grade_info_state();
            OneSelfInfoDailogKt.showDialog(this, having ? 1 : 0, nameOrGrade, dialog -> {
                havingSubmitTv.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private void saveInfo() {
        StudentData stu = StorageManager.loadStu(101);
        if (stu == null) {
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("student_code", stu.getStudent_code()));
        params.add(new BasicNameValuePair("name", name == null ? "" : name));
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("grade", gradeId == -1 ? "" : String.valueOf(gradeId)));
        HttpConnectionUtils connectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2 && !Tools.isNull(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 0) {
                            Tools.showInfo(Latte.getApplication(), "修改成功");
                            loadInfo();
                        } else {
                            Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        connectionUtils.postParams(Api.UPDATE_INFO, params);
        showDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 103) {
            name = data.getStringExtra("updata_stu_name");
            nameTv.setText(name);
            saveInfo();
        } else if (resultCode == 18) {
            gradeId = data.getIntExtra("select_posi", -1);
            gradeTv.setText(data.getStringExtra("select_class"));
            saveInfo();
        }
    }
}
